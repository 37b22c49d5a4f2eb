/*
 * Introduces ACLOBJECTTABLE, keyed on scope flag, ACL id and object id, with separate indexes on
 * ACLID and OBJECTID. It fills the table with one row per GLOBALOBJECT (scope 0, its acl, its id),
 * adds an ID and OWNER index to GLOBALOBJECT, and rewrites the objectaccess Select property so
 * access checks join through the new table. Any failure is printed with its stack trace and
 * rethrown unchanged.
 */
package valdator.roi.autoupdate.updates;

import valdator.autoupdate.common.DatabaseTools;
import valdator.autoupdate.common.FileTools;
import valdator.autoupdate.common.UpdateModuleInterface;

import java.sql.Connection;
import java.sql.PreparedStatement;

/**
 * Update to version 4.2.8
 */
public class UpdateRoyiVersion_4_2_8 implements UpdateModuleInterface {

	public void runUpdate(DatabaseTools dbTools, String deployPath) throws Exception {
		try {
			Connection conn = dbTools.getConnection();
			
			// create table
			PreparedStatement pstmt = conn.prepareStatement("create table ACLOBJECTTABLE (ISSCOPE INT(1)     NOT NULL,ACLID BIGINT(16) NOT NULL,OBJECTID BIGINT(16) NOT NULL,PRIMARY KEY        (ISSCOPE,ACLID,OBJECTID)) type=innodb;");
			pstmt.execute();
			pstmt.close();
			pstmt = null;
	
			// create index
			pstmt = conn.prepareStatement("ALTER TABLE ACLOBJECTTABLE ADD INDEX AOT_ACLID_IDX (ACLID)");
			pstmt.execute();
			pstmt.close();
			pstmt = null;
			
			// create index
			pstmt = conn.prepareStatement("ALTER TABLE ACLOBJECTTABLE ADD INDEX AOT_OBJECTID_IDX (OBJECTID)");
			pstmt.execute();
			pstmt.close();
			pstmt = null;
			
			// copy 
			pstmt = conn.prepareStatement("insert into ACLOBJECTTABLE (isscope,aclid,objectid) select 0,acl,id from GLOBALOBJECT");
			pstmt.execute();
			pstmt.close();
			pstmt = null;
			
			// GO_ID_OWNER_IDX
			pstmt = conn.prepareStatement("ALTER TABLE GLOBALOBJECT ADD INDEX GO_ID_OWNER_IDX (ID,OWNER)");
			pstmt.execute();
			pstmt.close();
			pstmt = null;

			// change property values
			String propertyFile = new StringBuffer().append(deployPath).append("/roi.ear.old/lib/properties.jar/").append("valdator/roi/properties/Roi.properties").toString();
			FileTools fileTools = new FileTools();
			// The new query has seven placeholders, bound in order to OWNER, OWNER, the revoke
			// USERID, OWNER, the ACL user USERID, the ACL id and the object id. It counts matches
			// where the object's ACL row joins an ACLUSERTABLE row and either OWNER equals the
			// first value with USERID 0, or OWNER differs, USERID is 999 and no acluserrevoke row
			// exists, or OWNER differs and USERID equals the fifth value.
			fileTools.changePropertyEntry(propertyFile, "valdator.roi.database.objectaccess.Select", 
					"select count(*) from GLOBALOBJECT go ,ACLUSERTABLE au , ACLOBJECTTABLE aot where (aot.ACLID=au.ACLID and aot.OBJECTID = go.ID and " +
					"((go.OWNER=? and au.USERID=0) or (go.OWNER != ? and au.USERID=999 and aot.ACLID not in " +
					"(select ACLID from acluserrevoke where ACLID=aot.ACLID and USERID=?)) or (go.OWNER != ? and au.USERID=?)) " +
					"and au.ACLID = ? and go.ID = ?)");
			
			System.err.println("UpdateRoyiVersion_4_2_8 successfull");
		} catch (Exception e) {
			System.err.println("UpdateRoyiVersion_4_2_8 error : \n");
			e.printStackTrace(System.err);
			throw e;
		}
	}
}
