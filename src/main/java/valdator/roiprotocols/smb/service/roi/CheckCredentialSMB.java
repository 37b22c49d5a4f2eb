package valdator.roiprotocols.smb.service.roi;

import valdator.commons.encrypt.ntlm.DesEncryption;
import valdator.commons.encrypt.ntlm.NTLMEncryption;
import valdator.commons.string.StringUtils;
import valdator.roi.ejb.common.CheckCredentialInterface;
import valdator.roi.ejb.common.CredentialObject;

/**
 * <p>Implementation of {@link CheckCredentialInterface} for SMB</p>
 */
public class CheckCredentialSMB implements CheckCredentialInterface {

    private String password1 = null;
    private String password2 = null;
    private byte [] challengeKey = null;
    private String domain = null;
    private String user = null;


    /**
     * password1 is the value every computed response is compared against; it must not be null.
     */
    public CheckCredentialSMB(String user, String password1, String password2, String domain, byte [] challengeKey) {
        this.password1 = password1;
        this.password2 = password2;
        this.challengeKey = challengeKey;
        this.domain = domain;
        this.user = user;
    }

    /**
     * Checks, if login credentials are correct
     *
     * @param obj CredentialObject (not used here)
     * @param lmHash The lanmanager password hash
     * @param ntlmHash The ntlm password hash
     * @param ngosPassword not used here
     * @return boolean True means credentials are correct, false otherwise
     * @throws Exception
     */
    public boolean checkCredential(CredentialObject obj, String lmHash, String ntlmHash, String ngosPassword) throws Exception {
        // Accepts when password1 matches any of four values computed from the hashes and the
        // challenge, tried in order: LM, NTLM, complete hash without the flag, then with it; the
        // first match skips the rest.
        boolean connected = false;

        DesEncryption des = new DesEncryption();
        StringUtils su = new StringUtils();

        String lmPassword = su.toHexString(des.getDesEncodedPasswordFromBase(lmHash, this.challengeKey));
        NTLMEncryption ntlme = new NTLMEncryption();
        String ntlmPassword = su.toHexString(ntlme.encryptFromHash(ntlmHash, this.challengeKey));

        // Plain equals, so password1 must have the exact hex form toHexString produces, including
        // letter case.
        if (this.password1.equals(lmPassword) || this.password1.equals(ntlmPassword)) {
            connected = true;
        }

        if (!connected) {
            // compare against the complete password hash
            String resultHash = ntlme.getCompletePasswordHash(password1, user, ntlmHash, domain, challengeKey, false);

            if (password1.equals(resultHash)) {
                connected = true;
            }
        }

        if (!connected) {
            // compare against the complete password hash, variant with flag set
            String resultHash = ntlme.getCompletePasswordHash(password1, user, ntlmHash, domain, challengeKey, true);

            if (password1.equals(resultHash)) {
                connected = true;
            }
        }


        return connected;
    }
}
