package valdator.agceptit.metadb.client.beans;

import java.io.Serializable;

/**
 * Answer to a bundle listing: its elements (null if the bundle was not found) and the id of the bundle.
 */
public class ListPropertyBean implements Serializable {
	private PropertyElementBean[] elements = null;
	private String id = null;

	public ListPropertyBean() {
	}

	public PropertyElementBean[] getElements() {
		return elements;
	}

	public void setElements(PropertyElementBean[] elements) {
		this.elements = elements;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
