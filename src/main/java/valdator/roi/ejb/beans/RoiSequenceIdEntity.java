/*
 * Entity bean for one row of SEQUENCE_T, chosen by the sequence identifier in its primary key.
 * getSequenceId raises the counter held in memory by a block size and returns the new value.
 * ejbLoad reads SEQUENCE_ID for that identifier, and ejbStore writes it back only when the dirty
 * flag is set. The identifier is taken from the primary key on activation and cleared on
 * passivation.
 */
package valdator.roi.ejb.beans;

import valdator.roi.ejb.common.ConnectionUtils;
import valdator.roi.ejb.common.DbRoiSequencePrimaryKey;

import java.rmi.RemoteException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.ejb.CreateException;
import javax.ejb.EntityBean;
import javax.ejb.EntityContext;
import javax.ejb.FinderException;

public class RoiSequenceIdEntity implements EntityBean {

	// *********************************************************
	//                          Attributes
	// *********************************************************

	protected transient boolean dirty = false;
	/**
	 * Holds the last value loaded from the row or handed out.
	 */
	private transient long sequenceId = 0;

	/**
	 * Selects the row in both the load and the store.
	 */
	private transient String sequenceIdentifier = null;
	
	protected EntityContext eCtx = null;
	
	// Anzahl der IDs, um die die Sequenz pro Aufruf von getSequenceId() erhoeht wird
	public final static long SEQUENCE_POOL_SIZE = 200;
	
	// *********************************************************
	//                        EJB Konstruktoren
	// *********************************************************

	public DbRoiSequencePrimaryKey ejbCreate(DbRoiSequencePrimaryKey pk) throws CreateException {
		return pk;
	}
	
	public void ejbPostCreate(DbRoiSequencePrimaryKey pk) {
		// Cleared so a fresh instance writes nothing until an id is handed out.
		dirty = false;
	}

	public void ejbPassivate() {
System.err.println("SEQ ejbPassivate");
		// All cached state is reset so an instance reused for another key starts empty.
		dirty = false;
		sequenceId = 0;
		sequenceIdentifier = null;
	}

	public void ejbActivate() {
System.err.println("SEQ ejbActivate");
	    DbRoiSequencePrimaryKey pk = (DbRoiSequencePrimaryKey) eCtx.getPrimaryKey();
	    sequenceIdentifier = pk.getSequnceIdentifier();
	    // Marked dirty so the next ejbStore writes the current value for this identifier.
	    dirty = true;
	}

	public void ejbRemove() throws RemoteException {
		// Wird hier nicht gebraucht
	}

	public void unsetEntityContext() throws RemoteException {
		this.eCtx = null;
	}

	public void setEntityContext(EntityContext eCtx) throws RemoteException {
		this.eCtx = eCtx;
	}

	public void ejbStore() throws RemoteException {
		// Nothing is written unless the value changed; dirty is cleared only after a successful
		// write, or when there was nothing to write.
		if (dirty) {
			Connection conn = null;
			PreparedStatement pstmt = null;
			ConnectionUtils cu = new ConnectionUtils();
			try {
				// Datenbank Connection schnappen
				conn = cu.getConnection();
				// Update Anweisung erstellen 
				String update = "update SEQUENCE_T set SEQUENCE_ID = ? where SEQUENCE_IDENT=?";
				pstmt = conn.prepareStatement(update);
				pstmt.setLong(1, sequenceId);
				pstmt.setString(2, sequenceIdentifier);
				pstmt.executeUpdate();
			} catch (Exception e) {
				throw new RemoteException("Error storing SequenceId");
			} 
			finally {
				// Close errors are ignored so they do not replace the outcome of the update.
				try { 
					if(pstmt != null) {
						pstmt.close(); 
						pstmt = null;
					}
				} catch(Exception ex2) {}
				try {
					cu.closeConnection();
				} catch(Exception ex) { } 
			}
		}
		dirty=false;
	}

	public void ejbLoad() throws RemoteException {
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		ConnectionUtils cu = new ConnectionUtils();
		try {
			// Datenbank Connection schnappen
			conn = cu.getConnection();
			// select Anweisung erstellen 
			String select = "select SEQUENCE_ID from SEQUENCE_T where SEQUENCE_IDENT=?";
			pstmt = conn.prepareStatement(select);
			pstmt.setString(1, sequenceIdentifier);
			rs = pstmt.executeQuery();
			// If no row matches, sequenceId keeps its previous value.
			if(rs.next()) {
				sequenceId = rs.getLong(1);
			}
		} catch (Exception e) {
			throw new RemoteException("Error storing SequenceId");
		} 
		finally {
			try { 
				if(rs != null) {
					rs.close();
					rs = null;
				}
			} catch(Exception ex) {} 
			try { 
				if(pstmt != null) {
					pstmt.close(); 
					pstmt = null;
				}
			} catch(Exception ex) {} 
			try {
				cu.closeConnection();
			} catch(Exception ex) {} 
		}
		// Memory now matches the row, so no store is pending.
		dirty = false;
	}

	public DbRoiSequencePrimaryKey ejbFindByPrimaryKey(DbRoiSequencePrimaryKey pk) throws FinderException, RemoteException {
		// The key is returned as is when it has an identifier, without querying the database.
		if (pk != null && pk.getSequnceIdentifier() != null) {
				return pk;
		} else {
			throw new FinderException("PK is null");
		}
	}
	
	// *********************************************************
	//                        	Business Methods
	// *********************************************************

	public synchronized Long getSequenceId() throws RemoteException,Exception {
		// Diese Methode kann nur mit synchronisiert ausgefuehr werden
		// es darf sich also nur ein Prozess zu jeder Zeit in der Methode
		// befinden ...
		return getSequenceId(SEQUENCE_POOL_SIZE);
	}

	/**
	 * Adds amount and returns the new total; with 1000 stored and the pool size of 200, the result
	 * is 1200, which is persisted at the next ejbStore.
	 */
	public synchronized Long getSequenceId(long amount) throws RemoteException,Exception {
		// Diese Methode kann nur mit synchronisiert ausgefuehr werden
		// es darf sich also nur ein Prozess zu jeder Zeit in der Methode
		// befinden ...
			sequenceId+=amount;
			Long id = new Long(sequenceId);
			dirty = true;
		return id;
	}

}
