/*
 * Loads the tab that shows how one directory object gains access across a folder tree. A start
 * folder from the form and the access-check user held by the session controller go to
 * FolderTreeAccessStructure, which produces a result list of protocol beans. Each bean is then
 * given an indent string for its depth, the folder's path and icon, and the start and chain ids of
 * its ACL's path. The enriched list is stored on the form as "resultList".
 */
package valdator.roiwebui.viewmasks.checkaclstructuredobject.actions;

import valdator.roi.ejb.client.beans.DirectoryObjectClientBean;
import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.common.FolderTreeAccessStructure;
import valdator.roi.ejb.common.FolderTreeDObjectAccessStructureProtocolBean;
import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.common.PathHelper;
import valdator.roiwebui.common.PathInfoBean;
import valdator.roiwebui.common.WebResourcesProperties;
import valdator.roiwebui.editmasks.actionforms.EditMaskNoAccessActionForm;
import valdator.roiwebui.viewmasks.actionforms.GenericViewMaskActionForm;
import valdator.roiwebui.viewmasks.common.ViewMaskContext;
import valdator.roiwebui.viewmasks.common.ViewMaskLoadActionInterface;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class CheckAclStructureDObjectMainTabLoadAction implements ViewMaskLoadActionInterface {
  public ActionForward loadTabValues(ViewMaskContext viewMaskContext,
                               GenericViewMaskActionForm actionForm,
                               HttpServletRequest request,
                               SessionController sessionController,
                               ActionMapping mapping) throws Exception {

    ActionForward actionForward = null;

    if (actionForm.getFolderId() != null) {
      // The folder id is a String, so non-numeric text makes new Long throw NumberFormatException,
      // which leaves the method. An id that does not belong to a folder makes the cast throw
      // ClassCastException.
      FolderObjectClientBean startFolder = (FolderObjectClientBean) sessionController.getGlobalObjectById(new Long(actionForm.getFolderId()));
      DirectoryObjectClientBean dObject = sessionController.getCheckAccessUser();
      // Without an access-check user there is nothing to evaluate, so a no-access form with a
      // message key is put on the request and the showEditMaskNoAccess forward is returned instead
      // of null.
      if (dObject == null) {
        EditMaskNoAccessActionForm actionFormNA = new EditMaskNoAccessActionForm();
        actionFormNA.setMessage("valdator.roiwebui.checkaclstructuredobject.MissingUserOrGroup");
        request.setAttribute("EditMaskNoAccessActionForm", actionFormNA);
        return mapping.findForward("showEditMaskNoAccess");
      }
      FolderTreeAccessStructure ftas = new FolderTreeAccessStructure(sessionController);

      // This call fills the structure's result, which getResultList reads next, so the two calls
      // must stay in this order.
      ftas.getDObjectAccessStructure(startFolder, dObject);

      ArrayList resultList = ftas.getResultList();

      WebResourcesProperties wrp = WebResourcesProperties.getInstance();
      PathHelper pathHelper = new PathHelper();

      // Aufbereiten der Ergebnisse
      if (resultList != null) {
        int len = resultList.size();

        for (int i = 0; i < len; i++) {
          FolderTreeDObjectAccessStructureProtocolBean pBean = (FolderTreeDObjectAccessStructureProtocolBean) resultList.get(i);
          // Depth
          int depth = pBean.getDepth();
  	      String inset = "";
	      // Each depth level adds two &nbsp;, so depth 3 gives six non-breaking spaces of indent.
	      for (int d = 0; d < depth; d++) {
		    inset += "&nbsp;&nbsp;";
          }
	      pBean.setInset(inset);
	      // Pfad
	      try {
	        // The folder path and icon are looked up separately for each bean. If the lookup
	        // throws, that bean keeps no path info and the loop goes on to the next entry.
	        PathInfoBean pathInfoBean = pathHelper.getPath(pBean.getFolderObject(), request);
	      if (pathInfoBean != null) {
            pathInfoBean.setIcon(wrp.getSmallIcon(pBean.getFolderObject()));
	      }
          pBean.setPathInfo(pathInfoBean);
	      }
	      catch(Exception e) {}
	      // Pfad zu ACL ermitteln
	      try {
            // The ACL is loaded by its id, and its own path supplies the start folder and chain
            // ids that are stored on the bean.
            GlobalObjectClientBean aclObject = sessionController.getGlobalObjectById(pBean.getAclId());
            PathInfoBean pathInfoBean = pathHelper.getPath(aclObject, request);
            if (pathInfoBean != null) {
              pBean.setAclStartId(pathInfoBean.getStartFolderId());
              pBean.setAclChainId(pathInfoBean.getChainId());
            }
            else {
              // When no path can be built for the ACL, its id is cleared, so the bean no longer
              // refers to it.
              pBean.setAclId(null);
            }
          }
          catch(Exception e) {}
        }
      }

      actionForm.setAttribute("resultList", resultList);
    }

    // Null is returned both after a normal load and when the form has no folder id; in the second
    // case no resultList attribute is set.
    return null;
  }
}
