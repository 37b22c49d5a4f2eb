package valdator.roi.parser.common;

import valdator.agceptit.dynawebservices.client.beans.LoginResponseBean;

/**
 * A server that the jobs of a ParseXmlService are sent to: its web service url, the login and the
 * transaction timeout; while the jobs run, also the login answer and the id of the open
 * transaction.
 */
public class ParseXmlServerBean {
	private String url = null;
	private String username = null;
	private String password = null;
	private long transactionTimeout = 0;
	private String transactionId = null;
	private LoginResponseBean loginResponseBean = null;

	public ParseXmlServerBean() {
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public long getTransactionTimeout() {
		return transactionTimeout;
	}

	public void setTransactionTimeout(long transactionTimeout) {
		this.transactionTimeout = transactionTimeout;
	}

	public String getTransactionId() {
		return transactionId;
	}

	public void setTransactionId(String transactionId) {
		this.transactionId = transactionId;
	}

	public LoginResponseBean getLoginResponseBean() {
		return loginResponseBean;
	}

	public void setLoginResponseBean(LoginResponseBean loginResponseBean) {
		this.loginResponseBean = loginResponseBean;
	}
}
