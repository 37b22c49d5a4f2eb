/*
 * Handles the address book search request. After a session time-out check, it reads the query from
 * the form and runs it through MailAddressBookSearchHelper. It then sorts the hits by their list
 * address and stores them back on the form before forwarding to "showResult". The list handed to
 * the helper is the one the helper fills and returns, so resultList ends up as the same object.
 * Any exception is printed to standard error and null is returned as the forward.
 */
package valdator.roiwebui.editmasks.mailaddressbook.actions;

import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.common.RoiWebUILogin;
import valdator.roiwebui.editmasks.mailaddressbook.actionforms.MailAddressBookSearchActionForm;
import valdator.roiwebui.editmasks.mailaddressbook.beans.MailAddressBookSearchItem;
import valdator.roiwebui.editmasks.mailaddressbook.common.MailAddressBookSearchHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 *
 * handles the search action
 *
 */
public class MailAddressBookSearchAction extends Action {

	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws IOException, ServletException {

		try {
			// Log-in check
			RoiWebUILogin login = RoiWebUILogin.getInstance(request);

			// A non-null forward here means the session check failed; it is returned unchanged and
			// no search runs.
			ActionForward actionForward = login.checkSessionTimeOut(mapping);
			if (actionForward == null) {
				// Passed. Start the action.
				SessionController sessionController = login
						.getSessionController();

				MailAddressBookSearchActionForm actionForm = (MailAddressBookSearchActionForm) form;

				String query = actionForm.getQuery();

				// generates the search result
				ArrayList resultList = new ArrayList();
				MailAddressBookSearchHelper searchHelper = new MailAddressBookSearchHelper(
						resultList, sessionController);
				// The query must not be null, since the helper calls endsWith on it before
				// anything else.
				resultList = searchHelper.performSearch(query);

				// sort the search result by displayed address
				if (resultList != null && resultList.size() > 0) {
					ResultSortComparator comp = new ResultSortComparator();
					Collections.sort(resultList, comp);
				}

				actionForm.setResult(resultList);

				actionForward = mapping.findForward("showResult");
			}
			return actionForward;
		}

		catch (Exception e) {
			e.printStackTrace(System.err);
			return null;
		}
	}

	/**
	 * Class implementing Comparator for sorting of the result list.
	 *
	 */
	private class ResultSortComparator implements Comparator {
		// CONSTRUCTOR

		/**
		 * Constructor.
		 *
		 */
		public ResultSortComparator() {
			super();
		}

		// ABSTRACT METHODS FROM Comparator

		/**
		 * Compares two search items by their list address, ignoring case.
		 *
		 */
		public int compare(Object o1, Object o2) {
			int iRet = 0;

			try {
				MailAddressBookSearchItem si1 = (MailAddressBookSearchItem) o1;
				MailAddressBookSearchItem si2 = (MailAddressBookSearchItem) o2;

				// Upper-casing both list addresses makes the order case-insensitive, so "smith,
				// anna" and "Smith, Anna" compare as equal. A failing cast or a null address is
				// printed, and the pair is treated as equal by returning 0.
				iRet = (si1.getListAddressStr().toUpperCase()).compareTo(si2
						.getListAddressStr().toUpperCase());

			} catch (Exception e) {
				e.printStackTrace(System.err);
			}

			return iRet;
		}

	}

}
