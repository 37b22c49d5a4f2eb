/*
 * Applies one selected access control list to a comma-separated list of objects from an edit mask
 * form. After the session check, the list is loaded by id, and each object is tried in turn. An
 * object is changed only if the user has grant access to it, and each change runs in its own
 * transaction, either as leaveAcl with a per-object definition or as setAcl. Any denied or failing
 * object clears a shared success flag. That flag picks the forward: closeTab with a
 * CloseTabInfoBean, or the no-access page.
 */
package valdator.roiwebui.editmasks.aclselect.actions;

import valdator.roi.ejb.client.beans.AccessControlListObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBeanDefinition;
import valdator.roi.ejb.common.RoiTransactionHandler;
import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.common.RoiWebUILogin;
import valdator.roiwebui.editmasks.actionforms.EditMaskNoAccessActionForm;
import valdator.roiwebui.editmasks.actionforms.GenericEditMaskActionForm;
import valdator.roiwebui.editmasks.beans.CloseTabInfoBean;
import valdator.roiwebui.editmasks.common.EditMaskHelper;

import java.io.IOException;
import java.util.StringTokenizer;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class SetAclAction extends Action {

	public SetAclAction() {
	}

	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws IOException, ServletException {
		RoiWebUILogin roiWebUILogin;
		try {
			roiWebUILogin = RoiWebUILogin.getInstance(request);
			ActionForward actionForward = null;
			// A non-null forward is returned unchanged and all work below is skipped; only null
			// proceeds.
			actionForward = roiWebUILogin.checkSessionTimeOut(mapping);

			if (actionForward == null) {

				GenericEditMaskActionForm editMaskActionForm = (GenericEditMaskActionForm) form;
				SessionController roisessionController = roiWebUILogin
						.getSessionController();
				EditMaskHelper editMaskHelper = new EditMaskHelper();

				String objectIds = editMaskActionForm.getObjectIds();
				// The id is parsed with new Long, so a missing or non-numeric value throws and
				// ends in the outer catch, which returns null.
				String aclId = (String) editMaskActionForm.getAttribute ("selectedAcl");

				AccessControlListObjectClientBean aclObject = (AccessControlListObjectClientBean) roisessionController
						.getGlobalObjectById(new Long(aclId));

				boolean rightAccess = true;
				// Both flags are set by the mere presence of the form attribute, whatever its
				// value.
				boolean leaveAcl = (editMaskActionForm.getAttribute("leaveAcl") != null);
				boolean sameAclOnly = (editMaskActionForm.getAttribute("sameAclOnly") != null);

				// "12,34" yields two iterations; an empty string yields none, so rightAccess stays
				// true and the tab closes as successful.
				StringTokenizer st = new StringTokenizer(objectIds, ",");

				while (st.hasMoreElements()) {

					String oneObjectId = (String) st.nextElement();
					GlobalObjectClientBean globalObject = roisessionController.getGlobalObjectById(new Long(oneObjectId));
					// A fresh definition is built per object; it is passed only to leaveAcl, and
					// the system option is added unless sameAclOnly is set.
					GlobalObjectClientBeanDefinition def = new GlobalObjectClientBeanDefinition(
							roisessionController);
					if (!sameAclOnly)
						def.setSystemOption("leaveAclToAllObjects", "true");
					
					boolean isChangingActualAllowed = true;
					isChangingActualAllowed = editMaskHelper
							.checkObjectGrantAccess(globalObject);
					
					if (isChangingActualAllowed) {
						RoiTransactionHandler transactionHandler = null;
						// Each object commits separately, so objects already done stay changed
						// when a later one fails.
						try {
							transactionHandler = new RoiTransactionHandler();
							transactionHandler.begin();

							if (leaveAcl)
								globalObject.leaveAcl(aclObject, def);
							else
								globalObject.setAcl(aclObject);

							transactionHandler.end();
							// Clearing the handler after end keeps the finally block from aborting
							// a committed transaction.
							transactionHandler = null;
						} catch (Exception exception) {
							// A failing object is logged. The loop continues and rightAccess
							// is cleared, so the tab does not close as successful.
							exception.printStackTrace(System.err);
							rightAccess = false;
						} finally {
							// The handler is still set only when a step before end threw; errors
							// from abort are ignored.
							if (transactionHandler != null) {
								try {
									transactionHandler.abort();
									transactionHandler = null;
								} catch (Exception e) {
								}
							}
						}
					}

					// Objects without grant access are skipped but still mark the whole run as
					// failed.
					if (!isChangingActualAllowed)
						rightAccess = isChangingActualAllowed;
				}

				// With ids "1,2,3" and object 2 denied, objects 1 and 3 get the list, yet the
				// no-access page is shown.
				if (rightAccess) {

					CloseTabInfoBean closeTabInfoBean = new CloseTabInfoBean();
					closeTabInfoBean.setActualTabNumber(editMaskActionForm
							.getMyTabNumber());
					closeTabInfoBean.setPortalTabNumber(editMaskActionForm
							.getPortalTabNumber());
					closeTabInfoBean.setRefresh(true);
					request.setAttribute("CloseTabInfoBean", closeTabInfoBean);

					actionForward = mapping.findForward("closeTab");
				} else {

					EditMaskNoAccessActionForm noAccessActionForm = new EditMaskNoAccessActionForm();
					noAccessActionForm
							.setMessage("valdator.roiwebui.editmask.aclselectmask.NoAccess");
					noAccessActionForm.setPortalTabNumber(editMaskActionForm
							.getPortalTabNumber());
					noAccessActionForm.setRefresh(true);
					request.setAttribute("EditMaskNoAccessActionForm",
							noAccessActionForm);
					actionForward = mapping.findForward("showEditMaskNoAccess");
				}
			}

			return actionForward;
		} catch (Exception e) {// System error
			e.printStackTrace(System.err);
			return null;
		} // catch

	}

}
