/*
 * Stores and checks user credentials in the ROICREDENTIALMANAGER table, keyed by an upper-cased
 * distinguished name with PASSWORD, LMPASSWORD and NTPASSWORD columns, and keeps alias rows in
 * ROICREDENTIALALIASES. The methods ending in Internal use a Connection from the caller and leave
 * it open. The public session methods call checkAccess first, open their own connection through
 * ConnectionUtils and close it in finally. Every method upper-cases the name both when writing and
 * when querying, so lookups match whatever casing the caller uses. Statements and result sets are
 * closed in finally blocks that ignore any close failure, including when the object was never
 * created.
 */
package valdator.roi.ejb.common;

import valdator.commons.encrypt.ntlm.DesEncryption;
import valdator.commons.encrypt.ntlm.NTLMEncryption;
import valdator.commons.string.StringUtils;
import valdator.roi.ejb.client.beans.DirectoryUserObjectClientBean;
import valdator.roi.ejb.database.common.DatabaseInterface;
import valdator.roi.ejb.database.common.DatabaseUtils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

public class RoiCredentialManager extends BaseCredentialManager
{

    /**
     * Returns true when the database-specific select, bound with the upper-cased user name and the
     * current password twice, yields any row whose first column is 1. Otherwise it runs the same
     * select again with the old password. For example, a user who still logs in with the previous
     * password gets false from the first query and true from the second.
     */
    public boolean checkCredentialInternal(Connection conn, CredentialObject credential) throws Exception
    {
        boolean result = false;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        try {

            // The select text comes from the database implementation chosen by DatabaseUtils, so
            // the query itself is defined there. This method relies only on parameter 1 taking the
            // name and parameters 2 and 3 taking the password.
            DatabaseInterface dbi = (new DatabaseUtils()).getDatabaseInterfaceImpl();
            String select = dbi.getCredentialManagerSelect();

            //check password (new method)
            pstmt = conn.prepareStatement(select);

            // Upper-casing matches the names written by the insert and update methods below, which
            // also upper-case them.
            pstmt.setString(1, credential.getUserName().toUpperCase());
            pstmt.setString(2, credential.getPassWord());
            pstmt.setString(3, credential.getPassWord());

            rs = pstmt.executeQuery();
            if (rs != null)
            {
                // A row with value 1 sets the flag, and later rows never reset it to false.
                while (rs.next())
                {
                    int i = rs.getInt(1);
                    if (i == 1) result = true;
                }
            }
            // The old-password query runs only when no row of the first query returned 1.
            if (!result)
            {
                //check password (old method)
                System.err.println("CheckCredential (OLD Method)");
                // The first result set and statement are closed before the variables are reused,
                // so finally only has to close the last pair.
                rs.close();
                pstmt.close();

                pstmt = conn.prepareStatement(select);

                pstmt.setString(1, credential.getUserName().toUpperCase());
                pstmt.setString(2, credential.getOldPassword());
                pstmt.setString(3, credential.getOldPassword());

                rs = pstmt.executeQuery();
                if (rs != null)
                {
                    while (rs.next())
                    {
                        int i = rs.getInt(1);
                        if (i == 1) result = true;
                    }
                }
            }
        }
        finally
        {
            // If prepareStatement failed, rs and pstmt are still null, and the
            // NullPointerException from close is swallowed by these empty catches.
            try
            {
                rs.close();
                rs = null;
            }
            catch (Exception e)
            {
            }
            try
            {
                pstmt.close();
                pstmt = null;
            }
            catch (Exception e)
            {
            }
        }
        return result;
    }

	public void updateUser(DirectoryUserObjectClientBean user) throws Exception {
		// nothing
	}

    /**
     * Inserts one row for a new user. The supplied ntlmPassWord goes to PASSWORD, the credential's
     * getPassWord value goes to LMPASSWORD, and NTPASSWORD starts as an empty string.
     */
    public void createCredentialInternal(SessionController sessionController,
        CredentialObject credential, String ntlmPassWord, Connection conn,
        CredentialCallerBean credentialCaller) throws Exception
    {

        PreparedStatement pstmt = null;
        try
        {
            String insert = "insert into ROICREDENTIALMANAGER (DISTINGUISHEDNAME, PASSWORD, LMPASSWORD, NTPASSWORD) values (?,?,?,?)";
            pstmt = conn.prepareStatement(insert);
            pstmt.setString(1, credential.getUserName().toUpperCase());
            pstmt.setString(2, ntlmPassWord);
            pstmt.setString(3, credential.getPassWord());
            pstmt.setString(4, "");

            pstmt.execute();
            // After the statement is closed and nulled here, the close in finally hits a null
            // reference, which its catch swallows.
            pstmt.close();
            pstmt = null;
        }
        finally
        {
            try
            {
                pstmt.close();
                pstmt = null;
            }
            catch (Exception e)
            {
            }
        }
    }

    /**
     * Removes the credential row for the given name. A name with no row deletes nothing.
     */
    public void deleteCredentialInternal(SessionController sessionController,
        String distinguisheName, Connection conn) throws Exception
    {
        PreparedStatement pstmt = null;
        try
        {
            String delete = "delete from ROICREDENTIALMANAGER where DISTINGUISHEDNAME=?";

            pstmt = conn.prepareStatement(delete);
            pstmt.setString(1, distinguisheName.toUpperCase());
            pstmt.execute();
        }
        finally
        {
            try
            {
                pstmt.close();
                pstmt = null;
            }
            catch (Exception e)
            {
            }
        }
    }

    /**
     * Overwrites all three hash columns of an existing row. If the name has no row, the update
     * matches nothing and no insert is attempted.
     */
    public void changePasswordInternal(SessionController sessionController,
        String distinguisheName, String ntlmPassWord, String lmPassWord,
        String ncPassWord, Connection conn, CredentialCallerBean credentialCaller) throws Exception
    {
        PreparedStatement pstmt = null;
        try
        {
            String update = "update ROICREDENTIALMANAGER set PASSWORD=?, LMPASSWORD=?, NTPASSWORD=? where DISTINGUISHEDNAME=?";

            pstmt = conn.prepareStatement(update);
            pstmt.setString(1, ntlmPassWord);
            pstmt.setString(2, lmPassWord);
            pstmt.setString(3, ncPassWord);
            pstmt.setString(4, distinguisheName.toUpperCase());
            pstmt.execute();
        }
        finally
        {
            try
            {
                pstmt.close();
                pstmt = null;
            }
            catch (Exception e)
            {
            }
        }

    }

    /**
     * Renames the key of the credential row only. Alias rows in ROICREDENTIALALIASES are not
     * touched here.
     */
    public void changeDistinguisheNameInternal(SessionController sessionController,
        String distinguisheNameNew, String distinguisheNameOld, Connection conn, CredentialCallerBean credentialCaller) throws Exception
    {
        PreparedStatement pstmt = null;
        try
        {
            String update = "update ROICREDENTIALMANAGER set DISTINGUISHEDNAME=? where DISTINGUISHEDNAME=?";
            pstmt = conn.prepareStatement(update);
            pstmt.setString(1, distinguisheNameNew.toUpperCase());
            pstmt.setString(2, distinguisheNameOld.toUpperCase());
            pstmt.execute();
            pstmt.close();
            pstmt = null;
        }
        finally
        {
            try
            {
                pstmt.close();
                pstmt = null;
            }
            catch (Exception e)
            {
            }
        }
    }

    /**
     * Reads NTPASSWORD for the name after checkAccess. The two stderr lines print the elapsed
     * milliseconds of the access check and of the database read.
     */
    public String getNtPassword(SessionController sessionController,
        String distinguisheName) throws Exception
    {
        long time = System.currentTimeMillis();
        checkAccess(sessionController, distinguisheName);
        System.err.println("getNtPassword 1: " + (System.currentTimeMillis() - time));
        time = System.currentTimeMillis();
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        ConnectionUtils cu = null;
        String ntPassword = null;
        try
        {
            cu = new ConnectionUtils(sessionController);
            conn = cu.getConnection();
            String select = "select NTPASSWORD from ROICREDENTIALMANAGER where DISTINGUISHEDNAME=?";

            pstmt = conn.prepareStatement(select);
            pstmt.setString(1, distinguisheName.toUpperCase());
            rs = pstmt.executeQuery();
            // The result of next() is not tested. When there is no row, getString throws inside
            // the try, the exception goes to ExceptionUtils.handleException, and ntPassword is
            // still null at that point.
            rs.next();
            ntPassword = rs.getString(1);
        }
        catch (Exception e)
        {
            ExceptionUtils.handleException(e);
        }
        finally
        {
            try
            {
                rs.close();
                rs = null;
            }
            catch (Exception e)
            {
            }
            try
            {
                pstmt.close();
                pstmt = null;
            }
            catch (Exception e)
            {
            }
            try
            {
                cu.closeConnection();
            }
            catch (Exception e)
            {
            }
        }
        System.err.println("getNtPassword 2: " + (System.currentTimeMillis() - time));
        time = System.currentTimeMillis();

        return ntPassword;
    }

    /**
     * Converts a stored credential to the three-column form once. It reads PASSWORD and
     * LMPASSWORD, and only when LMPASSWORD is null or empty does it derive new values from the
     * PASSWORD value and write them back.
     */
    public void changePasswordToDes(SessionController sessionController, String distinguisheName) throws Exception
    {
        checkAccess(sessionController, distinguisheName);
        Connection conn = null;
        PreparedStatement pstmt = null;
        ConnectionUtils cu = null;
        try
        {
            StringUtils stringUtils = new StringUtils();
            cu = new ConnectionUtils(sessionController);
            conn = cu.getConnection();
            String select = "select PASSWORD,LMPASSWORD from ROICREDENTIALMANAGER where DISTINGUISHEDNAME=?";
            pstmt = conn.prepareStatement(select);
            pstmt.setString(1, distinguisheName.toUpperCase());
            ResultSet rs = pstmt.executeQuery();
            String ntHash = null;
            String lmHash = null;
            String password = null;
            if (rs.next())
            {
                ntHash = rs.getString(1);
                lmHash = rs.getString(2);
                // password holds the stored PASSWORD value, so both the DES value and the
                // recomputed NTLM hash below are derived from what is in the table, not from
                // caller input.
                password = ntHash;
            }
            rs.close();
            rs = null;
            // The select statement is closed and nulled before the optional update, so finally
            // closes at most the update statement.
            pstmt.close();
            pstmt = null;
            // only rewrite the hashes if no LM hash is stored yet
            if (lmHash == null || lmHash.length() == 0)
            {
                // getEncodedNTPassword receives the stored PASSWORD value before ntHash is
                // reassigned two lines below. Moving this call after that line would pass the new
                // hex hash instead.
                String ngosPassword = getEncodedNTPassword(sessionController, ntHash, distinguisheName);
                DesEncryption des = new DesEncryption();
                lmHash = des.getBaseDESPassword(password);
                NTLMEncryption ntlm = new NTLMEncryption();
                // The NTLM hash bytes are turned into a hex string through StringUtils and stored
                // in PASSWORD. The DES value goes into LMPASSWORD and the encoded value into
                // NTPASSWORD.
                ntHash = stringUtils.toHexString(ntlm.getNTLMHash(password));
                String update = "update ROICREDENTIALMANAGER set PASSWORD=?, LMPASSWORD=?, NTPASSWORD=? where DISTINGUISHEDNAME=?";

                pstmt = conn.prepareStatement(update);
                pstmt.setString(1, ntHash);
                pstmt.setString(2, lmHash);
                pstmt.setString(3, ngosPassword);
                pstmt.setString(4, distinguisheName.toUpperCase());
                pstmt.execute();
            }
        }
        catch (Exception e)
        {
            ExceptionUtils.handleException(e);
        }
        finally
        {
            try
            {
                pstmt.close();
                pstmt = null;
            }
            catch (Exception e)
            {
            }
            try
            {
                cu.closeConnection();
            }
            catch (Exception e)
            {
            }
        }
    }

    /**
     * Replaces the alias set of a user. It first deletes every alias row for the name except the
     * one whose alias equals the name itself, then inserts one row per non-empty entry,
     * upper-casing both the alias and the name.
     */
    public void changeAliases(SessionController sessionController,
        String distinguisheName, String[] aliases) throws Exception
    {
        checkAccess(sessionController, distinguisheName);
        Connection conn = null;
        PreparedStatement pstmt = null;
        ConnectionUtils cu = null;
        try
        {
            cu = new ConnectionUtils(sessionController);
            conn = cu.getConnection();
            String delete = "delete from ROICREDENTIALALIASES where DISTINGUISHEDNAME=? and alias != DISTINGUISHEDNAME";
            pstmt = conn.prepareStatement(delete);
            pstmt.setString(1, distinguisheName.toUpperCase());
            pstmt.execute();
            pstmt.close();
            pstmt = null;
            // A null or empty array leaves only the self-alias row, if there is one. Null or empty
            // strings inside the array are skipped, so ["a", "", null] inserts a single row with
            // alias "A".
            if (aliases != null && aliases.length > 0)
            {
                int len = aliases.length;
                for (int i = 0; i < len; i++)
                {
                    if (aliases[i] != null && aliases[i].length() > 0)
                    {
                        String insert = "insert into ROICREDENTIALALIASES (ALIAS,DISTINGUISHEDNAME) values (?,?)";
                        pstmt = conn.prepareStatement(insert);
                        pstmt.setString(1, aliases[i].toUpperCase());
                        pstmt.setString(2, distinguisheName.toUpperCase());
                        pstmt.execute();
                        pstmt.close();
                        pstmt = null;
                    }
                }
            }
        }
        catch (Exception e)
        {
            ExceptionUtils.handleException(e);
        }
        finally
        {
            try
            {
                // Each insert closes its own statement, so finally only needs to release the
                // connection.
                cu.closeConnection();
            }
            catch (Exception e)
            {
            }
        }
    }

    /**
     * Copies PASSWORD into the bean's NTLM hash, NTPASSWORD into its ngos password and LMPASSWORD
     * into its LM hash. With no matching row, the new bean is returned unfilled. The method uses
     * the caller's connection and does no access check.
     */
    public CredentialPasswordBean getPasswordHashes(Connection conn,
        CredentialObject credential) throws Exception
    {
        CredentialPasswordBean bean = new CredentialPasswordBean();
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        try
        {
            String select = "select PASSWORD,NTPASSWORD,LMPASSWORD from ROICREDENTIALMANAGER where DISTINGUISHEDNAME=?";
            pstmt = conn.prepareStatement(select);
            pstmt.setString(1, credential.getUserName().toUpperCase());
            rs = pstmt.executeQuery();
            if (rs.next())
            {
                bean.setNtlmHash(rs.getString(1));
                bean.setNgosPassword(rs.getString(2));
                bean.setLmHash(rs.getString(3));
            }
        }
        catch (Exception e)
        {
            ExceptionUtils.handleException(e);
        }
        finally
        {
            try
            {
                rs.close();
                rs = null;
            }
            catch (Exception e)
            {
            }
            try
            {
                pstmt.close();
                pstmt = null;
            }
            catch (Exception e)
            {
            }
        }
        return bean;
    }

	public void updatePaths(SessionController sessionController, String oldPath) throws Exception {
		// nothing
		
	}

    /**
     * Returns null when no row exists for the name. Otherwise it returns a bean with the stored
     * name, the three password columns and the path from getPathOfUser.
     */
    public CredentialInfoBean getCredentialInfo(SessionController sessionController, String distinguisheName) throws Exception
    {
        CredentialInfoBean credInfo = null;
        checkAccess(sessionController, distinguisheName);
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        ConnectionUtils cu = null;
        try
        {
            cu = new ConnectionUtils(sessionController);
            conn = cu.getConnection();
            String select = "select DISTINGUISHEDNAME,PASSWORD,NTPASSWORD,LMPASSWORD from ROICREDENTIALMANAGER where DISTINGUISHEDNAME=?";
            pstmt = conn.prepareStatement(select);
            pstmt.setString(1, distinguisheName.toUpperCase());
            rs = pstmt.executeQuery();
            if (rs.next())
            {
            	credInfo = new CredentialInfoBean();
            	credInfo.setUserName(rs.getString(1));
            	credInfo.setPassWord(rs.getString(2));
            	credInfo.setNtPassWord(rs.getString(3));
            	credInfo.setLmPassWord(rs.getString(4));
            	//Path
            	credInfo.setPath(this.getPathOfUser(sessionController, distinguisheName));
            }
        }
        catch (Exception e)
        {
            ExceptionUtils.handleException(e);
        }
        finally
        {
            try
            {
                rs.close();
                rs = null;
            }
            catch (Exception e)
            {
            }
            try
            {
                pstmt.close();
                pstmt = null;
            }
            catch (Exception e)
            {
            }
            try
            {
                cu.closeConnection();
            }
            catch (Exception e)
            {
            }
        }
        return credInfo;
    }

    /**
     * Writes the bean as an insert when getCredentialInfo finds no row, and as an update
     * otherwise. getCredentialInfo repeats checkAccess and creates its own ConnectionUtils while
     * this method's connection is already open.
     */
    public void setCredentialInfo(SessionController sessionController, CredentialInfoBean credentialInfo) throws Exception
    {
        checkAccess(sessionController, credentialInfo.getUserName().toUpperCase());
        Connection conn = null;
        PreparedStatement pstmt = null;
        ConnectionUtils cu = null;
        try
        {
            cu = new ConnectionUtils(sessionController);
            conn = cu.getConnection();
            CredentialInfoBean oldCredentialInfo = this.getCredentialInfo(sessionController, credentialInfo.getUserName());
            String statement = null;
            if (oldCredentialInfo == null)
            {
            	// The insert lists its columns in the same order as the update's set clause
            	// followed by its where parameter, so the four bindings below serve both
            	// statements unchanged.
            	statement = "insert into ROICREDENTIALMANAGER (PASSWORD, NTPASSWORD, LMPASSWORD, DISTINGUISHEDNAME) values (?,?,?,?)";
            }
            else
            {
            	statement = "update ROICREDENTIALMANAGER set PASSWORD=?,NTPASSWORD=?,LMPASSWORD=? where DISTINGUISHEDNAME=?";
            }
	        pstmt = conn.prepareStatement(statement);
	        pstmt.setString(1, credentialInfo.getPassWord());
	        pstmt.setString(2, credentialInfo.getNtPassWord());
	        pstmt.setString(3, credentialInfo.getLmPassWord());
	        pstmt.setString(4, credentialInfo.getUserName().toUpperCase());
	        pstmt.execute();
        }
        catch (Exception e)
        {
            ExceptionUtils.handleException(e);
        }
        finally
        {
            try
            {
                pstmt.close();
                pstmt = null;
            }
            catch (Exception e)
            {
            }
            try
            {
                cu.closeConnection();
            }
            catch (Exception e)
            {
            }
        }
    }
}
