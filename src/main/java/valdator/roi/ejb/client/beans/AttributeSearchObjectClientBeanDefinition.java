package valdator.roi.ejb.client.beans;

import valdator.roi.ejb.common.AttributeValue;
import valdator.roi.ejb.common.SessionController;

import java.io.Serializable;

/**
 * Class AttributeSearchObjectClientBeanDefinition
 * 
 */
public class AttributeSearchObjectClientBeanDefinition extends GlobalObjectClientBeanDefinition implements Serializable{

    /*
    * Constructor
    */
    /**
    * @param sessionController
     * @exception Exception thrown in case of an exception
    */

    public AttributeSearchObjectClientBeanDefinition(SessionController sessionController) throws Exception {
        super(sessionController, AttributeSearchObjectClientBean.CLASS_NAME);
    }

    /**
    * @param sessionController
    * @param className
     * @exception Exception thrown in case of an exception
    */

    public AttributeSearchObjectClientBeanDefinition(SessionController sessionController, String className) throws Exception {
        super(sessionController, className);
    }


    /*
    * setter
    */

    /**
     * sets the searchhierachy for the new definition
     * @param value
     * @exception Exception thrown in case of an exception
     */
    public void setHierarchy(int[] value) throws Exception {
        setAttribute(AttributeSearchObjectClientBean.HIERARCHY_ATTRIBUTE, AttributeValue.newAttributeValueObject(value));
    }
}
