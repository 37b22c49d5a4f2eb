package valdator.roi.ejb.common;

import java.io.Serializable;

/**
 * Serializable holder naming one array attribute, the value to insert and the position to insert it at.
 */
public class AttributeInsertArrayAtBean
                implements Serializable
{
    private String attributeName = null;
    private AttributeValue attributeValue = null;
    /**
     * -1 means no array position has been set yet.
     */
    private long attributePos = -1;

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

    public long getAttributePos()
    {
        return(attributePos);
    }

    public void setAttributePos(long attributePos)
    {
        this.attributePos = attributePos;
    }
}
