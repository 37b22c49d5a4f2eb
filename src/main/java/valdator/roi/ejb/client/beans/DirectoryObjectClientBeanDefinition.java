/*
 * Builds the attribute set for a new directory object: the one-argument constructor fixes the type
 * name to DirectoryObjectClientBean.CLASS_NAME, while the two-argument one lets subclass
 * definitions pass their own type name up the GlobalObjectClientBeanDefinition chain.
 */
package valdator.roi.ejb.client.beans;

import valdator.roi.ejb.common.AttributeValue;
import valdator.roi.ejb.common.SessionController;

import java.io.Serializable;

public class DirectoryObjectClientBeanDefinition extends GlobalObjectClientBeanDefinition implements Serializable {

    public DirectoryObjectClientBeanDefinition(SessionController sessionController) throws Exception {
        super(sessionController, DirectoryObjectClientBean.CLASS_NAME);
    } 

    public DirectoryObjectClientBeanDefinition(SessionController sessionController, String className) throws Exception {
        super(sessionController, className);
    } 

    /**
     * Wraps the primitive in a Boolean before building the AttributeValue stored under the ISROLE
     * key.
     */
    public void setIsRole(boolean value) throws Exception {
        this.setAttribute(DirectoryObjectClientBean.ISROLE_ATTRIBUTE, AttributeValue.newAttributeValueObject(new Boolean(value)));
    } 


}
