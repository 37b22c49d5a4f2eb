/*
 * Contract for one administration sync implementation. Each implementation is created by
 * reflection and then configured through init before any other call. Callers then use it to push
 * object changes, run full or fetch syncs, and check passwords for a named sync point.
 */
package valdator.roi.interfaces.adminsync;

import valdator.roi.ejb.client.beans.DirectoryUserObjectClientBean;
import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roi.ejb.common.SessionController;

import java.util.Hashtable;

public interface AdminSyncInterface
{
    /**
     * AdminSyncServiceCaller and AdminSyncHelper call this right after no-argument instantiation,
     * passing the administration root path.
     */
    public void init(String adminOffset);
    public void syncFromXml(SessionController sessionController, String xml) throws Exception;
    public void createSyncObject(SessionController sessionController, Object bean, String syncPoint, String currentName, String oldName, boolean delete,
            Hashtable allSystemOptions, String methodeName) throws Exception;
    public void syncAllObjects(SessionController sessionController, String syncPoint) throws Exception;
    public void syncToServer(SessionController sessionController, String syncPoint) throws Exception;
    public void fetchFromServer(SessionController sessionController, String syncPoint) throws Exception;
    public void fetchPassWordsFromServer(SessionController sessionController, String syncPoint) throws Exception;
    public boolean checkPassWordValidity(SessionController sessionController, String syncPoint, String passWord, DirectoryUserObjectClientBean user,
            String userName, FolderObjectClientBean parentFolder) throws Exception;
    /**
     * The helper uses this flag to split sync points: true ones are listed by getAllFetchSyncs,
     * and they are left out of per-object syncs and password checks.
     */
    public boolean isFetchClass();
}
