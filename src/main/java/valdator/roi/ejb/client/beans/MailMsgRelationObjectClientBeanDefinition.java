package valdator.roi.ejb.client.beans;

import valdator.roi.ejb.common.SessionController;

import java.io.Serializable;

/**
 * Definition for MAILMSGRELATIONOBJECT; the second constructor lets subclasses supply another
 * class name.
 */
public class MailMsgRelationObjectClientBeanDefinition extends AllocationRelationObjectClientBeanDefinition implements Serializable {

    public MailMsgRelationObjectClientBeanDefinition(SessionController sessionController) throws Exception {
        super(sessionController, MailMsgRelationObjectClientBean.CLASS_NAME);
    }

    public MailMsgRelationObjectClientBeanDefinition(SessionController sessionController, String className) throws Exception {
        super(sessionController, className);
    }

}
