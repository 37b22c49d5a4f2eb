package valdator.roi.autoupdate.updates;

import valdator.autoupdate.common.DatabaseTools;
import valdator.autoupdate.common.UpdateModuleInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;

/**
 * Diese Klasse ergänzt die Eigenschaftsdatei Roi.properties, trägt lib/poi.jar in die application.xml ein
 * und entfernt die alte commons-fileupload.jar.
 */
public class UpdateRoyiVersion_4_2_1 implements UpdateModuleInterface {

	/**
	 * Works on roi.ear.old under deployPath, and appends again on every run.
	 */
	public void runUpdate(DatabaseTools dbTools, String deployPath) throws Exception {

		String        propertyFile = deployPath + "/roi.ear.old/lib/properties.jar/" +"valdator/roi/properties/Roi.properties";
		RandomAccessFile raf = new RandomAccessFile(propertyFile,"rw");

		//Content-Tasks für EML und MSG an die Datei anhängen
		raf.seek(raf.length());
		StringBuffer sBuffer = new StringBuffer();
		sBuffer.append("\n");
		sBuffer.append("#\n");
		sBuffer.append("# when a file is uploaded with the given extension and the given classname defined Tasks are executed to\n");
		sBuffer.append("# do manipulations\n");
		sBuffer.append("#\n");
		sBuffer.append("valdator.roi.system.contenttask.fileobject.EML=valdator.roi.ejb.common.ContentTaskEmlConverter\n");
		sBuffer.append("valdator.roi.system.contenttask.fileobject.MSG=valdator.roi.ejb.common.ContentTaskMsgConverter\n");

		// getBytes uses the platform default charset; the appended text is plain ASCII.
		raf.write(sBuffer.toString().getBytes());

		raf.close();
		raf=null;

		//Einfügen der poi.jar in die application.xml
		String applicationFile = deployPath + "/roi.ear.old/META-INF/application.xml";
		raf = new RandomAccessFile(applicationFile,"rw");
		String line = null;
		StringBuffer lines = new StringBuffer();
		boolean found = false;
		// readLine decodes each byte as one character, so non-ASCII content in application.xml may
		// not be written back unchanged.
		while((line = raf.readLine()) != null) {

			// Suche lib/xmlParserAPIs ...
			if(line.indexOf("xmlParserAPIs.jar<") != -1) {
				lines.append( line + "\n");
				found = true;
			}

			else
				//Sobald gefunden, nach dem nächsten </module> das Modul lib/poi.jar einfügen
				if(line.indexOf("</module>") != -1 && found) {
					lines.append( line + "\n");
					lines.append("<module>\n");
					lines.append("  <java>lib/poi.jar</java>\n");
					lines.append("</module>\n");
					found =  false;
				}
				else
					lines.append( line + "\n");
		}

		//Datei schließen
		raf.close();
		raf = null;

		//Datei neu schreiben
		FileOutputStream fos = new FileOutputStream(applicationFile);

		// The whole file is rewritten with \n line endings.
		fos.write(lines.toString().getBytes());
		fos.close();
		fos = null;

		//Alte fileupload löschen
		File file = new File(deployPath + "/roi.ear.old/roiwebui.war/WEB-INF/lib/" + "commons-fileupload.jar");
		if(file.exists()) file.delete();
		file = null;

		System.err.println("UpdateRoyiVersion_4_2_1 successfull");
	}
}
