/*
 * Prepares the upload manager view. It records in the form whether the request arrived over HTTPS,
 * then resolves the form's folder id to an object and stores its path with a leading slash, and
 * forwards to "showUploadManager". The session controller is used without a session timeout check.
 */
package valdator.roiwebui.actions;

import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.actionforms.UploadManagerActionForm;
import valdator.roiwebui.common.PathHelper;
import valdator.roiwebui.common.PathInfoBean;
import valdator.roiwebui.common.RoiWebUILogin;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class UploadManagerLoadAction extends Action {

	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws IOException, ServletException {
		try {
			ActionForward af = null;
			RoiWebUILogin login = RoiWebUILogin.getInstance(request);
			SessionController sessionController = login.getSessionController();

			UploadManagerActionForm actionForm = (UploadManagerActionForm) form;

			boolean isSSL = false;
			String url = request.getRequestURL().toString();
			if (url.toLowerCase().startsWith("https:")) {
				isSSL = true;
			}
			actionForm.setIsSSL(isSSL);

			// get path
			GlobalObjectClientBean parent = sessionController.getGlobalObjectById(new Long(actionForm.getFolderId()));
			// A folder id that is null or not numeric makes new Long throw NumberFormatException.
			// That is caught below, and the action returns a null forward.
			PathHelper pathHelper = new PathHelper();
			PathInfoBean pathInfoBean = pathHelper.getPath(parent, request);
			String path = "";
			// A null PathInfoBean leaves the path empty. Otherwise a slash is prefixed, so
			// "docs/in" becomes "/docs/in".
			if (pathInfoBean != null) {
				path = "/" + pathInfoBean.getPath();
			}
			actionForm.setPath(path);

			af = mapping.findForward("showUploadManager");
			return af;
		} catch (Exception e) {
			e.printStackTrace(System.err);

			return null;
		}
	}
}
