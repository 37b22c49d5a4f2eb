/*
 * Handles updates of mail objects: before each update it calls leaveAclToThisObject with the same
 * arguments, then passes control to the inherited folder-document update handling.
 */
package valdator.roi.ejb.callback;

import valdator.roi.ejb.client.beans.SuperObjectClientBean;
import valdator.roi.ejb.client.beans.SuperObjectClientBeanDefinition;
import valdator.roi.ejb.common.SessionController;

public class MailObjectCallBack extends CustomFolderDocumentObjectCallBack {

    public MailObjectCallBack() {
        super();
    }

    public void executeBeforeUpdate(SessionController sessionController, SuperObjectClientBeanDefinition updateClientBeanDefinition, SuperObjectClientBean clientBean) throws Exception {
        // Runs before super, so the inherited update logic is reached only if this call returns
        // without throwing.
        leaveAclToThisObject(sessionController, updateClientBeanDefinition, clientBean);
        super.executeBeforeUpdate(sessionController, updateClientBeanDefinition, clientBean);
    }
}
