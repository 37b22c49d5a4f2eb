/*
 * Adds the adapter reconnect timeout property, 5000 ms, with a comment header to the end of
 * Roi.properties under the deployment path. The property is not checked for first, so each run
 * appends another copy of the block.
 */
package valdator.roi.autoupdate.updates;

import valdator.autoupdate.common.DatabaseTools;
import valdator.autoupdate.common.UpdateModuleInterface;

import java.io.RandomAccessFile;

/**
 * Add required property
 * 
 */
public class UpdateRoyiVersion_4_3_5 implements UpdateModuleInterface {

    public void runUpdate(DatabaseTools dbTools, String deployPath) throws Exception {
        
        // This path expects properties.jar to be an unpacked directory tree. Opening with "rw"
        // creates the file if it is absent.
        String propertyFile = deployPath + "/roi.ear.old/lib/properties.jar/valdator/roi/properties/Roi.properties";
        RandomAccessFile raf = new RandomAccessFile(propertyFile, "rw");
        // Seeking to the current length makes the write an append; otherwise the new bytes would
        // overwrite the start of the file.
        raf.seek(raf.length());
        StringBuffer sBuffer = new StringBuffer();
        sBuffer.append("\n");
        sBuffer.append("#\n");
        sBuffer.append("# the time adapters need to idle, before a reconnect  is tried (in ms)\n");
        sBuffer.append("#\n");
        sBuffer.append("valdator.roi.adapter.ReconnectTimeOut=5000\n");
        // getBytes uses the platform default charset; the text written is plain ASCII.
        raf.write(sBuffer.toString().getBytes());
        raf.close();
        System.err.println("UpdateRoyiVersion_4_3_5 successfull");
    }
}
