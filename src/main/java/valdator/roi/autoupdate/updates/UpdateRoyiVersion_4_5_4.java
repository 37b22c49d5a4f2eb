/*
 * Walks every row of roicredentialmanager. For each row with a non-empty NTPASSWORD, it looks up
 * the user id in directoryuserobject by distinguished name, then the home folder of that user's
 * primary profile. The two ids key an EncoderHandler whose output from NTPASSWORD feeds
 * NTLMEncryption, and the hex result is written back by distinguished name. A row that fails any
 * lookup is logged to standard error and left unchanged, and the loop moves on.
 */
package valdator.roi.autoupdate.updates;

import valdator.autoupdate.common.DatabaseTools;
import valdator.autoupdate.common.UpdateModuleInterface;
import valdator.commons.encrypt.ntlm.EncoderHandler;
import valdator.commons.encrypt.ntlm.NTLMEncryption;
import valdator.commons.utils.ChallengeGenerator;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

/**
 * Replaces the PASSWORD column of roicredentialmanager with an NTLM hash
 * computed from the stored NTPASSWORD.
 *
 */
public class UpdateRoyiVersion_4_5_4 implements UpdateModuleInterface {

    public void runUpdate(DatabaseTools dbTools, String deployPath) throws Exception {
        Connection conn = dbTools.getConnection();

        PreparedStatement pStmt = null;
        ResultSet rs = null;

        pStmt = conn.prepareStatement("select DISTINGUISHEDNAME, PASSWORD, NTPASSWORD, LMPASSWORD from roicredentialmanager");
        rs = pStmt.executeQuery();
        while (rs.next()) {
            String name = rs.getString(1);
            String pw = rs.getString(2);
            String ntPw = rs.getString(3);
            String lmPw = rs.getString(4);
            // A null or empty NTPASSWORD skips the row with only a log line.
            if (ntPw != null && ntPw.length() > 0) {
                System.err.println("Chaning password of: " + name);

                PreparedStatement pStmt1 = conn.prepareStatement("select id from directoryuserobject where DISTINGUISHEDNAME=?");
                pStmt1.setString(1, name);
                ResultSet rSet1 = pStmt1.executeQuery();
                // The result of next() is not checked. When no user has this name there is no
                // current row, so getLong fails, the empty catch leaves userId at -1, and the row
                // goes to the else branch below.
                rSet1.next();
                long userId = -1;
                try {
                    userId = rSet1.getLong(1);
                } catch (Exception e) {
                }
                rSet1.close();
                pStmt1.close();
                if (userId != -1) {
                    // A user without a primary profile row is logged and skipped.
                    pStmt1 = conn.prepareStatement("select a.homefolder from primaryuserprofileobject a, userprofileobject b where a.id=b.id and b.directoryuserobject=" + userId);
                    rSet1 = pStmt1.executeQuery();
                    if (!rSet1.next()) {
                        rSet1.close();
                        pStmt1.close();
                        System.err.println("invalid user, has credential, but no primary profile: " + name);
                        continue;
                    }
                    // If several profile rows match, only the first row's home folder is used.
                    long homeFolderId = rSet1.getLong(1);
                    rSet1.close();
                    pStmt1.close();

                    // Both ids are passed as decimal strings; for example, user 42 with home
                    // folder 7 gives "42" and "7".
                    EncoderHandler eh = new EncoderHandler("" + userId, "" + homeFolderId);
                    String orgPassword = eh.getPassword(ntPw);
                    NTLMEncryption ntlm = new NTLMEncryption();
                    // getAsHex takes the recovered password and a challenge from
                    // ChallengeGenerator.getChallenge(8), and its hex string is the value stored
                    // below.
                    String ntlmPassword = ntlm.getAsHex(orgPassword, ChallengeGenerator.getChallenge(8));

                    // This runs on the same connection while the outer result set is still open.
                    // It sets PASSWORD on every row that has this distinguished name.
                    PreparedStatement pStmt2 = conn.prepareStatement("update roicredentialmanager set password=? where DISTINGUISHEDNAME=?");
                    pStmt2.setString(1, ntlmPassword);
                    pStmt2.setString(2, name);
                    pStmt2.execute();
                    pStmt2.close();
                } else {
                    System.err.println("invalid user, has credential, but on user: " + name);
                    continue;
                }
            } else {
                System.err.println("User not valid, don't change: " + name);
            }
        }
        pStmt.close();
        pStmt = null;

        // This is printed after the loop whether or not any rows were skipped.
        System.err.println("UpdateRoyiVersion_4_5_4 successfull");
    }

}
