/*
 * Registers a MailMsgRelationObject class under the ALLOCATIONRELATIONOBJECT class and creates its
 * table. The superclass id is looked up first; when it is positive, one new sequence id serves as
 * the key for both the CLASSOBJECT and DATABASEOBJECT rows, after which the MAILMSGRELATIONOBJECT
 * table is created and given ID as its primary key. When the lookup does not yield a positive id,
 * nothing is written and an exception is thrown.
 */
package valdator.roi.autoupdate.updates;

import valdator.autoupdate.common.DatabaseTools;
import valdator.autoupdate.common.UpdateModuleInterface;

import java.sql.Connection;
import java.sql.PreparedStatement;

/**
 * Update to version 4.2.6
 */
public class UpdateRoyiVersion_4_2_6 implements UpdateModuleInterface {

	public void runUpdate(DatabaseTools dbTools, String deployPath) throws Exception {
		Connection conn = dbTools.getConnection();
		
		// get the classid
		long scId = dbTools.getClassIdFromClassName("ALLOCATIONRELATIONOBJECT");
		if (scId > 0) {
			// One id links the class row and the database object row, so it is drawn once and
			// reused in both inserts.
			long id = dbTools.getSequenceId();
			PreparedStatement pstmt = conn.prepareStatement(new StringBuffer().append("insert into CLASSOBJECT (ID,SUPERCLASS,ABSTRACT,CALLBACKCLASSPATH,SELECTORCLASSPATH,DESCRIPTION,CLIENTBEANCLASS,PARTITIONED,UNIQUENAME,EJBHOMECLASS,CLASSACL,DATABASEOBJECTNAME,FINAL,JNDINAMEENTITYHOME,JNDINAMEEJB,JNDINAMEHOME) values (").append(id).append(",").append("").append(scId).append(",0,").append("'valdator.roi.ejb.callback.CustomMailMsgRelationObjectCallBack',").append("null,'MailMsgRelationObject',").append("'valdator.roi.ejb.client.beans.MailMsgRelationObjectClientBean',").append("0,'MAILMSGRELATIONOBJECT',").append("'valdator.roi.ejb.interfaces.home.MailMsgRelationObjectHome',0,").append("'MAILMSGRELATIONOBJECT',0,null,'MailMsgRelationObject',null)").toString());
			pstmt.execute();
			pstmt.close();
			pstmt = null;
	
			pstmt = conn.prepareStatement(new StringBuffer().append("insert into DATABASEOBJECT (ID,CLASSID,ACTIVE,NAME) values (").append(id).append(",9,1,'MailMsgRelationObject')").toString());
			pstmt.execute();
			pstmt.close();
			pstmt = null;
	
			// The table is created after both rows are inserted, so a failure here leaves the
			// class registered without its table.
			pstmt = conn.prepareStatement("CREATE TABLE MAILMSGRELATIONOBJECT (ID BIGINT (16) NOT NULL) Type=InnoDB");
			pstmt.execute();
			pstmt.close();
			pstmt = null;
	
			pstmt = conn.prepareStatement("alter table MAILMSGRELATIONOBJECT add primary key (id)");
			pstmt.execute();
			pstmt.close();
			pstmt = null;
			
			System.err.println("UpdateRoyiVersion_4_2_6 successfull");

		} else {
			System.err.println("UpdateRoyiVersion_4_2_6 error");
			throw new Exception("UpdateRoyiVersion_4_2_6 error : no SuperClass found");
		}
		
	}

}
