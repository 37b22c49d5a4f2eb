package valdator.roi.ejb.common;

import java.util.Hashtable;

/**
 * Der Open File Helper sorgt fuer die verwaltung der geoeffneten Dateien
 */
public class OpenFileHelper {
	// random id vs File Descriptor (fd)
	public static Hashtable randomFileHash = new Hashtable();
	
	// alle geoeffnet files
	public static Hashtable allFilesHash = new Hashtable();
}
