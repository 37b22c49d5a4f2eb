/*
 * Holds one XML element's name, text value and attributes, kept both as a name-keyed Hashtable and
 * as a separate Vector. The getters hand out the held collections themselves, so edits made
 * through them change this object. getAttribute(String) reads only the Hashtable, never the
 * Vector.
 */
package valdator.roi.parser.common;

import java.util.Hashtable;
import java.util.Vector;

public class RoiXMLObject {
    private String name = null;
    private String value = null;
    private Hashtable attribute = new Hashtable(); // RoiXMLObjectAttribute
                                                   // Names and Values (Name =
                                                   // Key)
    private Vector roiXMLObjectAttribute = new Vector();

    public Hashtable getAttribute() {
        return attribute;
    }

    public void setAttribute(Hashtable newAttribute) {
        attribute = newAttribute;
    }

    public String getName() {
        return name;
    }

    public void setName(String newName) {
        name = newName;
    }

    public Vector getRoiXMLObjectAttribute() {
        return roiXMLObjectAttribute;
    }

    public void setRoiXMLObjectAttribute(Vector newRoiXMLObjectAttribute) {
        roiXMLObjectAttribute = newRoiXMLObjectAttribute;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String newValue) {
        value = newValue;
    }

    /**
     * <P>get value of specified <code>key</code>
     *
     * @param key of RoiXMLObjectAttribute
     */
    public String getAttribute(String key) {
    	String value=null;
    	// setAttribute can install null, so this check returns null instead of throwing; a missing
    	// key also gives null, and a stored value is returned through toString().
    	if(attribute!=null) {
    		if(attribute.containsKey(key)) value=attribute.get(key).toString();
    	}
    	return value;
	}
}
