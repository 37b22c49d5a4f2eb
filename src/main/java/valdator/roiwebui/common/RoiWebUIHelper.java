/*
 * Display and lookup helpers for the web UI: user names for owner, creator and last modifier,
 * relation checks, and name and icon data for an object. It also looks up a file in a folder by
 * locale, chooses the pull-down menu folder and names the bookmark folder. The methods read from
 * the session controller, the request's session or WebResourcesProperties. The class has no
 * fields, so an instance can be made for each call.
 */
package valdator.roiwebui.common;

import valdator.roi.ejb.client.beans.ClassObjectClientBean;
import valdator.roi.ejb.client.beans.DirectoryUserObjectClientBean;
import valdator.roi.ejb.client.beans.FileObjectClientBean;
import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.client.beans.RelationObjectClientBean;
import valdator.roi.ejb.client.beans.SuperObjectClientBean;
import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.ejb.client.beans.PullDownMenuAreaClientBean;
import valdator.webcomponents.common.WebContext;
import valdator.webcomponents.common.WebSessionHelper;

import java.util.Locale;

import javax.servlet.http.HttpServletRequest;

/**
 * Various helper methods for the roi-webui
 */
public class RoiWebUIHelper {

  public RoiWebUIHelper() {
    super();
  }

  /**
   * return the name of the owner of the object.
   */
  public String getFullNameFromOwner(WebContext webContext, GlobalObjectClientBean object) {
    DirectoryUserObjectClientBean userObject = null;
    // Any failure reading the owner is swallowed and treated as no user, so getFullName returns
    // the unknown-user text.
    try {
      userObject = object.getOwner();
    }
    catch (Exception e) {}
    return getFullName(webContext, userObject);
  }

  /**
   * return the name of the creator of the object
   */
  public String getFullNameFromCreator(WebContext webContext, GlobalObjectClientBean object) {
    DirectoryUserObjectClientBean userObject = null;
    try {
      userObject = object.getCreator();
    }
    catch (Exception e) {}
    return getFullName(webContext, userObject);
  }

  /**
   * return the name of the lastModifier of the object
   */
  public String getFullNameFromLastModifier(WebContext webContext, GlobalObjectClientBean object) {
    DirectoryUserObjectClientBean userObject = null;
    try {
      userObject = object.getLastModifier();
    }
    catch (Exception e) {}
    return getFullName(webContext, userObject);
  }

  /**
   * return the full name of the user
   */
  public String getFullName(WebContext webContext, DirectoryUserObjectClientBean userObject) {
	String fullName=null;
    // Falls back from the profile's full name to the user name and then to the localized
    // unknown-user text, using each trimmed value only if it is non-empty. An exception at any
    // step returns the value reached so far, which is null if the profile lookup throws.
    try {
      if (userObject!=null) {
        fullName = userObject.getInfoUserProfile().getFullName().trim();
      }
      if (userObject!=null && (fullName==null || fullName.length()==0)) {
        fullName = userObject.getName().trim();
      }
      if (fullName==null || fullName.length()==0) {
        WebResourcesProperties webResources = WebResourcesProperties.getInstance();
        fullName = webResources.getText(webContext.getLocale(),
            "valdator.roiwebui.username.Unknown");
      }
    } catch (Exception e) {
    }
    return fullName;
  }

  /**
   * Returns true as soon as one leftward relation with this name yields a left object. Relations
   * whose left object cannot be read or is null do not count, and a null array gives false.
   */
  public boolean hasRelation(GlobalObjectClientBean globalObject, String relationName)
      throws Exception {
    boolean bRet = false;
    RelationObjectClientBean[] relArr = globalObject.getLeftwardRelations(relationName);
    if (relArr != null) {
      int len = relArr.length;
      for (int i = 0; i < len; i++) {
        GlobalObjectClientBean gocb = null;
        try {
          gocb = relArr[i].getLeftObject();
        }
        catch (Exception e) {}
        if (gocb != null) {
          bRet = true;
          break;
        }
      }
    }
    return bRet;
  }

  /**
   * get the icon and the displayString for this object
   */
  public ObjectInfoBean getObjectInfo(GlobalObjectClientBean globalObject,
      HttpServletRequest request) throws Exception {
    ObjectInfoBean objectInfo = new ObjectInfoBean();
    WebHelper webHelper = new WebHelper();
    WebContext webContext = WebContext.getInstance(request);
    String name = webHelper.getObjectDisplayName(webContext, globalObject);
    objectInfo.setName(name);
    objectInfo.setId("" + globalObject.getId());
    WebResourcesProperties wrp = WebResourcesProperties.getInstance();
    String smallIcon = wrp.getSmallIcon(globalObject);
    objectInfo.setSymbol(smallIcon);
    // The folder id is the first parent's id; an object without parents leaves it unset instead of
    // failing.
    try {
      objectInfo.setFolderId("" + globalObject.getParents()[0].getId());
    }
    catch (Exception e) {}
    objectInfo.setIsFile(globalObject.getSessionController().isFile(globalObject));
    return objectInfo;
  }

  public FileObjectClientBean findFileObjectInFolderWithLanguage(
      SessionController sessionController, String searchPath, HttpServletRequest request) {
    // The locale comes from the Struts locale session attribute and must be set, because its
    // variant and language are read without a null check.
    Locale locale =
        (Locale) WebHelper.getSession(request).getAttribute("org.apache.struts.action.LOCALE");

    // Mandator + Locale.Language
    String mandator = locale.getVariant().length() == 0 ? "" : locale.getVariant() + "_";
    String mandatorLanguage = mandator + locale.getLanguage();

    // Mandator or Locale.Language
    String mandatorWithoutLang = locale.getVariant().length() == 0 ? locale.getLanguage() :
            locale.getVariant();

    // Suffixes are tried from most to least specific. Example: language de with variant X1 tries
    // searchPath/X1_de, /X1, /de, then searchPath itself; without a variant the first three are
    // all /de.
    String variants [] = new String[] {
        "/" + mandatorLanguage,
        "/" + mandatorWithoutLang,
        "/" + locale.getLanguage(),
        ""
    };

    FileObjectClientBean fileObject=null;
    boolean doBreak=false;
    int len=variants.length;
    for (int i=0;i<len;i++) {
      FolderObjectClientBean welcomeFolder =null;
      // A path that is missing or is not a folder throws inside the try, and the loop moves on to
      // the next suffix.
      try {
        welcomeFolder = (FolderObjectClientBean) sessionController.findGlobalObjectByPath(searchPath+variants[i]);
        } catch (Exception e) {}
        // The first file among the items of the first matching folder is returned; a folder with
        // no file item lets the search continue with the next suffix.
        if (welcomeFolder != null) {
          try {
          GlobalObjectClientBean [] globalObject = welcomeFolder.getItems();
          if (globalObject != null) {
            int lenO=globalObject.length;
            for (int j=0;j<lenO;j++) {
              if (globalObject[j] instanceof FileObjectClientBean) {
                fileObject = (FileObjectClientBean) globalObject[j];
                doBreak=true;
                break;
              }
            }
            if (doBreak) {
                break;
            }
          }
          } catch (Exception e) {}
        }
    }


    return fileObject;
  }

  public FolderObjectClientBean getPullDownMenuStartFolder(HttpServletRequest request,
      String areaName) throws Exception {
    SessionController sessionController =
        (SessionController) WebSessionHelper.getSessionController(request);
    ClassObjectClientBean classObject =
        sessionController.getClassObject(PullDownMenuAreaClientBean.CLASS_NAME);
    // A folder without an area takes the DEFAULT menu: a search for a null value finds every area.
    if (areaName == null) {
      areaName = "DEFAULT";
    }
    SuperObjectClientBean[] superObjects =
        sessionController.getSuperObjectByAttribute(sessionController, "REFERENCEAREANAME",
            areaName, false, classObject);
    // At least one DEFAULT menu must exist, because the first element is taken without a further
    // check.
    if (superObjects == null || superObjects.length == 0) {
      superObjects =
          sessionController.getSuperObjectByAttribute(sessionController, "REFERENCEAREANAME",
              "DEFAULT", false, classObject);
    }

    FolderObjectClientBean menuFolder = (FolderObjectClientBean) superObjects[0];

    // With several menus, the first one whose folder path lies under the current mandator's folder
    // wins at once. Otherwise the last one under DefaultMandator is used, and if neither matches,
    // the first result stays.
    if (superObjects.length > 1) {

      // prefer the menu in the folder of the current mandator
      String mandatorIdent = WebContext.getInstance(request).getLocale().getVariant();
      int lenS = superObjects.length;
      for (int s = 0; s < lenS; s++) {
        String fullPath = ((GlobalObjectClientBean) superObjects[s]).getAnyFolderPath();
        if (mandatorIdent != null && mandatorIdent.length() > 0) {
          if (fullPath.startsWith("/valdator/roi/webui/Portal/PullDownMenu/" + mandatorIdent + "/")) {
            // take this as first choice
            menuFolder = (FolderObjectClientBean) superObjects[s];
            break;
          }
        }
        if (fullPath.startsWith("/valdator/roi/webui/Portal/PullDownMenu/DefaultMandator/")) {
          // take this as fallback
          menuFolder = (FolderObjectClientBean) superObjects[s];
        }
      }
    }
    return menuFolder;
  }

  public String getBookmarkFolder(SessionController sessionController, HttpServletRequest request)
      throws Exception {

    String sBookmarkFolder = "MyBookMarks";
    String clientIntegration =
        (String) WebHelper.getSession(request).getAttribute("ClientIntegration");
    // The tray icon menu folder is used only when the session's ClientIntegration attribute is
    // "true", compared case-insensitively, and isAdminEnabled is false.
    if (clientIntegration != null && clientIntegration.equalsIgnoreCase("true")) {
      if (!sessionController.isAdminEnabled()) {
        sBookmarkFolder = "TrayIconContextMenu";
      }
    }
    return sBookmarkFolder;
  }

}
