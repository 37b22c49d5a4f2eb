package valdator.roi.ejb.client.beans;

import valdator.roi.ejb.common.SessionController;
import valdator.roi.ejb.interfaces.remote.MailAttachmentsRelationObjectRemote;

import java.io.Serializable;

public class MailAttachmentsRelationObjectClientBean extends AllocationRelationObjectClientBean implements Serializable {

    public static String CLASS_NAME = "MAILATTACHMENTSRELATIONOBJECT";

    // create new definition
    public SuperObjectClientBeanDefinition getNewDefinition(SessionController sessionController) throws Exception {
        return new MailAttachmentsRelationObjectClientBeanDefinition(sessionController);
    }

    // operations

    public void copyRightObject(SuperObjectClientBeanDefinition def, SuperObjectClientBean newLeftObject) throws Exception {
        // The cast throws ClassCastException if getRemoteReference returns an object not
        // implementing MailAttachmentsRelationObjectRemote; the remote call receives the session,
        // the definition, this relation and the new left object.
        MailAttachmentsRelationObjectRemote remObj = (MailAttachmentsRelationObjectRemote) getRemoteReference();
        remObj.copyRightObject(sessionController, def, this, newLeftObject);
    }

}
