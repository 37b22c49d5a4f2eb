/*
 * Remote contract for folder path relations, which adds one rebuild call on top of
 * FolderRelationObjectRemote.
 */
package valdator.roi.ejb.interfaces.remote;

import valdator.roi.ejb.client.beans.FolderPathRelationObjectClientBeanDefinition;
import valdator.roi.ejb.common.SessionController;

public interface FolderPathRelationObjectRemote extends FolderRelationObjectRemote {
    /**
     * The method name is spelled rebuildCycleCeck, and callers must use that exact spelling.
     */
    public void rebuildCycleCeck(SessionController sessionController, FolderPathRelationObjectClientBeanDefinition folderPathRelationObject) throws java.rmi.RemoteException, Exception;
}
