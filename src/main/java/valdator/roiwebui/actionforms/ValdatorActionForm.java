/*
 * Struts form bean keeping named values in a Hashtable behind setAttribute and getAttribute.
 */
package valdator.roiwebui.actionforms;

import java.util.Hashtable;

import org.apache.struts.action.ActionForm;

public class ValdatorActionForm extends ActionForm {

	private Hashtable attributes = new Hashtable();
	
	/**
	 * A repeated name replaces its value; a null name or value throws NullPointerException from
	 * Hashtable.
	 */
	public void setAttribute(String attrName, Object value) {
		if (this.attributes.containsKey(attrName))
			this.attributes.remove(attrName);
		this.attributes.put(attrName, value);
	}
	
	public Object getAttribute(String attrName) {
		if (this.attributes.containsKey(attrName))
			return this.attributes.get(attrName);
		else
			return null;
	}
	
}
