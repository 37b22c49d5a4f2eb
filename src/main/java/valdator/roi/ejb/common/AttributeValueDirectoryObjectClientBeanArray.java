/*
 * Holds an array of directory-object references, stored as Long ids, for a multi-valued attribute
 * with type code 18 and element type DIRECTORYOBJECT. The count constructor stores only
 * attributeValue. The bean constructor fills attributeObjectArray and then derives the count.
 * getTableName asks the DatabaseInterface from DatabaseUtils for the table name. getXMLTag loads
 * the beans through the session controller and writes each id under ClassName GlobalObject.
 */
package valdator.roi.ejb.common;

import valdator.roi.ejb.client.beans.DirectoryObjectClientBean;
import valdator.roi.ejb.database.common.DatabaseInterface;
import valdator.roi.ejb.database.common.DatabaseUtils;

public class AttributeValueDirectoryObjectClientBeanArray extends AttributeValueArray {

    public AttributeValueDirectoryObjectClientBeanArray(Integer counter) {
        this.attributeValue = counter;
    }

    /**
     * Copies the ids in input order. A null or empty input leaves the array null and the count 0.
     * A null element makes its getId call throw.
     */
    public AttributeValueDirectoryObjectClientBeanArray(DirectoryObjectClientBean value[]) throws Exception {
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
        // getArrayLength reads attributeObjectArray, so this line must follow the assignment
        // above; two beans give a count of 2.
        this.attributeValue = new Integer(this.getArrayLength());
    }

    /**
     * This accessor is public here and returns the stored id array itself, which is null after a
     * null or empty input.
     */
    public Long[] getValue() {
        return ((Long[]) this.attributeObjectArray);
    }

    @Override
    public String getDataType() {
        return ("DIRECTORYOBJECT_ARRAY");
    }

    @Override
    public int getDataTypeInt() {
        return (18);
    }

    @Override
    public int getDataTypeEquals() {
        return (getDataTypeInt());
    }

    @Override
    public final String getTableName() throws Exception {
        DatabaseUtils databaseUtils = new DatabaseUtils();
        DatabaseInterface dbi = databaseUtils.getDatabaseInterfaceImpl();
        return (dbi.getAvDirectoryObjectArrayTableName());
    }

    @Override
    public final String getValueType() {
        return ("DIRECTORYOBJECT");
    }

    @Override
    public int getArrayLength() {
        return (this.getValue() == null) ? 0 : this.getValue().length;
    }

    @Override
    public String getXMLTag(SessionController sessionController, String attributeName, boolean globalObjectOnly) throws Exception {
        StringBuffer sb = new StringBuffer();
        sb.append(setXMLStartTag(attributeName)).append(">\n");

        // Beans are fetched through getDirectoryObjectClientBeanArray with the session controller,
        // not taken from the stored ids directly; a null result writes an empty wrapper element.
        DirectoryObjectClientBean dboArray[] = this.getDirectoryObjectClientBeanArray(sessionController);
        if (dboArray != null) {
            int len = dboArray.length;
            for (int i = 0; i < len; i++) {
                sb.append(getXMLArrayStartTag(attributeName)).append(" ClassName=\"GlobalObject\" RefType=\"ID\">");
                sb.append("" + dboArray[i].getId());
                sb.append(getXMLArrayEndTag());
            }
        }

        sb.append(setXMLEndTag(attributeName));
        return (sb.toString());
    }

}
