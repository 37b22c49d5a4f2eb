/*
 * Prepares the deployment for a newer Lucene: appends StoreContent and MaxHits settings to
 * Roi.properties, replaces the ClassnameNotToTextindex entry with a fixed class list, and swaps
 * the lucene-1.3-rc1 jar in application.xml for lucene-1.4-final. The settings are appended first
 * and the file is then read back, so the second pass copies them through unchanged. Each rewrite
 * buffers the whole file before the output stream truncates it.
 */
package valdator.roi.autoupdate.updates;

import valdator.autoupdate.common.DatabaseTools;
import valdator.autoupdate.common.UpdateModuleInterface;

import java.io.FileOutputStream;
import java.io.RandomAccessFile;

/**
 * Update to version 4.2.5
 */
public class UpdateRoyiVersion_4_2_5 implements UpdateModuleInterface {

	public void runUpdate(DatabaseTools dbTools, String deployPath) throws Exception {
		/* property stuff */
        String propertyFile = new StringBuffer().append(deployPath).append("/roi.ear.old/lib/properties.jar/").append("valdator/roi/properties/Roi.properties").toString();

        RandomAccessFile f = new RandomAccessFile(propertyFile, "rw");
        f.seek(f.length());

        StringBuffer sBuffer = new StringBuffer();
        sBuffer.append("\n");
        sBuffer.append("#\n");
        sBuffer.append("# Specify if the content should be stored in index (maybe for future highlighting functions)\n");
        sBuffer.append("#\n");
        sBuffer.append("valdator.roi.lucene.buildindex.StoreContent=false\n");

        sBuffer.append("\n");
        sBuffer.append("#\n");
        sBuffer.append("# Specify the maximum number of hits (Results) that should be read from index (-1 means infinite)\n");
        sBuffer.append("#\n");
        sBuffer.append("valdator.roi.lucene.search.MaxHits=-1\n");
        sBuffer.append("\n");
        f.write(sBuffer.toString().getBytes());
        f.close();

        // now we have to add the new no index classes
        f = new RandomAccessFile(propertyFile, "rw");
        String line = null;
        StringBuffer lines = new StringBuffer();
        do {
            line = f.readLine();
            if (line == null) {
                break; // end of file
            }
            
            // Any line that contains the key, commented or not, is replaced by the full new entry;
            // the old class list is discarded rather than merged, and a file lacking the key gets
            // no entry.
            if (line.indexOf("valdator.roi.textindex.ClassnameNotToTextindex") != -1) {
                lines.append("valdator.roi.textindex.ClassnameNotToTextindex=AppUserProfileObject,GlobalObject,USERPROFILEOBJECT,PRIMARYUSERPROFILEOBJECT,EXTENDEDUSERPROFILEOBJECT,PROPERTYBUNDLEOBJECT,PROPERTYOBJECT\n");
            } else {
                lines.append(new StringBuffer().append(line).append("\n").toString());
            }
        } while (true);
        f.close();
        // Truncation happens here, after the reader is closed and the whole text is held in the
        // buffer.
        FileOutputStream fos = new FileOutputStream(propertyFile);
        fos.write(lines.toString().getBytes());
        fos.close();

        /* deploy stuff */
        String applicationFile = new StringBuffer().append(deployPath).append("/roi.ear.old/META-INF/application.xml").toString();

        // now we have to change the lucene version
        f = new RandomAccessFile(applicationFile, "rw");
        line = null;
        lines = new StringBuffer();
        do {
            line = f.readLine();
            if (line == null) {
                break; // end of file
            }
            
            // The whole matching line is replaced, so any other text on it and its indentation are
            // dropped; only lines with the name followed by '<' match.
            if (line.indexOf("lucene-1.3-rc1.jar<") != -1) {
                // replace the jar
                lines.append("<java>lib/lucene-1.4-final.jar</java>\n");
            } else {
                lines.append(new StringBuffer().append(line).append("\n").toString());
            }
        } while (true);
        f.close();
        fos = new FileOutputStream(applicationFile);
        fos.write(lines.toString().getBytes());
        fos.close();

        System.err.println("UpdateRoyiVersion_4_2_5 successfull");
	}
}
