/*
 * Fills the display columns of a list entry for an object that appears in the shared open-files
 * table. fillEntryBean stores the entry bean, the session controller from the HTTP session's
 * login, the web context and the shared table. It then sets icon and link flags and calls the fill
 * methods for path, last modifier, update date, size and date. Each fill method acts only while
 * its field is still unset (null, or -1 for size), and catches every exception to store a fallback
 * instead. fillEntryBean must run before the fill methods, because fillPath and fillLastModifier
 * read the fields it sets.
 */
package valdator.roiprotocols.list.displaycontroller;

import valdator.roi.ejb.client.beans.DirectoryUserObjectClientBean;
import valdator.roi.ejb.client.beans.FileObjectClientBean;
import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.client.beans.SessionInfoObjectClientBean;
import valdator.roi.ejb.client.beans.SuperObjectClientBean;
import valdator.roi.ejb.common.OpenFileHelper;
import valdator.roi.ejb.common.SessionController;
import valdator.roiprotocols.list.entrybeans.UnclosedSmbObjectEntryBean;
import valdator.roiprotocols.smb.service.roi.ShareAccessor;
import valdator.roiwebui.common.PathHelper;
import valdator.roiwebui.common.PathInfoBean;
import valdator.roiwebui.common.RoiWebUILogin;
import valdator.roiwebui.common.WebResourcesProperties;
import valdator.roiwebui.list.displaycontroller.DefaultDisplayController;
import valdator.webcomponents.common.PathHolder;
import valdator.webcomponents.common.WebContext;
import valdator.webcomponents.filelist.entrybeans.ListEntryBean;

import java.util.Hashtable;
import java.util.Vector;

public class UnclosedSmbObjectDisplayController extends DefaultDisplayController  {

    /**
     * Taken from the login in fillEntryBean. fillLastModifier queries session info through it, so
     * it is null until fillEntryBean has run.
     */
    private SessionController sessionController = null;
    /**
     * Refers to OpenFileHelper.randomFileHash, keyed by object id as a decimal string. Values that
     * are ShareAccessor instances supply the session id used to find the user holding the object.
     */
    private Hashtable openFilesHash = null;
    

  /**
     * Die übergebene EntryBean wird gefüllt
     * 
     * @param webContext
     *            WebContext
     * @param entryBean
     *            Die übergebene EntryBean wird gefüllt
     *            
     * @throws Exception
     */

    public void fillEntryBean(WebContext webContext, ListEntryBean entryBean) throws Exception {

        // Done before the fill calls below, which all cast listEntryBean to
        // UnclosedSmbObjectEntryBean.
        this.setEntryBean(entryBean);

        RoiWebUILogin login = RoiWebUILogin.getInstance(
                webContext.getHttpSession(), null);
        sessionController = login.getSessionController();
        
        // fillPath passes webContext to PathHelper and reads the PathHolder of its HTTP session,
        // so it has to be set before fillPath is called.
        this.webContext = webContext;

        WebResourcesProperties wrp = WebResourcesProperties.getInstance();

        // This cast is not inside a try, so an object that is not a GlobalObjectClientBean makes
        // fillEntryBean throw to its caller.
        GlobalObjectClientBean globalObject = (GlobalObjectClientBean) listEntryBean
                .getObject();
        
        this.openFilesHash = OpenFileHelper.randomFileHash;
        
        String smallIcon = wrp.getSmallIcon(globalObject);
        listEntryBean.setSymbol(smallIcon);
        listEntryBean.setIsLink(globalObject.isLinked());
        listEntryBean.setIsRelated(globalObject.isRelated());
        
        // fillName is not called here. The name is already set when
        // UnclosedSmbObjectEntryController creates the bean.
        fillPath();
        fillLastModifier();
        fillUpdateDate();
        fillSize();
        fillDate();
    }
    
    /**
     * Der Name wird in der EntryBean aktualisiert
     */
    public synchronized void fillName() {

        UnclosedSmbObjectEntryBean entryBean = (UnclosedSmbObjectEntryBean) listEntryBean;
        // On failure the name becomes "" rather than null, so later calls do not retry the lookup.
        if (entryBean.getName() == null) {
            try {
                GlobalObjectClientBean globalObject = (GlobalObjectClientBean) entryBean
                        .getObject();
                entryBean.setName(globalObject.getDisplayName());
            } catch (Exception e) {
                entryBean.setName("");
            }
        }
    }

    /**
     * Der Pfad wird in der EntryBean aktualisiert
     */
    public synchronized void fillPath() {

        UnclosedSmbObjectEntryBean entryBean = (UnclosedSmbObjectEntryBean) listEntryBean;
        if (entryBean.getPath() == null) {
            try {
                GlobalObjectClientBean globalObject = (GlobalObjectClientBean) entryBean
                        .getObject();
                // Only the first parent is used. An object without parents throws an index
                // exception, which the catch turns into an empty path.
                FolderObjectClientBean parent = globalObject.getParents()[0];
                PathHelper pathHelper = new PathHelper();
                PathInfoBean pathInfoBean = pathHelper.getPath(parent,
                        configurator, webContext);
                String path = pathInfoBean.getPath();
                if (path != null) {
                    // Keeps only the last 90 characters. For example, a 100-character path becomes
                    // ".../" followed by characters 10 to 99, giving 94 characters in total.
                    if (path.length() > 90) {
                        path = ".../"
                                + path.substring(path.length() - 90, path
                                        .length());
                    }
                    entryBean.setPath(path);
                    entryBean.setPathChainId(pathInfoBean.getChainId());
                    entryBean.setFolderId("" + parent.getId());
                    PathHolder pathHolder = PathHolder.getInstance(webContext
                            .getHttpSession());
                    // The vector is cloned so that appending this object's id leaves the chain
                    // stored in PathHolder for the folder unchanged.
                    Vector chainIds = (Vector) pathHolder.getChainIdsFromChainId(
                            pathInfoBean.getChainId()).clone();
                    chainIds.addElement("" + globalObject.getId());
                    // The folder's chain plus the object's id is turned into a new chain id, which
                    // identifies the entry itself. The folder's own chain id was stored just
                    // above.
                    String newChainId = pathHolder.getPathChainId(chainIds);
                    entryBean.setChainId(newChainId);
                    entryBean.setStartFolderId(pathInfoBean.getStartFolderId());
                } else {
                    entryBean.setPath("");
                }
            } catch (Exception e) {
                entryBean.setPath("");
            }
        }
    }
    
    /**
     * Der Benutzer, der die Bearbeitungsrechte hält wird in der EntryBean aktualisiert
     */
    public synchronized void fillLastModifier() {
        UnclosedSmbObjectEntryBean entryBean = (UnclosedSmbObjectEntryBean) listEntryBean;
        if (entryBean.getLastModifier() == null) {
            try {
                GlobalObjectClientBean globalObject = (GlobalObjectClientBean) entryBean
                        .getObject();
                // Looks up the object's id as a string, matching the keys the load helper
                // iterates. If the value is not a ShareAccessor, the last modifier stays null and
                // a later call tries again.
                Object o = openFilesHash.get("" + globalObject.getId());
                if (o instanceof ShareAccessor){
                    ShareAccessor shareAccessor = (ShareAccessor)o;
                    
                    // Queries session info objects whose SISESSIONID equals the accessor's session
                    // id. The criterion uses qualifier 0, ignore-case true and clause 1.
                    SuperObjectClientBean[] sessionInfoItems = sessionController
                            .getSuperObjectByAttributes(
                                    sessionController,
                                    sessionController.getClassObject(SessionInfoObjectClientBean.CLASS_NAME),
                                    new String[] {
                                        "SISESSIONID"
                                    },
                                    new Object[] {
                                        new Long(shareAccessor.getSessionId())
                                    },
                                    new int[] { 0 },
                                    new boolean[] { true }, new int[] { 1 }, null,
                                    null);
                    // Only the first match is read. An empty array or an unexpected login-user
                    // type throws, and the catch stores "" as the modifier.
                    if (sessionInfoItems != null) {
                        String userName = ((DirectoryUserObjectClientBean) ((SessionInfoObjectClientBean) sessionInfoItems[0])
                                .getSiLoginUser()).getDisplayName();
                        entryBean.setLastModifier(userName);
                    }
                }
                
            } catch (Exception e) {
                entryBean.setLastModifier("");
            }
        }
    }
    
    /**
     * Das Update Datum eine EntryBean wird aktualisiert
     */
    public synchronized void fillUpdateDate() {
        UnclosedSmbObjectEntryBean entryBean = (UnclosedSmbObjectEntryBean) listEntryBean;
        if (entryBean.getUpdateDate() == null) {
            try {
                GlobalObjectClientBean globalObject = (GlobalObjectClientBean) entryBean
                        .getObject();
                entryBean.setUpdateDate(globalObject.getUpdateDate());
            } catch (Exception e) {
                // Storing null on failure leaves the field unset, so the next call retries, unlike
                // the "" fallbacks for name and path.
                entryBean.setUpdateDate(null);
            }
        }
    }
    
    /**
     * Die Größe einer EntryBean wird aktualisiert
     */
    public synchronized void fillSize() {

        UnclosedSmbObjectEntryBean entryBean = (UnclosedSmbObjectEntryBean) listEntryBean;
        // -1 marks a size that has not been filled yet. Once set, even to 0, the size is not
        // recomputed.
        if (entryBean.getSize() == -1) {
            try {
                GlobalObjectClientBean globalObject = (GlobalObjectClientBean) entryBean
                        .getObject();
                if (globalObject instanceof FileObjectClientBean) {
                    // Converts bytes to kilobytes by integer division. For example, 1500 bytes
                    // gives 1 and anything under 1024 gives 0. Non-file objects also show 0.
                    entryBean.setSize(((FileObjectClientBean) globalObject)
                            .getContentSize() / 1024);
                } else {
                    entryBean.setSize(0);
                }
            } catch (Exception e) {
                entryBean.setSize(0);
            }
        }
    }
    
    /**
     * Das Datum Objektes in einer EntryBean wird aktualisiert
     */
    public synchronized void fillDate() {

        UnclosedSmbObjectEntryBean entryBean = (UnclosedSmbObjectEntryBean) listEntryBean;
        if (entryBean.getDate() == null) {
            try {
                GlobalObjectClientBean globalObject = (GlobalObjectClientBean) entryBean
                        .getObject();
                // The date column takes the last-modify date, while fillUpdateDate fills the
                // update date separately.
                entryBean.setDate(globalObject.getLastModifyDate());
            } catch (Exception e) {
                entryBean.setDate(null);
            }
        }
    }
}
