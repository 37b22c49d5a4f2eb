/*
 * Mirrors RoiXMLObject field for field and accessor for accessor, but has no keyed
 * getAttribute(String) lookup. Setters replace the collections outright, and getters return the
 * held collections, so changes made through them affect this object directly.
 */
package valdator.roi.parser.common;

import java.util.Hashtable;
import java.util.Vector;

public class RoiXMLObjectAttribute {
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
}
