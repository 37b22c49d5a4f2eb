/*
 * Definition for mail body relations; the one-argument constructor passes
 * MailBodyRelationObjectClientBean.CLASS_NAME to the allocation relation definition.
 */
package valdator.roi.ejb.client.beans;

import valdator.roi.ejb.common.SessionController;

import java.io.Serializable;

public class MailBodyRelationObjectClientBeanDefinition extends AllocationRelationObjectClientBeanDefinition implements Serializable {

    public MailBodyRelationObjectClientBeanDefinition(SessionController sessionController) throws Exception {
        super(sessionController, MailBodyRelationObjectClientBean.CLASS_NAME);
    }

    /**
     * Takes an explicit class name so subclasses can reuse this definition.
     */
    public MailBodyRelationObjectClientBeanDefinition(SessionController sessionController, String className) throws Exception {
        super(sessionController, className);
    }

}
