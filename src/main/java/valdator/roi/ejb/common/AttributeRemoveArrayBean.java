package valdator.roi.ejb.common;

import java.io.Serializable;

/**
 * Serializable holder naming one array attribute and the value whose occurrences are removed from it.
 */
public class AttributeRemoveArrayBean
                implements Serializable
{
    private String attributeName = null;
    private AttributeValue attributeValue = null;

    public String getAttributeName()
    {
        return(attributeName);
    }

    public void setAttributeName(String attributeName)
    {
        this.attributeName = attributeName;
    }

    public AttributeValue getAttributeValue()
    {
        return(attributeValue);
    }

    public void setAttributeValue(AttributeValue attributeValue)
    {
        this.attributeValue = attributeValue;
    }
}
