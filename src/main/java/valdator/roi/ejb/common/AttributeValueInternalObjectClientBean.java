/*
 * Wraps an internal-object reference as its Long id, with type code 10 and type name
 * INTERNALOBJECT. Unlike the other reference wrappers, getXMLTag resolves the bean through the
 * session controller and chooses the element's attributes by whether that lookup returns a bean.
 */
package valdator.roi.ejb.common;

import valdator.roi.ejb.client.beans.InternalObjectClientBean;

public class AttributeValueInternalObjectClientBean extends AttributeValueBasis {

    public AttributeValueInternalObjectClientBean(Long id) {
        this.attributeValue = id;
    }

    public AttributeValueInternalObjectClientBean(InternalObjectClientBean internalObject) throws Exception {
        // A null bean is stored as id 0 rather than null.
        this.attributeValue = ((internalObject == null) ? (new Long(0)) : internalObject.getId());
    }

    public Long getId() {
        return ((Long) this.attributeValue);
    }

    @Override
    public String getDataType() {
        return ("INTERNALOBJECT");
    }

    @Override
    public int getDataTypeInt() {
        return (10);
    }

    @Override
    public int getDataTypeEquals() {
        return (getDataTypeInt());
    }

    @Override
    public String getXMLTag(SessionController sessionController, String attributeName, boolean globalObjectOnly) throws Exception {
        StringBuffer sb = new StringBuffer();
        sb.append(setXMLStartTag(attributeName));
        // The output depends on this lookup, not only on the stored id.
        InternalObjectClientBean iocb = getInternalObjectClientBean(sessionController);
        long id = 0;
        // When no bean is returned, the element carries ClassName InternalObject and the text 0,
        // whatever id is stored.
        if (iocb == null) {
            sb.append(" ClassName=\"InternalObject\" RefType=\"ID\">");
            sb.append("" + id);
            sb.append(setXMLEndTag(attributeName));
        } else {
            id = iocb.getId();
            // When a bean is returned, ClassName is left out and the fetched bean's id is written.
            sb.append(" RefType=\"ID\">");
            sb.append("" + id);
            sb.append(setXMLEndTag(attributeName));

        }
        return (sb.toString());
    }

}
