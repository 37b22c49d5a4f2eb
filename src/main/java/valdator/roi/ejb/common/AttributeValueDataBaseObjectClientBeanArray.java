/*
 * Holds an array of database-object references, stored as their Long ids, for a multi-valued
 * attribute with type code 20 and element type DATABASEOBJECT. The counter constructor keeps only
 * a count in attributeValue. The bean-array constructor fills attributeObjectArray and sets the
 * count from getArrayLength. getTableName asks the DatabaseInterface that DatabaseUtils supplies
 * for the array table name. getXMLTag fetches the beans through the session controller and writes
 * one child element per bean.
 */
package valdator.roi.ejb.common;

import valdator.roi.ejb.client.beans.DataBaseObjectClientBean;
import valdator.roi.ejb.database.common.DatabaseInterface;
import valdator.roi.ejb.database.common.DatabaseUtils;

public class AttributeValueDataBaseObjectClientBeanArray extends AttributeValueArray {

    public AttributeValueDataBaseObjectClientBeanArray(Integer counter) {
        this.attributeValue = counter;
    }

    /**
     * Copies each bean's id in input order. A null or empty input leaves ids null, so the stored
     * count becomes 0. A null element makes its getId call throw.
     */
    public AttributeValueDataBaseObjectClientBeanArray(DataBaseObjectClientBean value[]) throws Exception {
        Long ids[] = null;
        if (value != null) {
            int len = value.length;
            if (len > 0) {
                ids = new Long[len];
                for (int i = 0; i < len; i++) {
                    ids[i] = value[i].getId();
                }
            }
        }
        this.attributeObjectArray = ids;
        // This must run after attributeObjectArray is assigned, because getArrayLength reads it;
        // for three beans the count is 3.
        this.attributeValue = new Integer(this.getArrayLength());
    }

    private Long[] getValue() {
        return ((Long[]) this.attributeObjectArray);
    }

    @Override
    public String getDataType() {
        return ("DATABASEOBJECT_ARRAY");
    }

    @Override
    public int getDataTypeInt() {
        return (20);
    }

    @Override
    public int getDataTypeEquals() {
        return (getDataTypeInt());
    }

    @Override
    public final String getTableName() throws Exception {
        DatabaseUtils databaseUtils = new DatabaseUtils();
        DatabaseInterface dbi = databaseUtils.getDatabaseInterfaceImpl();
        return (dbi.getAvDatabaseObjectArrayTableName());
    }

    @Override
    public final String getValueType() {
        return ("DATABASEOBJECT");
    }

    @Override
    public int getArrayLength() {
        // A null array, as left by a null or empty input, counts as length 0.
        return (this.getValue() == null) ? 0 : this.getValue().length;
    }

    @Override
    public String getXMLTag(SessionController sessionController, String attributeName, boolean globalObjectOnly) throws Exception {
        StringBuffer sb = new StringBuffer();
        sb.append(setXMLStartTag(attributeName)).append(">\n");

        // The elements come from getDataBaseObjectClientBeanArray with the session controller, not
        // straight from the stored ids. A null result leaves the wrapper element empty.
        DataBaseObjectClientBean dboArray[] = this.getDataBaseObjectClientBeanArray(sessionController);
        if (dboArray != null) {
            int len = dboArray.length;
            for (int i = 0; i < len; i++) {
                sb.append(getXMLArrayStartTag(attributeName)).append(" ClassName=\"DataBaseObject\" RefType=\"ID\">");
                sb.append("" + dboArray[i].getId());
                sb.append(getXMLArrayEndTag());
            }
        }

        sb.append(setXMLEndTag(attributeName));
        return (sb.toString());
    }

}
