package valdator.roiwebui.actions;

import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.actionforms.PortalFooterActionForm;
import valdator.roiwebui.common.QuickSearchHelper;
import valdator.roiwebui.common.RoiWebUILogin;
import valdator.roiwebui.pagecontrol.beans.QuickSearchControlBean;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Fills the portal footer form with the quick search entries for this session.
 */
public class PortalFooterLoadAction extends Action {

	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws IOException, ServletException {
		try {
			ActionForward af = null;

			// Check if the session is valid
			RoiWebUILogin login = RoiWebUILogin.getInstance(request);
			ActionForward actionForward = login.checkSessionTimeOut(mapping);
			if (actionForward != null) {
				// Session is timed out or invalid, so forward to login
				return actionForward;
			}

			/*
			 * get form
			 */
			PortalFooterActionForm actionForm = (PortalFooterActionForm) form;

			/*
			 * get session controller bean
			 */
			SessionController sessionController = login.getSessionController();

			/*
			 * get quick search entries
			 */
			QuickSearchHelper qsh = new QuickSearchHelper();
			// The list is stored exactly as the helper returns it; no sorting happens in this
			// action.
			ArrayList quickSearchItems = qsh.getQuickSearchItems(request,
					sessionController);

			/*
			 * save in action form
			 */
			actionForm.setQuickSearchEntries(quickSearchItems);

			/*
			 * forward to show entries on footer
			 */
			actionForward = mapping.findForward("showPortalFooter");

			return actionForward;
		} catch (Exception e) {
			// Errors are only logged, and null is returned instead of a forward.
			e.printStackTrace(System.err);
		}

		return null;
	}

	/**
	 * Sorts quick search entries by their sort order
	 */
	private class CustomSortComparator implements Comparator {

		public CustomSortComparator() {
			// nothing to do here
		}

		/**
		 * Orders by ascending sort order. A null sort order makes compareTo throw, which is logged
		 * and counted as equal. The casts sit outside the try, so a foreign element throws to the
		 * caller.
		 */
		public int compare(Object o1, Object o2) {
			int iRet = 0;
			Integer i1 = ((QuickSearchControlBean) o1).getSortOrder();
			Integer i2 = ((QuickSearchControlBean) o2).getSortOrder();

			try {
				iRet = i1.compareTo(i2);
			} catch (Exception e) {
				e.printStackTrace(System.err);
			}
			return iRet;
		}
	}
}
