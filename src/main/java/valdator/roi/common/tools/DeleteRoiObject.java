/*
 * Command-line tool that removes registered classes from the metadata tables and drops their
 * database tables over JDBC. delete reads the whole classobject table to map uppercased class
 * names to ids and checks every requested name. Only then does it pass the list to deleteObjects,
 * which removes the class row, its databaseobject row, each attribute's rows and finally the table
 * itself. main opens the connection through the args constructor, runs delete and closes the
 * connection.
 */
package valdator.roi.common.tools;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class DeleteRoiObject {

	private Connection conn = null;
	
	/**
	 * Expects args in the order driver class, user, password, JDBC url; any failure is only
	 * printed, leaving conn null, so a later delete returns without doing anything.
	 */
	public DeleteRoiObject(String[] args){   
	    try{   		
	    	// Load Driver
	        Class.forName(args[0]).newInstance();      
	       	// Get a Connection
	        String user = args[1];
	        String password = args[2];
	        String cs = args[3];
	        conn = DriverManager.getConnection(cs, user, password);
	    }catch(Exception e){   
	    	e.printStackTrace(System.err);   
	    }
	}
	
	public DeleteRoiObject(Connection conn) {
		this.conn = conn;
	}

	public void delete(String objectNames) throws Exception {
		// Null names or a missing connection make this a silent no-op rather than an error.
		if(objectNames == null || conn == null) {
			return;
		}

		// Lies alle Tabellen ein
		PreparedStatement pstmt = conn.prepareStatement("select DATABASEOBJECTNAME,ID,superclass from classobject");
		ResultSet rs = pstmt.executeQuery();
		
		Hashtable objectId = new Hashtable();
		Hashtable objectSId = new Hashtable();
		Hashtable classNameFromId = new Hashtable();
		
		
		if(rs != null) {
			while(rs.next()) {
	  			// Keys are uppercased so that lookups match whatever case the caller types.
	  			String classname = rs.getString(1).toUpperCase();
	  			Long oId = new Long(rs.getLong(2));
	  			Long oSId = new Long(rs.getLong(3));
	  			objectId.put(classname, oId);
	  			objectSId.put(oId, oSId);
	  			classNameFromId.put(oId, classname);
	  		}
		}
		rs.close();
		rs = null;
		pstmt.close();
		pstmt = null;
		
		// Names are split on commas only; each token is uppercased but not trimmed, so "A, B"
		// looks up " B" with its leading space.
		StringTokenizer st = new StringTokenizer(objectNames, ",");
		Vector v = new Vector();
		
		// erst einmal alle einsammeln
		boolean doDelete = true;
		// Every name is checked before anything is deleted, so a single unknown name aborts the
		// whole run with no rows removed.
		while(st.hasMoreElements()) {
			String delClassname = st.nextToken().toUpperCase();
			if(objectId.containsKey(delClassname)) {
				v.addElement(delClassname);
			}
			else {
				System.err.println("Object \"" +  delClassname + "\" not found");
				doDelete = false;
			}
		}
		
		if(!doDelete) {
			throw new Exception("delete object not found");
		}
		
		deleteObjects(v,objectId,objectSId);
		
	}
	
    private void deleteObjects(Vector delObjects, Hashtable objectId, Hashtable objectSId) throws Exception {
    	
    	int len = delObjects.size();
		for(int i=0;i<len;i++) {
			String classname = (String) delObjects.elementAt(i);
			System.err.println("delete Object : " +  classname);
			// Names in the list were all found in the map built by delete, so the id lookup always
			// succeeds here.
			Long classid = (Long) objectId.get(classname);
		
			// Lösche ClassObject Datensatz
			PreparedStatement pstmt = conn.prepareStatement("delete from classobject where id = ?");
			pstmt.setLong(1, classid.longValue());
			pstmt.execute();
			pstmt.close();
			pstmt = null;
				
			// Lösche DatabaseObject Datensatz
			pstmt = conn.prepareStatement("delete from databaseobject where id = ?");
			pstmt.setLong(1, classid.longValue());
			pstmt.execute();
			pstmt.close();
			pstmt = null;
					
			// Lösche alle Attribute
			pstmt = conn.prepareStatement("select ID from attributeobject where class=?");
			pstmt.setLong(1, classid.longValue());
			ResultSet rs = pstmt.executeQuery();
			
			// Attribute ids are gathered and the result set is closed before the deletes run, so
			// no query cursor stays open while rows are removed.
			Vector v = new Vector();
			if(rs != null) {
				while(rs.next()){
					Long id = new Long(rs.getLong(1));
					v.addElement(id);
				}
			}
			rs.close();
			rs = null;
			pstmt.close();
			pstmt = null;
			
			int lenA = v.size();
			for(int k=0; k < lenA; k++) {	
				long id = ((Long) v.elementAt(k)).longValue();
				
				// lösche AttributeObject Datensatz
				pstmt = conn.prepareStatement("delete from attributeobject where id = ?");
				pstmt.setLong(1,id);
				pstmt.execute();
				pstmt.close();
				pstmt = null;
				// lösche DatabaseObject Datensatz
				pstmt = conn.prepareStatement("delete from databaseobject where id = ?");
				pstmt.setLong(1,id);
				pstmt.execute();
			    pstmt.close();
				pstmt = null;	
		    }

			// lösche Tabelle
			pstmt = conn.prepareStatement("drop table " + classname);
			pstmt.execute();
			pstmt.close();
			pstmt = null;
		}
	}
    
    public void closeConnection() throws Exception {
    	conn.close();
    	conn = null;   	
    }
		
	public static void main(String[] args) {
				
		// Exactly five arguments are required; any other count prints the usage text and never
		// connects.
		try {
			// check args
			if(args.length != 5) {
				System.err.println("usage : DeleteRoiObject <DBDriverName> <DBUser> <DBPassword> <DBUrl> <ROIClassNames> \n " +
								   "Sample (MySql): DeleteRoiObject com.mysql.jdbc.Driver <dbuser>   <dbpassword> jdbc:mysql://roihost:3306/roi \"AMailFolder,AMailMail,AMailMountPoint,AMailFolderPathRelation\"");
			}
			else {
				DeleteRoiObject deleteRoiObject = new DeleteRoiObject(args);
				deleteRoiObject.delete(args[4]); 
				deleteRoiObject.closeConnection();
			}
		}
		catch(Exception ex) {
			System.err.println("An exception has been intercepted");
			ex.printStackTrace();
		}
		
		System.err.println("Programm Ende");
	}
}
