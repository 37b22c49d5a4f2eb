/*
 * Base class for a login session. connect stores the user connection and copies the credential's
 * password, domain and challenge onto it, then hands the login to the subclass's connectSession.
 * Afterwards it reads two flags that the subclass may set during that call. The connection's guest
 * flag becomes true only if itIsTheGuest was set. The result is false only if credentialIsInvalid
 * was set, and any SmbError from connectSession passes through to the caller.
 */
package valdator.roiprotocols.smb.service;

public abstract class SmbSession {
	protected boolean itIsTheGuest = false;
	protected boolean credentialIsInvalid = false;
	protected UserConnection userConnection = null;

	public final boolean connect(final UserConnection userConnection, final SmbCredential credential) throws Exception {
		boolean loggedIn = false;
		
		this.userConnection = userConnection;

		boolean useGuest = (SmbConstants.getSecurityMode() & 0x00000001) == 0;

		// guest login is always turned off
		useGuest = false;

		userConnection.setIsGuest(useGuest);

		SmbLog.log(3, "userName: "+credential.getUserName(), null);
		userConnection.setPassWord(credential.getPassWord());
		userConnection.setDomain(credential.getDomain());

		userConnection.setUseChallenge(credential.getIsChallenge());
		userConnection.setChallenge(credential.getChallenge());

		// This must run after the setters above, so the subclass finds the stored connection
		// already holding the password, domain and challenge.
		connectSession(credential.getIsChallenge(), credential.getChallenge(), useGuest, credential.getUserName(), credential.getDomain(), credential.getPassWord(), userConnection.getRemoteAddress());

		if (itIsTheGuest) {
			userConnection.setIsGuest(true);
		}

		loggedIn = true;

		if (credentialIsInvalid) {
			loggedIn = false;
		}
		
		return(loggedIn);
	}

	public abstract void connectSession(boolean isChallenge, byte[] challenge, boolean guest, String userName, String domain, byte[] passWord, String remoteAddress) throws SmbError;
	public abstract void disconnect();
	public abstract boolean checkConnection(final UserConnection userConnection);
	public abstract void beginControlledTransaction(final UserConnection userConnection) throws Exception;
	public abstract void completeControlledTransactionForced(final UserConnection userConnection) throws Exception;
	public abstract void abortControlledTransactionForced(final UserConnection userConnection) throws Exception;
	public abstract void performLocks();
	public abstract void performUnLocks();
}
