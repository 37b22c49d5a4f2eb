/*
 * Adds role support in two stages: it first edits Roi.properties inside the properties archive of
 * the deployed old EAR, then alters the database through the connection obtained from dbTools. The
 * property stage replaces two ACL query entries and inserts a role delimiter. The database stage
 * adds ISROLE to DIRECTORYOBJECT and adds DEFAULTROLE and ASSOCIATEDROLES to DIRECTORYUSEROBJECT.
 * It registers each new column as a DATABASEOBJECT and ATTRIBUTEOBJECT pair and fills values for
 * existing rows. Any exception is printed to stderr and rethrown.
 */
package valdator.roi.autoupdate.updates;

import valdator.autoupdate.common.DatabaseTools;
import valdator.autoupdate.common.FileTools;
import valdator.autoupdate.common.UpdateModuleInterface;

import java.sql.Connection;
import java.sql.PreparedStatement;

/**
 * Passt die Roi.properties unterhalb von deployPath an und erweitert die
 * Datenbank um die Rollen-Attribute.
 */
public class UpdateRoyiVersion_4_2_9 implements UpdateModuleInterface
{

   /**
    * Runs every step in a fixed sequence on one connection, so a failure at any step stops the
    * rest. Steps that already ran are not undone here, because this method issues no commit or
    * rollback of its own.
    */
   public void runUpdate(
      final DatabaseTools dbTools,
      final String deployPath) throws Exception
   {

      try
      {
         final Connection conn = dbTools.getConnection();
         // Points into the properties archive below the old deployed EAR; the same path is rebuilt
         // before each of the three property edits.
         String propertyFile = deployPath + "/roi.ear.old/lib/properties.jar/" + "valdator/roi/properties/Roi.properties";

         // Anpassen der properties
         final FileTools fileTools = new FileTools();
         // The new query value has nine placeholders, matched in order against OWNER, OWNER, the
         // two revoke USERIDs, OWNER, the two au.USERIDs, au.ACLID and go.ID.
         fileTools.changePropertyEntry(
            propertyFile,
            "valdator.roi.database.objectaccess.Select",
            "select count(*)"
            + " from GLOBALOBJECT go , ACLUSERTABLE au , ACLOBJECTTABLE aot"
            + " where (aot.ACLID=au.ACLID and aot.OBJECTID = go.ID"
            + " and ((go.OWNER=? and au.USERID=0)"
            + " or (go.OWNER != ? and au.USERID=999"
            + " and aot.ACLID not in (select ACLID from acluserrevoke"
            + " where ACLID=aot.ACLID" + " and (USERID=? OR USERID=?)))"
            + " or (go.OWNER != ? and (au.USERID=? OR au.USERID=?))) and au.ACLID = ? and go.ID = ?)");

         propertyFile = deployPath + "/roi.ear.old/lib/properties.jar/" + "valdator/roi/properties/Roi.properties";
         // The new value has four placeholders: two for the USERIDs in the ACLUSERREVOKE subquery
         // and two for direct USERID matches. Its group by returns each ACLID once.
         fileTools.changePropertyEntry(
            propertyFile,
            "valdator.roi.database.objectaccess.SelectAclId",
            "select ACLID" + " from ACLUSERTABLE au" + " where (au.USERID=999"
            + " and au.ACLID not in (select ACLID from"
            + " ACLUSERREVOKE" + " where ACLID=au.ACLID and (USERID = ? or USERID=?)))"
            + " or USERID=? or USERID=?" + " group by ACLID");

         propertyFile = deployPath + "/roi.ear.old/lib/properties.jar/" + "valdator/roi/properties/Roi.properties";
         // Inserts a commented block that sets the role delimiter to the @ character.
         fileTools.insertPropertyEntry(propertyFile, "#\n" + "# delimiter for login with Role\n" + "#\n"
            + "valdator.roi.system.RoleDelimiter=@\n");

         PreparedStatement pstmt = null;
         // add INTEGER ISROLE to the DIRECTORYOBJECT
         pstmt = conn.prepareStatement("alter table DIRECTORYOBJECT add (ISROLE INT (1))");
         pstmt.execute();
         pstmt.close();
         pstmt = null;

         // Sets ISROLE to 0 on every row that existed before the column was added, so those
         // objects are marked as non-roles instead of being left without a value.
         pstmt = conn.prepareStatement("update DIRECTORYOBJECT set ISROLE=0");
         pstmt.execute();
         pstmt.close();
         pstmt = null;

         // The ATTRIBUTEOBJECT row that follows uses the same ID 1360 and DATABASEOBJECTNAME
         // 'ISROLE', so the two rows belong together and must be changed together.
         pstmt = conn.prepareStatement("insert into DATABASEOBJECT" + " (ID,CLASSID,NAME,ACTIVE)"
            + " values (1360,10,'ISROLE'" + "                  ,1)");
         pstmt.execute();
         pstmt.close();
         pstmt = null;

         // Values map by position to the column list, for example DATATYPE 'BOOLEAN', REQUIRED=1,
         // INDEXED=0, SETABLE=1 and UPDATEABLE=1.
         pstmt = conn.prepareStatement("insert into ATTRIBUTEOBJECT" + "(" + "ID,DESCRIPTION,CLASS,DATATYPE,"
            + "DATALENGTH,DATASCALE,ISUNIQUE "
            + ",REQUIRED,INDEXED,SETABLE,UPDATEABLE,DATABASEOBJECTNAME,CLASSDOMAIN"
            + ",VALUEDOMAIN,VALUEDEFAULT,VALUEDOMAINVALIDATED)" + " values (" + "1360,'IsRole',16,"
            + "'BOOLEAN'," + "0,0,0" + ",1,0,1,1,'ISROLE',0,0,0,0)");
         pstmt.execute();
         pstmt.close();
         pstmt = null;

         // add BIGINT DEFAULTROLE to the DIRECTORYUSEROBJECT
         pstmt = conn.prepareStatement("alter table DIRECTORYUSEROBJECT add (DEFAULTROLE BIGINT (16))");
         pstmt.execute();
         pstmt.close();
         pstmt = null;

         // add BIGINT ASSOCIATEDROLES to the DIRECTORYUSEROBJECT
         pstmt = conn.prepareStatement("alter table DIRECTORYUSEROBJECT add (ASSOCIATEDROLES BIGINT (16))");
         pstmt.execute();
         pstmt.close();
         pstmt = null;

         // DEFAULTROLE here and ASSOCIATEDROLES below get IDs 1376 and 1377, and each is paired
         // with an ATTRIBUTEOBJECT row of the same ID.
         pstmt = conn.prepareStatement("insert into DATABASEOBJECT" + " (ID,CLASSID,NAME,ACTIVE)"
            + " values (1376,10,'DEFAULTROLE'," + "1)");
         pstmt.execute();
         pstmt.close();
         pstmt = null;

         // Unlike ISROLE, both role attributes use CLASS 17 and DATATYPE 'DIRECTORYOBJECT' instead
         // of 16 and 'BOOLEAN'; their other flags are the same.
         pstmt = conn.prepareStatement("insert into ATTRIBUTEOBJECT" + "(" + "ID,DESCRIPTION,CLASS,DATATYPE,"
            + "DATALENGTH,DATASCALE,ISUNIQUE,"
            + "REQUIRED,INDEXED,SETABLE,UPDATEABLE,DATABASEOBJECTNAME,CLASSDOMAIN,"
            + "VALUEDOMAIN,VALUEDEFAULT,VALUEDOMAINVALIDATED)" + " values (" + "1376,'DefaultRole',17,"
            + "'DIRECTORYOBJECT'," + "0,0,0," + "1,0,1,1,'DEFAULTROLE',0,0,0,0)");
         pstmt.execute();
         pstmt.close();
         pstmt = null;

         pstmt = conn.prepareStatement("insert into DATABASEOBJECT" + " (ID,CLASSID,NAME,ACTIVE)"
            + " values (1377,10,'ASSOCIATEDROLES'," + "1)");
         pstmt.execute();
         pstmt.close();
         pstmt = null;

         pstmt = conn.prepareStatement("insert into ATTRIBUTEOBJECT" + "(" + "ID,DESCRIPTION,CLASS,DATATYPE,"
            + "DATALENGTH,DATASCALE,ISUNIQUE,"
            + "REQUIRED,INDEXED,SETABLE,UPDATEABLE,DATABASEOBJECTNAME,CLASSDOMAIN,"
            + "VALUEDOMAIN,VALUEDEFAULT,VALUEDOMAINVALIDATED)" + " values (" + "1377,'AssociatedRoles',17,"
            + "'DIRECTORYOBJECT'," + "0,0,0," + "1,0,1,1,'ASSOCIATEDROLES',0,0,0,0)");
         pstmt.execute();
         pstmt.close();
         pstmt = null;

         // Work the DEFAULTROLE to the each User
         pstmt = conn.prepareStatement("update DIRECTORYUSEROBJECT set DEFAULTROLE=ID");
         pstmt.execute();
         pstmt.close();
         pstmt = null;

         // Work the ASSOCIATEDROLES to the each User, associate with no role
         pstmt = conn.prepareStatement("update DIRECTORYUSEROBJECT set ASSOCIATEDROLES=0");
         pstmt.execute();
         pstmt.close();
         pstmt = null;

         System.err.println("UpdateRoyiVersion_4_2_9 successfull");
      }

      catch (final Exception e)
      {
         // Logs the failure and rethrows it, so the error still reaches the caller after being
         // printed.
         System.err.println("UpdateRoyiVersion_4_2_9 error : " + "\n");
         e.printStackTrace(System.err);
         throw e;
      }
   }
}
