/*
 * Fills the event assistance filter mask for one list window. It reads the current filter name
 * from that window's list form, then loads every filter configured in the meta database under the
 * event assistance control path. It keeps only those the user's parameter access identifiers
 * allow, sorts them by name and stores them as FilterListBean entries on the mask form, with the
 * current filter marked active. A session timeout skips all loading and returns the login helper's
 * forward instead.
 */
package valdator.roiwebui.minieditmasks.eventassistancefilter.actions;

import valdator.agceptit.metadb.client.common.MetaDb;
import valdator.agceptit.metadb.client.common.MetaDbException;
import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.common.ParameterAccessIdentifierHelper;
import valdator.roiwebui.common.RoiWebUILogin;
import valdator.roiwebui.list.actionforms.EventAssistanceListActionForm;
import valdator.roiwebui.minieditmasks.eventassistancefilter.actionforms.EventAssistanceFilterActionForm;
import valdator.roiwebui.minieditmasks.eventassistancefilter.beans.EventAssistanceFilterBean;
import valdator.roiwebui.minieditmasks.eventassistancefilter.beans.FilterListBean;
import valdator.webcomponents.filelist.common.ListHolder;
import valdator.webcomponents.filelist.common.ListHolderHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Action class for the eventassistancefilter - load action, loads data.
 *
 */
public class EventAssistanceFilterMaskLoadAction extends Action {

	/*******************************************************************************************************************
	 * execute
	 * 
	 * 
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return ActionForward
	 * @throws IOException
	 * @throws ServletException
	 */
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws IOException, ServletException {
		try {
			RoiWebUILogin login = RoiWebUILogin.getInstance(request);
			// A non-null forward means the session timed out; the filter data is then skipped and
			// that forward is returned instead of the mask forward.
			ActionForward actionForward = login.checkSessionTimeOut(mapping);
			// The mask form is only read and filled while the session is still valid.
			if (actionForward == null) {
				EventAssistanceFilterActionForm actionForm = (EventAssistanceFilterActionForm) form;
				SessionController sessionController = login.getSessionController();
				String windowId = actionForm.getWindowId();
				ListHolderHelper lhh = new ListHolderHelper(request);
			    ListHolder listHolder = lhh.getWindowForm(windowId, true);
				EventAssistanceListActionForm listActionForm = (EventAssistanceListActionForm) listHolder.getListActionForm();
				// If the list form has no filter bean yet, filterName stays empty and the mask
				// form's filter name is not set.
				EventAssistanceFilterBean filterBean = listActionForm.getFilterBean();
				String filterName = "";
				if (filterBean != null) {
					filterName = filterBean.getFilterName();
					actionForm.setFilterName(filterName);
				}				
				try {
					ParameterAccessIdentifierHelper accessIdentHelper = ParameterAccessIdentifierHelper
							.getInstance(request);
					MetaDb metaDb = sessionController.getMetaDbInstance();
					// load filters from metaDb
					String[] filters = metaDb
							.listSimplePropertyBundle("MAIN_MODULE_MANAGEMENT/roi/control/eventassistance");
					ArrayList<FilterListBean> filterList = new ArrayList<FilterListBean>();
					if (filters != null) {
						// Sorting in natural String order fixes the display order; for example
						// {"b","a"} becomes {"a","b"}.
						Arrays.sort(filters);
						int filterLen = filters.length;
						for (int i = 0; i < filterLen; i++) {
							String metaDbPath = new StringBuffer().append("MAIN_MODULE_MANAGEMENT/roi/control/eventassistance/").append(filters[i]).toString();
							// Only the first value of each property is used, for both the text key
							// and the access identifier.
							String textkey = metaDb.getSimplePropertyValue(new StringBuffer().append(metaDbPath).append("/Textkey").toString())[0];
							String pai = metaDb.getSimplePropertyValue(new StringBuffer().append(metaDbPath).append("/ParameterAccessIdentifier").toString())[0];
							// check if entry should be shown
							boolean showEntry = true;
							// A missing or empty identifier shows the entry to every user;
							// otherwise the entry is kept only if the helper reports that
							// identifier for this request.
							if (pai != null && pai.length() > 0) {
								if (!accessIdentHelper.getHasIdentifier(pai)) {
									showEntry = false;
								}
							}
							if (showEntry) {
								FilterListBean filterListBean = new FilterListBean();
								filterListBean.setFilterName(filters[i]);
								filterListBean.setFilterTextkey(textkey);										
								// Marks the filter that matches the list's current filter; with
								// sorted {"a","b"} and current "b", only the second bean is
								// active.
								if (filters[i].equals(filterName)) {
									filterListBean.setActive(true);
								}										
								filterList.add(filterListBean);
							}							
						}
						// Set only when the meta database returned a name array; a null result
						// leaves the form's list as it was.
						actionForm.setFilterList(filterList);
					}
				} catch (MetaDbException e) {
					// only logged, the mask is shown without filter list
					e.printStackTrace(System.err);
				}
				// Writes the window id back onto the form so the rendered mask carries the same
				// window reference.
				actionForm.setWindowId(windowId);
				
			}			
			// Still null here means no timeout, so the mask page is shown.
			if (actionForward == null) {
				actionForward = mapping.findForward("showFilterMask");
			}
			return actionForward;
		} catch (Exception e) {
			e.printStackTrace(System.err);
			return null;
		}		
	}
}
