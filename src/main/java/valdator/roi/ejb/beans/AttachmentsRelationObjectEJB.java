/*
 * Copies the right-hand object of an attachments relation by delegating to the inherited
 * copyRelationObject.
 */
package valdator.roi.ejb.beans;

import valdator.roi.ejb.client.beans.RelationObjectClientBean;
import valdator.roi.ejb.client.beans.SuperObjectClientBean;
import valdator.roi.ejb.client.beans.SuperObjectClientBeanDefinition;
import valdator.roi.ejb.common.SessionController;

import java.rmi.RemoteException;

public class AttachmentsRelationObjectEJB
    extends valdator.roi.ejb.beans.RelationObjectEJB
    implements javax.ejb.SessionBean {

    /**
     * Kopiere das RightObject. 
     */
    public void copyRightObject(SessionController sessionController,            
            SuperObjectClientBeanDefinition def, RelationObjectClientBean relation,
            SuperObjectClientBean newLeftObject) throws
            RemoteException, Exception {       
        
        // The last argument is passed as true; every other argument is forwarded unchanged.
        copyRelationObject(sessionController, def, relation, newLeftObject, true);
    }
}
