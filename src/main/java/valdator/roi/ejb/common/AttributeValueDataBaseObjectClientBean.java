/*
 * Wraps a database-object reference as an attribute value that holds only its Long id, with data
 * type code 9 and type name DATABASEOBJECT. Either constructor sets the stored id, and getXMLTag
 * writes that id as the text of an element marked ClassName DataBaseObject and RefType ID.
 */
package valdator.roi.ejb.common;

import valdator.roi.ejb.client.beans.DataBaseObjectClientBean;

public class AttributeValueDataBaseObjectClientBean extends AttributeValueBasis {

    public AttributeValueDataBaseObjectClientBean(Long id) {
        this.attributeValue = id;
    }

    public AttributeValueDataBaseObjectClientBean(DataBaseObjectClientBean dataBaseObject) throws Exception {
        // A null bean is stored as id 0 rather than null, so getId and the XML output both see 0.
        this.attributeValue = ((dataBaseObject == null) ? (new Long(0)) : dataBaseObject.getId());
    }

    public Long getId() {
        return ((Long) this.attributeValue);
    }

    @Override
    public String getDataType() {
        return ("DATABASEOBJECT");
    }

    @Override
    public int getDataTypeInt() {
        return (9);
    }

    @Override
    public int getDataTypeEquals() {
        return (getDataTypeInt());
    }

    @Override
    public String getXMLTag(SessionController sessionController, String attributeName, boolean globalObjectOnly) throws Exception {
        StringBuffer sb = new StringBuffer();
        sb.append(setXMLStartTag(attributeName)).append(" ClassName=\"DataBaseObject\" RefType=\"ID\">");
        long id = 0;
        // The Long constructor can store null, and then longValue throws; the catch leaves id at
        // 0, so the element reads 0 instead of failing.
        try {
            id = getId().longValue();
        } catch (Exception e) {
            ;
        }
        sb.append("" + id);
        sb.append(setXMLEndTag(attributeName));
        return (sb.toString());
    }

}
