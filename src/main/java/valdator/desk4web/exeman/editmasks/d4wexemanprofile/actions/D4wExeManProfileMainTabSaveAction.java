/*
 * Saves the main tab of the profile edit mask through a transactional session facade. The facade
 * is pointed at the existing object when the form has an id, or at the form's folder when it has
 * none. Name and description are copied from the form, and the facade then creates or updates the
 * object. The result goes into the edit mask context as "modifiedObject", and a CloseTabInfoBean
 * with refresh set is placed on the request. The post-save hook does nothing.
 */
package valdator.desk4web.exeman.editmasks.d4wexemanprofile.actions;

import valdator.desk4web.exeman.ejb.client.beans.D4wExeManProfileClientBean;
import valdator.desk4web.exeman.sessionfacade.beans.D4wExeManProfileSessionFacade;
import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.editmasks.actionforms.GenericEditMaskActionForm;
import valdator.roiwebui.editmasks.beans.CloseTabInfoBean;
import valdator.roiwebui.editmasks.common.EditMaskContext;
import valdator.roiwebui.editmasks.common.EditMaskSaveActionInterface;

import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class D4wExeManProfileMainTabSaveAction
  implements EditMaskSaveActionInterface
{
  public ActionForward preSaveTabValues(EditMaskContext editMaskContext, GenericEditMaskActionForm genericEditMaskActionForm, HttpServletRequest httpServletRequest, SessionController sessionController, ActionMapping actionMapping)
    throws Exception
  {
    ActionForward actionForward = null;

    // The folder id is parsed before the create or update branch, so it must be numeric even when
    // an existing object is updated.
    FolderObjectClientBean folder = (FolderObjectClientBean)sessionController.getGlobalObjectById(new Long(genericEditMaskActionForm.getFolderId()));

    D4wExeManProfileSessionFacade profileSessionFacade = new D4wExeManProfileSessionFacade(sessionController);

    profileSessionFacade.setWithTransaction(true);

    boolean bCreate = true;

    if (genericEditMaskActionForm.getObjectIds() != null) {
      // Only the first comma-separated id is used; for example, "42,57" updates object 42 alone.
      StringTokenizer stringTokenizer = new StringTokenizer(genericEditMaskActionForm.getObjectIds(), ",");

      String objectId = stringTokenizer.nextElement().toString();

      profileSessionFacade.setGlobalObject(new Long(objectId));

      bCreate = false;
    }
    else
    {
      // New profiles are created in the folder named by the form.
      profileSessionFacade.setDestinationFolder(folder);
      // its area gives its list of extensions the menu of that area (setup data PullDownMenuExeManExtension)
      profileSessionFacade.setAttribute(FolderObjectClientBean.AREANAME_ATTRIBUTE, "ExeManExtension");
    }

    // Name and description are set in both branches, passed exactly as the form holds them.
    profileSessionFacade.setAttribute(D4wExeManProfileClientBean.NAME_ATTRIBUTE, genericEditMaskActionForm.getAttribute("name"));

    profileSessionFacade.setAttribute(D4wExeManProfileClientBean.DESCRIPTION_ATTRIBUTE, genericEditMaskActionForm.getAttribute("description"));

    GlobalObjectClientBean modifiedObject = null;

    // bCreate is true exactly when the form had no object id.
    if (bCreate)
      modifiedObject = profileSessionFacade.create();
    else {
      modifiedObject = profileSessionFacade.update();
    }

    // The created or updated object is stored under "modifiedObject" for whatever reads the edit
    // mask context afterwards.
    editMaskContext.setAttribute("modifiedObject", modifiedObject);

    CloseTabInfoBean closeTabInfoBean = new CloseTabInfoBean();
    closeTabInfoBean.setActualTabNumber(genericEditMaskActionForm.getMyTabNumber());
    closeTabInfoBean.setPortalTabNumber(genericEditMaskActionForm.getPortalTabNumber());
    // A refresh is always requested here, for both create and update.
    closeTabInfoBean.setRefresh(true);

    // The bean is published under "CloseTabInfoBean", the same request key the template save
    // action uses.
    httpServletRequest.setAttribute("CloseTabInfoBean", closeTabInfoBean);

    return null;
  }

  public ActionForward postSaveTabValues(EditMaskContext editMaskContext, GenericEditMaskActionForm genericEditMaskActionForm, HttpServletRequest httpServletRequest, SessionController sessionController, ActionMapping actionMapping)
    throws Exception
  {
    return null;
  }
}
