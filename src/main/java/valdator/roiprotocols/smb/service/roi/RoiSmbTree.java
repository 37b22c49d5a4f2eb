/*
 * Serves one SMB share (tree) from a repository folder by turning share-relative Windows paths
 * into repository paths and wrapping the repository objects found there as RoiSmbFile entries.
 * init resolves the share's root object and its folder path, and getRealPath and getRealPathWithWC
 * put that folder path in front of every client path. The path is normalised first: backslashes
 * become slashes and ".." segments are collapsed. Lookups go through getObject, which keeps a
 * per-session GenericCache keyed by both object id and path, checks cached entries against the
 * repository, and falls back to a parent-folder lookup or a database search. createItem, moveItem
 * and mkDirs run their changes in a RoiTransactionHandler that is aborted in a finally block
 * unless the work reaches end(), and they invalidate cache entries for objects they change.
 */
package valdator.roiprotocols.smb.service.roi;

import valdator.agceptit.metadb.client.common.MetaDb;
import valdator.commons.cache.GenericCache;
import valdator.roi.ejb.client.beans.FileObjectClientBean;
import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.common.RoiFileSystem;
import valdator.roi.ejb.common.RoiTransactionHandler;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.sessionfacade.beans.FileObjectSessionFacade;
import valdator.roi.sessionfacade.beans.FolderObjectSessionFacade;
import valdator.roiprotocols.common.ReuseFileHandler;
import valdator.roiprotocols.common.RoiCacheHelper;
import valdator.roiprotocols.smb.service.ShareInfo;
import valdator.roiprotocols.smb.service.SmbError;
import valdator.roiprotocols.smb.service.SmbFile;
import valdator.roiprotocols.smb.service.SmbInfo;
import valdator.roiprotocols.smb.service.SmbLog;
import valdator.roiprotocols.smb.service.SmbTree;
import valdator.roiprotocols.smb.service.UserConnection;

import java.util.ArrayList;
import java.util.StringTokenizer;
import java.util.Vector;

public class RoiSmbTree extends SmbTree {

    public RoiSmbTree()
    {
        instanceCounter++;
    }

    /**
     * Connection read by getRealPath, getRealPathWithWC and disconnect; the public lookup methods
     * use the connection passed in as a parameter instead.
     */
    private UserConnection userConnection = null;
    /**
     * Absolute repository path of the share root, taken from RoiShareInfo.getStartPath() in init.
     */
    private String treePath = null;
    /**
     * Repository object at the share root; getItemsOfPath compares folder ids with it to decide
     * whether to add "." and ".." entries.
     */
    private GlobalObjectClientBean reprFile = null;
    /**
     * Repository folder path put in front of every client path; it stays null if the lookup in
     * init fails.
     */
    private String startFolder = null;

    /**
     * Static count of instances: incremented in the constructor and decremented in finalize, so it
     * counts trees created minus trees finalized.
     */
    public static long instanceCounter = 0;

    public void finalize() throws Throwable
    {
        instanceCounter--;
    }

    /**
     * Resolves one share-relative path to a single SmbFile, or returns null when nothing or more
     * than one object matches.
     */
    public SmbFile getItemByPath(UserConnection userConnection, String path)
            throws Exception
    {
        RoiSmbSession.isConnected(userConnection);

        // The fixed name "\.$CONN_INFO$.$$$" is answered by a ConnInfoSmbFile built from the
        // connection and the share's start folder, not by a repository object.
        if ((path != null) && (path.equalsIgnoreCase("\\.$CONN_INFO$.$$$")))
        {
            ConnInfoSmbFile smbF = new ConnInfoSmbFile(path);
            smbF.init(userConnection, startFolder);
            return smbF;

        }

        // Any path ending in ".$$go$$" gets an ObjectInfoSmbFile, which is given the mapped
        // repository path with its wildcards left in.
        if ((path != null) && (path.endsWith(".$$go$$")))
        {
            String relPath = getRealPathWithWC(path);
            ObjectInfoSmbFile smbF = new ObjectInfoSmbFile(path);
            smbF.init(userConnection, relPath);
            return smbF;
        }



        // map the share-relative windows path onto the repository path
        String realPath = getRealPathWithWC(path);
        // A wildcard path is resolved through the directory listing and returns an entry only if
        // the pattern matches exactly one item; zero or several matches fall through to the final
        // return null.
        if (hasWildCards(realPath))
        {
            Vector items = getItemsOfPath(userConnection, path);
            if ((items != null) && (items.size() == 1))
            {
                SmbFile ret = (SmbFile) items.elementAt(0);
                if (ret != null)
                {
                    ret.setUseCache(useCache);
                }
                return ret;
            }
        }
        else
        {
            GlobalObjectClientBean file = null;
            try
            {
                SmbLog.log(4, "Get the object by path: " + realPath, userConnection);
                // A plain path goes straight to the cached lookup; a lookup failure is printed to
                // stderr and the method returns null.
                SmbFile ret = getObject(userConnection, realPath);

                if (ret != null)
                {
                    ret.setUseCache(useCache);
                }
                return ret;
            }
            catch (Exception e)
            {
                e.printStackTrace(System.err);
            }

            return null;

        }

        // nothing must happen
        return null;
    }

    /**
     * Lists the entries for a path: with wildcards, the pattern is matched against the children of
     * the folder that holds it; without wildcards, the result is a single-element Vector for the
     * object itself.
     */
    public Vector getItemsOfPath(UserConnection userConnection, String path)
            throws Exception
    {
        long now = System.currentTimeMillis();

        RoiSmbSession.isConnected(userConnection);

        // getRealPath drops a wildcard last segment, so for "\docs\*.txt" under start folder
        // "/share" this is "/share/docs/", the folder to list.
        String realPath = getRealPath(path);
        GlobalObjectClientBean file = null;
        try
        {
            // A lookup failure or null result leaves file null; each branch below handles that
            // case in its own way.
            file = getObject(userConnection, realPath).getFileObject();
        }
        catch (Exception e)
        {
        }

        Vector subItemVec = new Vector();
        if (hasWildCards(path))
        {
            // The pattern comes from the raw client path, while realPath names only the folder
            // that contains it.
            String pattern = getPatternOfPath(path);

            ArrayList subItems = new ArrayList();
            try
            {
                FolderObjectClientBean actFolder = (FolderObjectClientBean) file;
                // A missing folder is only logged here; the call on the null folder further down
                // throws, and the catch below leaves the listing empty.
                if (file == null)
                {
                    SmbLog.log(1, "======================================================", userConnection);
                    SmbLog.log(1, "== Warning: getItemsOfPath, Path not found: "+realPath+" ==", userConnection);
                    SmbLog.log(1, "======================================================", userConnection);
                }
                String[] sArray = null;
                try
                {
                    MetaDb metaDb = getSessionController(userConnection).getMetaDbInstance();

                    // The repository property read here restricts which object types are listed;
                    // if it cannot be read, sArray stays null and is passed on as is.
                    String[] OBJLIM = { "MAIN_MODULE_MANAGEMENT/roiprotocols/smb/control/AllowedObjects" };
                    sArray = metaDb.getSimplePropertyValue(OBJLIM[0]);
                }
                catch (Throwable ex)
                {
                }

                      long delta = System.currentTimeMillis();
                GlobalObjectClientBean[] subItemsArr = actFolder.getItemsObjectsOnly(sArray);

                /* below the share root, add the "." and ".." entries */
                if (reprFile.getId().longValue() != actFolder.getId().longValue())
                {
                    RoiSmbFile smbFile1 = new RoiSmbFile(realPath);
                    if (smbFile1 != null)
                    {
                        smbFile1.setUseCache(useCache);
                    }
                    // "." wraps the listed folder itself, built with the cache setting of this
                    // tree.
                    smbFile1.init(userConnection, actFolder, false);
                    smbFile1.setFileName(".");
                    subItems.add(smbFile1);

                    /* Das Parent-Verzeichnis dazufügen */
                    String parentPath = realPath.substring(0, realPath.lastIndexOf("/"));
                    RoiSmbFile smbFile2 = new RoiSmbFile(parentPath);
                    if (smbFile2 != null)
                    {
                        smbFile2.setUseCache(useCache);
                    }
                    // ".." wraps the first parent returned by getParents(); the share root gets
                    // neither entry.
                    smbFile2.init(userConnection, actFolder.getParents()[0], false);
                    smbFile2.setFileName("..");
                    subItems.add(smbFile2);
                }

                if (subItemsArr != null)
                {
                    int len = subItemsArr.length;
                    for (int i = 0; i < len; i++)
                    {
                        subItems.add(subItemsArr[i]);
                    }
                }
            }
            catch (Exception e)
            {
                e.printStackTrace(System.err);
            }

            if (subItems != null)
            {
                // The list mixes raw repository beans from the folder with the RoiSmbFile wrappers
                // made for "." and ".."; both kinds give a name and an id for matching.
                int len = subItems.size();

                for (int i = 0; i < len; i++)
                {
                    String name = null;
                    Long id = null;
                    RoiSmbFile smbFile = null;
                    GlobalObjectClientBean subItem = null;
                    if (subItems.get(i) instanceof GlobalObjectClientBean)
                    {
                        subItem = (GlobalObjectClientBean) subItems.get(i);
                        try
                        {
                            name = subItem.getName();
                            id = subItem.getId();
                        }
                        catch (Exception e)
                        {
                        }
                    }
                    else
                    {
                        smbFile = (RoiSmbFile) subItems.get(i);
                        if (smbFile != null)
                        {
                            smbFile.setUseCache(useCache);
                        }
                        name = smbFile.getFileName();
                        id = smbFile.getObjectId();
                    }

                    // Only entries whose name matches the pattern reach the result; the rest are
                    // skipped.
                    if (pathMatch(pattern, name, userConnection))
                    {

                        try
                        {
                            if (smbFile == null)
                            {
                                // A repository child is first looked up in the cache by its bare
                                // id; getObject returns a cached wrapper only, so on a miss the
                                // wrapper is built here.
                                smbFile =
                                        getObject(userConnection, "" + subItem.getId());
                                if (smbFile == null)
                                {
                                    smbFile = new RoiSmbFile(getPath(realPath));
                                    smbFile.init(userConnection, subItem, false);

                                    // Avoids a double slash when realPath already ends with "/":
                                    // "/share/docs/" plus "a.txt" gives the key
                                    // "/share/docs/a.txt".
                                    String slash = "/";
                                    if (realPath.endsWith("/"))
                                    {
                                        slash = "";
                                    }

                                    // Caches the new wrapper under both its id and its full path,
                                    // so later id or path lookups find it.
                                    cacheObject(userConnection, realPath + slash + smbFile.getFileName(), subItem.getId(), smbFile);

                                }
                                if (smbFile != null)
                                {
                                    smbFile.setUseCache(useCache);
                                }

                            }
                        }
                        catch (Exception e)
                        {
                        }

                        subItemVec.addElement(smbFile);
                    }
                }
            }
        }
        else
        {
            // Without wildcards, a path that does not resolve is reported to the client as a DOS
            // bad-file error.
            if (file == null)
            {
                throw new SmbError(SmbError.ERRDOS, SmbError.ERRbadfile);
            }

            RoiSmbFile smbFile = null;
            try
            {
                // Same pattern as the wildcard branch: reuse the wrapper cached under the object
                // id, otherwise build one and cache it under realPath.
                smbFile = getObject(userConnection, "" + file.getId());

                if (smbFile == null)
                {
                    smbFile = new RoiSmbFile(getPath(realPath));
                    smbFile.init(userConnection, file, false);
                    cacheObject(userConnection, realPath, file.getId(), smbFile);
                }
            }
            catch (Exception e)
            {
            }
            if (smbFile != null)
            {
                smbFile.setUseCache(useCache);
            }
            subItemVec.addElement(smbFile);
        }

        return subItemVec;
    }

    /**
     * Casts an object held by the caller back to SmbFile and applies this tree's cache setting;
     * null is returned unchanged.
     */
    public SmbFile getItem(UserConnection userConnection, Object object)
    {
        SmbFile ret = (SmbFile) object;
        if (ret != null)
        {
            ret.setUseCache(useCache);
        }
        return ret;
    }

    private String getRealPathWithWC(String relPath)
    {
        RoiSmbSession.isConnected(userConnection);

        if (!relPath.startsWith("/"))
        {
            relPath = "/" + relPath;
        }
        // Collapsing ".." happens before the start folder is added, so a client path cannot step
        // above the share root.
        relPath = collapseParentSegments(relPath);

        String path = startFolder + relPath;

        path = path.replace('\\', '/');
        // Tidies the join of startFolder and relPath: a start folder ending in "/" would otherwise
        // leave "//" at the seam.
        path = path.replaceAll("//", "/");

        SmbLog.log(3, "---==== Path: " + path, userConnection);

        return path;
    }

    /**
     * Normalises a path: backslashes become slashes, empty segments are dropped, and ".." removes
     * the previous kept segment. "." segments are kept.
     */
    private String collapseParentSegments(String relPath)
    {
        String[] segments = relPath.replace('\\', '/').split("/");
        ArrayList kept = new ArrayList();
        for (int i = 0; i < segments.length; i++)
        {
            if (segments[i].equals(".."))
            {
                // A ".." with nothing left to remove is ignored, so "/../a" becomes "/a".
                if (!kept.isEmpty())
                {
                    kept.remove(kept.size() - 1);
                }
            }
            else if (segments[i].length() > 0)
            {
                kept.add(segments[i]);
            }
        }
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < kept.size(); i++)
        {
            sb.append("/").append((String) kept.get(i));
        }
        // Keeps a trailing separator and turns an empty result into "/"; for example,
        // "/a/../../b/" becomes "/b/".
        if ((sb.length() == 0) || relPath.endsWith("/") || relPath.endsWith("\\"))
        {
            sb.append("/");
        }
        return sb.toString();
    }

    /**
     * Same mapping as getRealPathWithWC, but if the result has wildcards, everything after the
     * last slash is cut off so that only the containing folder is left.
     */
    private String getRealPath(String relPath)
    {
        RoiSmbSession.isConnected(userConnection);

        if (!relPath.startsWith("/"))
        {
            relPath = "/" + relPath;
        }
        relPath = collapseParentSegments(relPath);

        String path = startFolder + relPath;

        path = path.replace('\\', '/');
        path = path.replaceAll("//", "/");

        if (hasWildCards(path))
        {
            path = path.substring(0, path.lastIndexOf("/") + 1);
        }
        SmbLog.log(3, "---==== Path: " + path, userConnection);

        return path;
    }



    /**
     * Binds this tree to a share: finds the root object, records its folder path as startFolder,
     * then registers the tree on the connection.
     */
    public void init(UserConnection userConnection, ShareInfo shareInfo)
    {
        RoiShareInfo roiShareInfo = (RoiShareInfo) shareInfo;

        RoiSmbSession.isConnected(userConnection);
        treePath = roiShareInfo.getStartPath();

        try
        {
            // Lookup failures here are swallowed, leaving reprFile and startFolder null while the
            // tree is still registered below.
            reprFile = getObject(userConnection, treePath).getFileObject();

            // The root object's folder path, not treePath itself, is the prefix used by all later
            // path mapping.
            startFolder = reprFile.getAnyFolderPath();

            SmbLog.log(3, "TREELOG: Startfolder of Tree" + getTreeId() + ", " + getTreeName() + ", of user: " + userConnection.getUserName() + ": " + startFolder, userConnection);
        }
        catch (Exception e)
        {
        }

        treeName = roiShareInfo.getName();
        // The tree is added to the connection and also stored in its tree map under the string
        // form of the tree id.
        userConnection.addTree(this);
        userConnection.getTrees().put("" + getTreeId(), this);
    }

    /**
     * Builds a new RoiSmbInfo for the connection on every call; nothing is cached on the tree.
     */
    public SmbInfo getSmbInfo(UserConnection userConnection)
    {
        RoiSmbSession.isConnected(userConnection);

        RoiSmbInfo smbInfo = new RoiSmbInfo();
        smbInfo.init(userConnection);

        return smbInfo;
    }

    /**
     * Creates a folder chain or a file at pathName inside one transaction, applies the extended
     * attributes, caches the wrapper and returns it.
     */
    public SmbFile createItem(UserConnection userConnection,
                              SmbTree smbTree,
                              String pathName,
                              boolean fileShouldBeDirectory,
                              int extFileAttr)
            throws Exception
    {
        RoiTransactionHandler rth = null;
        RoiSmbFile smbFile = null;

        try
        {
            rth = new RoiTransactionHandler();
            // Everything up to rth.end() runs in this transaction; the finally block aborts it
            // whenever end() was not reached.
            rth.begin();
            SmbLog.log(3, "Create a file: " + pathName, userConnection);

            RoiSmbSession.isConnected(userConnection);

            String realPathName = getRealPath(pathName);

            GlobalObjectClientBean file;

            // For a directory, mkDirs creates every missing segment including the last one and
            // returns the deepest folder.
            if (fileShouldBeDirectory)
            {
                // Folder should be created

                file = mkDirs(userConnection, realPathName, extFileAttr);

                smbFile = new RoiSmbFile(getPath(realPathName));
                smbFile.init(userConnection, file, false);

                // Attributes are applied only when the wrapper reports a non-zero access mode, and
                // for directories only when extFileAttr is above 0, so 0 and -1 leave the flags
                // unchanged.
                if (smbFile.getAccessMode() != 0)
                {

                    if (extFileAttr > 0)
                    {
                        file.setFlags(extFileAttr);
                        if (extFileAttr > 0)
                        {
                            smbFile.parseAttributes(extFileAttr, userConnection);
                        }

                    }
                }
            }
            else
            {
                // File should be created
                String folder = realPathName.substring(0, realPathName.lastIndexOf("/"));
                String name = realPathName.substring(realPathName.lastIndexOf("/") + 1);

                // Search the Folder
                FolderObjectClientBean folderObject = null;
                try
                {
                    // The parent folder lookup ends in null on any failure, which the next step
                    // treats as missing.
                    folderObject = (FolderObjectClientBean) getObject(userConnection, folder).getFileObject();
                }
                catch (Exception ex)
                {
                }

                // A missing parent chain is created in full with RoiFileSystem, marked commitable,
                // then fetched again.
                if (folderObject == null)
                { // Create the folder
                    RoiFileSystem rfs = new RoiFileSystem(getSessionController(userConnection));
                    rfs.createFullpath(folder);

                    userConnection.setCommitAbleCommand(true);

                    folderObject = (FolderObjectClientBean) (getObject(userConnection,
                            folder)).getFileObject();
                }
                ReuseFileHandler rfh = new ReuseFileHandler(getSessionController(userConnection));

                // The reuse handler is tried first; the copy callback gets the connection, the
                // tree's open file handles and this tree.
                RoiReuseCopyCallback callBack = new RoiReuseCopyCallback(userConnection, fileHandles, this);
                rfh.setCopyCallback(callBack);

                GlobalObjectClientBean createdObject = rfh.createFile(getPath(realPathName), realPathName, name);
                // Ids the reuse handler changed are invalidated in the cache straight away,
                // whether or not it returned an object.
                this.cleanUpCache(userConnection, rfh);

                // A null result means no reusable file was found, so a new file is created in the
                // parent after an access check with the constant 16384.
                if (createdObject == null)
                {
                    // File is not in the Reuse, so create a complete new one
                    if (!folderObject.checkEffectiveAccess(16384L))
                    {
                        throw new SmbError(SmbError.ERRDOS, SmbError.ERRnoaccess);
                    }

                    FileObjectSessionFacade fosf = new FileObjectSessionFacade(getSessionController(userConnection));
                    fosf.setWithTransaction(true);

                    fosf.setDestinationFolder(folderObject);

                    fosf.setAttribute(GlobalObjectClientBean.NAME_ATTRIBUTE, name);
                    // For files, 0 is a valid attribute value; only a negative value skips setting
                    // the flags.
                    if (extFileAttr >= 0)
                    {
                        fosf.setAttribute(FileObjectClientBean.FLAGS_ATTRIBUTE, new Integer(extFileAttr));
                    }

                    FileObjectClientBean file1 = (FileObjectClientBean) fosf.create();

                    smbFile = new RoiSmbFile(getPath(realPathName));
                    smbFile.init(userConnection, file1, true);

                    if (extFileAttr >= 0)
                    {
                        SmbLog.log(3, "Setting Extended Attributes: " + extFileAttr, userConnection);
                        smbFile.parseAttributes(extFileAttr, userConnection);
                    }
                }
                else
                {
                    // File is in the Reuse
                    SmbLog.log(3, "SECOND VERSION", userConnection);

                    smbFile = new RoiSmbFile(getPath(realPathName));
                    // A reused object is wrapped like a new one, and its flags are written only
                    // when the wrapper has a non-zero access mode.
                    smbFile.init(userConnection, createdObject, true);

                    if (smbFile.getAccessMode() != 0)
                    {

                        if (extFileAttr >= 0)
                        {
                            smbFile.parseAttributes(extFileAttr, userConnection);
                            createdObject.setFlags(extFileAttr);
                        }

                    }
                }
            }

            try
            {
                // The wrapper is cached under the repository path; a failure here does not fail
                // the create.
                cacheObject(userConnection, realPathName, smbFile.getObjectId(), smbFile);
            }
            catch (Exception e)
            {
            }

            rth.end();
            // Clearing rth after end() keeps the finally block from aborting a committed
            // transaction.
            rth = null;
        }
        catch (Exception e)
        {
            // SmbError goes to the caller unchanged; any other exception is printed to stderr
            // first and then rethrown.
            if (e instanceof SmbError)
            {
                throw e;
            }
            e.printStackTrace(System.err);
            throw e;
        }
        finally
        {
            if (rth != null)
            {
                // Reached only after a failure: the connection is flagged as aborted before the
                // transaction is rolled back.
                try
                {
                    userConnection.setTransactionAbort(true);
                    rth.abort();
                }
                catch (Exception e)
                {
                }
            }
        }

        if (smbFile != null)
        {
            smbFile.setUseCache(useCache);
        }

        return smbFile;
    }

    /**
     * Moves and/or renames the object at pathName to pathName2 in one transaction, first handling
     * an existing destination according to sattr.
     */
    public void moveItem(UserConnection userConnection,
                         int sattr,
                         String pathName,
                         String pathName2)
            throws Exception
    {
        SmbLog.log(3, "MoveItem: from: " + pathName + ", to: " + pathName2, userConnection);

        RoiTransactionHandler rth = null;
        // Set before the transaction starts, so the command counts as commitable even when the
        // move fails.
        userConnection.setCommitAbleCommand(true);
        try
        {

            rth = new RoiTransactionHandler();
            rth.begin();
            RoiSmbSession.isConnected(userConnection);

            String realPath1 = getRealPath(pathName);
            String realPath2 = getRealPath(pathName2);

            /* Das Objekt, das verändert werden muss, ermitteln */
            GlobalObjectClientBean globalObject1 = getObject(userConnection, realPath1).getFileObject();

            // Splits both paths at the last slash, e.g. "/share/docs/a.txt" gives folder
            // "/share/docs" and name "a.txt".
            String path1 = realPath1.substring(0, realPath1.lastIndexOf("/"));
            String name1 = realPath1.substring(realPath1.lastIndexOf("/") + 1);

            String path2 = realPath2.substring(0, realPath2.lastIndexOf("/"));
            String name2 = realPath2.substring(realPath2.lastIndexOf("/") + 1);

            /* Destination exists */
            try
            {
                RoiSmbFile smbFile = getObject(userConnection, realPath2);
                // A destination that resolves to the source object itself, such as a case-only
                // rename on a case-insensitive connection, is not treated as an existing target.
                if ((smbFile != null) && (smbFile.getFileObject().getId().longValue() == globalObject1.getId().longValue()))
                {
                    smbFile = null;
                }
                // With the read-only bit set in sattr, an existing destination is deleted so that
                // it can be replaced; without it, the move fails with a file-exists error.
                if ((smbFile != null) && ((sattr & SmbFile.ATTR_READONLY) != 0))
                {
                    smbFile.delete(userConnection, smbFile.isDirectory());
                }
                else
                {
                    if (smbFile != null)
                    {
                        throw new SmbError(SmbError.ERRDOS, SmbError.ERRfilexists);
                    }
                }

            }
            catch (Exception e)
            {
                // Only SmbError escapes from the destination check; other failures while probing
                // the destination are ignored.
                if (e instanceof SmbError)
                {
                    throw e;
                }
            }

            /* Does the object have to be moved */
            boolean alreadyRenamed = false;

            // A move to a different folder is done first; a change of name only is handled by the
            // rename step below.
            if (!path1.equals(path2))
            {
                // Move to an other folder
                FolderObjectClientBean sourceFolder = (FolderObjectClientBean) getObject(userConnection, path1).getFileObject();
                // The destination folder chain is created when missing, with -1 so that no flags
                // are set on new folders.
                FolderObjectClientBean destFolder = (FolderObjectClientBean) mkDirs(userConnection, path2,  -1);

                RoiFileSystem rfs = new RoiFileSystem(getSessionController(userConnection));

                // Check if the file may be moved
                rfs.checkMayObjectBeMoved(globalObject1, destFolder);
                // Both the file-system rule check and the cycle check run before the object is
                // detached from its source folder.
                destFolder.checkCycle(globalObject1);

                // Really do the move
                sourceFolder.removeItem(globalObject1);
                destFolder.addItem(globalObject1);
                // After a move the object already sits in path2, so the rename step below must use
                // path2 as its source folder.
                alreadyRenamed = true;

            }

            // The moved object's cache entries are dropped before any rename, so later lookups
            // reload it.
            RoiCacheHelper.invalidate(getSessionController(userConnection), "" + globalObject1.getId(), "RoiProtocols.SMB");

            if (!name1.equals(name2))
            {
                ReuseFileHandler rfh = new ReuseFileHandler(getSessionController(userConnection));

                RoiReuseCopyCallback callBack = new RoiReuseCopyCallback(userConnection, fileHandles, this);
                rfh.setCopyCallback(callBack);

                if (alreadyRenamed)
                {
                    path1 = path2;
                }

                // The reuse handler may carry out the rename by copying; it returns the copy's
                // path, and null means it did not copy.
                String copiedFullPath = rfh.moveFile(path1, path2, name1, name2);

                this.cleanUpCache(userConnection, rfh);

                if (copiedFullPath == null)
                {
                    if (SmbLog.isLog(4, userConnection))
                    {
                        if (globalObject1 instanceof FileObjectClientBean)
                        {
                            FileObjectClientBean focb = (FileObjectClientBean) globalObject1;
                            long contentSize = focb.getContentSize();
                            SmbLog.log(4, focb.getName() + ": " + contentSize + " bytes (in Renaming)", userConnection);
                        }
                    }
                    // Without a copy, the rename is a plain name change on the repository object.
                    globalObject1.setName(name2);
                }

            }

            rth.end();
            rth = null;
        }
        catch (Exception e)
        {
            throw e;
        }
        finally
        {
            if (rth != null)
            {
                // On failure the transaction is aborted first and the connection flagged
                // afterwards, the reverse of the order used in createItem and mkDirs.
                try
                {
                    rth.abort();
                    userConnection.setTransactionAbort(true);
                }
                catch (Exception e)
                {
                }
            }
        }
    }



    /**
     * The connection's session is cast to RoiSmbSession; this class reaches the repository only
     * through the controller it returns.
     */
    public SessionController getSessionController(UserConnection userConnection)
    {
        RoiSmbSession roiSession = ((RoiSmbSession) userConnection.getSession());
        return (roiSession.getSessionController());
    }


    /**
     * Walks an absolute repository path segment by segment from "/", creating each missing folder
     * in its parent, and returns the deepest folder.
     */
    private GlobalObjectClientBean mkDirs(UserConnection userConnection, String realPathName, int extFileAttr) throws Exception
    {
        RoiSmbSession.isConnected(userConnection);

        // This local variable hides the field of the same name; it starts at the root object and
        // then tracks the folder reached so far.
        FolderObjectClientBean startFolder = null;
        RoiTransactionHandler rth = null;
        try
        {
            rth = new RoiTransactionHandler();
            rth.begin();

            StringTokenizer st = new StringTokenizer(realPathName, "/");

            SessionController sessionController = getSessionController(userConnection);
            // Same per-session cache that getObject and cacheObject use, keyed by the session id.
            GenericCache gc = GenericCache.getInstance("RoiProtocols.SMB_" +
                    sessionController.getSessionId());

            try
            {
                startFolder = (FolderObjectClientBean) getObject(userConnection, "/").getFileObject();
            }
            catch (Exception e)
            {
               e.printStackTrace( System.err );
            }

            FolderObjectClientBean nextFolder = null;

            String fullPath = "";
            while (st.hasMoreElements())
            {
                String piece = st.nextElement().toString();
                try
                {
                    // Builds prefixes one segment at a time, e.g. "/share/new/sub" checks
                    // "/share", then "/share/new", then "/share/new/sub".
                    fullPath = fullPath + "/" + piece;
                    nextFolder = (FolderObjectClientBean) getObject(userConnection, fullPath).getFileObject();
                }
                catch (Exception e)
                {
                    nextFolder = null;
                }

                if (nextFolder == null)
                {
                    // Create the folder
                    if (!startFolder.checkEffectiveAccess(16384L))
                    {
                        throw new SmbError(SmbError.ERRDOS, SmbError.ERRnoaccess);
                    }

                    FolderObjectSessionFacade fosf = new FolderObjectSessionFacade(getSessionController(userConnection));
                    fosf.setWithTransaction(true);

                    fosf.setDestinationFolder(startFolder);

                    fosf.setAttribute(GlobalObjectClientBean.NAME_ATTRIBUTE, piece);
                    // The new folder takes the parent's area name.
                    fosf.setAttribute(FolderObjectClientBean.AREANAME_ATTRIBUTE, startFolder.getAreaName());

                    // -1 means "set no flags"; moveItem passes it, while createItem passes the
                    // client's attribute value.
                    if (extFileAttr != -1)
                    {
                        SmbLog.log(3, "Creating Folder and setting attributes: " + extFileAttr, userConnection);
                        fosf.setAttribute(GlobalObjectClientBean.FLAGS_ATTRIBUTE, new Integer(extFileAttr));
                    }

                    nextFolder = (FolderObjectClientBean) fosf.create();

                    RoiSmbFile smbFile = new RoiSmbFile(getPath(realPathName));
                    smbFile.init(userConnection, nextFolder, false);
                    // Marked commitable only when a folder was actually created.
                    userConnection.setCommitAbleCommand(true);

                    if (extFileAttr != -1)
                    {
                        smbFile.parseAttributes(extFileAttr, userConnection);
                    }

                    // The new folder is cached under its id and under fullPath as built here,
                    // without case folding.
                    gc.putWithExtendedKey("" + nextFolder.getId(), fullPath, smbFile);

                }

                // Existing and newly created folders both become the parent for the next segment;
                // an empty path returns the root.
                startFolder = nextFolder;
            }
            // Clearing rth after end() stops the finally block from aborting a completed walk.
            rth.end();
            rth = null;

        }
        finally
        {
            if (rth != null)
            {
                try
                {
                    userConnection.setTransactionAbort(true);
                    rth.abort();
                }
                catch (Exception e)
                {
                }
            }
        }
        return startFolder;
    }

    /**
     * Cached lookup of a repository object by absolute path or by bare numeric id. It returns null
     * when the object is not found, and also on an id lookup that misses the cache, since only
     * path lookups build new wrappers.
     */
    private RoiSmbFile getObject(UserConnection userConnection, String path)
    {
        long now = System.currentTimeMillis();

        RoiSmbSession.isConnected(userConnection);
        RoiSmbFile smbFile = null;
        boolean objectNotFound = false;
        try
        {
            if (!userConnection.isCaseSensitive())
            {
                // On case-insensitive connections every key is lower-cased, matching the keys
                // written by cacheObject.
                path = path.toLowerCase();
            }

            // A trailing slash is removed except for "/" itself, so "/share/docs/" and
            // "/share/docs" share one cache entry.
            if (path.length() > 1)
            {
                if (path.endsWith("/"))
                {
                    path = path.substring(0, path.length() - 1);
                }
            }

            SessionController sessionController = getSessionController(userConnection);
            GenericCache gc = GenericCache.getInstance("RoiProtocols.SMB_" +
                    sessionController.getSessionId());

            Long id = null;
            try
            {
                // A path that parses as a Long is treated as an object id rather than a path.
                id = new Long(path);
            }
            catch (Exception ex)
            {
            }

            String myKey = path;
            if (id != null)
            {
                // The id key holds the path string under which the wrapper is stored, so an id
                // lookup goes id, then path, then wrapper.
                myKey = (String) gc.get("" + id);
            }

            Object obj = gc.get(myKey);

            // Only a RoiSmbFile or nothing is used; any other kind of value under this key gives
            // null below.
            if ((obj == null) || ((obj != null) && (obj instanceof RoiSmbFile)))
            {
                smbFile = (RoiSmbFile) obj;

                if (smbFile != null)
                {
                    if (SmbLog.isLog(4, userConnection))
                    {
                        SmbLog.log(4, "Try to get object from cache", userConnection);
                    }

                    try
                    {
                        // Investigate if the object from the cache is valid
                        if (sessionController.existGlobalObjectById(smbFile.getFileObject().getId()))
                        {
                            // Keeps the requested id so that the name check below applies only to
                            // lookups by path.
                            Long orgId = id;
                            id = smbFile.getFileObject().getId();

                            // The entry is invalid if the object's id key is gone from the cache;
                            // id is cleared so the reload searches by path.
                            if (!gc.contains("" + id))
                            {
                                id = null;
                                throw new Exception("Cache is invalid");
                            }

                            String name = smbFile.getFileObject().getName();

                            if (name != null)
                            {
                                // The path must still end with "/" plus the object's current name,
                                // compared ignoring case; a cached "/share/docs/a.txt" whose
                                // object was renamed to "b.txt" is dropped.
                                if ((orgId == null) && (!path.toLowerCase().endsWith("/" + name.toLowerCase())))
                                {
                                    id = null;
                                    throw new Exception("Cache is invalid, wrong name");
                                }
                            }

                            // A change to the object's update date since the wrapper recorded it
                            // also invalidates the entry.
                            if (smbFile.getFileObject().getUpdateDate().getTime() != smbFile.getUpdateDateTime())
                            {
                                throw new Exception("Cache is invalid, object has changed");
                            }
                        }
                        else
                        {
                            // The object no longer exists in the repository, so its path entry is
                            // removed.
                            gc.remove(myKey);
                            smbFile = null;
                        }
                    }
                    catch (Exception e)
                    {
                        // Remove the old object from the cache
                        gc.remove(myKey);
                        smbFile = null;
                    }

                }
                if (smbFile == null)
                { // Wenn nicht im Cache...
                    if (SmbLog.isLog(4, userConnection))
                    {
                        SmbLog.log(4, "not in cache", userConnection);
                    }

                    GlobalObjectClientBean globalObject = null;

                    if (id == null)
                    { // Suchen...



                        if (SmbLog.isLog(4, userConnection))
                        {
                            SmbLog.log(4, "got no id", userConnection);
                        }
                        try
                        {
                            // Before asking the database, a cached parent folder is tried:
                            // "/share/docs/a.txt" gives the parent key "/share/docs" and the name
                            // "a.txt".
                            String prevPath = path.substring(0, path.lastIndexOf("/"));
                            String name = path.substring(path.lastIndexOf("/") + 1);
                            RoiSmbFile smbFilePrev = (RoiSmbFile) gc.get(prevPath);

                            if (smbFilePrev != null)
                            {
                                try
                                {
                                    smbFilePrev.getFileObject().getName();
                                }
                                catch (Exception e)
                                {
                                    // A cached parent whose getName call throws is treated as
                                    // stale and removed.
                                    gc.remove(prevPath);
                                    smbFilePrev = null;
                                }
                            }
                            if ((smbFilePrev != null) && smbFilePrev.isDirectory())
                            {
                                if (SmbLog.isLog(4, userConnection))
                                {
                                    SmbLog.log(4, "found a prev path", userConnection);
                                }

                                globalObject = ((FolderObjectClientBean) smbFilePrev.getFileObject()).getItem(name);

                                // On a case-sensitive connection, a child whose stored name
                                // differs from the request in case is rejected.
                                if ((globalObject != null) && (userConnection.isCaseSensitive()))
                                {
                                    if (!globalObject.getName().equals(name))
                                    {
                                        globalObject = null;
                                        objectNotFound = true;
                                    }
                                }

                                if (globalObject == null)
                                {
                                    if (SmbLog.isLog(4, userConnection))
                                    {
                                        SmbLog.log(4, "object not found in path", userConnection);
                                    }

                                    // If the cached parent does not have the child, the object is
                                    // taken as missing and the database search below is skipped.
                                    objectNotFound = true;
                                }
                                else
                                {
                                    if (SmbLog.isLog(4, userConnection))
                                    {
                                        SmbLog.log(4, "object found in path", userConnection);
                                    }
                                }
                            }
                        }
                        catch (Exception e)
                        {
                        }
                        // The database path search runs only when no cached parent answered the
                        // question either way.
                        if ((globalObject == null) && (!objectNotFound))
                        {
                            if (SmbLog.isLog(4, userConnection))
                            {
                                SmbLog.log(4, "Object not in cache, get it from db", userConnection);
                            }
                            try
                            {
                                globalObject = sessionController.findGlobalObjectByPath(path,
                                        userConnection.isCaseSensitive());
                            }
                            catch (Exception e)
                            {
                            }

                            if (SmbLog.isLog(4, userConnection))
                            {
                                SmbLog.log(4, "found it ? " + globalObject, userConnection);
                            }
                        }
                    } // find-ende
                    else
                    { // else global-get
                        if (SmbLog.isLog(4, userConnection))
                        {
                            SmbLog.log(4, "got an id: " + id + ", " + path, userConnection);
                        }

                        try
                        {

                            if (path != null)
                            {
                                // Loads the object by id, but the check below stops it from being
                                // wrapped or cached when the request was the bare id.
                                globalObject = sessionController.getGlobalObjectById(id);
                            }
                        }
                        catch (Exception e)
                        {
                        }
                    }
                    // New wrappers are created and cached under both id and path only for lookups
                    // by path.
                    if ((globalObject != null) && !path.equals("" + id))
                    {

                        smbFile = new RoiSmbFile(getPath(path));
                        smbFile.init(userConnection, globalObject, false);
                        gc.putWithExtendedKey("" + globalObject.getId(), path, smbFile);

                        // Records the path the object was reached through; cacheObject does the
                        // same.
                        smbFile.setAnyFolder(path);
                    }

                } // wenn nicht im cache ende
                else
                {
                    gc.get("" + smbFile.getObjectId());
                }

                if (smbFile == null)
                {
                    String name = path;
                    if (path.indexOf("/") != -1)
                    {
                        name = path.substring(path.lastIndexOf("/") + 1);
                    }

                }
            }
            else
            {
                smbFile = null;
                gc.get((String) obj);
            }


        }
        catch (Exception e)
        {
            SmbLog.log(3, "Error getting object by path: " + path + ", " + e.getLocalizedMessage(), userConnection);
        }

        if (smbFile != null)
        {
            smbFile.setUseCache(useCache);
        }

        return smbFile;
    }

    /**
     * Stores a wrapper under both its id and its path and records the path on it; all errors are
     * swallowed, so caching never fails the caller.
     */
    private void cacheObject(UserConnection userConnection, String path, Long id, SmbFile smbFile)
    {
        try
        {


            // Lower-cases the key on case-insensitive connections so that it matches getObject's
            // lookups.
            if (!userConnection.isCaseSensitive())
            {
                path = path.toLowerCase();
            }

            SessionController sessionController = getSessionController(userConnection);
            GenericCache gc = GenericCache.getInstance("RoiProtocols.SMB_" +
                    sessionController.getSessionId());

            gc.putWithExtendedKey("" + id, path, smbFile);

            ( (RoiSmbFile) smbFile).setAnyFolder(path);
        }
        catch (Exception ex)
        {
        }
    }

    /**
     * Returns the parent part of a path: "/a/b" gives "/a", and "/a" or a name without slashes
     * gives "/".
     */
    private String getPath(String path)
    {
        String sRet = "/";
        if (path.indexOf("/") != -1)
        {
            sRet = path.substring(0, path.lastIndexOf("/"));
            if (sRet.length() == 0)
            {
                sRet = "/";
            }
        }

        return sRet;
    }

    /**
     * Invalidates the cache entry of every object id the reuse handler reports as changed.
     */
    private void cleanUpCache(UserConnection userConnection, ReuseFileHandler rfh)
    {
        int len = rfh.getChangedIds().size();

        for (int i = 0; i < len; i++)
        {
            Long id = (Long) rfh.getChangedIds().elementAt(i);
            RoiCacheHelper.invalidate(getSessionController(userConnection), "" + id, "RoiProtocols.SMB");
        }
    }

    /**
     * Removes this tree using the connection stored in the field and the tree's own id.
     */
    public void disconnect()
    {
        removeTree(userConnection, getTreeId());
    }

}
