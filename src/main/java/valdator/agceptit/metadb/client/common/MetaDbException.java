package valdator.agceptit.metadb.client.common;

/**
 * Failure of a MetaDb call: the message, a resource key naming the kind of failure (for example
 * "valdator.agceptit.metadb.remote.exception.PropertyNotFound") and its numeric code.
 */
public class MetaDbException extends Exception {

	private String key = null;
	private int code = 0;

	public MetaDbException(String message, String key, int code) {
		super(message);
		this.key = key;
		this.code = code;
	}

	public String getKey() {
		return key;
	}

	public int getCode() {
		return code;
	}
}
