package valdator.roi.ejb.client.beans;

import valdator.roi.ejb.common.SessionController;

import java.io.Serializable;

/**
 * Class AttributeRelationObjectClientBeanDefinition
 * 
 */
public class AttributeRelationObjectClientBeanDefinition extends AllocationRelationObjectClientBeanDefinition implements Serializable{

        /*
        * Constructor
        */
        /**
        * @param sessionController
         * @exception Exception thrown in case of an exception
        */

        public AttributeRelationObjectClientBeanDefinition(SessionController sessionController) throws Exception {
            super(sessionController, AttributeRelationObjectClientBean.CLASS_NAME);
        }

        /**
        * @param sessionController
        * @param className
         * @exception Exception thrown in case of an exception
        */

            public AttributeRelationObjectClientBeanDefinition(SessionController sessionController, String className) throws Exception {
            super(sessionController, className);
        }

}
