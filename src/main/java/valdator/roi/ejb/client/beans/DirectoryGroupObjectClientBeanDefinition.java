package valdator.roi.ejb.client.beans;

import valdator.roi.ejb.common.AttributeValue;
import valdator.roi.ejb.common.SessionController;

import java.io.Serializable;

/**
 * Definition for DIRECTORYGROUPOBJECT beans.
 */
public class DirectoryGroupObjectClientBeanDefinition extends DirectoryObjectClientBeanDefinition implements Serializable {

    public DirectoryGroupObjectClientBeanDefinition(SessionController sessionController) throws Exception {
        super(sessionController, DirectoryGroupObjectClientBean.CLASS_NAME);
    } 

    public DirectoryGroupObjectClientBeanDefinition(SessionController sessionController, String className) throws Exception {
        super(sessionController, className);
    } 

    public void setOwnerUniqueName(String value) throws Exception {
        this.setAttribute(DirectoryGroupObjectClientBean.OWNERUNIQUENAME_ATTRIBUTE, AttributeValue.newAttributeValueObject(value));
    } 
}
