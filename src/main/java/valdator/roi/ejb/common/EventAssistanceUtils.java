/*
 * Stores, for each event-assistance record id, the set of user ids it applies to as bitmaps. Each
 * user maps to a row number and a bit within a long, with 63 users per row. A caller runs
 * initBitHash, then setBitHash once per user, then insertBitHashToDB, which replaces that record's
 * rows with one row per row number and its mask. Queries and deletes bind the same row and bit
 * numbers into SQL supplied by the database interface's getEAStatement methods. Most methods
 * swallow SQL failures; only insertBitHashToDB logs and rethrows.
 */
package valdator.roi.ejb.common;

import valdator.roi.ejb.database.common.DatabaseInterface;
import valdator.roi.ejb.database.common.DatabaseUtils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Hashtable;

public class EventAssistanceUtils {

	private Connection connection = null;
	// number of users stored as bits in one row
	private int BITINROW = 63;

	private Hashtable bitHash = null;

	private DatabaseInterface dbi = null;

	public EventAssistanceUtils(Connection connection) throws Exception {
		this.connection = connection;
		dbi = new  DatabaseUtils().getDatabaseInterfaceImpl();
	}

	/**
	 * Example: userId 130 gives bit 130 % 63 = 4 and row (130 - 4) / 63 = 2. A negative userId
	 * yields a negative bit, since Java's % keeps the dividend's sign.
	 */
	public int getRowNumber(int userId) {
		return (userId - getBitNumber(userId)) / BITINROW;
	}

	public int getBitNumber(int userId) {
		return userId % BITINROW;
	}

	/**
	 * Must run before setBitHash, insertBitHashToDB, getHashCount or printBitHash, which use
	 * bitHash; it also resets any earlier state.
	 */
	public void initBitHash() {
		bitHash = new Hashtable();
	}

	public void deleteExpirationObjects() throws Exception {
		PreparedStatement pstmt = null;
		try {
			pstmt = connection.prepareStatement(dbi.getEAStatement1());
			// The bound value is the current time in epoch milliseconds minus the configured
			// lifetime in days.
			int holdTimeInDays = new RoiProperties().getEventAssistanceLifeTime();
			long expirationdate = getDateToDB(holdTimeInDays);
			System.err.println("expirationdate = " + expirationdate);
			pstmt.setLong(1, expirationdate);
			pstmt.execute();
		}
		catch (Exception exc) {}
		finally {
			// If prepareStatement failed, pstmt is null, and the resulting NullPointerException is
			// caught here.
			try { pstmt.close(); pstmt = null; } catch(Exception exc) {}
		}
	}

	public ArrayList getUserIds(int userId, int amount) throws Exception {
		return getUserIds(userId, amount, null, null);
	}

	/**
	 * Returns up to amount beans built from columns 1 to 3 (id, type, class name); amount of zero
	 * or less gives an empty list. Any SQL failure is swallowed, leaving a partial or empty list.
	 */
	public ArrayList getUserIds(int userId, int amount, String[] classNames, String eventType) throws Exception {
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		ArrayList al = new ArrayList();
		try {
			pstmt = connection.prepareStatement(dbi.getEAStatement2(classNames, eventType));
			pstmt.setInt(1, getRowNumber(userId));
			pstmt.setInt(2, getBitNumber(userId));
			rs = pstmt.executeQuery();
			int counter = 0;
			while(rs.next()) {
				// Checked before building a bean, so rows past the limit are never read into the
				// list.
				if (counter >= amount) {
					break;
				} 
				else {
					EventAssistanceBean eab = new EventAssistanceBean();
					eab.setId(new Long(rs.getLong(1)));
					eab.setType(rs.getString(2));
					eab.setClassName(rs.getString(3));
					al.add(eab);
					counter++;
				}
			}
		}
		catch (Exception exc) {}
		finally {
			try { pstmt.close(); pstmt = null; } catch(Exception exc) {}
		}
		return al;
	}

	public void deleteUserFromId(int userId, long Id) throws Exception {
		PreparedStatement pstmt = null;
		PreparedStatement pstmt1 = null;

		try {
			pstmt1 = connection.prepareStatement(dbi.getEAStatement3());
			pstmt1.setLong(1, Id);
			pstmt1.setInt(2, getRowNumber(userId));

			// Parameters are bit number, row number, then record id.
			pstmt = connection.prepareStatement(dbi.getEAStatement4());
			pstmt.setInt(1, getBitNumber(userId));
			pstmt.setInt(2, getRowNumber(userId));
			pstmt.setLong(3, Id);
			pstmt.execute();
		}
		catch (Exception exc) {}
		finally {
			try { pstmt.close(); pstmt = null; } catch(Exception exc) {}
			try { pstmt1.close(); pstmt1 = null; } catch(Exception exc) {}
		}

	}
	
	

	/**
	 * The row-only statement runs before the bit-and-row statement, in that order.
	 */
	public void deleteUserFromAllIds(int userId) throws Exception {
		PreparedStatement pstmt = null;
		PreparedStatement pstmt1 = null;

		try {
			pstmt1 = connection.prepareStatement(dbi.getEAStatement5());
			pstmt1.setInt(1, getRowNumber(userId));
			pstmt1.execute();

			pstmt = connection.prepareStatement(dbi.getEAStatement6());
			pstmt.setInt(1, getBitNumber(userId));
			pstmt.setInt(2, getRowNumber(userId));
			pstmt.execute();
		}
		catch (Exception exc) {}
		finally {
			try { pstmt.close(); pstmt = null; } catch(Exception exc) {}
			try { pstmt1.close(); pstmt1 = null; } catch(Exception exc) {}
		}

	}

	/**
	 * Groups users by row number and ORs each bit into that row's mask. Example: users 1 and 2
	 * share row 0 with mask 6, while user 64 creates row 1 with mask 2. Adding a user twice
	 * changes nothing.
	 */
	public void setBitHash(int userId) {

		Long row = new Long(getRowNumber(userId));
		BitValue bv = null;
		if (bitHash.containsKey(row)) {
			bv = (BitValue) bitHash.get(row);
		}
		else {
			bv = new BitValue();
			bitHash.put(row, bv);
		}		
		bv.addBit(getBitNumber(userId));

	}	

	public void deleteId(long id) throws Exception {

		PreparedStatement pstmt = null;
		try {
			pstmt = connection.prepareStatement(dbi.getEAStatement7());
			pstmt.setLong(1, id);
			pstmt.execute();
		}
		catch (Exception exc) {}
		finally {
			try { pstmt.close(); pstmt = null; } catch(Exception exc) {}
		}

	}

	

	public void insertBitHashToDB(EventAssistanceBean eab) throws Exception {
		//Add Row to DB Table with ID
		PreparedStatement pstmt = null;

		try {
			// Existing rows for the id are removed first, so repeated calls replace the stored set
			// instead of adding to it.
			deleteId(eab.getId());
			pstmt = connection.prepareStatement(dbi.getEAStatement8());
			pstmt.setLong(1, eab.getId());

			long expirationdate = getDateToDB(0);
			// Parameters 1 and 4 to 6 are the same for every batched row; only 2 (row) and 3
			// (mask) change in the loop. An empty bitHash sends an empty batch.
			pstmt.setLong(4, expirationdate);
			pstmt.setString(5, eab.getType());
			pstmt.setString(6, eab.getClassName());

			for (Enumeration enumeration=bitHash.keys(); enumeration.hasMoreElements(); ) {
				Long key = (Long )enumeration.nextElement();
				BitValue bv = (BitValue) bitHash.get(key); 
				pstmt.setLong(2, key.longValue());
				pstmt.setLong(3, bv.getBitValue());
				pstmt.addBatch();
			}
			pstmt.executeBatch();
			pstmt.clearBatch();
		}
		catch (Exception exc) {
			exc.printStackTrace(System.err);
			throw exc;
		}
		finally {
			try { pstmt.close(); pstmt = null; } catch(Exception exc) {}
		}

	}



	public int getHashCount() {
		return bitHash.size();
	}



	public long getDateToDB(int day) {

		Date d = new Date();
		return getDateToDB(d, day);
	} 

	/**
	 * Rebuilds the time from Date's fields, minus the given days, dropping milliseconds.
	 * GregorianCalendar is lenient, so a day-of-month below 1 rolls back: 3 March minus 5 days
	 * becomes 26 February in a non-leap year.
	 */
	private long getDateToDB(Date d, int day) {
		GregorianCalendar gc = new GregorianCalendar(d.getYear() + 1900, 
				d.getMonth(), 
				d.getDate() - day, 
				d.getHours(), 
				d.getMinutes(), 
				d.getSeconds());
		return gc.getTime().getTime();
	}
	
	

	public void printBitHash() {
		Long key = null;
		BitValue bv = null;
		for (Enumeration enumeration=bitHash.keys(); enumeration.hasMoreElements(); ) {
			key = (Long )enumeration.nextElement();
			bv = (BitValue) bitHash.get(key); 
		}
	} 


	/**
	 * Holds the accumulated user mask for one row number.
	 */
	private class BitValue {

		private long bitValue = 0;

		public BitValue() {

		}

		public long getBitValue() {
			return bitValue;
		}

		public void setBitValue(long bitValue) {
			this.bitValue = bitValue;
		}
		
		public void addBit(int bit) {
			// Shift binds tighter than |, so this ORs in the single bit (1L << bit).
			bitValue = bitValue | 1L << bit;
		}
	}
	

	

}
