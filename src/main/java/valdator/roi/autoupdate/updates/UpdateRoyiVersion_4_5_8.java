/*
 * Removes two objectaccess select keys from the deployed Roi.properties through FileTools. The
 * file path is deployPath joined with
 * /roi.ear.old/lib/properties.jar/valdator/roi/properties/Roi.properties, so deployPath should not
 * end in a separator.
 */
package valdator.roi.autoupdate.updates;

import valdator.autoupdate.common.DatabaseTools;
import valdator.autoupdate.common.FileTools;
import valdator.autoupdate.common.UpdateModuleInterface;

public class UpdateRoyiVersion_4_5_8 implements UpdateModuleInterface {

    public void runUpdate(DatabaseTools dbTools, String deployPath) throws Exception {
        try {

            String propertyFile = deployPath + "/roi.ear.old/lib/" +
                    "properties.jar/" +
                    "valdator/roi/properties/Roi.properties";

            FileTools fileTools = new FileTools();
            fileTools.removePropertyEntry(propertyFile,
                    "valdator.roi.database.objectaccess.Select");
            fileTools.removePropertyEntry(propertyFile,
                    "valdator.roi.database.objectaccess.SelectAclId");

            System.err.println("UpdateRoyiVersion_4_5_8 successfull");
        } catch (Exception e) {
            // A failure is printed with its stack trace to standard error and then rethrown
            // unchanged. If the first removal throws, the second key is not attempted.
            System.err.println("UpdateRoyiVersion_4_5_8 error : \n");
            e.printStackTrace(System.err);
            throw e;
        }
    }
}
