/*
 * Runs an index search for the form's query and turns each hit into an ObjectPathSearchItem
 * holding the object's id, display name and folder path. The items are sorted by name, ignoring
 * case, and stored on the form before forwarding to "showResult". A non-empty search option acts
 * as a template in which the query is substituted. An expired session returns the login forward at
 * once, and any exception is printed and ends with a null forward.
 */
package valdator.roiwebui.actions;

import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.actionforms.ObjectPathSearchActionForm;
import valdator.roiwebui.actionforms.ObjectPathSearchItem;
import valdator.roiwebui.common.RoiWebUILogin;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ObjectPathSearchAction extends Action {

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
			 * get session controller bean
			 */
			SessionController sessionController = login.getSessionController();

			/*
			 * get input values form, process query
			 */
			ObjectPathSearchActionForm oPathSeAF = (ObjectPathSearchActionForm) form;
			String query = oPathSeAF.getQuery();
			String searchOption = oPathSeAF.getSearchOption();
			if (searchOption != null && searchOption.length() > 0) {
				// Every $$QUERY$$ marker in the option is replaced by the raw query; for example,
				// option "name:$$QUERY$$*" with query "abc" becomes "name:abc*".
				query = searchOption.replaceAll("\\$\\$QUERY\\$\\$", query);
			}

			/*
			 * search for documents
			 */
			Vector vResult = sessionController.indexSearch(query, 15, false);

			/*
			 * fill ArrayList with ObjectPathSearchItem objects
			 */
			ArrayList result = new ArrayList();
			GlobalObjectClientBean go;
			// A null search result leaves the list empty, so the form still receives a list, just
			// with no items.
			if (vResult != null) {
				int len = vResult.size();
				for (int i = 0; i < len; i++) {
					// Each hit is turned into an id through its string form; a non-numeric hit
					// throws, and the outer catch returns null.
					go = sessionController.getGlobalObjectById(new Long(
							vResult.elementAt(i).toString()));
					ObjectPathSearchItem searchItem = new ObjectPathSearchItem();
					searchItem.setId(go.getId());
					searchItem.setName(go.getDisplayName());
					searchItem.setPath(go.getAnyFolderPath());
					result.add(searchItem);
				}
			}

			if (result != null && result.size() > 0) {
				// Create comparator
				ResultSortComparator comp = new ResultSortComparator();
				// Collections.sort is stable, so items whose names compare equal keep the order
				// the search returned them in.
				Collections.sort(result, comp);
			}
			oPathSeAF.setResult(result);

			// forward to show result page
			actionForward = mapping.findForward("showResult");

			return actionForward;
		} catch (Exception e) {
			e.printStackTrace(System.err);
		}

		// Reached only after an exception was caught above.
		return null;

	}

	/**
	 * Private class ResultSortComparator to sort results (by name)
	 */
	private class ResultSortComparator implements Comparator {

		public ResultSortComparator() {
			// nothing to do here
		}

		/**
		 * Both names are upper-cased before comparing, so "apple" and "Banana" become "APPLE" and
		 * "BANANA", and "apple" sorts first.
		 */
		public int compare(Object o1, Object o2) {
			int iRet = 0;
			try {
				ObjectPathSearchItem si1 = (ObjectPathSearchItem) o1, si2 = (ObjectPathSearchItem) o2;

				// sort by name
				iRet = si1.getName().toUpperCase().compareTo(
						si2.getName().toUpperCase());

			} catch (Exception e) {
				// If a comparison throws, for example on a null name, the pair counts as equal
				// (0).
				e.printStackTrace(System.err);
			}
			return iRet;
		}
	}
}
