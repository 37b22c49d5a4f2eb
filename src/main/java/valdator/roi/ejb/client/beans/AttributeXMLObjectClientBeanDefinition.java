package valdator.roi.ejb.client.beans;

import valdator.roi.ejb.common.AttributeValue;
import valdator.roi.ejb.common.SessionController;

import java.io.Serializable;

/**
 * Class AttributeXMLObjectClientBeanDefinition
 * 
 */
public class AttributeXMLObjectClientBeanDefinition extends FileObjectClientBeanDefinition implements Serializable{

        /*
        * Constructor
        */
        /**
        * @param sessionController
         * @exception Exception thrown in case of an exception
        */

        public AttributeXMLObjectClientBeanDefinition(SessionController sessionController) throws Exception {
            super(sessionController, AttributeXMLObjectClientBean.CLASS_NAME);
        }

        /**
        * @param sessionController
        * @param className
         * @exception Exception thrown in case of an exception
        */

            public AttributeXMLObjectClientBeanDefinition(SessionController sessionController, String className) throws Exception {
            super(sessionController, className);
        }


        /*
        * setter
        */

	    /**
		 * setDTDObject
		 * 
		 * @param value
		 * @exception Exception
		 *                thrown in case of an exception
		 */
		public void setDTDObject(GlobalObjectClientBean value) throws Exception {
			setAttribute(AttributeXMLObjectClientBean.DTDOBJECT_ATTRIBUTE, AttributeValue.newAttributeValueObject(value));
		}
        
}
