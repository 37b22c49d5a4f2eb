package valdator.roiprotocols.smb.service;

/**
 * Holds what a client sent in its session setup: user, domain, the password or the response to
 * the challenge, and the challenge it answered.
 */
public class SmbCredential {

	private String userName = null;

	private String domain = null;

	private byte[] passWord = null;

	private boolean isChallenge = false;

	private byte[] challenge = null;

	/**
	 * Kind of the password field: 2 is a challenge response.
	 */
	private int type = 0;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getDomain() {
		return domain;
	}

	public void setDomain(String domain) {
		this.domain = domain;
	}

	public byte[] getPassWord() {
		return passWord;
	}

	public void setPassWord(byte[] passWord) {
		this.passWord = passWord;
	}

	public boolean getIsChallenge() {
		return isChallenge;
	}

	public void setIsChallenge(boolean isChallenge) {
		this.isChallenge = isChallenge;
	}

	public byte[] getChallenge() {
		return challenge;
	}

	public void setChallenge(byte[] challenge) {
		this.challenge = challenge;
	}

	public void setType(int type) {
		this.type = type;
	}
}
