/*
 * Client-side bean for MAILBODYRELATIONOBJECT relations; beyond the allocation relation bean it
 * only sets its class name and returns a MailBodyRelationObjectClientBeanDefinition from
 * getNewDefinition.
 */
package valdator.roi.ejb.client.beans;

import valdator.roi.ejb.common.SessionController;

import java.io.Serializable;

public class MailBodyRelationObjectClientBean extends AllocationRelationObjectClientBean implements Serializable {

    public static String CLASS_NAME = "MAILBODYRELATIONOBJECT";

    // create new definition
    public SuperObjectClientBeanDefinition getNewDefinition(SessionController sessionController) throws Exception {
        return new MailBodyRelationObjectClientBeanDefinition(sessionController);
    }

}
