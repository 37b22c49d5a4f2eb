/*
 * Runs a full-text index search for the submitted query and shows the matching object ids as a
 * paged list. The query is unmasked and then shortened for display, and the search result is
 * wrapped in a SearchListArrayList that is given controller helpers and an area configurator. That
 * list is stored on the session list form together with a header, navigation and pull-down menu
 * before the result page is forwarded to. Query parse errors and too-many-clauses errors from the
 * search are shown as message boxes.
 */
package valdator.roiwebui.list.actions;

import valdator.commons.string.StringUtils;
import valdator.roi.ejb.client.beans.AppUserProfileObjectClientBean;
import valdator.roi.ejb.common.IndexSearchInfoBean;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.exception.RoiException;
import valdator.roiwebui.common.RoiWebUILogin;
import valdator.roiwebui.common.WebHelper;
import valdator.roiwebui.list.actionforms.BaseListActionForm;
import valdator.roiwebui.list.actionforms.SearchListActionForm;
import valdator.roiwebui.list.actionforms.SearchListHolderActionForm;
import valdator.roiwebui.list.common.BaseOpenListInfoBean;
import valdator.roiwebui.list.common.SearchListArrayList;
import valdator.roiwebui.list.loadhelper.BaseListLoadHelper;
import valdator.roiwebui.list.loadhelper.DefaultFileListLoadHelper;
import valdator.roiwebui.msgbox.common.MsgBoxHelper;
import valdator.roiwebui.pagecontrol.xmlcontroller.AreaNameControllerConfigurator;
import valdator.webcomponents.common.WebContext;
import valdator.webcomponents.filelist.common.ListControllerHelper;
import valdator.webcomponents.filelist.common.ListHeaderBean;
import valdator.webcomponents.filelist.common.ListHeaderTitleBean;
import valdator.webcomponents.filelist.common.ListNavigationBean;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.lucene.queryParser.ParseException;
import org.apache.lucene.search.BooleanQuery;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class SearchListLoadAction extends BaseListLoadAction {



	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
	throws IOException, ServletException {

		ArrayList resultList = null;
		BaseListActionForm blf = null;

		try {

			final RoiWebUILogin login = RoiWebUILogin.getInstance(request);

			ActionForward actionForward = login.checkSessionTimeOut(mapping);

			if (actionForward == null) {

				SessionController sessionController = login.getSessionController();

				SearchListHolderActionForm holderForm = (SearchListHolderActionForm) form;

				// Without a start position, paging starts at 0; a non-numeric value throws and
				// ends as a printed error with a null forward.
				int startPos = 0;
				if (holderForm.getNavigateStartPos() != null) {
					startPos = Integer.parseInt(holderForm.getNavigateStartPos());
				}

				DefaultFileListLoadHelper listHelper = new DefaultFileListLoadHelper(WebContext.getInstance(request), request);

				String query = holderForm.getQuery();


				// restore quotes and backslashes that were masked for transport
				StringUtils stringUtils = new StringUtils();
				query = stringUtils.strReplace(query, "XXXhokoXXX", "\"");
				query = stringUtils.strReplace(query, "XXXbackslashXXX", "\\");
				holderForm.setQuery(query);

				// Queries longer than 50 characters are cut to their first 48 characters plus
				// "..", 50 in all. A 60-character query therefore shows 48 characters and "..",
				// while a query of exactly 50 characters is shown unchanged.
				String displayQuery = query;
				if (query.length() > 50) {
					displayQuery = displayQuery.substring(0,48) + "..";
				}
				holderForm.setDisplayQuery(displayQuery);

				blf = listHelper.getSessionActionForm(request, new SearchListActionForm(), form);

				SearchListActionForm searchListForm = (SearchListActionForm) blf;

				// Besides returning the ids, performSearch stores the total search count on the
				// form.
				resultList = performSearch(sessionController, searchListForm);

				BaseOpenListInfoBean openListInfoBean = new BaseOpenListInfoBean(searchListForm.getDisplayIdentifier());
				openListInfoBean.setSessionController(sessionController);

				ListControllerHelper contHelper = new ListControllerHelper(request);
				openListInfoBean.setControllerHelper(contHelper);

				SearchListArrayList searchList = new SearchListArrayList(WebContext.getInstance(request), resultList, openListInfoBean);

				searchList.setAreaName(searchListForm.getAreaName());

				final AreaNameControllerConfigurator configurator = new AreaNameControllerConfigurator(request);
				searchList.setConfigurator(configurator);

				// The same configurator object is also kept in the session, under its class name
				// as the key.
				WebHelper.getSession(request).setAttribute(AreaNameControllerConfigurator.class.getName(), configurator);

				searchListForm.setItemList(searchList);
				searchListForm.setWsSessionId(sessionController.getWebServiceSessionId());

				blf.setListHeader(createFileListHeader(searchListForm));

				// Navigation is built from the start position and the number of ids returned, for
				// example start 0 with 30 results.
				int subItemsCount = (searchList == null) ? 0 : searchList.size();

				ListNavigationBean listNavigationBean = listHelper.createListNavigation(startPos, subItemsCount, blf);
				searchList.setListNavigation(listNavigationBean);

				// preFill is called only after the navigation has been attached to the list.
				searchList.preFill();

				listHelper.createPullDownMenu( request, blf, searchListForm.getAreaName(), null);


				
				actionForward = mapping.findForward("showResult");
				
			}
			return actionForward;
			
		} 
		catch (Exception e) {
			
			// Only a RoiException gets special handling, and its nested cause picks the outcome: a
			// Lucene parse error shows the query error with its message, too many boolean clauses
			// shows its own message, and any other cause goes to the error page.
			if (e instanceof RoiException) {

				RoiException roiException = (RoiException)e;

				Throwable roiEx = roiException.getNestedException();

				MsgBoxHelper msgBox = new MsgBoxHelper( request, mapping);
				if (roiEx instanceof ParseException) {
					return msgBox.showActualFrameMsgBox( "valdator.roiwebui.searchlist.message.ErrorInQuery", roiException.getErrorMessage(), null, "3");
				}
				else if (roiEx instanceof BooleanQuery.TooManyClauses) {
					return msgBox.showActualFrameMsgBox( "valdator.roiwebui.searchlist.message.TooManyClauses", null, null, "3");
				}

				WebHelper webHelper = new WebHelper();
				return webHelper.generateErrorPage(mapping, request, e);

			}
			// Exceptions of any other type are printed, and a null forward is returned.
			e.printStackTrace(System.err);
			return null;
		}

	}


	private ArrayList performSearch( SessionController sessionController, SearchListActionForm searchListForm)
		throws Exception {

		
		// The result limit is five times the user's MaxListCount profile value, for example 20
		// gives 100; a missing profile or an unparsable value leaves the limit at 100.
		AppUserProfileObjectClientBean appUp = sessionController.getLoginUser().getApplicationUserProfile( "webui", "valdator.roiwebui.MaxListCount");
		int maxSearchResult = 100;
		if (appUp != null) {
			try {
				maxSearchResult = Integer.parseInt( appUp.getAppValue()) * 5;
			}
			catch (Exception allEx) {
				maxSearchResult = 100;
			}
		}
		
		Vector vResult = new Vector();
		
		vResult = sessionController.indexSearch(searchListForm.getQuery(), maxSearchResult, true);

		// the first element carries the search info, the rest are object ids
		IndexSearchInfoBean isib = (IndexSearchInfoBean)vResult.elementAt(0);
		// After this removal, only object id elements remain in the vector.
		vResult.removeElementAt(0);
		
		searchListForm.setSearchCount(isib.getSearchCount());
		
		ArrayList resultList = new ArrayList();
		
		int len = vResult.size();
		for (int i=0;i<len; i++) {
			// Each id is parsed from its string form, so a non-numeric element throws.
			Long id = new Long(vResult.elementAt(i).toString());
			resultList.add(id);
		}
		
		return resultList; 
		
	}

	
	/**
	 * The name and path columns each take half the width, the admin columns sit between them, and
	 * name is the default sort attribute.
	 */
	protected ListHeaderBean createFileListHeader(BaseListActionForm listForm) {

		ListHeaderBean headerBean = new ListHeaderBean();
		ArrayList alH = new ArrayList();

		ListHeaderTitleBean headerTitle = new ListHeaderTitleBean(
				headerBean,
				"name",
				"VALDATOR.ROIWEBUI.SEARCHLIST.HEADER.Name",
				false,
				"50%",
				"left",
				false);
		headerBean.setSortAttribute("name");
		alH.add(headerTitle);

		BaseListLoadHelper.createAdminListRows(listForm, alH, headerBean);

		headerTitle = new ListHeaderTitleBean(
				headerBean,
				"path",
				"VALDATOR.ROIWEBUI.SEARCHLIST.HEADER.Path",
				false,
				"50%",
				"left",
				false);

		alH.add(headerTitle);

		headerTitle = new ListHeaderTitleBean(
				headerBean,
				"date",
				"VALDATOR.ROIWEBUI.SEARCHLIST.HEADER.Date",
				false,
				"100",
				"left",
				false);
		alH.add(headerTitle);


		headerBean.setHeaderTitleBeans(alH);
		return headerBean;

	}

	
}
