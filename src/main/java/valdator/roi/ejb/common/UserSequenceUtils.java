/*
 * Maps a numeric user id to an int sequence number kept in table USERIDMAP, using the connection
 * given to the constructor. getUserSequence looks the id up. When no positive sequence is found,
 * it first tries to take over a row released by freeUserSequence (USERID -1), and otherwise
 * inserts a new row and reads back the sequence stored for it. The class itself neither commits
 * nor closes the connection.
 */
package valdator.roi.ejb.common;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

public class UserSequenceUtils {

	private Connection connection = null;
		
	public UserSequenceUtils(Connection connection) {
		super();
		this.connection = connection;
	}

	public int getUserSequence(long userId) throws Exception
	{
		int iRet = getUserSequenceFromDB(userId);
		
		// Covers both a missing row (-1) and a stored value of zero or less.
		if (iRet <= 0) iRet = createNewUserSequence(userId);
		
		return iRet;
	}

	/**
	 * Returns -1 when no row exists. Errors are printed and thrown, so a failure is not taken
	 * for a missing row.
	 */
	private int getUserSequenceFromDB(long userId) throws Exception
	{
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		int iRet = -1;
		
		try
		{
			pstmt = this.connection.prepareStatement("select USERSEQUENCE from USERIDMAP where USERID=?");
		
			pstmt.setLong(1, userId);
			rs = pstmt.executeQuery();
		
			// If several rows match, the first row returned is used.
			if (rs.next()) iRet = rs.getInt(1);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			throw e;
		}
		finally
		{
			try
			{
				pstmt.close();
				pstmt = null;
			}
			catch (Exception e) {}
		}
		
		return iRet;
	}
	
	private int createNewUserSequence(long userId) throws Exception
	{
		// a sequence freed earlier (USERID -1) is reused first, if this call can still claim it
		int iRet = getUserSequenceFromDB(-1);
		
		// The claim returns false when the free row no longer has USERID -1, for example when
		// another call took it between the select and the update. The code then falls back to
		// inserting a new row.
		if (iRet <= 0 || !claimFreeUserSequence(userId, iRet))
		{
			createNewUserSequenceInDB(userId);
			// The insert supplies only USERID, so the sequence stored for the new row is read back
			// with a second select.
			iRet = getUserSequenceFromDB(userId);
		}
		
		return iRet;
	}
	
	private void createNewUserSequenceInDB(long userId) throws Exception
	{
		PreparedStatement pstmt = null;
		
		try
		{
			pstmt = this.connection.prepareStatement("insert into USERIDMAP (USERID) values (?)");
			
			pstmt.setLong(1, userId);
			pstmt.execute();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			throw e;
		}
		finally
		{
			try
			{
				pstmt.close();
				pstmt = null;
			}
			catch (Exception e) {}
		}
	}
	
	private void updateUserIdFromUserSequence(long userId, int userSequence) throws Exception
	{
		PreparedStatement pstmt = null;
		
		try
		{
			pstmt = this.connection.prepareStatement("update USERIDMAP set USERID=? where USERSEQUENCE=?");
		
			pstmt.setLong(1, userId);
			pstmt.setInt(2, userSequence);
			pstmt.executeUpdate();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			throw e;
		}
		finally
		{
			try
			{
				pstmt.close();
				pstmt = null;
			}
			catch (Exception e) {}
		}
		
	}
	
	private boolean claimFreeUserSequence(long userId, int userSequence) throws Exception
	{
		// Prepared outside the try, so a prepare failure is thrown with nothing to close.
		PreparedStatement pstmt = this.connection.prepareStatement("update USERIDMAP set USERID=? where USERSEQUENCE=? and USERID=-1");
		
		try
		{
			pstmt.setLong(1, userId);
			pstmt.setInt(2, userSequence);
			return pstmt.executeUpdate() == 1;
		}
		finally
		{
			pstmt.close();
		}
	}
	
	public void freeUserSequence(int userSequence) throws Exception
	{
		// Marks the row free with USERID -1, so a later createNewUserSequence can reuse this
		// sequence for another user.
		updateUserIdFromUserSequence(-1, userSequence);
	}
	
}
