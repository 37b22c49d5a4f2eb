package valdator.roi.ejb.common;

/**
 * Neutral base for array attribute values: type, table and length return null, -1 and 0 until a
 * subclass overrides them.
 */
public class AttributeValueArray
    extends AttributeValueBasis
{

    /**
     * liefert den Datentyp
     *
     * @return Datentyp
     */
    public String getDataType()
    {
        return(null);
    }

    /**
     * liefert den Datentyp als Integer
     *
     * @return Datentyp
     */
    public int getDataTypeInt()
    {
        return(-1);
    }

    /**
     * liefert den Tabellennamen
     *
     * @return der Tabellennamen
     * @throws Exception
     */
    public String getTableName()
        throws Exception
    {
        return(null);
    }

    /**
     * liefert die Anzahl der Elemente
     *
     * @return  Anzahl der Elemente
     */
    public int getArrayLength()
    {
        // A length of 0 makes deleteAttributeValueArrays skip this value.
        return(0);
    }

    /**
     * liefert den Wertetyp
     *
     * @return der Wertetyp
     */
    public String getValueType()
    {
        return(null);
    }

    /**
     * Setter fuer die AttributeID
     *
     * @param attributeID die AttributeID
     */
    public void setAttributeId(Long attributeID)
    {
        this.attributeID = attributeID;
    }

    /**
     * Setter fuer die ObjektID
     *
     *
     * @param objectID die ObjektID
     */
    public void setObjectId(Long objectID)
    {
        this.objectID = objectID;
    }

    /**
     * liefert die AttributeID
     *
     * @return die AttriubteId
     */
    public Long getAttributeId()
    {
        return(attributeID);
    }

    /**
     * liefert die ObjektId
     *
     * @return die ObjektId
     */
    public Long getObjectId()
    {
        return(objectID);
    }

    /**
     * liefert den (noch offenen) Start-Tag eines Array-Eintrages
     *
     * @param attributeName Attributname
     *
     * @return Start-Tag eines Array-Eintrages
     */
    protected String getXMLArrayStartTag(String attributeName)
    {
        // The tag is left open so the caller appends ">" and the element value next.
        return("  <ArrayElement DataType=\"" + getValueType() +
               "\" ArrayTagName=\"" + attributeName + "\"");
    }

    /**
     * liefert das Ende eines Array-Eintrages
     *
     * @return Ende eines Array-Eintrages
     */
    protected String getXMLArrayEndTag()
    {
        return("</ArrayElement>\n");
    }


}
