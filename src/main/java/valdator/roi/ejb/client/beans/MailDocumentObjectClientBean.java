/*
 * Client-side bean for MAILDOCUMENTOBJECT objects built on the file object bean; it adds only its
 * class name and a getNewDefinition returning MailDocumentObjectClientBeanDefinition.
 */
package valdator.roi.ejb.client.beans;

import valdator.roi.ejb.common.SessionController;

import java.io.Serializable;

public class MailDocumentObjectClientBean extends FileObjectClientBean implements Serializable{

    public static String CLASS_NAME = "MAILDOCUMENTOBJECT";

    // create new definition
    public SuperObjectClientBeanDefinition getNewDefinition(SessionController sessionController) throws Exception {
        return new MailDocumentObjectClientBeanDefinition(sessionController);
    }

}
