/*
 * Searches directory objects whose name attribute matches the form's query. Each hit becomes a
 * UserGroupSearchItem holding its id, a group flag and a localized display name. The items are
 * sorted by that name, ignoring case, through the inner comparator, then stored in the form before
 * the action forwards to "showResult". The session timeout check runs first and returns its
 * forward if the session has expired.
 */
package valdator.roiwebui.actions;

import valdator.roi.ejb.client.beans.ClassObjectClientBean;
import valdator.roi.ejb.client.beans.DirectoryGroupObjectClientBean;
import valdator.roi.ejb.client.beans.DirectoryObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.client.beans.SuperObjectClientBean;
import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.actionforms.UserGroupSearchActionForm;
import valdator.roiwebui.actionforms.UserGroupSearchItem;
import valdator.roiwebui.common.RoiWebUILogin;
import valdator.roiwebui.common.WebResourcesProperties;
import valdator.webcomponents.common.WebContext;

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

public class UserGroupSearchAction extends Action {

	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws IOException, ServletException {
		try {
			ActionForward af = null;
			RoiWebUILogin login = RoiWebUILogin.getInstance(request);

			ActionForward actionForward = login.checkSessionTimeOut(mapping);
			if (actionForward != null) {
				return actionForward;
			}

			SessionController sessionController = login.getSessionController();

			UserGroupSearchActionForm actionForm = (UserGroupSearchActionForm) form;

			// The class object limits the search below to the directory object class.
			ClassObjectClientBean classObject = sessionController.getClassObject(DirectoryObjectClientBean.CLASS_NAME);

			SuperObjectClientBean[] socb = sessionController.getSuperObjectByAttribute(sessionController, GlobalObjectClientBean.NAME_ATTRIBUTE, actionForm.getQuery(), true,
					classObject);

			ArrayList result = new ArrayList();

			// A null hit array leaves the list empty, so the form still receives an empty list
			// rather than null.
			if (socb != null) {
				int len = socb.length;

				for (int i = 0; i < len; i++) {
					GlobalObjectClientBean clientBean = (GlobalObjectClientBean) socb[i];
					UserGroupSearchItem searchItem = new UserGroupSearchItem();
					searchItem.setId(clientBean.getId());
					// The group flag comes from the runtime type: only
					// DirectoryGroupObjectClientBean instances count as groups, and every other
					// hit is shown as a user.
					searchItem.setIsGroup(clientBean instanceof DirectoryGroupObjectClientBean);
					WebResourcesProperties wrp = WebResourcesProperties.getInstance();
					String name = clientBean.getName();
					// The raw name is passed as an argument to a locale-specific resource text,
					// one for groups and one for users. The sort below therefore orders by this
					// decorated text, not by the bare name.
					if (searchItem.getIsGroup()) {
						name = wrp.getText(WebContext.getInstance(request).getLocale(), "valdator.roiwebui.editmask.usergroupselect.IsGroup", name);
					} else {
						name = wrp.getText(WebContext.getInstance(request).getLocale(), "valdator.roiwebui.editmask.usergroupselect.IsUser", name);
					}
					searchItem.setName(name);
					result.add(searchItem);
				}
			}

			if (result != null && result.size() > 0) {
				ResultSortComparator comp = new ResultSortComparator();

				// Collections.sort is stable, so items whose names are equal ignoring case keep
				// the order in which the search returned them.
				Collections.sort(result, comp);
			}

			actionForm.setResult(result);

			af = mapping.findForward("showResult");
			return af;
		} catch (Exception e) {
			e.printStackTrace(System.err);
			return null;
		}
	}

	/**
	 * Orders search items by upper-cased display name, so "alice" and "Alice" compare equal. If a
	 * cast fails or a name is null, the exception is printed and 0 is returned, which treats the
	 * pair as equal.
	 */
	private class ResultSortComparator implements Comparator {

		public int compare(Object o1, Object o2) {
			int iRet = 0;
			try {
				UserGroupSearchItem si1 = (UserGroupSearchItem) o1;
				UserGroupSearchItem si2 = (UserGroupSearchItem) o2;

				iRet = si1.getName().toUpperCase().compareTo(si2.getName().toUpperCase());
			} catch (Exception e) {
				e.printStackTrace(System.err);
			}

			return iRet;
		}
	}
}
