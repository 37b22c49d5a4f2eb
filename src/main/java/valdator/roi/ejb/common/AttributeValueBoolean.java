package valdator.roi.ejb.common;

/**
 * Klasse, die den Datenwert fuer ein Attribut vom Typ 'Boolean' haelt.
 * Die Methode 'getDataType' liefert immer 'BOOLEAN' zurueck.
 */
public class AttributeValueBoolean
    extends AttributeValueBasis
{



    /**
     * Konstruktor mit dem Wert als Boolean
     *
     * @param value der  Wert als Boolean, null wird als false gespeichert
     */
    public AttributeValueBoolean(Boolean value)
    {
        // A null value is stored as false, so getValue never returns null for this class.
        attributeValue = (value!=null?value:new Boolean(false));
    }

    /**
     * Konstruktor mit dem Wert als primitiven Datentyp
     *
     * @param value der  primitive Wert des Attributes
     */
    public AttributeValueBoolean(boolean value)
    {
        attributeValue = new Boolean(value);
    }

    /**
     * liefert den Wert des Attribute
     *
     * @return der Wert des Attribute
     */
    public Boolean getValue()
    {
        return((Boolean)attributeValue);
    }

    /**
     * liefert den dazugehörigen Datentyp
     *
     * @return der Datentyp des Wertes, 'BOOLEAN'
     */
    public String getDataType(){
        return("BOOLEAN");
    }

    /**
     * liefert den dazugehörigen Datentyp als Integer-Konstante
     *
     * @return der Datentyp des Wertes
     */
    public int getDataTypeInt(){
      // 6 is the integer type code for BOOLEAN; comparisons via getDataTypeEquals use the same
      // value.
      return(6);
    }

    /**
     * liefert den Datentyp fuer den Vergleich
     *
     * @return der Datentyp des Wertes
     */
    public int getDataTypeEquals(){
      return(getDataTypeInt());
    }

    /**
     * liefert den Inhalt des Attributs als XML-Tag
     *
     * @param sessionController der SessionController
     * @param attributeName der Attributname
     * @param globalObjectOnly wird hier nicht ausgewertet
     *
     * @return der XML-String des Wertes
     * @throws Exception bei Fehlern
     */
    public String getXMLTag(SessionController sessionController,String attributeName, boolean globalObjectOnly)
        throws
        Exception
    {
        StringBuffer sb = new StringBuffer();
        sb.append(setXMLStartTag(attributeName));
        sb.append(">");
        // Safe from null because both constructors always store a Boolean.
        sb.append("" + getValue().booleanValue());
        sb.append(setXMLEndTag(attributeName));
        return(sb.toString());
    }

}
