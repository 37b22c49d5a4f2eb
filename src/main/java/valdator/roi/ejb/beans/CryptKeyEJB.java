/*
 * Keeps one RSA key pair per owner identifier in the database and uses it to encrypt and decrypt
 * strings. Keys are generated with RSAKeysUtils, stored as MIME Base64 text in binary columns and
 * decoded again on read. All operations except encrypt and getPublicKey first run checkAccess.
 * checkAccess lets a caller through only if the caller reports itself as privileged and either its
 * runtime class name is registered for the owner or the session has admin enabled. Each database
 * method opens its own connection through ConnectionUtils, takes its SQL from the
 * DatabaseInterface implementation, and closes the statement and connection in a finally block.
 */
package valdator.roi.ejb.beans;

import valdator.commons.rsakeys.RSAKeysUtils;
import valdator.roi.ejb.common.ConnectionUtils;
import valdator.roi.ejb.common.CryptKeyAuthInterface;
import valdator.roi.ejb.common.ExceptionUtils;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.ejb.database.common.DatabaseInterface;
import valdator.roi.ejb.database.common.DatabaseUtils;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

import java.util.Base64;

/**
 * This class realizes encrypting and decrypting of strings using RSA.
 */
public class CryptKeyEJB implements SessionBean 
{
	protected SessionContext context = null;

	public void ejbCreate() {}
	public void ejbActivate() {}
	public void ejbPassivate() {}
	public void ejbRemove() {}
	public void setSessionContext(SessionContext sessionContext) 
	{
		this.context = sessionContext;
	}

	//----------------------------------------------------------------------------------------------
	//  private methods
	//----------------------------------------------------------------------------------------------

	private boolean checkAccess(String ownerIdent,
		CryptKeyAuthInterface caller, 
		SessionController sessionController)
		throws Exception
	{
		// A caller that does not report itself as privileged is refused at once, with no database
		// access; registration and admin rights count only after this test.
		if(caller.isPrivilegedForCrypting())
		{
			String callingClassName=caller.getClass().getName();

			//
			// Check if class is registered
			//
			Connection conn = null;
			ConnectionUtils cu = null;
			PreparedStatement pstmt = null;

			try
			{
				cu= new ConnectionUtils(sessionController);
				conn=cu.getConnection();
	
				DatabaseUtils dbu=new DatabaseUtils();
                                DatabaseInterface dbi=dbu.getDatabaseInterfaceImpl();
                                String selectStmt=dbi.getCryptKeyClassesStatementSelectClass();
				pstmt=conn.prepareStatement(selectStmt);
				pstmt.setString(1, ownerIdent);
				ResultSet rs=pstmt.executeQuery();
				// Each row for the owner holds a registered class name, and the first exact match
				// wins. Example: a caller of class a.B with rows a.C and a.B returns true on the
				// second row, while a.b matches neither row because equals is case sensitive.
				while(rs.next())
				{
					String registeredClassName=rs.getString(1);
					if(callingClassName.equals(registeredClassName))
					{
						return true;
					}
				}

				//
				// Class not registered: access only if admin is enabled
				//
				return sessionController.isAdminEnabled();
			}
			catch(Exception e)
			{
				// If handleException returns instead of throwing, control reaches the final return
				// false, so a failed lookup does not grant access.
				ExceptionUtils.handleException(e);
			}
			finally
			{
				// These empty catches also absorb the NullPointerException raised when pstmt or cu
				// was never assigned because an earlier step failed, so cleanup does not replace
				// the original exception; later methods repeat this pattern.
				try
				{
					pstmt.close();
					pstmt=null;
				}
				catch(Exception e){}

                                try
                                {
                                        cu.closeConnection();
                                }
                                catch(Exception e){}
			}
		}

		return false;
	}

	/**
	 * Runs without checkAccess; createCryptKeyPair treats a non-null result as proof that a key
	 * pair already exists for the owner.
	 */
	public byte[] getPublicKey(String ownerIdent, 
		SessionController sessionController)
		throws Exception
	{
		byte[] publicKey=null;

		Connection conn=null;
		ConnectionUtils cu = null;
		PreparedStatement pstmt=null;
		try
		{
			cu= new ConnectionUtils(sessionController);
			conn=cu.getConnection();
	
			DatabaseUtils dbu=new DatabaseUtils();
                        DatabaseInterface dbi=dbu.getDatabaseInterfaceImpl();
                        String selectStmt=dbi.getCryptKeyStatementSelectPublicKey();
			pstmt=conn.prepareStatement(selectStmt);
			pstmt.setString(1, ownerIdent);
			ResultSet rs=pstmt.executeQuery();
			// The result of next() is not checked: with no row for the owner, getBlob throws and
			// the catch below turns that into a null return.
			rs.next();

			java.sql.Blob blob=rs.getBlob(1);
			InputStream is=blob.getBinaryStream();
			// The MIME decoder skips the line breaks that the MIME encoder in createCryptKeyPair
			// inserts every 76 characters, so the stored text decodes back to the raw key bytes.
			Base64.Decoder b64Decoder=Base64.getMimeDecoder();
			publicKey=b64Decoder.decode(is.readAllBytes());
		}
		catch(Exception e)
		{
			// no key stored (or not readable): null is returned
		}
		finally
		{
			try
			{
				pstmt.close();
				pstmt=null;
			}
			catch(Exception e){}

                        try
                        {
                                cu.closeConnection();
                        }
                        catch(Exception e){}
		}

		return publicKey;
	}

	/**
	 * Same read as getPublicKey but for the private key; because it is private, within this class
	 * only unencrypt reads the private key, and only after checkAccess has passed.
	 */
	private byte[] getPrivateKey(String ownerIdent, SessionController sessionController)
		throws Exception
	{
		byte[] privateKey=null;

		Connection conn=null;
		ConnectionUtils cu = null;
		PreparedStatement pstmt=null;
		try
		{
			cu= new ConnectionUtils(sessionController);
			conn=cu.getConnection();

			DatabaseUtils dbu=new DatabaseUtils();
                        DatabaseInterface dbi=dbu.getDatabaseInterfaceImpl();
                        String selectStmt=dbi.getCryptKeyStatementSelectPrivatKey();
			pstmt=conn.prepareStatement(selectStmt);
			pstmt.setString(1, ownerIdent);
			ResultSet rs=pstmt.executeQuery();
			rs.next();

			java.sql.Blob blob=rs.getBlob(1);
			InputStream is=blob.getBinaryStream();
			Base64.Decoder b64Decoder=Base64.getMimeDecoder();
			privateKey=b64Decoder.decode(is.readAllBytes());
		}
		catch(Exception e)
		{
			// no key stored (or not readable): null is returned
		}
		finally
		{
			try
			{
				pstmt.close();
				pstmt=null;
			}
			catch(Exception e){}

			try
			{
				cu.closeConnection();
			}
			catch(Exception e){}
		}

		return privateKey;
	}


	//----------------------------------------------------------------------------------------------
	//  public methods
	//----------------------------------------------------------------------------------------------

	public void createCryptKeyPair(String ownerIdent, CryptKeyAuthInterface caller,
		boolean overwriteExistingKeys,
		SessionController sessionController)
		throws Exception
	{
		if(checkAccess(ownerIdent, caller, sessionController))
		{
			boolean doCreate=true;

			// Only an existing public key makes overwriteExistingKeys matter: it chooses between
			// deleting the old pair and leaving it untouched without creating a new one.
			byte[] publicKey=getPublicKey(ownerIdent, sessionController);
			if(publicKey!=null)
			{
				if(overwriteExistingKeys)
				{
					// deleteCryptKeyPair runs checkAccess again with the same arguments and then
					// deletes the owner's stored pair ahead of the insert below.
					deleteCryptKeyPair(ownerIdent, caller, sessionController);
				}
				else
				{
					doCreate=false;
				}
			}
			if(doCreate)
			{
				RSAKeysUtils keyUtils=new RSAKeysUtils();
				keyUtils.generateKeys();
	
				Connection conn=null;
				ConnectionUtils cu = null;
				PreparedStatement pstmt=null;
				try
				{
					Base64.Encoder b64Encoder=Base64.getMimeEncoder();
	
					// Each key is stored as MIME Base64 text turned into bytes; Base64 output is
					// ASCII, so getBytes yields one byte per character. Example: a 10-byte key
					// becomes ceil(10/3)*4 = 16 characters, so 16 bytes are bound.
					byte[] privKeyBytes=b64Encoder.encodeToString(keyUtils.getPrivateKey()).getBytes();
					ByteArrayInputStream privKeyIS=new ByteArrayInputStream(privKeyBytes, 0, privKeyBytes.length);
	
					byte[] pubKeyBytes=b64Encoder.encodeToString(keyUtils.getPublicKey()).getBytes();
					ByteArrayInputStream pubKeyIS = new ByteArrayInputStream(pubKeyBytes, 0, pubKeyBytes.length);
	
					cu= new ConnectionUtils(sessionController);
					conn=cu.getConnection();
		
					DatabaseUtils dbu=new DatabaseUtils();
                                        DatabaseInterface dbi=dbu.getDatabaseInterfaceImpl();
                                        String insertStmt=dbi.getCryptKeyStatementInsertKeys();
					pstmt=conn.prepareStatement(insertStmt);
					// Parameters are bound as owner, then public key, then private key, and must
					// match the placeholders of the insert statement; the stream lengths are the
					// encoded byte counts, not the raw key sizes.
					pstmt.setString(1, ownerIdent);
					pstmt.setBinaryStream(2, pubKeyIS, pubKeyBytes.length);
					pstmt.setBinaryStream(3, privKeyIS, privKeyBytes.length);
					pstmt.execute();
					pstmt.close();
					pstmt=null;
		
					pubKeyIS.close();
					privKeyIS.close();
				}
				catch(Exception e)
				{
					ExceptionUtils.handleException(e);
				}
				finally
				{
					try
					{
						pstmt.close();
						pstmt=null;
					}
					catch(Exception e){}

					try
					{
						cu.closeConnection();
					}
					catch(Exception e){}
				}
			}
		}
		else
		{
			// A refused caller is reported to handleException with a message, a resource key and
			// NOACCESS_CODE; the other guarded methods do the same with their own messages.
			ExceptionUtils.handleException(
				"No access to create a pair of keys", 
				"valdator.roi.remote.exception.NoAccess",
				ExceptionUtils.NOACCESS_CODE);
		}
	}

	/**
	 * Deletes by owner alone, so both keys go in one statement; an owner with no stored keys
	 * deletes nothing and is not reported as an error.
	 */
	public void deleteCryptKeyPair(String ownerIdent, CryptKeyAuthInterface caller,
		SessionController sessionController)
		throws Exception
	{
		if(checkAccess(ownerIdent, caller, sessionController))
		{
			Connection conn=null;
			ConnectionUtils cu = null;
			PreparedStatement pstmt=null;
			try
			{
				cu= new ConnectionUtils(sessionController);
				conn=cu.getConnection();
	
				DatabaseUtils dbu=new DatabaseUtils();
                                DatabaseInterface dbi=dbu.getDatabaseInterfaceImpl();
                                String deleteStmt=dbi.getCryptKeyStatementDeleteKeys();
				pstmt=conn.prepareStatement(deleteStmt);
				pstmt.setString(1, ownerIdent);
				pstmt.execute();
				pstmt.close();
				pstmt=null;
			}
			catch(Exception e)
			{
				ExceptionUtils.handleException(e);
			}
			finally
			{
				try
				{
					pstmt.close();
					pstmt=null;
				}
				catch(Exception e){}

				try
				{
					cu.closeConnection();
				}
				catch(Exception e){}
			}
		}
		else
		{
			ExceptionUtils.handleException(
				"No access to delete a pair of keys", 
				"valdator.roi.remote.exception.NoAccess",
				ExceptionUtils.NOACCESS_CODE);
		}
	}

	/**
	 * Access is judged for ownerIdent and caller, while the registration is written for
	 * ownerIdentToRegister, which need not be the same owner.
	 */
	public void registerClass(String ownerIdentToRegister, String classNameToRegister,
		String ownerIdent, CryptKeyAuthInterface caller,
		SessionController sessionController)
		throws Exception
	{
		if(checkAccess(ownerIdent, caller, sessionController))
		{
			Connection conn=null;
			ConnectionUtils cu = null;
			PreparedStatement pstmt=null;
			try
			{
				cu= new ConnectionUtils(sessionController);
				conn=cu.getConnection();
	
				DatabaseUtils dbu=new DatabaseUtils();
                                DatabaseInterface dbi=dbu.getDatabaseInterfaceImpl();
                                String selectStmt=dbi.getCryptKeyClassesStatementEntryExists();
				pstmt=conn.prepareStatement(selectStmt);
				pstmt.setString(1, ownerIdentToRegister);
				pstmt.setString(2, classNameToRegister);
				ResultSet rs=pstmt.executeQuery();

				boolean alreadyExists=false;
				// Any returned row means the owner and class pair is already registered; the
				// exception thrown below is printed and passed to handleException by the catch,
				// and no second row is inserted.
				while(rs.next())
				{
					alreadyExists=true;
				}

				if(alreadyExists)
				{
					throw new Exception("Entry already exists in table!");
				}
				else
				{
					String insertStmt=dbi.getCryptKeyClassesStatementRegisterClass();
					pstmt=conn.prepareStatement(insertStmt);
					pstmt.setString(1, ownerIdentToRegister);
					pstmt.setString(2, classNameToRegister);
					pstmt.execute();
					pstmt.close();
					pstmt=null;
				}
			}
			catch(Exception e)
			{
				e.printStackTrace(System.err);
				ExceptionUtils.handleException(e);
			}
			finally
			{
				try
				{
					pstmt.close();
					pstmt=null;
				}
				catch(Exception e){}

				try
				{
					cu.closeConnection();
				}
				catch(Exception e){}
			}
		}
		else
		{
			ExceptionUtils.handleException(
				"No access to register a class for the crypt functions!", 
				"valdator.roi.remote.exception.NoAccess",
				ExceptionUtils.NOACCESS_CODE);
		}
	}

	/**
	 * Deletes the owner and class pair under the same check as registerClass; a pair that is not
	 * registered deletes nothing and is not reported.
	 */
	public void unregisterClass(String ownerIdentToUnregister, String classNameToUnregister,
		String ownerIdent, CryptKeyAuthInterface caller,
		SessionController sessionController)
		throws Exception
	{
		if(checkAccess(ownerIdent, caller, sessionController))
		{
			Connection conn=null;
			ConnectionUtils cu = null;
			PreparedStatement pstmt=null;
			try
			{
				cu=new ConnectionUtils(sessionController);
				conn=cu.getConnection();
	
				DatabaseUtils dbu=new DatabaseUtils();
                                DatabaseInterface dbi=dbu.getDatabaseInterfaceImpl();
                                String deleteStmt=dbi.getCryptKeyClassesStatementUnregisterClass();
				pstmt=conn.prepareStatement(deleteStmt);
				pstmt.setString(1, ownerIdentToUnregister);
				pstmt.setString(2, classNameToUnregister);
				pstmt.execute();
				pstmt.close();
				pstmt=null;
			}
			catch(Exception e)
			{
				ExceptionUtils.handleException(e);
			}
			finally
			{
				try
				{
					pstmt.close();
					pstmt=null;
				}
				catch(Exception e){}

				try
				{
					cu.closeConnection();
				}
				catch(Exception e){}
			}
		}
		else
		{
			ExceptionUtils.handleException(
				"No access to unregister a class for the crypt functions!", 
				"valdator.roi.remote.exception.NoAccess",
				ExceptionUtils.NOACCESS_CODE);
		}
	}


	// **********************************************************************************************
	//                                  ->  U N E N C R Y P T
	// **********************************************************************************************

	public String unencrypt(String encryptedStr, String ownerIdent, CryptKeyAuthInterface caller, 
		SessionController sessionController)
		throws Exception
	{
		// The access check comes before the empty-input test, so even an empty string is refused
		// for a caller without access.
		if(checkAccess(ownerIdent, caller, sessionController))
		{
			// Null or empty input returns an empty string without reading the private key.
			// Otherwise the owner's private key, which is null if none could be read, is loaded
			// into a fresh RSAKeysUtils for decoding.
			if(encryptedStr!=null && encryptedStr.length()>0)
			{
				byte[] privateKey=getPrivateKey(ownerIdent, sessionController);
				RSAKeysUtils keyUtils=new RSAKeysUtils();
				keyUtils.setPrivateKey(privateKey);
				return keyUtils.decodeString(encryptedStr);
			}
			return "";
		}

		ExceptionUtils.handleException("No access to unencrypt a string!", 
			"valdator.roi.remote.exception.NoAccess",
			ExceptionUtils.NOACCESS_CODE);

		// Reached only if handleException returns instead of throwing.
		return null;
	}


	// **********************************************************************************************
	//                                           E N C R Y P T
	// **********************************************************************************************

	public String encrypt(String unencryptedStr, String ownerIdent, 
		SessionController sessionController)
		throws Exception
	{
		// Encryption takes no caller and runs no access check; it reads only the public key. Like
		// unencrypt, it maps null or empty input to an empty string.
		if(unencryptedStr!=null && unencryptedStr.length()>0)
		{
			byte[] publicKey=getPublicKey(ownerIdent, sessionController);
			RSAKeysUtils keyUtils=new RSAKeysUtils();
			keyUtils.setPublicKey(publicKey);
			return keyUtils.encodeString(unencryptedStr);
		}
		return "";
	}
}
