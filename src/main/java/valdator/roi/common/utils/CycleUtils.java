/*
 * Maintains an index of folder links used to reject links that would make the folder tree cyclic,
 * with every SQL statement taken from the database interface obtained in the constructor.
 * rebuildCycleChecker clears the index, enters the root folder, then walks folder path relations
 * downward, adding one row of level, parent id and child id per folder link. Each insert first
 * runs checkCycle, which follows stored rows recursively from the new child and raises the cycle
 * error if the walk reaches the parent. Errors throughout are passed to
 * ExceptionUtils.handleException.
 */
package valdator.roi.common.utils;

import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roi.ejb.client.beans.FolderPathRelationObjectClientBean;
import valdator.roi.ejb.client.beans.RelationObjectClientBean;
import valdator.roi.ejb.common.ExceptionUtils;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.ejb.database.common.DatabaseInterface;
import valdator.roi.ejb.database.common.DatabaseUtils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Vector;

public class CycleUtils {
	private SessionController sessionController = null;
	private DatabaseInterface dbi = null;
	
	public CycleUtils(SessionController sessionController) {
		this.sessionController = sessionController;
		try {
			// A failed lookup is ignored and leaves dbi null.
			dbi = new DatabaseUtils().getDatabaseInterfaceImpl();
		} catch (Exception e) {}
	}
		
	/**
	 * Diese Methode baut rekursiv die Zykelprüfung auf
	 * @param conn		die DatenbankConnection
	 * @throws Exception
	 */
	public void rebuildCycleChecker(Connection conn) throws Exception {
		try {
			// Order matters: the old index is cleared, then the root is entered with level 0 and
			// parent 0, then the folder tree is walked from the root.
			deleteCyckleChecker(conn);				
			FolderObjectClientBean rootFolder = initRootFolder(conn);				
			insertRecursiveAllFolder(conn, rootFolder);		
		}
		catch (Exception e1) {
			ExceptionUtils.handleException(e1);
		}
	}
	
	/**
	 * rekursive Methode zum ermitteln der einzufügenden Folder
	 * @param conn
	 * @param startFolder
	 */
	private void insertRecursiveAllFolder(Connection conn, FolderObjectClientBean startFolder) throws Exception {
		try {
			RelationObjectClientBean[] rel = startFolder.getRightwardRelations(FolderPathRelationObjectClientBean.CLASS_NAME);
			if(rel!=null){				
				int len = rel.length;
				for(int i = 0; i < len; i++) {
					// Only links whose right side is a folder are indexed and descended into;
					// other objects below a folder are skipped.
					if(sessionController.isFolder(rel[i].getRightObject())) {
						// The child's level is computed before the insert, from the value stored
						// for its parent.
						int level = getLevel(conn, rel[i].getLeftObject().getId(), rel[i].getRightObject().getId());		
						insertCycleChecker(conn, level,rel[i].getLeftObject().getId(),rel[i].getRightObject().getId());
						insertRecursiveAllFolder(conn, (FolderObjectClientBean) rel[i].getRightObject());	
					}	
				}
			}
		} catch (Exception e) {
			ExceptionUtils.handleException(e);
		}
	}
	
	/**
	 * Diese Methode löscht den Index der Zykelprüfung
	 * @param conn
	 */
	private void deleteCyckleChecker(Connection conn) throws Exception{
		PreparedStatement pstmt = null;
		try {
			pstmt = conn.prepareStatement(dbi.getCyckleCheckerStatement01());
			pstmt.execute();
		} catch (Exception e) {
			ExceptionUtils.handleException(e);
		} finally {
			try { pstmt.close(); pstmt = null; } catch (Exception exc) {} 
		}  
	}
	
	/**
	 * Diese Methode trägt den Rootfolder in die Zykelprüfung ein
	 * @param conn 
	 * @return FolderObjectClientBean
	 */
	private FolderObjectClientBean initRootFolder(Connection conn) throws Exception {
		FolderObjectClientBean focb = null;
		
		try {
			focb = sessionController.getRootFolder();
			// The root has no parent, so it is stored with parent id 0 at level 0.
			insertCycleChecker(conn, 0, 0, focb.getId());
		} catch (Exception e2) {
			ExceptionUtils.handleException(e2);
		}
		return focb;
	}
	
	/**
	 * Diese Methode erzeugt einen Eintrag in der Zykelprüfung
	 * @param conn
	 * @param level
	 * @param leftObject
	 * @param rightObject
	 */
	public void insertCycleChecker(Connection conn, int level, long leftObject, long rightObject) throws Exception {
		PreparedStatement pstmt = null;
		try {
			// Arguments are swapped so the walk starts at the new child and looks for the parent;
			// e.g. linking parent 5 to child 9 starts at 9 with target 5. Linking a folder to
			// itself fails at once because start and target are equal.
			checkCycle(conn, level, rightObject, leftObject, leftObject);
			
			pstmt = conn.prepareStatement(dbi.getCyckleCheckerStatement02());
			pstmt.setInt(1, level);
			pstmt.setLong(2, leftObject);
			pstmt.setLong(3, rightObject);
			pstmt.execute();
		} catch (Exception e) {
			ExceptionUtils.handleException(e);
		} finally {			
			try { pstmt.close(); pstmt = null; } catch (Exception exc) {} 
		}  		
	}

	/**
	 * Diese Methode löst eine Exception aus, wenn ein Zyklus entstehen würde
	 * @param conn
	 * @param level
	 * @param leftObject
	 * @param rightObject
	 * @param checkObject
	 */
	public void checkCycle(Connection conn, int level, long leftObject, long rightObject, long checkObject) throws Exception {
		// Reaching the target id means the new link would close a loop.
		if(leftObject!=checkObject) {
			PreparedStatement pstmt = null;
			ResultSet rs = null;
			try {
				pstmt = conn.prepareStatement(dbi.getCyckleCheckerStatement03());
				pstmt.setLong(1, leftObject);
				pstmt.setInt(2, level);
				rs = pstmt.executeQuery();
				if(rs != null) {
					// All rows are read into vectors, and the statement and result set are closed
					// before recursing, so no cursor stays open across recursion depths.
					int count=0;
					Vector vLo = new Vector();
					Vector vRo = new Vector();
					while(rs.next()) {			
						count++;
						rs.getLong(2);
						rs.getLong(3);
						vLo.add(new Long(rs.getLong(2)));
						vRo.add(new Long(rs.getLong(3)));
					}
					pstmt.close();
					pstmt = null;
					rs.close();
					rs = null;		
					if(count > 0) {
						for(int i=0;i<count;i++) {
							// Only the column 3 value decides where the walk goes next; the level
							// is passed unchanged at every depth.
							checkCycle(conn, level, (Long)vRo.elementAt(i), (Long)vLo.elementAt(i), checkObject);
						}
					}
				}
			} catch (Exception e) {
				ExceptionUtils.handleException(e);
			} finally {
				try { if(pstmt != null) { pstmt.close(); pstmt = null; }} catch (Exception exc) {}
				try { if(rs != null) {		rs.close();   rs = null; }} 		catch (Exception exc) {}
			}  
		} else {
			ExceptionUtils.handleException("We have a CYCLE","valdator.roi.remote.exception.WeHasACycle",ExceptionUtils.WEHASACYCLE_CODE);
		}
		
	}
	
	/**
	 * Diese Methode liefert den Level eines Folders 
	 * @param conn
	 * @param leftObject
	 * @param rightObject
	 */
	public int getLevel(Connection conn, long leftObject, long rightObject) throws Exception{
		int level = 0;
		PreparedStatement pstmt = null;
		try {
			pstmt = conn.prepareStatement(dbi.getCyckleCheckerStatement04());
			pstmt.setLong(1, leftObject);
			ResultSet rs = pstmt.executeQuery();
			if(rs != null) {			
				if(rs.next()) {
					// The result is one more than the first value returned for the parent, e.g. a
					// parent value of 2 gives 3; with no row the level stays 0.
					level = rs.getInt(1)+1;
				}
			}
		} catch (Exception e) {
			ExceptionUtils.handleException(e);
		} finally {
			try { pstmt.close(); pstmt = null; } catch (Exception exc) {} 
		}  			
		return level;	
	}
	
	/**
	 * Diese Methode löscht einen Eintrag aus der Zykelprüfung
	 * @param conn
	 * @param leftObject
	 * @param rightObject
	 */
	public void deleteCycleCheck(Connection conn, long leftObject, long rightObject) throws Exception{	
		PreparedStatement pstmt = null;
		PreparedStatement pstmtDel = null;	
		ResultSet rs = null;
		try {
			pstmt = conn.prepareStatement(dbi.getCyckleCheckerStatement05Check());
			// Both statements take the right id first and the left id second; the delete runs only
			// if the count query reports at least one matching row.
			pstmt.setLong(1, rightObject);
			pstmt.setLong(2, leftObject);
			rs = pstmt.executeQuery();
			
			if(rs !=null) {
				// The count is read from the first row without checking next, so the check query
				// must return exactly one row.
				rs.next();
				int anz = rs.getInt(1);
				if(anz > 0) {
					pstmtDel = conn.prepareStatement(dbi.getCyckleCheckerStatement05());
					pstmtDel.setLong(1, rightObject);
					pstmtDel.setLong(2, leftObject);
					pstmtDel.execute();
				}
			}
		} catch (Exception e) {
			ExceptionUtils.handleException(e);
		} finally {
			try { if(pstmt    != null) { pstmt.close();     pstmt = null; }} catch (Exception exc) {}
			try { if(pstmtDel != null) { pstmtDel.close();  pstmtDel = null; }} catch (Exception exc) {}
			try { if(rs       != null) { rs.close();        rs = null; }} catch (Exception exc) {}
		}  	  		
	}	
}
