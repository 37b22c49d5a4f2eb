/*
 * Provides the steps shared by the list load actions: a session timeout check, and restoring a
 * per-folder sort order from the logged-in user's stored profile. Subclasses override execute.
 * They call reSetSortAttribute only after the form's list header is built, because the restored
 * sort is written into that header. This class's own execute only runs the timeout check and
 * fetches the session controller. It returns the forward from that check, or null, and any
 * exception is printed to standard error and also yields null.
 */
package valdator.roiwebui.list.actions;

import valdator.roi.ejb.client.beans.AppUserProfileObjectClientBean;
import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.common.RoiWebUILogin;
import valdator.roiwebui.list.actionforms.BaseListActionForm;
import valdator.webcomponents.filelist.common.ListHeaderBean;
import valdator.webcomponents.filelist.common.ListHeaderTitleBean;

import java.io.IOException;
import java.util.StringTokenizer;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class BaseListLoadAction extends Action {
	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws IOException, ServletException {
		try {
			RoiWebUILogin login = RoiWebUILogin.getInstance(request);
			ActionForward actionForward = login.checkSessionTimeOut(mapping);

			if (actionForward == null) {
				login.getSessionController();
				actionForward = null;
			}
			return actionForward;
		} catch (Exception ex) {
			ex.printStackTrace(System.err);
			return null;
		}
	}

	protected ListHeaderBean createFileListHeader() {
		ListHeaderBean headerBean = new ListHeaderBean();

		return null;
	}

	/**
	 * Reads the saved sort for the form's folder and applies it to both the form and its list
	 * header. The header must already be set on the form, since getListHeader is dereferenced
	 * without a check.
	 */
	protected void reSetSortAttribute(BaseListActionForm listForm,
			SessionController sessionController) throws Exception {
		String folderId = listForm.getFolderId();
		// The sort state is stored per folder under the key "valdator.roiwebui.FolderSortStatus."
		// plus the folder id; with no stored profile the form keeps its default sort.
		AppUserProfileObjectClientBean aupocb = sessionController.getLoginUser()
				.getApplicationUserProfile(
						"roiwebui",
						"valdator.roiwebui.FolderSortStatus." + folderId);

		if (aupocb != null) {
			// stored value has the form "<sortAttribute>/<sortDirection>"
			StringTokenizer st = new StringTokenizer(aupocb.getAppValue(), "/");
			// For a stored value "name/1" the attribute is "name" and the direction is 1. A value
			// without a slash, or with a non-numeric direction, throws, and the exception goes to
			// the caller.
			String sortAttribute = st.nextElement().toString();
			int sortDir = Integer.parseInt(st.nextElement().toString());
			listForm.setSortAttribute(sortAttribute);

			ListHeaderTitleBean listHeader = listForm.getListHeader()
					.getSortedHeaderTitleBean(sortAttribute);
			// The direction is stored on the title bean of the sorted column, while the header
			// itself records which attribute is sorted.
			listHeader.setSortDirection(sortDir);
			listForm.getListHeader().setSortAttribute(sortAttribute);
		}
	}
}
