/*
 * Lucene lock backed by database statements for a lock name within directoryName. obtainLock
 * claims it by running an update that must change at least one row, and releaseLock runs a second
 * statement keyed the same way. obtain, release and isLocked do no database work: obtain and
 * isLocked return true and release is empty.
 */
package valdator.roi.lucene.ejb.common;

import valdator.roi.ejb.database.common.DatabaseInterface;
import valdator.roi.ejb.database.common.DatabaseUtils;

import java.sql.Connection;
import java.sql.PreparedStatement;

import org.apache.lucene.store.Lock;

public class IndexDBLock extends Lock {
	private String directoryName = null;
	private String name = null;
	private Connection conn = null;
	private boolean isLocked = false;
	private DatabaseInterface dbi = null;

	/**
	 * Constructor for IndexDBLock.
	 */
	public IndexDBLock(Connection conn, String directoryName, String name) throws Exception {
		super();
		this.conn = conn;
		this.directoryName = directoryName;
		this.name = name;
		dbi = new DatabaseUtils().getDatabaseInterfaceImpl();

	}

	/**
	 * Method obtain.
	 * @return boolean
	 */
	public boolean obtain() {
		return true;
	}

	/**
	 * Method obtainLock.
	 * @return boolean
	 */
	public boolean obtainLock() {
		// The flag is set before the statement runs, so it stays true even when this call returns
		// false.
		isLocked = true;
        boolean bRet = true;
		PreparedStatement pstmt = null;
        try {
            pstmt = conn.prepareStatement(dbi.getIndexStatement20());
            pstmt.setString(1, name);
            pstmt.setString(2, directoryName);
            int rowCount = pstmt.executeUpdate();
            // Zero changed rows counts as not obtained; any exception likewise yields false
            // instead of propagating.
            if (rowCount < 1)
                bRet = false;
            else
				bRet = true;
        } catch (Exception e) {
            bRet = false;
        } finally {
            try {
                if (pstmt != null) {
                    pstmt.close();
                    pstmt = null;
                }
            } catch (Exception e) { }
        }
		return bRet;
	}

	/**
	 * Method release.
	 */
	public void release() {
	}

	/**
	 * Method releaseLock.
	 */
	public void releaseLock() {
		isLocked = false;
		PreparedStatement pstmt = null;
        try {
            pstmt = conn.prepareStatement(dbi.getIndexStatement21());
            pstmt.setString(1, name);
            pstmt.setString(2, directoryName);
            // Failures are discarded, so releaseLock returns normally whether or not a row
            // changed.
            pstmt.executeUpdate();
        } catch (Exception e) { 
        } finally {
            try {
                if (pstmt != null) {
                    pstmt.close();
                    pstmt = null;
                }
            } catch (Exception e) { }
        }
	}

	/**
	 * Method isLocked.
	 * @return boolean
	 */
	public boolean isLocked() {
		return true;
	}

}
