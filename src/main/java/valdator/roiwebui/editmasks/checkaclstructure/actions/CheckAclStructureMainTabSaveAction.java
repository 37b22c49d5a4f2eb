/*
 * Saves the check-ACL-structure tab. It reads pairs of grantee id and ACL id from the form's
 * "setAclIds" and adds each grantee to its ACL with "AG_PB_READ" through an ACL session facade.
 * All pairs are handled in one transaction. After the commit it puts a CloseTabInfoBean into the
 * request that asks to close and refresh the current tab. The post-save step does nothing.
 */
package valdator.roiwebui.editmasks.checkaclstructure.actions;

import valdator.roi.ejb.client.beans.AccessControlListObjectClientBean;
import valdator.roi.ejb.client.beans.DirectoryObjectClientBean;
import valdator.roi.ejb.common.RoiTransactionHandler;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.sessionfacade.beans.AccessControlListObjectSessionFacade;
import valdator.roiwebui.editmasks.actionforms.GenericEditMaskActionForm;
import valdator.roiwebui.editmasks.beans.CloseTabInfoBean;
import valdator.roiwebui.editmasks.common.EditMaskContext;
import valdator.roiwebui.editmasks.common.EditMaskSaveActionInterface;

import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class CheckAclStructureMainTabSaveAction implements EditMaskSaveActionInterface
{

  /* (non-Javadoc)
   * @see valdator.roiwebui.editmasks.common.EditMaskSaveActionInterface#preSaveTabValues(valdator.roiwebui.editmasks.common.EditMaskContext, valdator.roiwebui.editmasks.actionforms.GenericEditMaskActionForm, javax.servlet.http.HttpServletRequest, valdator.roi.ejb.common.SessionController, org.apache.struts.action.ActionMapping)
   */
  public ActionForward preSaveTabValues(EditMaskContext editMaskContext, 
                                        GenericEditMaskActionForm actionForm, 
                                        HttpServletRequest request,
                                        SessionController sessionController, 
                                        ActionMapping mapping) throws Exception
  {
    ActionForward actionForward = null;
    
    // One transaction covers all pairs, so a failure on any pair rolls back the updates made for
    // earlier pairs too.
    RoiTransactionHandler rth = new RoiTransactionHandler();
    
    try
    {
      rth.begin();
      String setAclIds = (String) actionForm.getAttribute("setAclIds");
      // Format is comma-separated "granteeId|aclId" pairs. Example: "101|202,103|204" adds grantee
      // 101 to ACL 202 and grantee 103 to ACL 204.
      StringTokenizer stt = new StringTokenizer(setAclIds, ",");
      while(stt.hasMoreElements())
      {
        String oneToken = (String) stt.nextElement();
        
        StringTokenizer stt1 = new StringTokenizer(oneToken, "|");
        // A pair without "|" or with a non-numeric id throws here or in the Long parsing below.
        // The finally block then aborts the whole transaction.
        String granteeId = (String) stt1.nextElement();
        String aclId = (String) stt1.nextElement();
        
        AccessControlListObjectClientBean acl = (AccessControlListObjectClientBean) sessionController.getGlobalObjectById(new Long(aclId));
        DirectoryObjectClientBean grantee = (DirectoryObjectClientBean) sessionController.getGlobalObjectById(new Long(granteeId));
        // A new facade per pair, each bound to that pair's ACL before the grantee is added and
        // update is called.
        AccessControlListObjectSessionFacade aclsf = new AccessControlListObjectSessionFacade(sessionController);
        aclsf.setWithTransaction(true);
        aclsf.setGlobalObject(acl);
        aclsf.addGranteeOrRevokee(grantee, "AG_PB_READ", true);
        aclsf.update();
      }
      rth.end();
      // Clearing the handler marks success, so the finally block only aborts when end was not
      // reached.
      rth = null;
    }finally
    {
      if(rth != null)
        rth.abort();
    }
    
    // Reached only after a successful commit; on failure the exception propagates and no close
    // info is set.
    CloseTabInfoBean closeTabInfo = new CloseTabInfoBean();

    closeTabInfo.setActualTabNumber(actionForm.getMyTabNumber());
    closeTabInfo.setPortalTabNumber(actionForm.getPortalTabNumber());
    // Refresh is forced so the tab shows the new grants after it is closed.
    closeTabInfo.setRefresh(true);
    
    request.setAttribute("CloseTabInfoBean", closeTabInfo);
    
    return null;
  }

  public ActionForward postSaveTabValues(EditMaskContext editMaskContext, GenericEditMaskActionForm actionForm,
      HttpServletRequest request, SessionController sessionController, ActionMapping mapping) throws Exception
  {
    return null;
  }


}
