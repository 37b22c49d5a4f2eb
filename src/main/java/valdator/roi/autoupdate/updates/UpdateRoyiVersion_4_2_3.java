/*
 * Edits the deployed application files in place: appends a textindexfilterservice port setting to
 * Roi.properties, then rewrites META-INF/application.xml in two passes. The first pass adds pdfbox
 * and oofficecomplete java modules after the module naming xmlParserAPIs.jar; the second adds
 * textindexfilterservice, and expirationdateservice when it is not yet named, after the module
 * naming autoupdateservice.sar. Each pass reads the whole file into a buffer, closes it, and only
 * then truncates and rewrites it, so the second pass reads the first pass's output.
 */
package valdator.roi.autoupdate.updates;

import valdator.autoupdate.common.DatabaseTools;
import valdator.autoupdate.common.UpdateModuleInterface;

import java.io.FileOutputStream;
import java.io.RandomAccessFile;

/**
 * Update to version 4.2.3
 */
public class UpdateRoyiVersion_4_2_3 implements UpdateModuleInterface {

	public void runUpdate(DatabaseTools dbTools, String deployPath) throws Exception {
        /* property stuff */
        String propertyFile = new StringBuffer().append(deployPath).append("/roi.ear.old/lib/properties.jar/").append("valdator/roi/properties/Roi.properties").toString();
        RandomAccessFile f = new RandomAccessFile(propertyFile, "rw");
        // Seeking to the end turns the write into an append; the leading newline keeps the new
        // block off a last line that may lack one.
        f.seek(f.length());

        StringBuffer sBuffer = new StringBuffer();
        sBuffer.append("\n");
        sBuffer.append("#\n");
        sBuffer.append("# Port where the textIndexFilterService is listening on\n");
        sBuffer.append("#\n");
        sBuffer.append("valdator.roi.system.textindexfilterservice.Port=6677\n");
        f.write(sBuffer.toString().getBytes());
        f.close();

        /* deploy stuff */
        String applicationFile = new StringBuffer().append(deployPath).append("/roi.ear.old/META-INF/application.xml").toString();

        // part 1, insert pdfbox and ooffice libraries
        f = new RandomAccessFile(applicationFile, "rw");
        String line = null;
        StringBuffer lines = new StringBuffer();
        // The flag is set on the marker line and cleared at the next closing module tag, so new
        // modules land right after the module that holds the marker, once per marker; without a
        // marker the file is written back with its text unchanged.
        boolean textindexftextindextlibinserted = false;
        do {
            // readLine drops the line ending, so each kept line gets one newline added back,
            // turning carriage-return endings into plain newlines.
            line = f.readLine();
            if (line == null) {
                break; // end of file
            }
            
            if (line.indexOf("xmlParserAPIs.jar<") != -1) {
                lines.append(new StringBuffer().append(line).append("\n").toString());
                textindexftextindextlibinserted = true;
            } else if (line.indexOf("</module>") != -1 && textindexftextindextlibinserted) {
                lines.append(new StringBuffer().append(line).append("\n").toString());
                lines.append("    <module>\n");
                lines.append("      <java>lib/pdfbox.jar</java>\n");
                lines.append("    </module>\n");
                lines.append("    <module>\n");
                lines.append("      <java>lib/oofficecomplete.jar</java>\n");
                lines.append("    </module>\n");
                textindexftextindextlibinserted = false;
            } else {
                lines.append(new StringBuffer().append(line).append("\n").toString());
            }
        } while (true);
        f.close();
        // Opening the output stream truncates the file, which is why the reader is closed and the
        // full text buffered before this point.
        FileOutputStream fos = new FileOutputStream(applicationFile);
        fos.write(lines.toString().getBytes());
        fos.close();

        
        // part 2, insert textindexfilterservice
        f = new RandomAccessFile(applicationFile, "rw");
        line = null;
        // The test runs on the first pass's text, which matches what is now on disk, so an
        // existing expirationdateservice entry is not added a second time.
        boolean expirationServiceListed = lines.toString().indexOf("expirationdateservice.sar<") != -1;
        lines = new StringBuffer();
        textindexftextindextlibinserted = false;
        do {
            line = f.readLine();
            if (line == null) {
                break; // end of file
            }
            
            if (line.indexOf("autoupdateservice.sar<") != -1) {
                lines.append(new StringBuffer().append(line).append("\n").toString());
                textindexftextindextlibinserted = true;
            } else if (line.indexOf("</module>") != -1 && textindexftextindextlibinserted) {
                lines.append(new StringBuffer().append(line).append("\n").toString());
                if (!expirationServiceListed) {
                    lines.append("    <module>\n");
                    lines.append("      <ejb>expirationdateservice.sar</ejb>\n");
                    lines.append("    </module>\n");
                }

                // here we insert the new one
                lines.append("    <module>\n");
                lines.append("      <ejb>textindexfilterservice.sar</ejb>\n");
                lines.append("    </module>\n");

                textindexftextindextlibinserted = false;
            } else {
                lines.append(new StringBuffer().append(line).append("\n").toString());
            }
        } while (true);
        f.close();
        fos = new FileOutputStream(applicationFile);
        fos.write(lines.toString().getBytes());
        fos.close();

        System.err.println("UpdateRoyiVersion_4_2_3 successfull");
	}
}
