package valdator.agceptit.metadb.client.beans;

import java.io.Serializable;

/**
 * One element of a property bundle listing: its name, its full key and its id.
 */
public class PropertyElementBean implements Serializable {
	private String name = null;
	private String key = null;
	private String id = null;

	public PropertyElementBean() {
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
