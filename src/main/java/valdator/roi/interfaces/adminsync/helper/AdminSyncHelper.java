/*
 * Reads sync point configuration from MetaDb below MAIN_MODULE_MANAGEMENT/ngosadminsync/control,
 * where each child bundle is one sync point with Active, Class, SyncPathControl and
 * NotSyncPathControl properties. getAllSyncs and getAllFetchSyncs filter those children by the
 * Active flag, and for fetch also by the implementation's isFetchClass. getSyncsForObject further
 * matches an object's path below the admin offset folder against each point's path prefixes.
 * getClassFromSyncPoint turns a point name into an initialised implementation instance. The admin
 * offset folder is looked up lazily and kept in the helper instance.
 */
package valdator.roi.interfaces.adminsync.helper;

import valdator.agceptit.metadb.client.common.MetaDb;
import valdator.agceptit.metadb.client.common.MetaDbException;
import valdator.roi.common.beans.FolderDeleteRelationObjectUnDoBean;
import valdator.roi.common.utils.FolderDeleteRelationObjectUtils;
import valdator.roi.ejb.client.beans.DirectoryUserObjectClientBean;
import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.common.ExceptionUtils;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.ejb.common.UserManagerBean;
import valdator.roi.interfaces.adminsync.AdminSyncInterface;

import java.util.ArrayList;

public class AdminSyncHelper
{
    /**
     * Handed to every created implementation and used as the path for locating adminOffsetFolder.
     */
    private String adminOffset = null;
    /**
     * Filled lazily by getAdminOffsetFolder; stays null until a lookup returns a folder.
     */
    private FolderObjectClientBean adminOffsetFolder = null;
    
    public AdminSyncHelper(String adminOffset)
    {
        this.adminOffset = adminOffset;
    }
    
    /**
     * Returns the active sync point names in MetaDb listing order, or null when none is active;
     * any Throwable is printed and also yields null.
     */
    public String[] getAllSyncs(SessionController sessionController) throws Exception
    {
        String[] allSyncs = null;
        try
        {
            MetaDb metaDb = sessionController.getMetaDbInstance();
            String[] allSyncsTmp = metaDb.listSimplePropertyBundle("MAIN_MODULE_MANAGEMENT/ngosadminsync/control");
            if (allSyncsTmp != null && allSyncsTmp.length > 0)
            {
                ArrayList allSyncListTmp = new ArrayList();
                int syncPointsLen = allSyncsTmp.length;
                for (int i = 0; i < syncPointsLen; i++)
                {
                    // Each point's Active property is read separately, and an unreadable flag
                    // counts as inactive.
                    boolean active = isSyncPointActive(allSyncsTmp[i], metaDb);
                    if (active)
                    {
                        allSyncListTmp.add(allSyncsTmp[i]);
                    }
                }
                // The array is built only when something is active, so an all-inactive
                // configuration gives null, not a zero-length array.
                syncPointsLen = allSyncListTmp.size();
                if (syncPointsLen > 0)
                {
                    allSyncs = new String[syncPointsLen];
                    for (int i = 0; i < syncPointsLen; i++)
                    {
                        allSyncs[i] = (String) allSyncListTmp.get(i);
                    }
                }
            }
        }
        catch (Throwable t)
        {
            t.printStackTrace(System.err);
        }

        return allSyncs;
    }
    
    /**
     * Same as getAllSyncs, but it also instantiates each active point's class and keeps only those
     * whose isFetchClass is true.
     */
    public String[] getAllFetchSyncs(SessionController sessionController) throws Exception
    {
        String[] allSyncs = null;
        try
        {
            MetaDb metaDb = sessionController.getMetaDbInstance();
            String[] allSyncsTmp = metaDb.listSimplePropertyBundle("MAIN_MODULE_MANAGEMENT/ngosadminsync/control");
            if (allSyncsTmp != null && allSyncsTmp.length > 0)
            {
                ArrayList allSyncListTmp = new ArrayList();
                int syncPointsLen = allSyncsTmp.length;
                for (int i = 0; i < syncPointsLen; i++)
                {
                    boolean active = isSyncPointActive(allSyncsTmp[i], metaDb);
                    if (active)
                    {
                        // A class that cannot be loaded throws here, and the catch below turns
                        // that into a null result for the whole list.
                        AdminSyncInterface interf = getClassFromSyncPoint(allSyncsTmp[i], metaDb);
                        if (interf.isFetchClass())
                        {
                            allSyncListTmp.add(allSyncsTmp[i]);
                        }
                    }
                }
                syncPointsLen = allSyncListTmp.size();
                if (syncPointsLen > 0)
                {
                    allSyncs = new String[syncPointsLen];
                    for (int i = 0; i < syncPointsLen; i++)
                    {
                        allSyncs[i] = (String) allSyncListTmp.get(i);
                    }
                }
            }
        }
        catch (Throwable t)
        {
            t.printStackTrace(System.err);
        }

        return allSyncs;
    }

    
    /**
     * Builds the object's path below the admin offset folder and drops its first character. It
     * returns the active non-fetch sync points that have a SyncPathControl entry forming a
     * case-insensitive prefix of that path, unless a non-empty NotSyncPathControl entry is also a
     * prefix. The result is an empty list, not null, when nothing matches.
     */
    public ArrayList getSyncsForObject(SessionController sessionController, Object bean, FolderObjectClientBean parentFolder, String oldName) throws Exception
    {
        ArrayList syncList = new ArrayList();
        MetaDb mdb = null;
        try
        {
            mdb = sessionController.getMetaDbInstance();
        }
        catch (MetaDbException e)
        {
            // What follows a MetaDb failure depends on ExceptionUtils; if it returns normally, mdb
            // stays null for the lookups below.
            ExceptionUtils.handleException(e);
        }
        
        String[] allSyncs = getAllSyncs(sessionController);
        if (allSyncs != null)
        {
            GlobalObjectClientBean gocb = getGlobalObject(sessionController, bean, oldName);
            String myAdminPath = null;
            // Any exception while composing the path is swallowed, leaving myAdminPath with
            // whatever was assigned before it.
            if (parentFolder != null)
            {
                try
                {
                    // hole den Pfad des ParentFolders
                    myAdminPath = parentFolder.getAnyFolderPath(getAdminOffsetFolder(sessionController).getId());
                    // addiere da zu den Namen des Objektes
                    myAdminPath = myAdminPath + "/" + gocb.getName();
                }
                catch (Exception e)
                {

                }
            }
            else
            {
                // Without a parent folder the object's own location is used; if that fails, for
                // example because gocb is null, myAdminPath stays null.
                try
                {
                    // hole den Pfad des Objektes
                    myAdminPath = gocb.getAnyFolderPath(getAdminOffsetFolder(sessionController).getId());
                }
                catch (Exception e)
                {

                }
                // Fallback from the delete-relation undo data: the start folder's path, then the
                // recorded folder path below it if non-empty, then the object's name.
                if (myAdminPath == null && gocb != null)
                {
                    FolderDeleteRelationObjectUtils fdroUtil = new FolderDeleteRelationObjectUtils();
                    FolderDeleteRelationObjectUnDoBean unDoBean = fdroUtil.getFolderDeleteRelationObjectUnDoBean(gocb);
                    myAdminPath = unDoBean.getStartFolder().getAnyFolderPath(getAdminOffsetFolder(sessionController).getId());
                    if (unDoBean.getMyObjectFolderPath() != null && unDoBean.getMyObjectFolderPath().length() > 0)
                    {
                        myAdminPath += unDoBean.getMyObjectFolderPath();
                    }
                    // addiere da zu den Namen des Objektes
                    myAdminPath = myAdminPath + "/" + gocb.getName();
                }
            }

            // Paths of length 0 or 1 are not matched; for example "/Users/Sales/user1" becomes
            // "Users/Sales/user1" before comparison.
            if (myAdminPath != null && myAdminPath.length() > 1)
            {
                // entferne den ersten "/" im pfad
                myAdminPath = myAdminPath.substring(1);
                // prüfe jetzt ob der Pfad in den Listen der Syncs vorhanden ist
                int len = allSyncs.length;
                for (int i = 0; i < len; i++)
                {
                    AdminSyncInterface interf = getClassFromSyncPoint(allSyncs[i], mdb);
                    // Fetch classes are skipped, so they never receive per-object syncs or
                    // password checks.
                    if (!interf.isFetchClass())
                    {
                        String[] syncPathControl = null;
                        // Missing or unreadable path lists are treated as absent; without
                        // SyncPathControl the point does not match at all.
                        try
                        {
                            syncPathControl = mdb.getSimplePropertyValue("MAIN_MODULE_MANAGEMENT/ngosadminsync/control/" + allSyncs[i] + "/SyncPathControl");
                        }
                        catch (Throwable e)
                        {

                        }
                        String[] notSyncPathControl = null;
                        try
                        {
                            notSyncPathControl = mdb.getSimplePropertyValue("MAIN_MODULE_MANAGEMENT/ngosadminsync/control/" + allSyncs[i]
                                    + "/NotSyncPathControl");
                        }
                        catch (Throwable e)
                        {

                        }
                        if (syncPathControl != null)
                        {
                            int lenS = syncPathControl.length;
                            for (int k = 0; k < lenS; k++)
                            {
                                // Example: path "Users/Sales/user1" matches SyncPathControl
                                // "users", but it is excluded if NotSyncPathControl contains
                                // "Users/Sales". An empty NotSyncPathControl entry is ignored
                                // rather than excluding everything.
                                if (myAdminPath.toLowerCase().startsWith(syncPathControl[k].toLowerCase()))
                                {
                                    // wenn notsync da ist auch dahin checken
                                    boolean doSync = true;

                                    if (notSyncPathControl != null)
                                    {
                                        int lenN = notSyncPathControl.length;
                                        for (int n = 0; n < lenN; n++)
                                        {
                                            if (notSyncPathControl[n].length() > 0 && myAdminPath.toLowerCase().startsWith(notSyncPathControl[n].toLowerCase()))
                                            {
                                                doSync = false;
                                                break;
                                            }
                                        }
                                    }
                                    if (doSync == true)
                                    {
                                        syncList.add(allSyncs[i]);
                                        // Leaving after the first accepted prefix adds each sync
                                        // point at most once.
                                        break;
                                    }
                                }
                            }

                        }
                    }
                }
            }

        }

        return syncList;
    }

    /**
     * Resolves the bean to a global object. A GlobalObjectClientBean is returned as is. For a
     * UserManagerBean, the first non-null of user name, update-from name and oldName is looked up
     * through the session. Anything else gives null.
     */
    private GlobalObjectClientBean getGlobalObject(SessionController sessionController, Object bean, String oldName) throws Exception
    {
        if (bean instanceof GlobalObjectClientBean)
        {
            return (GlobalObjectClientBean) bean;
        }
        if (bean instanceof UserManagerBean)
        {
            String userName = ((UserManagerBean) bean).getUserName();
            if (userName == null)
            {
                // sonst den Namen aus dem Update verwenden
                userName = ((UserManagerBean) bean).getMakeUpdateFromUserName();
            }
            if (userName == null)
            {
                // sonst den alten Namen verwenden
                userName = oldName;
            }
            if (userName != null)
            {
                return sessionController.getUserByName(userName);
            }
        }

        return null;
    }
    
    /**
     * Reads the first value of the Active property; Boolean parsing gives true only for "true" in
     * any letter case, and a missing value or any error yields false.
     */
    public boolean isSyncPointActive(String syncPoint, MetaDb metaDb) throws Exception
    {
        boolean active = false;
        try
        {
            active = new Boolean(metaDb.getSimplePropertyValue("MAIN_MODULE_MANAGEMENT/ngosadminsync/control/" + syncPoint + "/Active")[0]).booleanValue();
        }
        catch (Throwable t)
        {

        }
        return active;
    }

    /**
     * Loads the configured class by name, creates a new instance through its no-argument
     * constructor on every call and passes it the admin offset; instances are not cached.
     */
    public AdminSyncInterface getClassFromSyncPoint(String syncPoint, MetaDb metaDb) throws Exception
    {
        String className = null;
        try
        {
            className = getClassNameFromSyncPoint(syncPoint, metaDb);
        }
        catch (Exception e)
        {
            throw e;
        }
        Class syncClass = Class.forName(className);
        AdminSyncInterface interf = (AdminSyncInterface) syncClass.newInstance();
        interf.init(adminOffset);
        return interf;
    }

    /**
     * Returns the first value of the point's Class property; failures go to ExceptionUtils, and if
     * that returns normally the result is null.
     */
    public String getClassNameFromSyncPoint(String syncPoint, MetaDb metaDb) throws Exception
    {
        String className = null;
        try
        {
            className = metaDb.getSimplePropertyValue("MAIN_MODULE_MANAGEMENT/ngosadminsync/control/" + syncPoint + "/Class")[0];
        }
        catch (Throwable t)
        {
            ExceptionUtils.handleException(t);
        }
        return className;
    }

    /**
     * Looks the folder up by adminOffset on first use and caches it; a null lookup result is not
     * cached, so the lookup repeats on the next call.
     */
    public FolderObjectClientBean getAdminOffsetFolder(SessionController sessionController) throws Exception
    {
        if (adminOffsetFolder == null)
        {
            adminOffsetFolder = (FolderObjectClientBean) sessionController.findGlobalObjectByPath(adminOffset);
        }
        return adminOffsetFolder;
    }

}
