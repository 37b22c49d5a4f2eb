/*
 * Represents a null attribute by holding a string, and reports the same string type name and code
 * as AttributeValueString. It declares no XML output of its own, so rendering is left to the base
 * class.
 */
package valdator.roi.ejb.common;

/**
 * Klasse für die Darstellung von Null-Attributen
 */
public class AttributeValueNull extends AttributeValueBasis {
    /******************************
     * Constructor
     */
    public AttributeValueNull(String value) {
        super();
        // The given string is stored unchanged, including null.
        this.attributeValue = value;
    }

    /**
     * @see valdator.roi.ejb.common.AttributeValueBasis#getDataType()
     */
    @Override
    public String getDataType() {
        // Reports the string type, so code that dispatches on the data type treats a null
        // attribute like a string attribute.
        return "STRING";
    }

    /**
     * @see valdator.roi.ejb.common.AttributeValueBasis#getDataTypeInt()
     */
    @Override
    public int getDataTypeInt() {
        return 3;
    }

    /**
     * @see valdator.roi.ejb.common.AttributeValueBasis#getDataTypeEquals()
     */
    @Override
    public int getDataTypeEquals() {
        return getDataTypeInt();
    }
}
