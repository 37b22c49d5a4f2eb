/*
 * Definition for link objects, built from a session controller and a class name that defaults to
 * LinkObjectClientBean.CLASS_NAME. Its setters write the subject and link under the key constants
 * declared on LinkObjectClientBean, so the bean and its definition use the same attribute names.
 */
package valdator.roi.ejb.client.beans;

import valdator.roi.ejb.common.AttributeValue;
import valdator.roi.ejb.common.SessionController;

import java.io.Serializable;

public class LinkObjectClientBeanDefinition extends FolderObjectClientBeanDefinition implements Serializable {

    public LinkObjectClientBeanDefinition(SessionController sessionController) throws Exception {
        super(sessionController, LinkObjectClientBean.CLASS_NAME);
    }


    /**
     * Lets a subclass supply its own class name.
     */
    public LinkObjectClientBeanDefinition(SessionController sessionController, String className) throws Exception {
        super(sessionController, className);
    }


    public void setSubject(String value) throws Exception {
        setAttribute(LinkObjectClientBean.SUBJECT_ATTRIBUTE, AttributeValue.newAttributeValueObject(value));
    }


    public void setLink(String value) throws Exception {
        setAttribute(LinkObjectClientBean.LINK_ATTRIBUTE, AttributeValue.newAttributeValueObject(value));
    }

}
