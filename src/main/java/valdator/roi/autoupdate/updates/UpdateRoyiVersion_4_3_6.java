/*
 * Appends three cache settings for the MetaDb global system cache to the end of Roi.properties
 * under the deployment path: a maximum item count, a purge interval in ms and an entry lifetime in
 * ms. Each setting has its own comment header. Each run appends the whole block again, because
 * existing keys are not checked.
 */
package valdator.roi.autoupdate.updates;

import valdator.autoupdate.common.DatabaseTools;
import valdator.autoupdate.common.UpdateModuleInterface;

import java.io.RandomAccessFile;

/**
 * Add required property
 * 
 */
public class UpdateRoyiVersion_4_3_6 implements UpdateModuleInterface {

    public void runUpdate(DatabaseTools dbTools, String deployPath) throws Exception {
        
        String propertyFile = deployPath + "/roi.ear.old/lib/properties.jar/valdator/roi/properties/Roi.properties";
        RandomAccessFile raf = new RandomAccessFile(propertyFile, "rw");
        // Seeking to the file length makes the write an append and not an overwrite of the
        // existing properties.
        raf.seek(raf.length());
        StringBuffer sBuffer = new StringBuffer();
        sBuffer.append("\n");
        sBuffer.append("#\n");
        sBuffer.append("# MetaDb - Global System Cache\n");
        sBuffer.append("#\n");
        sBuffer.append("valdator.roi.metadb.metaDbglobalsystemcachehandler.MaxItems=1000000\n");
        sBuffer.append("#\n");
        sBuffer.append("# in msec\n");
        sBuffer.append("#\n");
        sBuffer.append("valdator.roi.metadb.metaDbglobalsystemcachehandler.PurgeCacheInterval=60000\n");
        sBuffer.append("#\n");
        // The arithmetic checks out: 10 * 24 * 3600 * 1000 = 864,000,000 ms, which is the lifetime
        // value written below.
        sBuffer.append("# default = 10 * 24 * 3600 * 1000  -- 10 Days = 864000000 msec\n");
        sBuffer.append("#\n");
        sBuffer.append("valdator.roi.metadb.metaDbglobalsystemcachehandler.ChaeEntryLifeTime=864000000\n");
        sBuffer.append("\n");
        // The bytes come from the platform default charset. Every character here is ASCII.
        raf.write(sBuffer.toString().getBytes());
        raf.close();
        System.err.println("UpdateRoyiVersion_4_3_6 successfull");
    }
}
