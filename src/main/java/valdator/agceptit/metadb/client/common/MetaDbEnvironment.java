package valdator.agceptit.metadb.client.common;

import java.util.Hashtable;

/**
 * The parameters a MetaDb connection is made with (userName, passWord, sessionController,
 * wsSessionId, webServiceUrl, the accessor class under MetaDb.ACCESSOR_PARAMETER, ...) and the
 * session key of an existing connection.
 */
public class MetaDbEnvironment {

	private Hashtable parameters = new Hashtable();
	private String sessionKey = null;

	public MetaDbEnvironment() {
	}

	/**
	 * A null value removes the parameter.
	 */
	public void setParameter(String name, Object value) {
		if (value == null) {
			parameters.remove(name);
		} else {
			parameters.put(name, value);
		}
	}

	public Object getParameter(String name) {
		return parameters.get(name);
	}

	public Hashtable getParameters() {
		return parameters;
	}

	public String getSessionKey() {
		return sessionKey;
	}

	public void setSessionKey(String sessionKey) {
		this.sessionKey = sessionKey;
	}
}
