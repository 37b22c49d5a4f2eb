/*
 * Finds which list load action should show a folder and forwards to it with the folder ids in the
 * query string. execute looks up the object for the form's folderId. If that fails, it tries the
 * last id of the form's chain from the PathHolder, and finally the start folder id, writing each
 * fallback id back into the form. The object's class name and, for folders, its area name select a
 * ListActionControlBean whose action becomes the target path. Errors are printed and produce null.
 */
package valdator.roiwebui.list.actions;

import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.common.RoiWebUILogin;
import valdator.roiwebui.list.actionforms.BaseListHolderActionForm;
import valdator.webcomponents.common.PathHolder;
import valdator.webcomponents.filelist.common.ListActionControlBean;
import valdator.webcomponents.filelist.common.ListControllerHelper;

import java.io.IOException;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ListSelectAction extends Action {

	/**
	 * Returns the timeout forward when the session expired; otherwise it returns the forward built
	 * below, which does not redirect and is relative to the context.
	 */
	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws IOException, ServletException {
		try {

			RoiWebUILogin login = RoiWebUILogin.getInstance(request);
			ActionForward af = login.checkSessionTimeOut(mapping);

			if (af == null) {
				BaseListHolderActionForm actionForm = (BaseListHolderActionForm) form;
				ListControllerHelper controllerHelper = new ListControllerHelper(
						request);

				SessionController sessionController = login
						.getSessionController();
				GlobalObjectClientBean globalObject = null;
				// Any failure, such as a null or non-numeric folderId making new Long throw,
				// counts as not found.
				try {
					globalObject = sessionController
							.getGlobalObjectById(new Long(
									actionForm.getFolderId()));
				} catch (Exception e) {
					// fall back to the chain id below
				}
				if (globalObject == null) {

					PathHolder pathHolder = PathHolder.getInstance(request);

					Vector chainIds = pathHolder
							.getChainIdsFromChainId(actionForm.getChainId());
					// The last chain entry is taken as the current folder; for chain ids 1, 5, 9
					// the folderId becomes 9.
					if (chainIds != null && chainIds.size() > 0) {
						actionForm.setFolderId((String) chainIds.get(chainIds
								.size() - 1));
					}
					try {
						globalObject = sessionController
								.getGlobalObjectById(new Long(actionForm
										.getFolderId()));
					} catch (Exception e) {
						// fall back to the start folder below
					}
				}
				// This last lookup is not guarded, so an unusable start folder id throws into the
				// outer catch and the action returns null.
				if (globalObject == null) {
					actionForm.setFolderId(actionForm.getStartFolderId());
					globalObject = sessionController
							.getGlobalObjectById(new Long(actionForm
									.getFolderId()));
				}
				String areaName = null;
				String objectName = globalObject.getClassName();

				// Only folders contribute an area name; other objects are looked up with a null
				// area.
				if (globalObject instanceof FolderObjectClientBean) {
					areaName = ((FolderObjectClientBean) globalObject)
							.getAreaName();
				}
				ListActionControlBean actionControlBean = controllerHelper
						.getActionControllerConfig(objectName, areaName,
								actionForm.getDisplayIdentifier());

				String listLoadAction = actionControlBean.getAction();

				// objectId defaults to -1 if not set
				String objectId = actionForm.getObjectId();
				if (objectId == null) {
					objectId = "-1";
				}
				// The displayIdentifier parameter is added only when the form has one.
				String displayIdent = "";
				if (actionForm.getDisplayIdentifier() != null) {
					displayIdent = new StringBuffer().append(
							"&displayIdentifier=").append(
							actionForm.getDisplayIdentifier()).toString();
				}
				// For an action path x, folderId 9, startFolderId 3 and no objectId, the path
				// becomes x?folderId=9&startFolderId=3&objectId=-1.
				af = new ActionForward(null, new StringBuffer().append(
						listLoadAction).append("?folderId=").append(
						actionForm.getFolderId()).append("&startFolderId=")
						.append(actionForm.getStartFolderId()).append(
								"&objectId=").append(objectId).append(
								displayIdent).toString(), false, true);
			}
			return af;
		} catch (Exception e) {
			e.printStackTrace(System.err);
		}
		return null;
	}
}
