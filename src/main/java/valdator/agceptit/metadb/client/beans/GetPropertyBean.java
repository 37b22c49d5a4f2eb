package valdator.agceptit.metadb.client.beans;

import java.io.Serializable;

/**
 * Answer to a property read: the entry found, or no entry and the id of the last bundle found on the way.
 */
public class GetPropertyBean implements Serializable {
	private PropertyEntryBean entry = null;
	private String id = null;

	public GetPropertyBean() {
	}

	public PropertyEntryBean getEntry() {
		return entry;
	}

	public void setEntry(PropertyEntryBean entry) {
		this.entry = entry;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
