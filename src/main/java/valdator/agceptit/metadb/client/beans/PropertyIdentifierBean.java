package valdator.agceptit.metadb.client.beans;

import java.io.Serializable;

/**
 * Names the property to read: its key (a path like "A/B/c") and, for machine-bound keys, the unique id of the machine.
 */
public class PropertyIdentifierBean implements Serializable {
	private String propertyKey = null;
	private String machineUniqueId = null;

	public PropertyIdentifierBean() {
	}

	public String getPropertyKey() {
		return propertyKey;
	}

	public void setPropertyKey(String propertyKey) {
		this.propertyKey = propertyKey;
	}

	public String getMachineUniqueId() {
		return machineUniqueId;
	}

	public void setMachineUniqueId(String machineUniqueId) {
		this.machineUniqueId = machineUniqueId;
	}
}
