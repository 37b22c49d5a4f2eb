/*
 * Definition for link relation objects, passing LinkRelationObjectClientBean.CLASS_NAME to the
 * allocation relation definition unless the caller supplies another class name.
 */
package valdator.roi.ejb.client.beans;

import valdator.roi.ejb.common.SessionController;

import java.io.Serializable;

public class LinkRelationObjectClientBeanDefinition extends AllocationRelationObjectClientBeanDefinition implements Serializable {

    public LinkRelationObjectClientBeanDefinition(SessionController sessionController) throws Exception {
        super(sessionController, LinkRelationObjectClientBean.CLASS_NAME);
    }

    /**
     * Used when a subclass needs a different class name.
     */
    public LinkRelationObjectClientBeanDefinition(SessionController sessionController, String className) throws Exception {
        super(sessionController, className);
    }

}
