/*
 * Remote contract for allocation relations, which adds one copy call on top of
 * RelationObjectRemote.
 */
package valdator.roi.ejb.interfaces.remote;

import valdator.roi.ejb.client.beans.RelationObjectClientBean;
import valdator.roi.ejb.client.beans.SuperObjectClientBean;
import valdator.roi.ejb.client.beans.SuperObjectClientBeanDefinition;
import valdator.roi.ejb.common.SessionController;

public interface AllocationRelationObjectRemote extends RelationObjectRemote {
    /**
     * Every argument has a distinct type, so passing them in the wrong order fails to compile.
     */
    public void copyRightObject(SessionController sessionController, SuperObjectClientBeanDefinition superObjectClientBeanDefinition, RelationObjectClientBean relationObject, SuperObjectClientBean newLeftObject) throws java.rmi.RemoteException, Exception;
}
