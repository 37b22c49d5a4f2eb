package valdator.agceptit.metadb.client.beans;

import java.io.Serializable;

/**
 * An element that carries values.
 */
public class PropertyEntryBean extends PropertyElementBean implements Serializable {
	private String[] value = null;

	public PropertyEntryBean() {
	}

	public String[] getValue() {
		return value;
	}

	public void setValue(String[] value) {
		this.value = value;
	}
}
