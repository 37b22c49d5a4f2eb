/*
 * Before a folder-delete relation is created, a missing DELETEID is filled with the current
 * session id, and then the superclass hook runs.
 */
package valdator.roi.ejb.callback;

import valdator.roi.ejb.client.beans.SuperObjectClientBeanDefinition;
import valdator.roi.ejb.common.AttributeValue;
import valdator.roi.ejb.common.SessionController;

public class FolderDeleteRelationObjectCallBack extends CustomRelationObjectCallBack {

    @Override
    public void executeBeforeCreate(SessionController sessionController, SuperObjectClientBeanDefinition def) throws Exception {
        // A DELETEID supplied by the caller is kept; only a missing one is set.
        if (def.getAttribute("DELETEID")==null) {
            def.setAttribute("DELETEID",AttributeValue.newAttributeValueObject(sessionController.getSessionId()));
        }
        super.executeBeforeCreate(sessionController, def);
    }
}
