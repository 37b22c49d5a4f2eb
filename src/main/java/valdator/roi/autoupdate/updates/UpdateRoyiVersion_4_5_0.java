/*
 * Replaces the values of two SQL entries in the Roi.properties file inside the deployed
 * roi.ear.old tree, using FileTools.changePropertyEntry. Only the property text changes; the
 * database itself is not touched. Any exception is printed with its stack trace and rethrown so
 * that the caller sees the failure.
 */
package valdator.roi.autoupdate.updates;

import valdator.autoupdate.common.DatabaseTools;
import valdator.autoupdate.common.FileTools;
import valdator.autoupdate.common.UpdateModuleInterface;

public class UpdateRoyiVersion_4_5_0 implements UpdateModuleInterface
{

  /**
   * changes the object access selects in Roi.properties
   * 
   */
  public void runUpdate(final DatabaseTools dbTools, final String deployPath) throws Exception
  {
    try
    {
      // The path is built with "/" separators and treats lib/properties.jar as a path segment that
      // leads to the properties file.
      String propertyFile = deployPath + "/" +
                            "roi.ear.old" + "/" +
                            "lib/properties.jar" + "/" +
                            "valdator/roi/properties/Roi.properties";

      FileTools fileTools = new FileTools();
      // The new Select has seven ? placeholders and SelectAclId has two. Code that binds these
      // queries must supply that many parameters, in that order.
      fileTools.changePropertyEntry(propertyFile,
                                    "valdator.roi.database.objectaccess.Select",
                                    "select count(*) from GLOBALOBJECT go , ACLUSERTABLE au , ACLOBJECTTABLE aot where (aot.ACLID=au.ACLID and aot.OBJECTID = go.ID and ((go.OWNER=? and au.USERID=0) or (go.OWNER != ? and au.USERID=999 and aot.ACLID not in (select ACLID from acluserrevoke where ACLID=aot.ACLID and (USERID=?))) or (go.OWNER != ? and (au.USERID=?))) and au.ACLID = ? and go.ID = ?)");
      fileTools.changePropertyEntry(propertyFile,
                                    "valdator.roi.database.objectaccess.SelectAclId",
                                    "select ACLID from ACLUSERTABLE au where (au.USERID=999 and au.ACLID not in (select ACLID from ACLUSERREVOKE where ACLID=au.ACLID and USERID = ?)) or USERID=? group by ACLID");

      System.err.println("UpdateRoyiVersion_4_5_0 successfull");
    }
    catch (Exception e)
    {
      System.err.println("UpdateRoyiVersion_4_5_0 error : \n");
      e.printStackTrace(System.err);
      throw e;
    }

  }

}
