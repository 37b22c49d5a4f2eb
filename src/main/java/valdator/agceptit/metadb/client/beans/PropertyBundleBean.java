package valdator.agceptit.metadb.client.beans;

import java.io.Serializable;

/**
 * An element that holds further elements.
 */
public class PropertyBundleBean extends PropertyElementBean implements Serializable {

	public PropertyBundleBean() {
	}
}
