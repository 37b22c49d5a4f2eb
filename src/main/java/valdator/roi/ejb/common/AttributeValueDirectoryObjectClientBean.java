/*
 * Wraps a directory-object reference as its Long id, with type code 7 and type name
 * DIRECTORYOBJECT. getXMLTag writes the id as element text tagged ClassName GlobalObject and
 * RefType ID.
 */
package valdator.roi.ejb.common;

import valdator.roi.ejb.client.beans.DirectoryObjectClientBean;

public class AttributeValueDirectoryObjectClientBean extends AttributeValueBasis {

    public AttributeValueDirectoryObjectClientBean(Long id) {
        this.attributeValue = id;
    }

    public AttributeValueDirectoryObjectClientBean(DirectoryObjectClientBean directoryObject) throws Exception {
        // A null bean is stored as id 0 rather than null.
        this.attributeValue = ((directoryObject == null) ? (new Long(0)) : directoryObject.getId());
    }

    public Long getId() {
        return ((Long) this.attributeValue);
    }

    @Override
    public String getDataType() {
        return ("DIRECTORYOBJECT");
    }

    @Override
    public int getDataTypeInt() {
        return (7);
    }

    @Override
    public int getDataTypeEquals() {
        // Unlike getDataTypeInt, which returns 7, this returns 11, the same code
        // AttributeValueGlobalObjectClientBean reports from getDataTypeInt.
        return (11);
    }

    @Override
    public String getXMLTag(SessionController sessionController, String attributeName, boolean globalObjectOnly) throws Exception {
        StringBuffer sb = new StringBuffer();
        sb.append(setXMLStartTag(attributeName)).append(" ClassName=\"GlobalObject\" RefType=\"ID\">");
        long id = 0;
        // A null id stored by the Long constructor makes longValue throw; the catch leaves the
        // written id at 0.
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
