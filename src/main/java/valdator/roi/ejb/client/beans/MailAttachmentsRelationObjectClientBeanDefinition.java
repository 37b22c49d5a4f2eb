/*
 * Definition for mail attachment relations, defaulting the class name to
 * MailAttachmentsRelationObjectClientBean.CLASS_NAME before handing it to the allocation relation
 * definition.
 */
package valdator.roi.ejb.client.beans;

import valdator.roi.ejb.common.SessionController;

import java.io.Serializable;

public class MailAttachmentsRelationObjectClientBeanDefinition extends AllocationRelationObjectClientBeanDefinition implements Serializable {

    public MailAttachmentsRelationObjectClientBeanDefinition(SessionController sessionController) throws Exception {
        super(sessionController, MailAttachmentsRelationObjectClientBean.CLASS_NAME);
    }

    /**
     * Accepts an explicit class name, for subclasses that carry their own.
     */
    public MailAttachmentsRelationObjectClientBeanDefinition(SessionController sessionController, String className) throws Exception {
        super(sessionController, className);
    }

}
