/*
 * Client-side bean for objects of class LINKOBJECT, built on the folder object bean and adding a
 * subject and a link held as string attributes. Each setter wraps the string in an AttributeValue
 * and stores it through the inherited setAttribute, and each getter reads the same key back with
 * getString.
 */
package valdator.roi.ejb.client.beans;

import valdator.roi.ejb.common.AttributeValue;
import valdator.roi.ejb.common.SessionController;

import java.io.Serializable;

public class LinkObjectClientBean extends FolderObjectClientBean implements Serializable {

    public static String CLASS_NAME = "LINKOBJECT";

    public static final String SUBJECT_ATTRIBUTE = "SUBJECT";
    public static final String LINK_ATTRIBUTE = "LINK";

    /**
     * Returns a LinkObjectClientBeanDefinition, whose one-argument constructor passes CLASS_NAME
     * above.
     */
    @Override
    public SuperObjectClientBeanDefinition getNewDefinition(SessionController sessionController) throws Exception {
        return new LinkObjectClientBeanDefinition(sessionController);
    }


    public void setSubject(String value) throws Exception {
        setAttribute(LinkObjectClientBean.SUBJECT_ATTRIBUTE, AttributeValue.newAttributeValueObject(value));
    }


    public void setLink(String value) throws Exception {
        setAttribute(LinkObjectClientBean.LINK_ATTRIBUTE, AttributeValue.newAttributeValueObject(value));
    }


    public String getSubject() throws Exception {
        return getAttribute(LinkObjectClientBean.SUBJECT_ATTRIBUTE).getString();
    }


    public String getLink() throws Exception {
        return getAttribute(LinkObjectClientBean.LINK_ATTRIBUTE).getString();
    }

}
