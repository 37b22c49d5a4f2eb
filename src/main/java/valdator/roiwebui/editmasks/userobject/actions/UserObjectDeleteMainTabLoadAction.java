/*
 * Collects the display names of the users that the delete mask will remove, starting from the
 * comma-separated object ids on the form. Each id is resolved through the session controller. A
 * user object adds one name, and a folder is walked recursively so that every user nested inside
 * it is listed. The result is stored as the userList form attribute; when the form has no ids,
 * that attribute is not set at all.
 */
package valdator.roiwebui.editmasks.userobject.actions;

import valdator.roi.ejb.client.beans.DirectoryUserObjectClientBean;
import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.client.beans.InfoUserProfileObjectClientBean;
import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.editmasks.actionforms.GenericEditMaskActionForm;
import valdator.roiwebui.editmasks.common.EditMaskContext;
import valdator.roiwebui.editmasks.common.EditMaskLoadActionInterface;

import java.util.ArrayList;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Die Lade-Aktion fuer das Hauptformularregister der Maske
 * fuer das Loeschen von Nutzern.
 */
public class UserObjectDeleteMainTabLoadAction implements EditMaskLoadActionInterface {

  public ActionForward preLoadTabValues(EditMaskContext editMaskContext, GenericEditMaskActionForm actionForm, HttpServletRequest request,
      SessionController sessionController, ActionMapping mapping) throws Exception {

    ActionForward actionForward = null;
    
    if (actionForm.getObjectIds() != null) {
      String objectIds = actionForm.getObjectIds();
      ArrayList userList = new ArrayList();
      
      // Tokens are not trimmed, so "12,34" resolves objects 12 and 34, while "12, 34" makes new
      // Long throw NumberFormatException.
      StringTokenizer st = new StringTokenizer(objectIds, ",");
      while(st.hasMoreTokens()) {
        GlobalObjectClientBean globalObject = sessionController.getGlobalObjectById(new Long(st.nextToken()));
        // Objects that are neither users nor folders, including null results, are skipped
        // silently.
        if (globalObject instanceof DirectoryUserObjectClientBean) {
          userList.add(getUserName((DirectoryUserObjectClientBean) globalObject));
        } else if (globalObject instanceof FolderObjectClientBean) {
          getUsersFromFolder((FolderObjectClientBean)globalObject, userList);    
        }
      }
      
      // Names appear in token order, with folder contents expanded in place; a user reached twice
      // is listed twice.
      actionForm.setAttribute("userList", userList);
    }

    return actionForward;
  }
  
  public ActionForward postLoadTabValues(EditMaskContext editMaskContext, GenericEditMaskActionForm actionForm, HttpServletRequest request,
      SessionController sessionController, ActionMapping mapping) throws Exception {
    return null;
  }
  
  /**
   * Appends, depth-first, the names of all users in the folder and its subfolders to userList; a
   * null item array adds nothing.
   */
  private void getUsersFromFolder(FolderObjectClientBean folder, ArrayList userList) throws Exception {
    GlobalObjectClientBean[] gos = folder.getItems();
    if (gos != null) {
      int len = gos.length;
      for (int i = 0; i< len; i++) {
        if (gos[i] instanceof DirectoryUserObjectClientBean) {
          userList.add(getUserName((DirectoryUserObjectClientBean) gos[i]));
        } else if (gos[i] instanceof FolderObjectClientBean) {
          getUsersFromFolder((FolderObjectClientBean)gos[i], userList);
        }
      }
    }
  }
  
  private String getUserName(DirectoryUserObjectClientBean user) throws Exception {
    String name = user.getName();
    InfoUserProfileObjectClientBean infoUser = user.getInfoUserProfile();
    // getInfoUserProfile and getFullName must return non-null values here; trim makes a blank full
    // name count as empty.
    String fullName = infoUser.getFullName().trim();
    // For example, the name a1 with the full name Test User becomes "a1 (Test User)"; with an
    // empty full name, the plain name is returned.
    if (fullName.length() > 0) {
      name = new StringBuffer().append(name).append(" (").append(fullName).append(")").toString();
    }
    return name;
  }
}
