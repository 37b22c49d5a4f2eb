package valdator.roi.ejb.common;

import valdator.roi.ejb.database.common.DatabaseInterface;
import valdator.roi.ejb.database.common.DatabaseUtils;

/**
 * Diese Klasse ist verantwortlich fuer die direkte Liste von bestimmten boolean-Datenwerten.
 *
 * Die Klasse baut auf der Klasse 'AttributeValueArray' auf.
 */
public class AttributeValueBooleanArray
    extends AttributeValueArray
{

    /**
     * This constant is not used by getTableName, which asks the database interface for the name
     * instead.
     */
    public final String AVTABLENAME = "AVBOOLEANARRAY";


    /**
     * Konstruktor mit der Anzahl der der Elemente
     * Es wird ein Integer uebergeben, fuer die Anzahl der zu speichernden Elemente
     *
     * @param counter Anzahl der zu speichernden Elemente
     */
    public AttributeValueBooleanArray(Integer counter)
    {
        // Here only the element count is stored; the element array stays unset, so getArrayLength
        // reports 0.
        attributeValue = counter;
    }

    /**
     * Konstruktor mit dem Array der Daten
     *
     * @param value das Array der Daten
     */
    public AttributeValueBooleanArray(Boolean[] value)
    {
        attributeObjectArray = value;
        // Count is derived from the array, so a null array gives a count of 0.
        attributeValue = new Integer(getArrayLength());
    }

    /**
     * Konstruktor mit primitiven Datentyp
     *
     * @param values das Array der primitiven Datentypen
     */
    public AttributeValueBooleanArray(boolean[] values)
    {
        attributeObjectArray = null;
        Boolean[] bArr = null;
        if (values != null)
        {
            int len = values.length;
            // A null or empty input leaves both the element array and the count unset.
            if (len != 0)
            {
                bArr = new Boolean[len];
                for (int i = 0; i < len; i++)
                {
                    bArr[i] = new Boolean(values[i]);
                }
                attributeObjectArray = bArr;
                attributeValue = new Integer(values.length);
            } // end of if (len...
        } // end of if (values...
    }

    /**
     * liefert die Daten als Array
     *
     * @return die Daten als Array
     */
    private Boolean[] getValue()
    {
        return((Boolean[])attributeObjectArray);
    }

    /**
     * liefert die dazugehörigen Datentyp
     *
     * @return der Datentyp des Wertes
     */
    public String getDataType()
    {
        return("BOOLEAN_ARRAY");
    }

    /**
     * liefert den dazugehörigen Datentyp als Integer-Konstante
     *
     * @return der Datentyp des Wertes
     */
    public int getDataTypeInt()
    {
        // 17 is the integer type code for BOOLEAN_ARRAY.
        return(17);
    }

    /**
     * liefert den Datentyp fuer den Vergleich
     *
     * @return der Datentyp des Wertes
     */
    public int getDataTypeEquals()
    {
        return(getDataTypeInt());
    }

    /**
     * liefert den Tabellennamen
     *
     * @return der Tabellenname
     */
    public final String getTableName()
        throws Exception
    {
        DatabaseInterface dbi = new DatabaseUtils().getDatabaseInterfaceImpl();
        return(dbi.getAvBooleanArrayTableName());
    }

    /**
     * liefert den Info zum Wertetyp
     *
     * @return der Wertetyp
     */
    public final String getValueType()
    {
        return("BOOLEAN");
    }

    /**
     * liefert die Anzahl der Elemente
     *
     * @return die Anzahl der Elemente
     */
    public int getArrayLength()
    {
        // Based on the element array, not on the stored count, so the count-only constructor
        // yields 0.
        return(getValue() == null ? 0 : getValue().length);
    }

    /**
     * liefert den Inhalt des Attributs als XML-Tag
     *
     * @param attributeName der Attributname
     * @param sessionController der SessionController
     *
     * @return der Inhalt als XML
     *
     * @throws Exception bei Fehlern
     */
    public String getXMLTag(SessionController sessionController,String attributeName)
        throws
        Exception
    {
        StringBuffer sb = new StringBuffer();


        sb.append(setXMLStartTag(attributeName));
        sb.append(">\n");

        // The array is obtained through the session controller; a null result produces an empty
        // element list.
        Boolean[] bArr = getBooleanArrayObject(sessionController);
        if (bArr != null)
        {
            int len = bArr.length;
            for (int i = 0; i < len; i++)
            {
                sb.append(getXMLArrayStartTag(attributeName));
                sb.append(">");
                // A null element would throw here, as Boolean[] input is not checked for nulls.
                sb.append("" + bArr[i].booleanValue());
                sb.append(getXMLArrayEndTag());
            } // end of for (int...
        } // end of if (bArr...

        sb.append(setXMLEndTag(attributeName));

        return(sb.toString());
    }
}
