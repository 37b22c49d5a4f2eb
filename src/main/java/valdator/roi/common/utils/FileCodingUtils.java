package valdator.roi.common.utils;

import java.nio.charset.StandardCharsets;

import valdator.commons.string.StringUtils;

public class FileCodingUtils {
	
	StringUtils stringUtils  = null;
	
	public FileCodingUtils () {
		stringUtils  = new StringUtils();
	}

	public String encodeName(String name) {
		if(name != null) {
		    byte[] bArr = null;						
		    // This round trip uses the platform default charset, so the result depends on the JVM
		    // setting.
		    name = new String(name.getBytes());	
				    				
		    try { bArr = name.getBytes("ISO-8859-1");	} catch (Exception exc) {}
				    				
		    String s = new String(bArr);
		    // Bytes that are no valid text in the default charset (e.g. Latin-1 from an FTP
		    // client) are kept as Latin-1 instead of becoming replacement characters.
		    if(s.indexOf('\uFFFD') != -1) {
		    	s = new String(bArr, StandardCharsets.ISO_8859_1);
		    }
		    if(s.indexOf("?") != -1) {
		    	s = stringUtils.strReplace(s, "?", "_");
		    }			
			return s;		    
		}
		return null;
	}
}
