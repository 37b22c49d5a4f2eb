/*
 * Holds an array of Dates for a multi-valued attribute with type code 13 and element type DATE.
 * One constructor stores only a count in attributeValue. The other stores the array itself and
 * derives the count from its length. getTableName gets the date-array table name from the
 * DatabaseInterface that DatabaseUtils supplies, and getXMLTag renders each date as a child
 * element.
 */
package valdator.roi.ejb.common;

import valdator.roi.ejb.database.common.DatabaseInterface;
import valdator.roi.ejb.database.common.DatabaseUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AttributeValueDateArray extends AttributeValueArray {

    public AttributeValueDateArray(Integer counter) {
        this.attributeValue = counter;
    }

    public AttributeValueDateArray(java.util.Date value[]) {
        // The caller's array reference is kept as given. A null array gives a count of 0 through
        // getArrayLength.
        this.attributeObjectArray = value;
        this.attributeValue = new Integer(this.getArrayLength());
    }

    private Date[] getValue() {
        return ((Date[]) this.attributeObjectArray);
    }

    @Override
    public String getDataType() {
        return ("DATE_ARRAY");
    }

    @Override
    public int getDataTypeInt() {
        return (13);
    }

    @Override
    public int getDataTypeEquals() {
        return (getDataTypeInt());
    }

    @Override
    public final String getTableName() throws Exception {
        DatabaseUtils databaseUtils = new DatabaseUtils();
        DatabaseInterface dbi = databaseUtils.getDatabaseInterfaceImpl();
        return (dbi.getAvDateArrayTableName());
    }

    @Override
    public final String getValueType() {
        return ("DATE");
    }

    @Override
    public int getArrayLength() {
        return (this.getValue() == null) ? 0 : this.getValue().length;
    }

    @Override
    public String getXMLTag(SessionController sessionController, String attributeName, boolean globalObjectOnly) throws Exception {
        StringBuffer sb = new StringBuffer();
        sb.append(setXMLStartTag(attributeName)).append(">\n");

        // Dates are read back through getDateArrayObject with the session controller rather than
        // from the field; a null result leaves the wrapper element empty.
        Date dateArray[] = this.getDateArrayObject(sessionController);
        if (dateArray != null) {
            int len = dateArray.length;
            // One formatter serves every element. Each child gets date and time attributes plus
            // the yyyyMMddHHmmss text, the same layout AttributeValueDate uses for one date.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
            for (int i = 0; i < len; i++) {
                sb.append(getXMLArrayStartTag(attributeName)).append(setXMLDateFormat()).append(setDateValue("yyyyMMdd", dateArray[i])).append(setTimeValue("HHmmss", dateArray[i])).append(">" + sdf.format(dateArray[i]));
                sb.append(getXMLArrayEndTag());
            }
        }

        sb.append(setXMLEndTag(attributeName));
        return (sb.toString());
    }

}
