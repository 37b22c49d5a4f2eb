/*
 * Definition for mail document objects, passing MailDocumentObjectClientBean.CLASS_NAME to the
 * file object definition unless a class name is given.
 */
package valdator.roi.ejb.client.beans;

import valdator.roi.ejb.common.SessionController;

import java.io.Serializable;

public class MailDocumentObjectClientBeanDefinition extends FileObjectClientBeanDefinition implements Serializable {

    public MailDocumentObjectClientBeanDefinition(SessionController sessionController) throws Exception {
        super(sessionController, MailDocumentObjectClientBean.CLASS_NAME);
    }

    /**
     * For callers or subclasses that need another class name.
     */
    public MailDocumentObjectClientBeanDefinition(SessionController sessionController, String className) throws Exception {
        super(sessionController, className);
    }

}
