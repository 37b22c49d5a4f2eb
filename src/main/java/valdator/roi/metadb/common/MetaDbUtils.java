/*
 * Gives client-side access to a MetaDb tree of property groups, bundles and entries for one
 * session. The base folder is resolved from a field, then from a shared cache keyed by session id,
 * then by a path lookup; listing and path lookup of items go to a remote EJB that is created once
 * and reused. Entries are written through a session facade, and the entry data type selects which
 * typed attribute receives the value. Recursive walkers print or warm up the tree, and other
 * methods build missing folder chains, report duplicate entry names, gather location keys and
 * store parameter name/value arrays. Each instance keeps state between calls: the resolved base
 * folder, the remote reference and the folder id from the latest path lookup.
 */
package valdator.roi.metadb.common;

import valdator.agceptit.metadb.client.beans.PropertyElementBean;
import valdator.agceptit.metadb.client.beans.PropertyIdentifierBean;
import valdator.agceptit.metadb.client.common.MetaDb;
import valdator.commons.cache.GenericCache;
import valdator.commons.string.StringUtils;
import valdator.commons.system.SystemTools;
import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.client.beans.MetaDbPropertyBundleObjectClientBean;
import valdator.roi.ejb.client.beans.MetaDbPropertyBundleObjectClientBeanDefinition;
import valdator.roi.ejb.client.beans.MetaDbPropertyEntryObjectClientBean;
import valdator.roi.ejb.client.beans.MetaDbPropertyGroupObjectClientBean;
import valdator.roi.ejb.client.beans.MetaDbPropertyGroupObjectClientBeanDefinition;
import valdator.roi.ejb.common.AssociatedGroupOfDirectoryObject;
import valdator.roi.ejb.common.EJBHomeHolder;
import valdator.roi.ejb.common.ExceptionUtils;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.ejb.interfaces.home.MetaDbUtilsHome;
import valdator.roi.ejb.interfaces.remote.MetaDbUtilsRemote;
import valdator.roi.metadb.beans.MetaDbPropertyBean;
import valdator.roi.metadb.beans.MetaDbPropertyBundleBean;
import valdator.roi.metadb.beans.MetaDbPropertyEntryBean;
import valdator.roi.metadb.beans.MetaDbPropertyGroupBean;
import valdator.roi.metadb.beans.MetaDbReturnBean;
import valdator.roi.sessionfacade.beans.MetaDbPropertyEntryObjectSessionFacade;

import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class MetaDbUtils
{
    /**
     * Session passed to every lookup, object creation and remote call; it is set only by the
     * constructor.
     */
    private SessionController        sessionController     = null;
    /**
     * Base folder once it is resolved or preset. While it is non-null, getMetaDbBasePath returns
     * it without consulting the cache or the server.
     */
    private FolderObjectClientBean   globalMetaDbBasePath  = null;
    private StringUtils              su                    = new StringUtils();
    /**
     * Absolute path of the MetaDb root. The instance getMetaDbBasePath resolves it with
     * findGlobalObjectByPathFromRoot, while the static overload uses findGlobalObjectByPath.
     */
    public final static String       METADB_BASE_PATH      = "/valdator/ngos/MetaDb";
    /**
     * Folder id reported by the remote findByPathInternal. It is overwritten by every findByPath
     * call with a non-null path, including the lookups made inside the create, update and
     * parameter methods.
     */
    private String                   lastFoundId           = null;
    /**
     * Remote bean created on first use by getMetaDbUtilsRemote and reused for all later calls on
     * this instance.
     */
    private MetaDbUtilsRemote        metaDbUtilsRemote     = null;
    /**
     * Cache handle, refreshed from getCache whenever getMetaDbBasePath has to go past the field.
     */
    private GenericCache             gc                    = null;

    public MetaDbUtils(SessionController sessionController)
    {
        this.sessionController = sessionController;
    }

    /**
     * Presetting the folder makes every later base-path based call on this instance work from it,
     * and the session cache is never read.
     */
    public void setMetaDbBasePath(FolderObjectClientBean metaDbBasePath)
    {
        globalMetaDbBasePath = metaDbBasePath;
    }

    /**
     * returns the MetaDb base folder; it is cached per session id
     */
    public FolderObjectClientBean getMetaDbBasePath() throws Exception
    {
        // Collects a trace of which branch ran. It is printed only by the finally block, when no
        // base folder was found.
        String output = "";
        try
        {
            // A preset or previously resolved folder wins, so the cache is read at most once per
            // instance while the folder stays non-null.
            if (globalMetaDbBasePath != null)
            {
                output = output + "is set, use it: " + globalMetaDbBasePath + "\n";
                return globalMetaDbBasePath;
            }
            gc = getCache();
            // The cache key is the session id in decimal, e.g. session 42 gives "42". Instances
            // that share a session therefore share the cached folder.
            String key = "" + sessionController.getSessionId().longValue();
            output = output + "get out of cache: " + key + "\n";
            if (gc.contains(key))
            {
                output = output + "is in cache" + "\n";
                // A cache hit is also stored in the field, so later calls on this instance return
                // at the first check.
                globalMetaDbBasePath = (FolderObjectClientBean) gc.get(key);
                return globalMetaDbBasePath;
            }
            // Cache miss: the folder is looked up by its absolute path from the root.
            globalMetaDbBasePath = (FolderObjectClientBean) sessionController.findGlobalObjectByPathFromRoot(METADB_BASE_PATH);
            output = output + "find by path: " + METADB_BASE_PATH + "\n";
            // Any entry present for the key at this point is removed before the fresh lookup
            // result is put.
            if (gc.contains(key)) gc.remove(key);
            output = output + "put to cache: key, " + globalMetaDbBasePath + "\n";
            gc.put(key, globalMetaDbBasePath);

            return globalMetaDbBasePath;
        }
        finally
        {
            // The finally block runs on both return and exception, so a failed lookup is logged
            // with the trace gathered so far before the exception propagates.
            if (globalMetaDbBasePath == null)
            {
                System.err.println("Something wrong in getMetaDbBasePath: " + output);
            }
        }

    }

    /**
     * Stateless variant: it neither reads nor fills the field or the cache and resolves the path
     * on every call.
     */
    public static FolderObjectClientBean getMetaDbBasePath(SessionController sessionController) throws Exception
    {
        return (FolderObjectClientBean) sessionController.findGlobalObjectByPath(METADB_BASE_PATH);
    }

    /**
     * returns the MetaDbItems for the parameter path, starting at fromFolder
     *
     * @param path
     * @param fromFolder
     * @return MetaDbPropertyBean[]
     * @throws Exception
     */
    public MetaDbPropertyBean[] getItems(String path, FolderObjectClientBean fromFolder) throws Exception
    {
        // Passes notCached=false, so the remote side may answer from its cache.
        return getItems(path, fromFolder, false);
    }

    /**
     * returns the MetaDbItems for the parameter path, starting at fromFolder
     * if notCached is true, the cache will be ignored
     *
     * @param path
     * @param fromFolder
     * @param notCached
     * @return MetaDbPropertyBean[]
     * @throws Exception
     */
    public MetaDbPropertyBean[] getItems(String path, FolderObjectClientBean fromFolder, boolean notCached) throws Exception
    {
        // Listing is done entirely by the remote bean; the session is passed so it can resolve
        // objects for this user.
        return getMetaDbUtilsRemote().getItems(sessionController, path, fromFolder, notCached);
    }

    /**
     * returns the MetaDbItems for the parameter path, starting at bundle
     *
     * @param path
     * @param bundle
     * @return MetaDbPropertyBean[]
     * @throws Exception
     */
    public MetaDbPropertyBean[] getItems(String path, MetaDbPropertyBundleBean bundle) throws Exception
    {
        // Same as the folder variant, but the listing starts at a bundle bean and the remote cache
        // may be used.
        return getItems(path, bundle, false);
    }

    /**
     * returns the MetaDbItems for the parameter path, starting at bundle
     * if notCached is true, the cache will be ignored
     *
     * @param path
     * @param bundle
     * @param notCached
     * @return MetaDbPropertyBean[]
     * @throws Exception
     */
    public MetaDbPropertyBean[] getItems(String path, MetaDbPropertyBundleBean bundle, boolean notCached) throws Exception
    {
        // Delegates to the remote overload that takes a bundle bean instead of a folder.
        return getMetaDbUtilsRemote().getItems(sessionController, path, bundle, notCached);
    }

    /**
     * finds the MetaDbPropertyBean in the MetaDb base folder
     *
     * @param path
     * @return MetaDbPropertyBean
     * @throws Exception
     */
    public MetaDbPropertyBean findByPath(String path) throws Exception
    {
        // Resolves under the session's base folder and allows the remote cache.
        return findByPath(path, false);
    }

    /**
     * finds the MetaDbPropertyBean in the MetaDb base folder, the cache will be ignored, if notCached=true
     *
     * @param path
     * @param notCached
     * @return MetaDbPropertyBean
     * @throws Exception
     */
    public MetaDbPropertyBean findByPath(String path, boolean notCached) throws Exception
    {
        // The base folder comes from getMetaDbBasePath, so this may trigger the cache or path
        // lookup; withId is always false here.
        return findByPath(path, getMetaDbBasePath(), false, notCached);
    }

    /**
     * finds the MetaDbPropertyBean in the metaDbBasePath
     *
     * @param path
     * @param metaDbBasePath
     * @return MetaDbPropertyBean
     * @throws Exception
     */
    public MetaDbPropertyBean findByPath(String path, GlobalObjectClientBean metaDbBasePath) throws Exception
    {
        // Lookup under the given folder with withId and notCached both false.
        return findByPath(path, metaDbBasePath, false, false);
    }

    /**
     * finds the MetaDbPropertyBean in the metaDbBasePath, the cache will be ignored, if notCached=true
     *
     * @param path
     * @param metaDbBasePath
     * @param notCached
     * @return MetaDbPropertyBean
     * @throws Exception
     */
    public MetaDbPropertyBean findByPath(String path, GlobalObjectClientBean metaDbBasePath, boolean notCached) throws Exception
    {
        return findByPath(path, metaDbBasePath, false, notCached);
    }

    /**
     * finds the MetaDbPropertyBean in the metaDbBasePath and remembers the last folder id, the cache will be ignored, if notCached=true
     *
     * @param path
     * @param metaDbBasePath
     * @param withId
     * @param notCached
     * @return MetaDbPropertyBean
     * @throws Exception
     */
    public MetaDbPropertyBean findByPath(String path, GlobalObjectClientBean metaDbBasePath, boolean withId, boolean notCached) throws Exception
    {
        // A null path returns null without a remote call and leaves lastFoundId unchanged.
        if (path != null)
        {
            MetaDbReturnBean mrb = getMetaDbUtilsRemote().findByPathInternal(sessionController, metaDbBasePath, path, withId, notCached);
            // lastFoundId takes whatever folder id the remote result carries, even when withId is
            // false.
            lastFoundId = mrb.getLastFolderId();
            return mrb.getMetaDbPropertyBean();
        }
        else
        {
            return null;
        }
    }

    /**
     * prints the whole Metadb - structur to the Systemerror output
     *
     * @throws Exception
     */
    public void printMetaDbStructur() throws Exception
    {
        printMetaDbStructur(getMetaDbBasePath());
    }

    /**
     * prints the whole Metadb - structur to the Systemerror output, starts at this Folder
     *
     * @param startPath
     * @throws Exception
     */
    public void printMetaDbStructur(FolderObjectClientBean startPath) throws Exception
    {
        // A null path lists the direct items of the start folder itself.
        printMetaDbStructurIntern("", getItems(null, startPath));
    }

    /**
     * internal prints the whole Metadb - structur to the Systemerror output, starts at this Folder
     *
     * @param offset
     * @param items
     * @throws Exception
     */
    private void printMetaDbStructurIntern(String offset, MetaDbPropertyBean[] items) throws Exception
    {
        // Bundles print their name and recurse with two more spaces of indent, entries print
        // name=value, and other item kinds print nothing. Example: bundle "A" holding entry "x"
        // with value "1" prints "A" and then "  x=1".
        if (items != null)
        {
            int len = items.length;

            for (int i = 0; i < len; i++)
            {
                if (items[i] instanceof MetaDbPropertyBundleBean)
                {
                    System.err.println(offset + items[i].getName());
                    // The bundle bean carries only an id, so the folder object is fetched to list
                    // its children.
                    FolderObjectClientBean folder = (FolderObjectClientBean) sessionController.getGlobalObjectById(items[i].getId());
                    printMetaDbStructurIntern(offset + "  ", getItems(null, folder));
                }
                else if (items[i] instanceof MetaDbPropertyEntryBean)
                {
                    System.err.println(offset + items[i].getName() + "=" + ((MetaDbPropertyEntryBean) items[i]).getStringValue());
                }
            }
        }
    }

    /**
     * checks if a entry is duplicate on same property bundle, i.e. (useCase) to check for enduser collissions,
     * compares the item names only; a duplicate is reported through ExceptionUtils.handleException
     *
     * @param lo
     * @param ro
     * @throws Exception
     */

    public void checkForDuplicateEntry(GlobalObjectClientBean lo, GlobalObjectClientBean ro) throws Exception
    {

        // Names in all of lo's first bundles are compared against the names taken from ro.
        MetaDbPropertyBundleBean[] loPB = getFirstBundles(lo);
        MetaDbPropertyBean[] roItems = null;

        // ro decides what is compared: a single entry or bundle is compared by its own name, and a
        // group contributes its direct items. Any other type leaves roItems null, and then nothing
        // is checked.
        if (ro instanceof MetaDbPropertyEntryObjectClientBean || ro instanceof MetaDbPropertyBundleObjectClientBean)
        {
            roItems = new MetaDbPropertyBean[1];
            roItems[0] = getMetaDbPropertyBean(ro);
        }

        else if (ro instanceof MetaDbPropertyGroupObjectClientBean)
        { // get all bundled items
            roItems = getItems(null, (FolderObjectClientBean) ro);
        }

        if (roItems != null && loPB != null)
        {

            int lenPB = loPB.length;
            for (int y = 0; y < lenPB; y++)
            {
                FolderObjectClientBean folder = (FolderObjectClientBean) sessionController.getGlobalObjectById(loPB[y].getId());
                // Each bundle is listed afresh from its folder object, with the remote cache
                // allowed.
                MetaDbPropertyBean[] myItems = getItems(null, folder);
                if (myItems != null)
                {
                    int lenB = myItems.length;
                    int lenG = roItems.length;
                    for (int i = 0; i < lenB; i++)
                    {
                        for (int k = 0; k < lenG; k++)
                        {
                            // The name comparison ignores case, so "Port" and "PORT" count as a
                            // match. Every matching pair is passed to handleException with the
                            // duplicate-entry code.
                            if (myItems[i].getName().equalsIgnoreCase(roItems[k].getName()))
                            {
                                String loString = lo.getName();
                                String roString = ro.getName();
                                String itemsPath = myItems[i].getName();

                                String roItemsPath = roItems[k].getName();

                                ExceptionUtils.handleException("Duplicate entry by MetaDb (lo.Name = " + loString + ", ro.Name = " + roString + "\n"
                                        + "ItemPath = " + itemsPath + "\n" + "roItemPath = " + roItemsPath + ")",
                                        "valdator.roi.remote.exception.DuplicteEntry", ExceptionUtils.DUPLICATENTRY_CODE);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * get the first bundles for a given object
     *
     * @param source
     * @return MetaDbPropertyBundleBean[]
     * @throws Exception
     */
    public MetaDbPropertyBundleBean[] getFirstBundles(GlobalObjectClientBean source) throws Exception
    {
        // Always calls with notCached=false, so results may come from the remote cache.
        return getMetaDbUtilsRemote().getFirstBundles(sessionController, source, false);
    }

    /**
     * Returns the string value(s) of a Metadb-Entry with the basic and advanced
     * keywords replaced.
     *
     * @param openEntry
     * @param entryDataType
     * @return String[]
     * @throws Exception
     */
    public String[] replaceStringValue(MetaDbPropertyEntryBean openEntry, long entryDataType) throws Exception
    {
        StringUtils su = new StringUtils();
        String[] valueArray = null;
        // Only String and String[] values are processed; for any other value type, or a null
        // value, the method returns null.
        Object o = openEntry.getValueObject(entryDataType);
        if (o instanceof String)
        {
            // A single string is wrapped in a one-element array so that both shapes go through the
            // same replacement steps.
            valueArray = new String[1];
            valueArray[0] = (String) o;
        }
        else if (o instanceof String[])
        {
            valueArray = (String[]) o;
        }

        if (valueArray != null)
        {
            // Basic keywords are replaced first, then the IP keywords, on the array that the basic
            // step returned.
            MetaDbEntryUtils metaDbEntryUtils = new MetaDbEntryUtils(sessionController);
            valueArray = metaDbEntryUtils.replaceBasicKeywords(valueArray);
            valueArray = replaceAdvancedKeywords(valueArray);
        }

        return valueArray;
    }

    /**
     * Returns the last folder ID delivered by the last findByPath call.
     *
     * @return String
     */
    public String getLastFoundId()
    {
        // Only meaningful after a findByPath call with a non-null path on this instance; internal
        // lookups by the create and update methods also change it.
        return lastFoundId;
    }

    /**
     * Replaces the ip keywords in every value of the array.
     * @param sArr -> the String array containing the metadbvalues
     * @return String[] -> the String Array containing the replaced values
     */
    private String[] replaceAdvancedKeywords(String[] sArr)
    {
        StringUtils su = new StringUtils();

        // A null array is returned unchanged.
        if (sArr != null)
        {
            int len = sArr.length;
            for (int i = 0; i < len; i++)
            {
                String name = "";
                String value = "";

                // Each element is replaced in place, so the array passed in is modified as well as
                // returned.
                sArr[i] = new SystemTools().replaceIp(sArr[i]);

            }
        }

        return sArr;
    }

    /**
     * create MetaDbPath, starting at the MetaDb base folder
     *
     * @param names
     * @param classNames
     * @return GlobalObjectClientBean (the last created folder of the path)
     * @throws Exception
     */
    public GlobalObjectClientBean createMetaDbPath(String[] names, String[] classNames) throws Exception
    {
        // Builds the chain under the session's base folder.
        return createMetaDbPath(getMetaDbBasePath(), names, classNames);
    }

    /**
     * create MetaDbPath
     *
     * @param startFolder
     * @param names
     * @param classNames
     * @return GlobalObjectClientBean (the last created folder of the path)
     * @throws Exception
     */
    public GlobalObjectClientBean createMetaDbPath(FolderObjectClientBean startFolder, String[] names, String[] classNames) throws Exception
    {
        GlobalObjectClientBean cbRet = null;
        // Both arrays must be non-null and of equal length, and startFolder non-null; otherwise
        // nothing is created and null is returned. Empty arrays also yield null, because the loop
        // never runs.
        if (names != null && classNames != null && names.length == classNames.length && startFolder != null)
        {
            FolderObjectClientBean myRoot = startFolder;
            int len = names.length;

            GlobalObjectClientBean myCb;

            for (int i = 0; i < len; i++)
            {
                // An existing child with the name is reused when its class matches, so calling
                // twice with the same arrays creates nothing the second time.
                myCb = myRoot.getItem(names[i]);
                if (myCb == null)
                {
                    // Only group and bundle class names can be created; any other class name for a
                    // missing child stops the walk and returns null.
                    if (classNames[i].equalsIgnoreCase(MetaDbPropertyGroupObjectClientBean.CLASS_NAME))
                    {
                        MetaDbPropertyGroupObjectClientBeanDefinition def = new MetaDbPropertyGroupObjectClientBeanDefinition(sessionController);
                        def.setName(names[i]);
                        myCb = sessionController.createGlobalObject(def);
                        // The new object is added to the current folder before the walk descends
                        // into it.
                        myRoot.addItem(myCb);
                    }
                    else if (classNames[i].equalsIgnoreCase(MetaDbPropertyBundleObjectClientBean.CLASS_NAME))
                    {
                        MetaDbPropertyBundleObjectClientBeanDefinition def = new MetaDbPropertyBundleObjectClientBeanDefinition(sessionController);
                        def.setName(names[i]);
                        myCb = sessionController.createGlobalObject(def);
                        myRoot.addItem(myCb);
                    }
                    else
                    {
                        cbRet = null;
                        break;
                    }
                }
                else if (!myCb.getClassName().equalsIgnoreCase(classNames[i]))
                {
                    cbRet = null;
                    break;
                }
                myRoot = (FolderObjectClientBean) myCb;
                // cbRet follows the deepest folder reached. Example: names {"A","B"} with classes
                // {group, bundle} creates or reuses A under the start folder and B under A, then
                // returns B.
                cbRet = myRoot;
            }
        }

        // Every null result is logged, whether the cause was bad arguments, an unknown class name
        // or a class mismatch.
        if (cbRet == null) System.err.println("createMetaDbPath path : null");

        return cbRet;
    }

    /**
     * create MetaDbPropertyEntryObjectClientBean
     *
     * @param bundle
     * @param entryName
     * @param entryDataType
     * @param data
     * @return MetaDbPropertyEntryObjectClientBean
     * @throws Exception
     */
    public MetaDbPropertyEntryObjectClientBean createMetaDbPropertyEntryObjectClientBean(MetaDbPropertyBundleObjectClientBean bundle, String entryName,
            long entryDataType, Object data) throws Exception
    {

        // This lookup also sets lastFoundId. If the entry already exists, its object is returned
        // unchanged and data is ignored.
        MetaDbPropertyEntryBean entry = (MetaDbPropertyEntryBean) findByPath(entryName, bundle);
        MetaDbPropertyEntryObjectClientBean entryRet = null;

        if (entry == null)
        {
            MetaDbPropertyEntryObjectSessionFacade facadeEntry = new MetaDbPropertyEntryObjectSessionFacade(sessionController);
            // The new entry is created inside the bundle, in a transaction.
            facadeEntry.setWithTransaction(true);
            facadeEntry.setDestinationFolder(bundle);

            if (data != null)
            {
                // The data type selects which typed attribute receives data. The object is passed
                // as is, so it must match the attribute type.
                if (entryDataType == MetaDbPropertyEntryObjectClientBean.ENTRYDATATYPE_BOOLEAN)
                {
                    facadeEntry.setAttribute("BOOLEANVALUE", data);
                }
                else if (entryDataType == MetaDbPropertyEntryObjectClientBean.ENTRYDATATYPE_STRING)
                {
                    facadeEntry.setAttribute("STRINGVALUE", data);
                }
                else if (entryDataType == MetaDbPropertyEntryObjectClientBean.ENTRYDATATYPE_INT)
                {
                    facadeEntry.setAttribute("INTVALUE", data);
                }
                else if (entryDataType == MetaDbPropertyEntryObjectClientBean.ENTRYDATATYPE_LONG)
                {
                    facadeEntry.setAttribute("LONGVALUE", data);
                }
                else if (entryDataType == MetaDbPropertyEntryObjectClientBean.ENTRYDATATYPE_DATE)
                {
                    facadeEntry.setAttribute("DATEVALUE", data);
                }
                else if (entryDataType == MetaDbPropertyEntryObjectClientBean.ENTRYDATATYPE_DOUBLE)
                {
                    facadeEntry.setAttribute("DOUBLEVALUE", data);
                }
                else if (entryDataType == MetaDbPropertyEntryObjectClientBean.ENTRYDATATYPE_STRING_ARRAY)
                {
                    facadeEntry.setAttribute("STRINGARRAYVALUE", data);
                }
                else if (entryDataType == MetaDbPropertyEntryObjectClientBean.ENTRYDATATYPE_BOOLEAN_ARRAY)
                {
                    facadeEntry.setAttribute("BOOLEANARRAYVALUE", data);
                }
                else if (entryDataType == MetaDbPropertyEntryObjectClientBean.ENTRYDATATYPE_INT_ARRAY)
                {
                    facadeEntry.setAttribute("INTARRAYVALUE", data);
                }
                else if (entryDataType == MetaDbPropertyEntryObjectClientBean.ENTRYDATATYPE_LONG_ARRAY)
                {
                    facadeEntry.setAttribute("LONGARRAYVALUE", data);
                }
                else if (entryDataType == MetaDbPropertyEntryObjectClientBean.ENTRYDATATYPE_DATE_ARRAY)
                {
                    facadeEntry.setAttribute("DATEARRAYVALUE", data);
                }
                else if (entryDataType == MetaDbPropertyEntryObjectClientBean.ENTRYDATATYPE_DOUBLE_ARRAY)
                {
                    facadeEntry.setAttribute("DOUBLEARRAYVALUE", data);
                }
                else if (entryDataType == MetaDbPropertyEntryObjectClientBean.ENTRYDATATYPE_CONTENT)
                {
                    // Content accepts an InputStream directly or converts a String into a stream;
                    // any other object is reported.
                    if (data instanceof InputStream)
                    {
                        facadeEntry.setContentStream((InputStream) data);
                    }
                    else if (data instanceof String)
                    {
                        StringUtils su = new StringUtils();
                        InputStream is = su.stringToStream((String) data);
                        facadeEntry.setContentStream(is);
                    }
                    else
                    {
                        ExceptionUtils.handleException("Content not supported for object" + data.getClass().getName(), "valdator.roi.remote.exception.NoAttributeValue",
                                ExceptionUtils.NOATTRIBUTEVALUE_CODE);
                    }
                }
                else if (entryDataType == MetaDbPropertyEntryObjectClientBean.ENTRYDATATYPE_ENCRYPTED)
                {
                    // Encrypted entries are stored through the same STRINGVALUE attribute as plain
                    // strings, told apart only by ENTRYDATATYPE.
                    facadeEntry.setAttribute("STRINGVALUE", data);
                }
                else
                {
                    ExceptionUtils.handleException("EntryDataType not supported: " + entryDataType, "valdator.roi.remote.exception.NoAttributeValue",
                            ExceptionUtils.NOATTRIBUTEVALUE_CODE);
                }

                // The data type is stored as a Long next to the value, so readers can pick the
                // matching attribute.
                facadeEntry.setAttribute("ENTRYDATATYPE", new Long(entryDataType));
                // A missing entry name is reported through handleException.
                if (entryName != null)
                {
                    facadeEntry.setAttribute(GlobalObjectClientBean.NAME_ATTRIBUTE, entryName);
                }
                else
                {
                    ExceptionUtils.handleException("EntryName must be defined ", "valdator.roi.remote.exception.NoAttributeValue", ExceptionUtils.NOATTRIBUTEVALUE_CODE);
                }
            }
            else
            {
                // Null data is reported and no value attribute is set.
                ExceptionUtils.handleException("Data is null: " + entryDataType, "valdator.roi.remote.exception.NoAttributeValue", ExceptionUtils.NOATTRIBUTEVALUE_CODE);

            }
            // The entry is created after all attributes have been set on the facade.
            entryRet = (MetaDbPropertyEntryObjectClientBean) facadeEntry.create();

        }
        else
        {
            // The found bean carries only an id, so the full entry object is fetched by it.
            entryRet = (MetaDbPropertyEntryObjectClientBean) sessionController.getGlobalObjectById(entry.getId());
        }

        return entryRet;
    }

    /**
     * update MetaDbPropertyEntryObjectClientBean
     *
     * @param bundle
     * @param entryName
     * @param entryDataType
     * @param data
     * @return MetaDbPropertyEntryObjectClientBean
     * @throws Exception
     */
    public MetaDbPropertyEntryObjectClientBean updateMetaDbPropertyEntryObjectClientBean(MetaDbPropertyBundleObjectClientBean bundle, String entryName,
            long entryDataType, Object data) throws Exception
    {

        // The entry must already exist: findByPath returning null makes getId throw a
        // NullPointerException.
        MetaDbPropertyEntryObjectClientBean entryObject = (MetaDbPropertyEntryObjectClientBean) sessionController.getGlobalObjectById(findByPath(entryName,
                bundle).getId());

        if (entryObject != null)
        {
            MetaDbPropertyEntryObjectSessionFacade facadeEntry = new MetaDbPropertyEntryObjectSessionFacade(sessionController);
            facadeEntry.setWithTransaction(true);
            // The facade targets the existing object rather than a destination folder, so update
            // changes it in place.
            facadeEntry.setGlobalObject(entryObject);

            if (data != null)
            {
                // Same mapping from data type to attribute as in the create method; the two chains
                // must be kept in step.
                if (entryDataType == MetaDbPropertyEntryObjectClientBean.ENTRYDATATYPE_BOOLEAN)
                {
                    facadeEntry.setAttribute("BOOLEANVALUE", data);
                }
                else if (entryDataType == MetaDbPropertyEntryObjectClientBean.ENTRYDATATYPE_STRING)
                {
                    facadeEntry.setAttribute("STRINGVALUE", data);
                }
                else if (entryDataType == MetaDbPropertyEntryObjectClientBean.ENTRYDATATYPE_INT)
                {
                    facadeEntry.setAttribute("INTVALUE", data);
                }
                else if (entryDataType == MetaDbPropertyEntryObjectClientBean.ENTRYDATATYPE_LONG)
                {
                    facadeEntry.setAttribute("LONGVALUE", data);
                }
                else if (entryDataType == MetaDbPropertyEntryObjectClientBean.ENTRYDATATYPE_DATE)
                {
                    facadeEntry.setAttribute("DATEVALUE", data);
                }
                else if (entryDataType == MetaDbPropertyEntryObjectClientBean.ENTRYDATATYPE_DOUBLE)
                {
                    facadeEntry.setAttribute("DOUBLEVALUE", data);
                }
                else if (entryDataType == MetaDbPropertyEntryObjectClientBean.ENTRYDATATYPE_STRING_ARRAY)
                {
                    facadeEntry.setAttribute("STRINGARRAYVALUE", data);
                }
                else if (entryDataType == MetaDbPropertyEntryObjectClientBean.ENTRYDATATYPE_BOOLEAN_ARRAY)
                {
                    facadeEntry.setAttribute("BOOLEANARRAYVALUE", data);
                }
                else if (entryDataType == MetaDbPropertyEntryObjectClientBean.ENTRYDATATYPE_INT_ARRAY)
                {
                    facadeEntry.setAttribute("INTARRAYVALUE", data);
                }
                else if (entryDataType == MetaDbPropertyEntryObjectClientBean.ENTRYDATATYPE_LONG_ARRAY)
                {
                    facadeEntry.setAttribute("LONGARRAYVALUE", data);
                }
                else if (entryDataType == MetaDbPropertyEntryObjectClientBean.ENTRYDATATYPE_DATE_ARRAY)
                {
                    facadeEntry.setAttribute("DATEARRAYVALUE", data);
                }
                else if (entryDataType == MetaDbPropertyEntryObjectClientBean.ENTRYDATATYPE_DOUBLE_ARRAY)
                {
                    facadeEntry.setAttribute("DOUBLEARRAYVALUE", data);
                }
                else if (entryDataType == MetaDbPropertyEntryObjectClientBean.ENTRYDATATYPE_CONTENT)
                {
                    if (data instanceof InputStream)
                    {
                        facadeEntry.setContentStream((InputStream) data);
                    }
                    else if (data instanceof String)
                    {
                        StringUtils su = new StringUtils();
                        InputStream is = su.stringToStream((String) data);
                        facadeEntry.setContentStream(is);
                    }
                    else
                    {
                        ExceptionUtils.handleException("Content not supported for object" + data.getClass().getName(), "valdator.roi.remote.exception.NoAttributeValue",
                                ExceptionUtils.NOATTRIBUTEVALUE_CODE);
                    }
                }
                else if (entryDataType == MetaDbPropertyEntryObjectClientBean.ENTRYDATATYPE_ENCRYPTED)
                {
                    facadeEntry.setAttribute("STRINGVALUE", data);
                }
                else
                {
                    ExceptionUtils.handleException("EntryDataType not supported: " + entryDataType, "valdator.roi.remote.exception.NoAttributeValue",
                            ExceptionUtils.NOATTRIBUTEVALUE_CODE);
                }

                // Unlike create, no name is set, so the entry keeps its current name.
                facadeEntry.setAttribute("ENTRYDATATYPE", new Long(entryDataType));
            }
            else
            {
                ExceptionUtils.handleException("Data is null: " + entryDataType, "valdator.roi.remote.exception.NoAttributeValue", ExceptionUtils.NOATTRIBUTEVALUE_CODE);

            }
            // The updated object returned by the facade replaces the one that was looked up.
            entryObject = (MetaDbPropertyEntryObjectClientBean) facadeEntry.update();

        }

        return entryObject;
    }

    /**
     * create or update MetaDbPropertyEntryObjectClientBean
     *
     * @param bundle
     * @param entryName
     * @param entryDataType
     * @param data
     * @return MetaDbPropertyEntryObjectClientBean
     * @throws Exception
     */
    public MetaDbPropertyEntryObjectClientBean createOrUpdateMetaDbPropertyEntryObjectClientBean(MetaDbPropertyBundleObjectClientBean bundle, String entryName,
            long entryDataType, Object data) throws Exception
    {
        // The existence check decides the branch; the chosen method looks the entry up again.
        MetaDbPropertyEntryBean entry = (MetaDbPropertyEntryBean) findByPath(entryName, bundle);
        if (entry != null)
        {
            return updateMetaDbPropertyEntryObjectClientBean(bundle, entryName, entryDataType, data);
        }
        else
        {
            return createMetaDbPropertyEntryObjectClientBean(bundle, entryName, entryDataType, data);
        }

    }

    /**
     * getting MetaDbUtilsRemote - ejb
     *
     * @return MetaDbUtilsRemote
     * @throws Exception
     */
    private MetaDbUtilsRemote getMetaDbUtilsRemote() throws Exception
    {
        // The home is obtained and the remote created only on first use; later calls reuse the
        // same remote.
        if (metaDbUtilsRemote == null)
        {
            MetaDbUtilsHome home = (MetaDbUtilsHome) EJBHomeHolder.getHome("ejb/MetaDbUtils");
            metaDbUtilsRemote = home.create();
        }
        return metaDbUtilsRemote;
    }

    /**
     * fills the MetaDbPropertyBean (Bundle, Group, Entry) from a GlobalObject
     *
     * @param globalObject
     * @return MetaDbPropertyBean
     * @throws Exception
     */
    private MetaDbPropertyBean getMetaDbPropertyBean(GlobalObjectClientBean globalObject) throws Exception
    {
        // The bean type follows the object's class. Any other class leaves mdb null, and
        // fillBeanFromGlobalObject then throws a NullPointerException.
        MetaDbPropertyBean mdb = null;
        if (globalObject instanceof MetaDbPropertyBundleObjectClientBean)
        {
            mdb = new MetaDbPropertyBundleBean();
        }
        else if (globalObject instanceof MetaDbPropertyEntryObjectClientBean)
        {
            mdb = new MetaDbPropertyEntryBean();
        }
        else if (globalObject instanceof MetaDbPropertyGroupObjectClientBean)
        {
            mdb = new MetaDbPropertyGroupBean();
        }

        mdb.fillBeanFromGlobalObject(globalObject);

        return mdb;
    }

    private static GenericCache getCache() throws Exception
    {
        // The cache is looked up by its fixed name on every call, which lets separate MetaDbUtils
        // instances find the same per-session entries.
        return GenericCache.getInstance("MetaDbUtilsBasePathCache", Integer.MAX_VALUE, 10000, 10 * 60 * 1000);
    }

    public AssociatedGroupOfDirectoryObject[] getAllGroupsOfActualUser() throws Exception
    {
        // Returns the groups associated with the current login user, passing 0 and true to the
        // session controller.
        return sessionController.getAssociatedGroupOfDirectoryObject(sessionController
                .getLoginUser(), 0, true);
    }

    /**
     * Collects location keys in a fixed order: the machine's, then each associated group's in the
     * order returned, then the user's. Example: uniqueId "M1" reads the bundle
     * "MAIN_MACHINE_MANAGEMENT/M1/LOCATIONS".
     */
    public Vector getAllDriveLocations(String uniqueId) throws Throwable
    {
        MetaDb metaDb = sessionController.getMetaDbInstance();
        Vector allLists = new Vector();
        PropertyIdentifierBean identifierMachine = new PropertyIdentifierBean();
        identifierMachine.setPropertyKey("MAIN_MACHINE_MANAGEMENT/" + uniqueId + "/LOCATIONS");
        // Each bundle listing is kept as one array, so null results can be skipped in a single
        // pass later.
        PropertyElementBean[] machineList = metaDb.listPropertyBundle(identifierMachine, 1);
        allLists.add(machineList);

        AssociatedGroupOfDirectoryObject[] asso = sessionController.getAssociatedGroupOfDirectoryObject(sessionController
                .getLoginUser(), 0, true);
        if (asso != null)
        {
            int len = asso.length;
            for (int i = 0; i < len; i++)
            {
                PropertyIdentifierBean identifierGroup = new PropertyIdentifierBean();
                // Each group is looked up by the name of its directory object.
                identifierGroup.setPropertyKey("MAIN_GROUP_MANAGEMENT/" + asso[i].getDirectoryObjectClientBean().getName() + "/LOCATIONS");
                PropertyElementBean[] groupList = metaDb.listPropertyBundle(identifierGroup, 1);
                allLists.add(groupList);
            }
        }
        PropertyIdentifierBean identifierUser = new PropertyIdentifierBean();
        identifierUser.setPropertyKey("MAIN_USER_MANAGEMENT/" + sessionController.getLoginUser().getName() + "/LOCATIONS");
        PropertyElementBean[] userList = metaDb.listPropertyBundle(identifierUser, 1);
        allLists.add(userList);

        // The arrays are flattened into one vector of keys. Null listings are skipped and
        // duplicate keys are kept.
        int size = allLists.size();
        Vector resultList = new Vector();
        for (int i = 0; i < size; i++)
        {
            PropertyElementBean[] propElArr = (PropertyElementBean[]) allLists.elementAt(i);
            if (propElArr != null)
            {
                int len = propElArr.length;
                for (int j = 0; j < len; j++)
                {
                    String key = propElArr[j].getKey();
                    resultList.addElement(key);
                }
            }
        }
        return resultList;

    }

    /**
     * warming up whole Metadb-structur
     * 
     * @param mdbu
     * @return the number of visited items
     * @throws Exception
     */
    public int warmupMetaDbStructur(MetaDbUtils mdbu) throws Exception
    {
        int itemCount = 0;
        // The base folder and item listings come from mdbu, but folder objects are resolved
        // through this instance's session.
        FolderObjectClientBean startFolder = mdbu.getMetaDbBasePath();

        String startPath = METADB_BASE_PATH;
        GlobalObjectClientBean[] items = startFolder.getItems();
        if (items != null)
        {
            System.out.println("Warmup MetaDb now...");

            int len = items.length;
            // The count starts with all direct children of the base folder, whatever their kind.
            itemCount += len;

            for (int i = 0; i < len; i++)
            {
                // Only bundles at the top level are descended into. The path starts as the bundle
                // name alone, relative to the base folder.
                if (items[i] != null && items[i] instanceof MetaDbPropertyBundleObjectClientBean)
                {
                    String name = items[i].getName();
                    String path = name;
                    // Example: a base folder with 3 items, one of them a bundle holding 4
                    // non-bundle items, gives 3 + 4 = 7.
                    itemCount = warmupMetaDbStructurIntern(mdbu, path, mdbu.getItems(path, (FolderObjectClientBean) items[i]), itemCount);
                }
            }
        }
        return itemCount;
    }

    /**
     * internal warming up whole Metadb-structur; starts at this Folder
     * 
     * @param mdbu
     * @param path
     * @param items
     * @param itemCount
     * @return itemCount plus the number of visited items
     * @throws Exception
     */

    private int warmupMetaDbStructurIntern(MetaDbUtils mdbu, String path, MetaDbPropertyBean[] items, int itemCount) throws Exception
    {
        if (items != null)
        {
            int len = items.length;
            // Every item listed at this level is counted, bundles included.
            itemCount += len;
            for (int i = 0; i < len; i++)
            {
                if (items[i] instanceof MetaDbPropertyBundleBean)
                {

                    // The path grows by one segment per level, e.g. "A" becomes "A/B".
                    String myPath = path + "/" + items[i].getName();
                    FolderObjectClientBean folder = null;
                    // A failed lookup of the folder is swallowed, and that subtree is skipped
                    // without being counted further.
                    try
                    {
                        folder = (FolderObjectClientBean) sessionController.getGlobalObjectById(items[i].getId());
                    }
                    catch (Exception e)
                    {
                    }
                    if (folder != null) itemCount = warmupMetaDbStructurIntern(mdbu, myPath, mdbu.getItems(myPath, folder), itemCount);
                }
            }
        }
        return itemCount;
    }

    /**
     * The table is flattened into "||"-joined strings and split back into arrays. Keys and values
     * must not contain "||". Example: {a=1, b=2} gives "a||b" and "1||2", and so the arrays {a, b}
     * and {1, b's value 2}.
     */
    public void setParameterHash(Hashtable parameters, String path) throws Exception
    {
        String names = "";
        String values = "";
        String sep = "";
        Enumeration keyEnum = parameters.keys();
        while (keyEnum.hasMoreElements())
        {
            // Names and values are appended in the same enumeration step, so the two arrays stay
            // aligned by index.
            String key = (String) keyEnum.nextElement();
            names += sep + key;
            values += sep + (String) parameters.get(key);
            // The separator is set after the first key, so no leading "||" is produced.
            if (sep.length() == 0)
            {
                sep = "||";
            }
        }
        StringUtils su = new StringUtils();
        String[] parameterNames = su.getStringArrayFromString(names, "||");
        String[] parameterValues = su.getStringArrayFromString(values, "||");

        setParameterHash(parameterNames, parameterValues, path);
    }

    public void setParameterHash(String[] parameterNames, String[] parameterValues, String path) throws Exception
    {
        // The path is resolved under the session's base folder; the bundle must exist, or getId
        // throws a NullPointerException.
        MetaDbPropertyBean bundle = findByPath(path);
        MetaDbPropertyBundleObjectClientBean folder = (MetaDbPropertyBundleObjectClientBean) sessionController.getGlobalObjectById(bundle.getId());
        setParameterHash(parameterNames, parameterValues, folder);
    }

    public void setParameterHash(String[] parameterNames, String[] parameterValues, MetaDbPropertyBundleObjectClientBean folder) throws Exception
    {
        // Names and values are stored as two string-array entries, "ParameterNames" and
        // "ParameterValues", directly under the bundle's folder path.
        String folderPath = folder.getAnyFolderPath();
        // Whether the entry already exists decides between creating it in the folder and updating
        // it in place.
        GlobalObjectClientBean pnEntry = sessionController.findGlobalObjectByPath(folderPath + "/" + "ParameterNames");

        MetaDbPropertyEntryObjectSessionFacade pnFacadeEntry = new MetaDbPropertyEntryObjectSessionFacade(sessionController);
        if (pnEntry == null)
        {
            pnFacadeEntry.setDestinationFolder(folder);
        }
        else
        {
            pnFacadeEntry.setGlobalObject(pnEntry);
        }
        pnFacadeEntry.setWithTransaction(true);
        pnFacadeEntry.setAttribute("STRINGARRAYVALUE", parameterNames);
        pnFacadeEntry.setAttribute("ENTRYDATATYPE", new Long(MetaDbPropertyEntryObjectClientBean.ENTRYDATATYPE_STRING_ARRAY));
        // The name is set on update as well, which leaves it unchanged for an existing entry.
        pnFacadeEntry.setAttribute(GlobalObjectClientBean.NAME_ATTRIBUTE, "ParameterNames");
        if (pnEntry == null)
        {
            pnFacadeEntry.create();
        }
        else
        {
            pnFacadeEntry.update();
        }

        // The values entry goes through the same create-or-update steps as the names entry, using
        // its own facade.
        GlobalObjectClientBean pvEntry = sessionController.findGlobalObjectByPath(folderPath + "/" + "ParameterValues");
        MetaDbPropertyEntryObjectSessionFacade pvFacadeEntry = new MetaDbPropertyEntryObjectSessionFacade(sessionController);
        if (pvEntry == null)
        {
            pvFacadeEntry.setDestinationFolder(folder);
        }
        else
        {
            pvFacadeEntry.setGlobalObject(pvEntry);
        }
        pvFacadeEntry.setWithTransaction(true);
        // The values array is stored as given, so its order must match parameterNames index by
        // index.
        pvFacadeEntry.setAttribute("STRINGARRAYVALUE", parameterValues);
        pvFacadeEntry.setAttribute("ENTRYDATATYPE", new Long(MetaDbPropertyEntryObjectClientBean.ENTRYDATATYPE_STRING_ARRAY));
        pvFacadeEntry.setAttribute(GlobalObjectClientBean.NAME_ATTRIBUTE, "ParameterValues");
        if (pvEntry == null)
        {
            pvFacadeEntry.create();
        }
        else
        {
            pvFacadeEntry.update();
        }
    }

}
