package valdator.roi.ejb.common;

import java.io.Serializable;

/**
 * Serializable holder naming one array attribute and the position of the element to remove from
 * it.
 */
public class AttributeRemoveArrayAtBean
                implements Serializable
{
    private String attributeName = null;
    /**
     * -1 means no array position has been set yet.
     */
    private long attributePos = -1;

    /**
     * liefert den Namen des Attributes
     *
     *
     * @return Name des Attributes
     */
    public String getAttributeName()
    {
        return(attributeName);
    }

    /**
     * Setter fuer den Namen des Attributes
     *
     *
     * @param attributeName Name des Attributes
     */
    public void setAttributeName(String attributeName)
    {
        this.attributeName = attributeName;
    }

    /**
     * liefert die Position im Array
     *
     * @return Position im Array
     */
    public long getAttributePos()
    {
        return(attributePos);
    }

    /**
     * Setter fuer die Position im Array
     *
     * @param attributePos Position im Array
     */
    public void setAttributePos(long attributePos)
    {
        this.attributePos = attributePos;
    }
}
