/*
 * Builds breadcrumb data for an object from its folder routes and the configured area names.
 * getPath walks each route, starts the displayed path at the first folder that has an area
 * configuration, and appends the display names of deeper folders. It also registers the collected
 * folder ids with the session's PathHolder to get a chain id. generatePathNavigation turns such a
 * chain id back into a list of entries, or repeats the same area search when no chain is known. An
 * area flagged low priority only holds its place until a deeper area on the same route replaces
 * it.
 */
package valdator.roiwebui.common;

import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.list.common.PathNavigationBean;
import valdator.roiwebui.pagecontrol.beans.AreaNameControlBean;
import valdator.roiwebui.pagecontrol.xmlcontroller.AreaNameControllerConfigurator;
import valdator.webcomponents.common.PathHolder;
import valdator.webcomponents.common.WebContext;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

public class PathHelper {

  public PathHelper() {
    super();
  }

  /**
   * Try to find and display a path or path name
   */
  public PathInfoBean getPath(GlobalObjectClientBean globalObject, HttpServletRequest request)
      throws Exception {
    AreaNameControllerConfigurator configurator = new AreaNameControllerConfigurator(request);
    WebContext webContext = WebContext.getInstance(request);
    return getPath(globalObject, configurator, webContext);
  }
  
  /**
   * Try to find and display a path or path name, but find only pathes things
   * are under the startFolderId
   */
  public PathInfoBean getPath(GlobalObjectClientBean globalObject, HttpServletRequest request,
      Long startFolderId)
      throws Exception {
    AreaNameControllerConfigurator configurator = new AreaNameControllerConfigurator(request);
    WebContext webContext = WebContext.getInstance(request);
    return getPath(globalObject, configurator, webContext, startFolderId);
  }

  public PathInfoBean getPath(GlobalObjectClientBean globalObject,
      AreaNameControllerConfigurator configurator, WebContext webContext) throws Exception {
    // A null start folder turns off the folder filter in the full overload, so every configured
    // area counts.
    return getPath(globalObject, configurator, webContext, null);
  }

  /**
   * Get the complete path for a HTML Page
   */
  public PathInfoBean getPath(GlobalObjectClientBean globalObject,
      AreaNameControllerConfigurator configurator, WebContext webContext, Long startFolderId)
      throws Exception {
    // Each value of this table is one route to the object, held as a Vector of folder beans;
    // Hashtable enumeration order is unspecified, so which route is tried first is not fixed.
    Hashtable folderHash = globalObject.getAllFolderPathObjects();
    AreaNameControlBean areaControlBean = null;
    Enumeration enumeration = folderHash.elements();
    WebResourcesProperties webResources = WebResourcesProperties.getInstance();
    String path = null;
    PathInfoBean pathInfoBean = null;
    String chainId = null;
    boolean isLowPriority = false;
    // Worked example: for a route [1, 5, 7] where only folder 5 has a normal area with text key k,
    // the path is text(k) + "/" + name(7) and the chain ids are [5, 7]; folder 1, which comes
    // before the area, is dropped.
    while (enumeration.hasMoreElements()) {
      Vector chainIds = new Vector();
      areaControlBean = null;
      isLowPriority = false;
      // 1. Round through all different folder pathes for this item
      Vector pathPieces = (Vector) enumeration.nextElement();
      // try to find the realname from AreaNameControl
      int len = pathPieces.size();
      for (int i = 0; i < len; i++) {
        GlobalObjectClientBean pathObject = (GlobalObjectClientBean) pathPieces.elementAt(i);
        // Once an area is set, each later folder extends the path and the chain, including a
        // folder where a replacing area is then found; that entry is discarded below when the new
        // area resets both.
        if (areaControlBean != null) {
          WebHelper webHelper = new WebHelper();
          String folderName = webHelper.getObjectDisplayName(webContext, pathObject);
          path = path + "/" + folderName;
          chainIds.addElement("" + pathObject.getId());
        }
        // The lookup runs only while no area is set or the current area is low priority, so a
        // normal area fixes the start of the path for the rest of the route.
        if (areaControlBean == null || isLowPriority) {
          AreaNameControlBean areaControlBeanTmp =
              configurator.getAreaNameControlBeanById("" + pathObject.getId());
          if (areaControlBeanTmp != null) {
            boolean isValid = true;
            // With a start folder given, an area configured for any other folder is ignored as if
            // none existed, and the path and chain stay unchanged.
            if (startFolderId != null) {
              long fId = new Long(areaControlBeanTmp.getFolderId()).longValue();
              if (fId != startFolderId.longValue()) {
                isValid = false;
              }
            }
            if (isValid) {
              // Replacing a low-priority area drops the path built so far and restarts the chain
              // at this folder, so both begin at the deeper area.
              if (isLowPriority) {
                path = null;
                areaControlBean = areaControlBeanTmp;
                isLowPriority = false;
              }
              else {
                if (areaControlBean == null) {
                  path = null;
                  areaControlBean = areaControlBeanTmp;
                }
              }
              chainIds = new Vector();
              chainIds.addElement("" + pathObject.getId());
            }
          }
          if (areaControlBean != null) {
            // The path is reset to the area's localized text only when an area was just adopted;
            // while a low-priority area is kept, the appended folder names remain.
            if (!isLowPriority) {
              String name = areaControlBean.getTextKey();
              path = webResources.getText(webContext.getLocale(), name);
            }
            if (areaControlBean.isLowPriority()) {
              isLowPriority = true;
            }
          }
        }
      }
      // A route without any area adds nothing. A normal area ends the search, while a low-priority
      // result can be overwritten by a later route. The result is the first route with a normal
      // area, else the last route with any area, else null.
      if (areaControlBean != null) {
        // 2. ChainId, Path
        pathInfoBean = new PathInfoBean();
        pathInfoBean.setFolderId(globalObject.getId().toString());
        pathInfoBean.setStartFolderId(areaControlBean.getStartFolderId());
        pathInfoBean.setPath(path);
        PathHolder pathHolder = PathHolder.getInstance(webContext.getHttpSession());
        // The PathHolder taken from the HTTP session maps the id list to a chain id, which
        // generatePathNavigation turns back into the list through getChainIdsFromChainId.
        chainId = pathHolder.getPathChainId(chainIds);
        pathInfoBean.setChainId(chainId);
        if (!isLowPriority) {
          break;
        }
      }
    }

    return pathInfoBean;
  }

  /**
   * A chain id that the PathHolder resolves takes priority. Otherwise the entries come from
   * searching the routes under startFolderId, which must then be a numeric id string.
   */
  public ArrayList generatePathNavigation(String chainId, SessionController sessionController,
      GlobalObjectClientBean folder, HttpServletRequest request, String startFolderId)
      throws Exception {
    WebResourcesProperties webResources = WebResourcesProperties.getInstance();
    WebContext webContext = WebContext.getInstance(request);
    ArrayList pathNavigation = new ArrayList();

    Vector chainIds = null;
    PathHolder pathHolder = PathHolder.getInstance(request);
    if (chainId != null) {
      chainIds = pathHolder.getChainIdsFromChainId(chainId);
    }
    if (chainIds != null) {
      Vector newChainIds = new Vector();
      int len = chainIds.size();
      int pos = 0;
      // Example: for chain [3, 5, 7, 9] with startFolderId "5", folder 5 gets an area entry with
      // chain [5], then 7 with [5, 7] and 9 with [5, 7, 9]. If the start folder is not in the
      // chain, pos ends at len and the list stays empty.
      for (int i = 0; i < len; i++) {
        String oneObjectId = (String) chainIds.elementAt(i);
        pos = i + 1;
        if (oneObjectId.equals(startFolderId)) {
          // create new path, so we know about the first area name
          AreaNameControllerConfigurator configurator = new AreaNameControllerConfigurator(request);
          AreaNameControlBean areaControlBean = configurator.getAreaNameControlBeanById(oneObjectId);
          // Without an area for the start folder, no entry is made for it and the later chains
          // begin with the next folder.
          if (areaControlBean != null) {
            PathNavigationBean pathNavigationBean = new PathNavigationBean();
            String name = areaControlBean.getTextKey();
            pathNavigationBean.setName(webResources.getText(webContext.getLocale(), name));
            pathNavigationBean.setFolderId(oneObjectId);
            pathNavigation.add(pathNavigationBean);
            newChainIds.addElement(oneObjectId);
            String newChainId = pathHolder.getPathChainId((Vector) newChainIds.clone());
            pathNavigationBean.setChainId(newChainId);
          }
          break;
        }
      }
      // Each folder after the start folder is loaded by id and gets a chain id for the chain
      // prefix up to and including it.
      for (int i = pos; i < len; i++) {
        String oneObjectId = (String) chainIds.elementAt(i);
        GlobalObjectClientBean pathObject =
            sessionController.getGlobalObjectById(new Long(oneObjectId));
        WebHelper webHelper = new WebHelper();
        String folderName = webHelper.getObjectDisplayName(webContext, pathObject);
        PathNavigationBean pathNavigationBean = new PathNavigationBean();
        pathNavigationBean.setName(folderName);
        pathNavigationBean.setFolderId("" + pathObject.getId());
        newChainIds.addElement("" + pathObject.getId());
        String newChainId = pathHolder.getPathChainId(newChainIds);
        pathNavigationBean.setChainId(newChainId);
        pathNavigation.add(pathNavigationBean);
      }
      return pathNavigation;
    }

    long t1 = System.currentTimeMillis();
    Hashtable folderHash = folder.getAllFolderPathObjects(new Long(startFolderId));
    Enumeration enumeration = folderHash.elements();
    AreaNameControlBean areaControlBean = null;
    boolean isLowPriority = false;

    // Same area search as getPath: only an area that is or starts at the start folder counts, so
    // the path begins there, as a chain's does, and a folder linked into other folders (another
    // user's home) shows no path of theirs. These entries carry no chain id.
    while (enumeration.hasMoreElements()) {
      // The list is not cleared between routes, only when an area is adopted, so entries built
      // under a low-priority area survive a later route that finds no area.
      areaControlBean = null;
      isLowPriority = false;
      // 1. Round through all different folder pathes for this item

      Vector pathPieces = (Vector) enumeration.nextElement();
      // try to find the realname from AreaNameControl
      int len = pathPieces.size();
      for (int i = 0; i < len; i++) {
        GlobalObjectClientBean pathObject = (GlobalObjectClientBean) pathPieces.elementAt(i);
        if (areaControlBean != null) {
          WebHelper webHelper = new WebHelper();
          String folderName = webHelper.getObjectDisplayName(webContext, pathObject);
          PathNavigationBean pathNavigationBean = new PathNavigationBean();
          pathNavigationBean.setName(folderName);
          pathNavigationBean.setFolderId("" + pathObject.getId());
          pathNavigation.add(pathNavigationBean);
        }
        if (areaControlBean == null || isLowPriority) {
          AreaNameControllerConfigurator configurator = new AreaNameControllerConfigurator(request);
          AreaNameControlBean areaControlBeanTmp =
              configurator.getAreaNameControlBeanById("" + pathObject.getId());
          if (areaControlBeanTmp != null && !startFolderId.equals(areaControlBeanTmp.getFolderId())
              && !startFolderId.equals(areaControlBeanTmp.getStartFolderId())) {
            areaControlBeanTmp = null;
          }
          if (areaControlBeanTmp != null) {
            if (isLowPriority) {
              // Clearing also discards the entry just added for this folder, so the list restarts
              // with the new area's entry.
              pathNavigation.clear();
              areaControlBean = areaControlBeanTmp;
              isLowPriority = false;
            }
            else {
              if (areaControlBean == null) {
                pathNavigation.clear();
                areaControlBean = areaControlBeanTmp;
              }
            }
          }
          if (areaControlBean != null) {
            if (!isLowPriority) {
              PathNavigationBean pathNavigationBean = new PathNavigationBean();
              String name = areaControlBean.getTextKey();
              pathNavigationBean.setName(webResources.getText(webContext.getLocale(), name));
              pathNavigationBean.setFolderId("" + pathObject.getId());
              pathNavigation.add(pathNavigationBean);
            }
            if (areaControlBean.isLowPriority()) {
              isLowPriority = true;
            }
          }
        }
      }
      if (areaControlBean != null && isLowPriority == false) {
        break;
      }
    }
    System.err.println("################ Time Path: " + (System.currentTimeMillis() - t1));
    return pathNavigation;
  }

}
