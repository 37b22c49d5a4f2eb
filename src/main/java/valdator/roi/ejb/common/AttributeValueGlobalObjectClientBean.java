/*
 * Wraps a global-object reference as its Long id, with type code 11 and type name GLOBALOBJECT.
 * getXMLTag writes the id as the text of an element tagged ClassName GlobalObject and RefType ID.
 */
package valdator.roi.ejb.common;

import valdator.roi.ejb.client.beans.GlobalObjectClientBean;

public class AttributeValueGlobalObjectClientBean extends AttributeValueBasis {

    public AttributeValueGlobalObjectClientBean(Long id) {
        this.attributeValue = id;
    }

    public AttributeValueGlobalObjectClientBean(GlobalObjectClientBean globalObject) throws Exception {
        // A null bean is stored as id 0 rather than null, so getId and the XML text both read 0.
        this.attributeValue = ((globalObject == null) ? (new Long(0)) : globalObject.getId());
    }

    public Long getId() {
        return ((Long) this.attributeValue);
    }

    @Override
    public String getDataType() {
        return ("GLOBALOBJECT");
    }

    @Override
    public int getDataTypeInt() {
        return (11);
    }

    @Override
    public int getDataTypeEquals() {
        return (getDataTypeInt());
    }

    @Override
    public String getXMLTag(SessionController sessionController, String attributeName, boolean globalObjectOnly) throws Exception {
        StringBuffer sb = new StringBuffer();
        sb.append(setXMLStartTag(attributeName)).append(" ClassName=\"GlobalObject\" RefType=\"ID\">");
        long id = 0;
        // A null id from the Long constructor makes longValue throw; the catch keeps the written
        // id at 0.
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
