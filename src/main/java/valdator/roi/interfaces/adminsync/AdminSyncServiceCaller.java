/*
 * Hands administration sync work to the sync points configured in MetaDb. Each public method asks
 * the shared AdminSyncHelper which sync points apply: all active ones, fetch-only ones, or those
 * whose path rules match an object. It then gets a freshly initialised AdminSyncInterface instance
 * for each point from the helper and forwards the call. Bulk methods rethrow any Exception from a
 * sync point, which ends the loop, while Errors are only printed. A caller id made of
 * "ADSAdminSyncPasswordFetch||" plus a sync point name makes per-object syncs and password checks
 * skip that one point.
 */
package valdator.roi.interfaces.adminsync;

import valdator.agceptit.metadb.client.common.MetaDb;
import valdator.roi.ejb.client.beans.DirectoryUserObjectClientBean;
import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.interfaces.adminsync.helper.AdminSyncHelper;

import java.util.ArrayList;
import java.util.Hashtable;

public class AdminSyncServiceCaller
{
    /**
     * Repository path of the administration root; the helper resolves it to a folder, and every
     * created implementation receives it through init.
     */
    private String adminOffset = "/valdator/roi/Administration";
    private AdminSyncHelper asHelper = null;

    public AdminSyncServiceCaller()
    {
        // One helper per caller instance, so the admin offset folder it caches is reused across
        // calls on this object.
        asHelper = new AdminSyncHelper(adminOffset);
    }

    public void syncFromXml(SessionController sessionController, String xml) throws Exception
    {
        // Fixed implementation class for XML import, not read from sync point configuration; a new
        // instance is created and initialised on every call.
        Class syncClass = Class.forName("valdator.ngosadminsync.ejb.common.NgOsAdminSyncServiceUtils");
        AdminSyncInterface interf = (AdminSyncInterface) syncClass.newInstance();
        interf.init(adminOffset);
        interf.syncFromXml(sessionController, xml);
    }

    public void syncObject(SessionController sessionController, Object bean, FolderObjectClientBean parentFolder, String currentName, String oldName,
            boolean delete, Hashtable allSystemOptions, String methodeName) throws Exception
    {
        // Delegates with a null caller id, so no matching sync point is skipped.
        syncObject(sessionController, bean, parentFolder, currentName, oldName, delete, allSystemOptions, methodeName, null);
    }

    public void syncObject(SessionController sessionController, Object bean, FolderObjectClientBean parentFolder, String currentName, String oldName,
            boolean delete, Hashtable allSystemOptions, String methodeName, String callerId) throws Exception
    {
        // Only active, non-fetch sync points whose path rules match the object come back; oldName
        // is the helper's last fallback when resolving a user bean by name.
        ArrayList syncList = asHelper.getSyncsForObject(sessionController, bean, parentFolder, oldName);
        if (syncList != null)
        {
            MetaDb metaDb = null;
            try
            {
                // A failure here is only printed; the loop below then runs with a null MetaDb.
                metaDb = sessionController.getMetaDbInstance();
            }
            catch (Throwable t)
            {
                t.printStackTrace(System.err);
            }
            int len = syncList.size();
            for (int i = 0; i < len; i++)
            {
                String syncPoint = (String) syncList.get(i);
                // Skips exactly the sync point named in the caller id. For example, callerId
                // "ADSAdminSyncPasswordFetch||p1" with matches [p1, p2] calls createSyncObject
                // only for p2.
                if (callerId == null || !callerId.equals("ADSAdminSyncPasswordFetch||" + syncPoint))
                {
                    // A new implementation instance is created and initialised per sync point on
                    // every call.
                    AdminSyncInterface interf = asHelper.getClassFromSyncPoint(syncPoint, metaDb);
                    interf.createSyncObject(sessionController, bean, syncPoint, currentName, oldName, delete, allSystemOptions, methodeName);
                }
            }
        }
    }

    /**
     * Runs a full sync for one named sync point without checking its Active flag.
     */
    public void syncAllObjects(SessionController sessionController, String syncPoint) throws Exception
    {
        try
        {
            MetaDb metaDb = sessionController.getMetaDbInstance();
            AdminSyncInterface interf = asHelper.getClassFromSyncPoint(syncPoint, metaDb);
            if (interf != null)
            {
                interf.syncAllObjects(sessionController, syncPoint);
            }
        }
        catch (Throwable e)
        {
            if (e instanceof Exception)
            {
                throw (Exception) e;
            }
            e.printStackTrace(System.err);
        }
    }

    /**
     * Pushes to every active sync point, fetch classes included, in the order MetaDb lists them;
     * the first point that throws stops the remaining ones.
     */
    public void syncToServer(SessionController sessionController) throws Exception
    {
        try
        {
            MetaDb metaDb = sessionController.getMetaDbInstance();
            String[] allSyncs = asHelper.getAllSyncs(sessionController);
            // The helper returns null rather than an empty array when nothing is active or the
            // lookup failed.
            if (allSyncs != null)
            {
                int len = allSyncs.length;
                for (int i = 0; i < len; i++)
                {
                    if (allSyncs[i] != null && allSyncs[i].length() > 0)
                    {
                        AdminSyncInterface interf = asHelper.getClassFromSyncPoint(allSyncs[i], metaDb);
                        interf.syncToServer(sessionController, allSyncs[i]);
                    }
                }
            }
        }
        catch (Throwable e)
        {
            if (e instanceof Exception)
            {
                throw (Exception) e;
            }
            e.printStackTrace(System.err);
        }
    }

    /**
     * Like syncToServer, but restricted to active sync points whose implementation reports
     * isFetchClass true.
     */
    public void fetchFromServers(SessionController sessionController) throws Exception
    {
        try
        {
            MetaDb metaDb = sessionController.getMetaDbInstance();
            String[] allFetchSyncs = asHelper.getAllFetchSyncs(sessionController);
            if (allFetchSyncs != null)
            {
                int len = allFetchSyncs.length;
                for (int i = 0; i < len; i++)
                {
                    if (allFetchSyncs[i] != null && allFetchSyncs[i].length() > 0)
                    {
                        AdminSyncInterface interf = asHelper.getClassFromSyncPoint(allFetchSyncs[i], metaDb);
                        interf.fetchFromServer(sessionController, allFetchSyncs[i]);
                    }
                }
            }
        }
        catch (Throwable e)
        {
            if (e instanceof Exception)
            {
                throw (Exception) e;
            }
            e.printStackTrace(System.err);
        }
    }

    /**
     * Fetches from one named sync point regardless of its Active flag or fetch status.
     */
    public void fetchFromServer(SessionController sessionController, String syncPoint) throws Exception
    {
        try
        {
            MetaDb metaDb = sessionController.getMetaDbInstance();
            AdminSyncInterface interf = asHelper.getClassFromSyncPoint(syncPoint, metaDb);
            if (interf != null)
            {
                interf.fetchFromServer(sessionController, syncPoint);
            }
        }
        catch (Throwable e)
        {
            if (e instanceof Exception)
            {
                throw (Exception) e;
            }
            e.printStackTrace(System.err);
        }
    }

    /**
     * Iterates all active sync points, not only fetch classes, asking each to fetch passwords.
     */
    public void fetchPassWordsFromServer(SessionController sessionController) throws Exception
    {
        try
        {
            MetaDb metaDb = sessionController.getMetaDbInstance();
            String[] allSyncs = asHelper.getAllSyncs(sessionController);
            if (allSyncs != null)
            {
                int len = allSyncs.length;
                for (int i = 0; i < len; i++)
                {
                    if (allSyncs[i] != null && allSyncs[i].length() > 0)
                    {
                        AdminSyncInterface interf = asHelper.getClassFromSyncPoint(allSyncs[i], metaDb);
                        interf.fetchPassWordsFromServer(sessionController, allSyncs[i]);
                    }
                }
            }
        }
        catch (Throwable e)
        {
            if (e instanceof Exception)
            {
                throw (Exception) e;
            }
            e.printStackTrace(System.err);
        }
    }

    public boolean checkPassWordValidity(SessionController sessionController, String passWord, DirectoryUserObjectClientBean user, String userName,
            FolderObjectClientBean parentFolder) throws Exception
    {
        return checkPassWordValidity(sessionController, passWord, user, userName, parentFolder, null);
    }

    /**
     * The result is the AND of all matching sync points with a short-circuit: the first point
     * returning false ends the loop, and later points are not asked. With no matching points the
     * password counts as valid.
     */
    public boolean checkPassWordValidity(SessionController sessionController, String passWord, DirectoryUserObjectClientBean user, String userName,
            FolderObjectClientBean parentFolder, String callerId) throws Exception
    {
        boolean isValid = true;
        // oldName is null here, so the helper has no old-name fallback when resolving the user.
        ArrayList syncList = asHelper.getSyncsForObject(sessionController, user, parentFolder, null);
        if (syncList != null)
        {
            MetaDb metaDb = null;
            try
            {
                metaDb = sessionController.getMetaDbInstance();
            }
            catch (Throwable t)
            {
                t.printStackTrace(System.err);
            }
            int len = syncList.size();
            for (int i = 0; i < len; i++)
            {
                String syncPoint = (String) syncList.get(i);
                // Same caller-id exclusion as in syncObject.
                if (callerId == null || !callerId.equals("ADSAdminSyncPasswordFetch||" + syncPoint))
                {
                    AdminSyncInterface interf = asHelper.getClassFromSyncPoint(syncPoint, metaDb);
                    isValid = interf.checkPassWordValidity(sessionController, syncPoint, passWord, user, userName, parentFolder);
                    if (!isValid)
                    {
                        return isValid;
                    }
                }
            }
        }
        return isValid;
    }

    /**
     * @return the asHelper
     */
    public AdminSyncHelper getHelperClass()
    {
        // Exposes the shared helper, including its cached admin offset folder, to other code.
        return asHelper;
    }

}
