package valdator.roiwebui.editmasks.portalmenuentry.actions;

import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.common.ObjectInfoBean;
import valdator.roiwebui.common.ParameterAccessIdentifierHelper;
import valdator.roiwebui.common.RoiWebUIHelper;
import valdator.roiwebui.common.RoiWebUILogin;
import valdator.roiwebui.editmasks.actionforms.GenericEditMaskActionForm;
import valdator.roiwebui.editmasks.common.EditMaskContext;
import valdator.roiwebui.editmasks.common.EditMaskHelper;
import valdator.roiwebui.editmasks.common.EditMaskLoadActionInterface;
import valdator.roiwebui.editmasks.portalmenuentry.common.MenuItemInfoBean;
import valdator.roiwebui.ejb.client.beans.MenuEntryClientBean;
import valdator.roiwebui.ejb.client.beans.PortalMenuEntryMainClientBean;
import valdator.roiwebui.pagecontrol.beans.ParameterControlBean;
import valdator.roiwebui.pagecontrol.xmlcontroller.ParameterControllerConfigurator;
import valdator.webcomponents.common.WebSessionHelper;

import java.util.ArrayList;
import java.util.Hashtable;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * The action class for the tab 'portalMenuEntryMainPage' in the edit mask 'PortalMenuEntry'.
 *
 */
public class PortalMenuEntryMainTabLoadAction
    implements EditMaskLoadActionInterface {

  /**
   * This method will be called before the values of a tab will be
   * loaded from the data base into the form. With this method all elements can
   * be checked before.
   * 
   * @param editMaskContext
   *      a reference to the edit mask context
   * @param actionForm
   *      a reference to the generic action form
   * @param request
   *      a reference to the http servlet request
   * @param sessionController
   *      a reference to the session controller 
   * @param mapping
   *      a reference to the action mapping
   * @return a reference to an action forward or null if no special replacement
   *      of the action mask flow is wanted.
   * @throws Exception in case of any error
   */
  public ActionForward preLoadTabValues(EditMaskContext editMaskContext, GenericEditMaskActionForm actionForm, HttpServletRequest request,
      SessionController sessionController, ActionMapping mapping)
      throws Exception {
    
    // The bookmark folder name is read first because it is needed later to build the bookmark
    // path.
    final RoiWebUIHelper rwHelper = new RoiWebUIHelper();
    final String sBookmarkFolder = rwHelper.getBookmarkFolder(sessionController, request);

      
    ActionForward actionForward = null;
    
    final EditMaskHelper editMaskHelper = new EditMaskHelper();
    
    editMaskHelper.handlePathInfos(sessionController, request, actionForm);
    
    boolean isSearch = false;
    
    // Search mode is set only for the exact, case-sensitive string "true".
    if(actionForm.getAttribute("isSearch") != null && actionForm.getAttribute("isSearch").equals("true")){
      isSearch = true;
    }

    // we need some informations about the source folder and the possible actions for this object.
    FolderObjectClientBean actFolder = null;
    ArrayList menuFunctions = new ArrayList();

    // A null folder id or "-1" means there is no source folder. Then no pull-down menu entries are
    // collected.
    if((actionForm.getFolderId() != null) && (!actionForm.getFolderId().equals("-1"))) {
      actFolder = (FolderObjectClientBean) sessionController.getGlobalObjectById(new Long(actionForm.getFolderId()));  
    }
    
    if(actFolder != null) {
      getPullDownMenus(menuFunctions, request, actionForm, actFolder);
    }
    
    // Every fixed entry is inserted at index 0, so the last one inserted comes first. With an
    // object id and no search, the order is OpenList, class.Open, OpenWebLink, then the pull-down
    // entries.
    MenuItemInfoBean menuItem = new MenuItemInfoBean();
    menuItem.setIdentifier("parameter.OpenWebLink");
    menuItem.setTextKey("valdator.roiwebui.editmask.portalmenuentry.OpenLinkAction");
    menuFunctions.add(0, menuItem); 
    
    // if we have an object id, we add the parameter identifier for "open object".
    if(actionForm.getObjectIds() != null) {
      menuItem = new MenuItemInfoBean();
      menuItem.setIdentifier("parameter.class.Open");
      menuItem.setTextKey("valdator.roiwebui.editmask.portalmenuentry.OpenAction");
      menuFunctions.add(0, menuItem);
    }
    
  
    if(!isSearch){
      menuItem = new MenuItemInfoBean();
      menuItem.setIdentifier("parameter.OpenList");
      menuItem.setTextKey("valdator.roiwebui.editmask.portalmenuentry.JumpAction");
      menuFunctions.add(0, menuItem);   
    }
    else {
      menuItem = new MenuItemInfoBean();
      menuItem.setIdentifier("parameter.search.OpenSearch");
      menuItem.setTextKey("valdator.roiwebui.editmask.portalmenuentry.SearchAction");
      menuFunctions.add(0, menuItem);   
    }


    actionForm.setAttribute("menuFunctions", menuFunctions);
  
    FolderObjectClientBean bookmarkFolder = null;
    // Any failure to find the folder leaves bookmarkFolder null. The list then only holds the
    // "create new" entry.
    try {
      
      // The path is /Home/, then the login user name, then /MyAdmin/, then the bookmark folder
      // name.
      bookmarkFolder = (FolderObjectClientBean) sessionController.findGlobalObjectByPath(
          new StringBuffer().append("/Home/").append(sessionController.getLoginUser().getName())
          .append("/MyAdmin/").append(sBookmarkFolder)
          .toString());
    } catch (Exception ex) {
      // no folder can be found.
    }
    
    
    // we now list all bookmark folders
    final ArrayList bookmarkList = new ArrayList();
    
    listBookmarkFoldersRec(bookmarkList, bookmarkFolder);

    final ObjectInfoBean objectInfo = new ObjectInfoBean();
    // The id "-1" marks the entry for creating a new destination. It is always added last, and its
    // name is a text key.
    objectInfo.setId("-1");
    objectInfo.setName("valdator.roiwebui.editmask.portalmenuentry.CreateNewDest");
    bookmarkList.add(objectInfo);    

    actionForm.setAttribute("destFolders", bookmarkList);

    return null;
  }
  
  /**
   * This method gets the pulldown menu entries.
   * 
   * @param menuFunctions reference to an arraylist for the found menu functions.
   * @param request reference to the http request.
   * @param actionForm reference to the generic action form.
   * @param actualFolder reference to the current folder
   * @throws Exception in case of an error.
   */
  private void getPullDownMenus(ArrayList menuFunctions, HttpServletRequest request, GenericEditMaskActionForm actionForm, FolderObjectClientBean actualFolder) throws Exception {
    // Logs in through the request and reads the session controller before the menu folder is
    // looked up.
    final RoiWebUILogin login = RoiWebUILogin.getInstance(request);
    login.getSessionController();

    final RoiWebUIHelper roiWebHelper = new RoiWebUIHelper();

    // we get the pulldown menu start folder for the area of the actual folder.
    FolderObjectClientBean menuFolder = roiWebHelper.getPullDownMenuStartFolder(request, actualFolder.getAreaName());
    
    // this hashtable is needed to avoid doublettes.
    final Hashtable paiDoubleHash = new Hashtable();
    
    // One hashtable is shared by the whole recursion, so each parameter identifier is added once,
    // the first time it is found.
    getPullDownMenusRec(menuFunctions, request, actionForm, menuFolder, actualFolder, paiDoubleHash);
  }

  /**
   * This method walks the folder tree depth-first and adds each menu entry that passes all checks
   * to menuFunctions.
   */
  private void getPullDownMenusRec(ArrayList menuFunctions, HttpServletRequest request, GenericEditMaskActionForm actionForm, FolderObjectClientBean folder, FolderObjectClientBean actualFolder, Hashtable paiDoubleHash) throws Exception {
    ParameterControllerConfigurator configurator = new ParameterControllerConfigurator(request);

    GlobalObjectClientBean[] subItems = folder.getItems();
    
    if (subItems != null) {
      int len = subItems.length;
      for (int i = 0; i < len; i++) {
        // only list menu entry objects.
        if (subItems[i] instanceof MenuEntryClientBean) {
          // we have found a possible menu function.
          MenuEntryClientBean menuEntry = (MenuEntryClientBean) subItems[i];
            
          // the parameter identifier of the menu function.
          String parameterIdentifier = menuEntry.getParameterIdentifier();

          // now we get the parameter control bean for this identifier.
          ParameterControlBean parameterBean = configurator.getParameterControlBean(parameterIdentifier);
          
          // ClientIntegration defaults to true. Any exception while reading it, including a null
          // parameter bean, keeps that default.
          boolean clientIntegration = true;
          boolean showMenuEntry = true;
          try {
            if(parameterBean.getParameters().containsKey("ClientIntegration")) {
              // new Boolean(String) is true only for "true", ignoring case. Any other value hides
              // the entry inside the client.
              clientIntegration = new Boolean((String) parameterBean.getParameters().get("ClientIntegration"));
            }
          }
          catch(Exception ex) {
            // no client entry.
          }

          boolean inClient = false;
          
          // The session attribute only needs to be present; its value is not read.
          if(WebSessionHelper.getSession(request).getAttribute("ClientIntegration") != null) {
            inClient = true;
          }
          if(inClient && !clientIntegration) {
            showMenuEntry = false;
          }
            
          if(showMenuEntry) {
          
            // null check
            if(parameterBean != null) {
              // An entry is shown only if MyIcon is "true" (case-insensitive). It is then dropped
              // again when MyIconNeedsObjectId is "true" and there is no object id.
              boolean isActive = false;

              // testing if the key MyIcon is in the parameter bean.
              if((parameterBean.getParameters().get("MyIcon") != null) && (parameterBean.getParameters().get("MyIcon").toString().equalsIgnoreCase("true")) ) {
                isActive = true;
              }
              
              // now we have to check the parameter MyIconNeedsObjectId.
              if( isActive && (actionForm.getObjectIds() == null) && (parameterBean.getParameters().get("MyIconNeedsObjectId") != null) 
                  && (parameterBean.getParameters().get("MyIconNeedsObjectId").toString().equalsIgnoreCase("true")) ) {
                isActive = false;
              }

              if(isActive) {
                // Without an access identifier there is no rights check. With one, the user must
                // hold it.
                String pai = parameterBean.getParameterAccessIdentifier();
                if(pai != null) {
                  ParameterAccessIdentifierHelper paiHelper = ParameterAccessIdentifierHelper.getInstance(request);
                  isActive = paiHelper.getHasIdentifier(pai);
                }
              }
              
              // now that we know if the acces right is given, we have to look, if the effective access allows this parameter.
              if(isActive) {
                // FolderAccess is checked against the effective access of the current folder, not
                // the menu folder.
                String folderAccess = (String) parameterBean.getParameters().get("FolderAccess");
                if(folderAccess != null) {
                  isActive = checkEffectiveAccess(folderAccess, actualFolder, isActive);
                }
              }
              
              if(isActive) {
                // An identifier already in the hashtable is skipped, even when it is found in
                // another subfolder.
                if(paiDoubleHash.containsKey(parameterIdentifier)){
                    // do not add this item to the menu again.
                }
                else {
                    // add the menu function to the menu list.
                    final MenuItemInfoBean menuInfoBean = new MenuItemInfoBean();
                    menuInfoBean.setIdentifier(parameterIdentifier);
                    // The text key gets ".Full" added, for example "menu.Copy" becomes
                    // "menu.Copy.Full".
                    menuInfoBean.setTextKey(new StringBuffer().append(menuEntry.getTextKey()).append(".Full").toString());
                    menuFunctions.add(menuInfoBean);
                    
                    // now add the parameter identifier to the doublette hash.
                    paiDoubleHash.put(parameterIdentifier, "");
                
                }
              }
            }
            
          }
        }
        
        // we now go recursive into the sub item.
        getPullDownMenusRec(menuFunctions, request, actionForm, (FolderObjectClientBean) subItems[i], actualFolder, paiDoubleHash);
      }
    }  
  }

  /**
   * Only "AddItem" and "RemoveItem" are checked. Any other value returns isActive unchanged.
   */
  private boolean checkEffectiveAccess(String folderAccess, GlobalObjectClientBean actualFolder, boolean isActive) throws Exception{
    if(folderAccess != null){
      if(folderAccess.equals("AddItem")) {
        System.err.println("Checking Access: AddItem");
        isActive = actualFolder.checkEffectiveAccess(16384L);
      }
      else if(folderAccess.equals("RemoveItem")) {
        System.err.println("Checking Access: RemoveItem");
        isActive = actualFolder.checkEffectiveAccess(32768L);
      }
    }


    return isActive;
  }

  
  /**
   * This method will be called after the values of a tab will be
   * loaded from the data base into the form. With this method all elements can
   * be checked and/or modified afterwards.
   * 
   * @param editMaskContext
   *      a reference to the edit mask context
   * @param actionForm
   *      a reference to the generic action form
   * @param request
   *      a reference to the http servlet request
   * @param sessionController
   *      a reference to the session controller 
   * @param mapping
   *      a reference to the action mapping
   * @return a reference to an action forward or null if no special replacement
   *      of the action mask flow is wanted.
   * @throws Exception in case of any error
   */
  public ActionForward postLoadTabValues(EditMaskContext editMaskContext, GenericEditMaskActionForm actionForm, HttpServletRequest request,
      SessionController sessionController, ActionMapping mapping)
      throws Exception {
        
    return null;
  }
  
  /**
   * This method lists all bookmark folders recursively.
   * 
   * @param bookmarkList reference to a list for the found folders.
   * @param bookmarkFolder reference to the folder to search in.
   * @throws Exception in case of any error.
   */
  private void listBookmarkFoldersRec(ArrayList bookmarkList, FolderObjectClientBean bookmarkFolder) throws Exception {
    // A null folder adds nothing, so a bookmark folder that was not found leaves the list empty.
    if (bookmarkFolder != null) {
      final GlobalObjectClientBean[] portalMenus = bookmarkFolder.getItems();
      if (portalMenus != null) {
        final int len = portalMenus.length;
        for (int i = 0; i < len; i++) {
          // Portal menu entries are added with their id as a string and their text key as the
          // name.
          if (portalMenus[i] instanceof PortalMenuEntryMainClientBean) {
            final ObjectInfoBean objectInfo = new ObjectInfoBean();
            // The id is turned into a string, for example 42 becomes "42".
            objectInfo.setId(new StringBuffer().append("").append(portalMenus[i].getId()).toString());
            objectInfo.setName(((PortalMenuEntryMainClientBean) portalMenus[i]).getTextKey());
            bookmarkList.add(objectInfo);
          } else if (portalMenus[i] instanceof FolderObjectClientBean) {
            listBookmarkFoldersRec(bookmarkList, (FolderObjectClientBean) portalMenus[i]);
          } 
        }
      }
    }
  }
  

}
