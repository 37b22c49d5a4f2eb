/*
 * Holds an array of global-object references, stored as Long ids, for a multi-valued attribute
 * with type code 22 and element type GLOBALOBJECT. The count constructor stores only
 * attributeValue. The bean constructor stores the ids and then derives the count from them.
 * getTableName takes the table name from the DatabaseInterface that DatabaseUtils supplies, and
 * getXMLTag reloads the beans through the session controller to write one child per bean.
 */
package valdator.roi.ejb.common;

import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.database.common.DatabaseInterface;
import valdator.roi.ejb.database.common.DatabaseUtils;

public class AttributeValueGlobalObjectClientBeanArray extends AttributeValueArray {

    public final String AVTABLENAME = "AVGLOBALOBJECTARRAY";

    public AttributeValueGlobalObjectClientBeanArray(Integer counter) {
        this.attributeValue = counter;
    }

    /**
     * Ids are copied in input order. A null or empty input leaves the array null and the count 0.
     * A null element makes its getId call throw.
     */
    public AttributeValueGlobalObjectClientBeanArray(GlobalObjectClientBean value[]) throws Exception {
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
        // This must follow the array assignment, because getArrayLength reads
        // attributeObjectArray; four beans give a count of 4.
        this.attributeValue = new Integer(this.getArrayLength());
    }

    private Long[] getValue() {
        return ((Long[]) this.attributeObjectArray);
    }

    @Override
    public int getDataTypeInt() {
        return (22);
    }

    @Override
    public int getDataTypeEquals() {
        return (getDataTypeInt());
    }

    @Override
    public final String getTableName() throws Exception {
        DatabaseUtils databaseUtils = new DatabaseUtils();
        DatabaseInterface dbi = databaseUtils.getDatabaseInterfaceImpl();
        return (dbi.getAvGlobalobjectArrayTableName());
    }

    @Override
    public final String getValueType() {
        return ("GLOBALOBJECT");
    }

    @Override
    public int getArrayLength() {
        return (this.getValue() == null) ? 0 : this.getValue().length;
    }

    @Override
    public String getXMLTag(SessionController sessionController, String attributeName, boolean globalObjectOnly) throws Exception {
        StringBuffer sb = new StringBuffer();
        sb.append(setXMLStartTag(attributeName)).append(">\n");

        // The beans come from getGlobalObjectClientBeanArray with the session controller, not
        // directly from the stored ids. A null result produces an empty wrapper element.
        GlobalObjectClientBean globalArray[] = this.getGlobalObjectClientBeanArray(sessionController);
        if (globalArray != null) {
            int len = globalArray.length;
            for (int i = 0; i < len; i++) {
                sb.append(getXMLArrayStartTag(attributeName)).append(" ClassName=\"GlobalObject\" RefType=\"ID\">");
                sb.append("" + globalArray[i].getId());
                sb.append(getXMLArrayEndTag());
            }
        }

        sb.append(setXMLEndTag(attributeName));
        return (sb.toString());
    }

}
