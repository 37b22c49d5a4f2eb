/*
 * Loads the event assistance list and forwards to the showList view. After the session timeout
 * check, execute first stamps the login user's last access time through updateUserTimeStamp. It
 * then reads the list form kept in the session and, if that form carries a filter bean, looks up
 * the filter's class names and text key in the MetaDb. It fetches up to ten times the session's
 * MaxListCount entries and wraps them in an EventAssistanceListArrayList with an info bean, a
 * configurator also stored in the session, and a navigation bean; only then is preFill called. Any
 * exception, including one from the timestamp update, is printed and yields null.
 */
package valdator.roiwebui.list.actions;

import valdator.agceptit.metadb.client.common.MetaDb;
import valdator.agceptit.metadb.client.common.MetaDbException;
import valdator.roi.ejb.client.beans.AppUserProfileObjectClientBean;
import valdator.roi.ejb.client.beans.DirectoryUserObjectClientBean;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.sessionfacade.beans.AppUserProfileObjectSessionFacade;
import valdator.roiwebui.common.RoiWebUILogin;
import valdator.roiwebui.common.WebHelper;
import valdator.roiwebui.list.actionforms.BaseListActionForm;
import valdator.roiwebui.list.actionforms.BaseListHolderActionForm;
import valdator.roiwebui.list.actionforms.EventAssistanceListActionForm;
import valdator.roiwebui.list.common.BaseOpenListInfoBean;
import valdator.roiwebui.list.common.EventAssistanceListArrayList;
import valdator.roiwebui.list.loadhelper.DefaultFileListLoadHelper;
import valdator.roiwebui.minieditmasks.eventassistancefilter.beans.EventAssistanceFilterBean;
import valdator.roiwebui.pagecontrol.xmlcontroller.AreaNameControllerConfigurator;
import valdator.webcomponents.common.WebContext;
import valdator.webcomponents.filelist.common.ListControllerHelper;
import valdator.webcomponents.filelist.common.ListHeaderBean;
import valdator.webcomponents.filelist.common.ListHeaderTitleBean;
import valdator.webcomponents.filelist.common.ListNavigationBean;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class EventAssistanceListLoadAction extends BaseListLoadAction {

	/**
	 * Returns the timeout forward if the session expired, showList after loading, or null if
	 * anything throws.
	 */
	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws IOException, ServletException {

		try {
			BaseListActionForm listForm;
			RoiWebUILogin login = RoiWebUILogin.getInstance(request);
			ActionForward af = login.checkSessionTimeOut(mapping);
			if (af == null) {

				SessionController sessionController = login
						.getSessionController();

				BaseListHolderActionForm bListHolderAF = (BaseListHolderActionForm) form;

				int startPos = 0;
				// The start position defaults to 0 when the form has none; a non-numeric value
				// throws into the outer catch.
				if (bListHolderAF.getNavigateStartPos() != null) {
					startPos = Integer.parseInt(bListHolderAF
							.getNavigateStartPos());
				}
				EventAssistanceListActionForm eventAssistanceListForm;

				// Setting LastAccessTime of a user
				updateUserTimeStamp(sessionController);

				DefaultFileListLoadHelper listHelper = new DefaultFileListLoadHelper(
						WebContext.getInstance(request), request);

				listForm = listHelper.getSessionActionForm(request, new EventAssistanceListActionForm(), form);
				eventAssistanceListForm = (EventAssistanceListActionForm) listForm;

				// Filter laden
				MetaDb metaDb;
				String filterClassNames[] = null;
				String filterTextkey = null;
				EventAssistanceFilterBean filterBean = eventAssistanceListForm
						.getFilterBean();
				// Without a filter bean, filterClassNames and filterTextkey both stay null, and
				// the list is requested with null class names.
				if (filterBean != null) {
					String filterName = filterBean.getFilterName();
					// A MetaDbException is only printed and keeps any value already read, so
					// loading continues; other exceptions reach the outer catch.
					try {
						metaDb = sessionController.getMetaDbInstance();
						filterClassNames = metaDb.getSimplePropertyValue("MAIN_MODULE_MANAGEMENT/roi/control/eventassistance/"+filterName+"/ClassNames");
						// Both properties are read under a path that embeds the filter name, and
						// only the first Textkey value is used.
						filterTextkey = metaDb.getSimplePropertyValue("MAIN_MODULE_MANAGEMENT/roi/control/eventassistance/"+filterName+"/Textkey")[0];
					} catch (MetaDbException e) {
						e.printStackTrace(System.err);
					}
				}
				// A missing or empty text key leaves the form's current filter text key unchanged.
				if (filterTextkey != null && filterTextkey.length() > 0)
					eventAssistanceListForm.setFilterTextkey(filterTextkey);

				// Liste mit dem Zehnfachen von MaxListCount laden,
				// gefiltert über die MetaDB-Properties
				int mlc = Integer.valueOf((String) WebHelper.getSession(request).getAttribute("MaxListCount"));
				// MaxListCount must be a numeric string in the session, and a missing attribute
				// makes Integer.valueOf throw so the action returns null; with a value of 20, up
				// to 200 entries are requested.
				ArrayList resultList = sessionController.getEventAssistanceList(mlc * 10, filterClassNames, null);

				// Linklist erzeugen zum Darstellen
				BaseOpenListInfoBean openListInfoBean = new BaseOpenListInfoBean(
						eventAssistanceListForm.getDisplayIdentifier());
				// The info bean carries the display identifier, the session controller and a
				// controller helper bound to this request into the list wrapper.
				openListInfoBean.setSessionController(sessionController);
				openListInfoBean.setControllerHelper(new ListControllerHelper(request)); 
				EventAssistanceListArrayList eventAssistanceList = new EventAssistanceListArrayList(
						WebContext.getInstance(request), resultList, openListInfoBean);

				// The same configurator instance is attached to the list and also placed in the
				// session below.
				AreaNameControllerConfigurator configurator = new AreaNameControllerConfigurator(
						request);
				eventAssistanceList.setConfigurator(configurator);
				// The configurator is stored in the session under its class name, so other code
				// can look it up by AreaNameControllerConfigurator's name.
				WebHelper.getSession(request)
						.setAttribute(
								AreaNameControllerConfigurator.class.getName(), configurator);

				eventAssistanceListForm.setItemList(eventAssistanceList);

				eventAssistanceListForm.setWsSessionId(sessionController
						.getWebServiceSessionId());

				// Erzeugen der List-Header
				listForm.setListHeader(this.createFileListHeader(listForm));
				// Erzeugen der Navigationsleiste
				int subItemsCount = (eventAssistanceList == null ? 0
						: eventAssistanceList.size());

				// Navigation uses the full fetched count, so 200 entries with startPos 40 reach
				// the helper as (40, 200).
				ListNavigationBean listNavigationBean = listHelper
						.createListNavigation(startPos, subItemsCount, listForm);
				
				eventAssistanceList.setListNavigation(listNavigationBean);
				
				// preFill is called only after the configurator and the navigation bean are
				// attached to the list.
				eventAssistanceList.preFill();
				
				// Holen des Pulldown-Menüs
				listHelper.createPullDownMenu(request, listForm,
						"EventAssistance", null);

				// Unlike the user list, no load action name is stored on the form here.
				af = mapping.findForward("showList");
			}
			return af;
		} catch (Exception e) {
			// Failures are printed, and the method falls through to return null.
			e.printStackTrace(System.err);
		}
		return null;
	}

	/**
	 * creating list-header
	 * 
	 */
	protected ListHeaderBean createFileListHeader(BaseListActionForm listForm) {
		// Every column here is built with false for both boolean flags, unlike the user list, and
		// name is the default sort attribute.
		ListHeaderBean headerBean = new ListHeaderBean();
		ArrayList alH = new ArrayList();

		ListHeaderTitleBean headerTitle = new ListHeaderTitleBean(headerBean,
				"name", "VALDATOR.ROIWEBUI.EVENTASSISTANCELIST.HEADER.Name",
				false, "50%", "left", false);

		headerBean.setSortAttribute("name");
		alH.add(headerTitle);

		alH.add(new ListHeaderTitleBean(headerBean, "path",
				"VALDATOR.ROIWEBUI.EVENTASSISTANCELIST.HEADER.Path", false,
				"50%", "left", false));

		alH.add(new ListHeaderTitleBean(headerBean, "state",
				"VALDATOR.ROIWEBUI.EVENTASSISTANCELIST.HEADER.State", false,
				"70", "left", false));

		alH.add(new ListHeaderTitleBean(headerBean, "lastModifier",
				"VALDATOR.ROIWEBUI.EVENTASSISTANCELIST.HEADER.LastModifier",
				false, "70", "left", false));

		alH.add(new ListHeaderTitleBean(headerBean, "date",
				"VALDATOR.ROIWEBUI.EVENTASSISTANCELIST.HEADER.Date", false,
				"130", "left", false));

		headerBean.setHeaderTitleBeans(alH);
		return headerBean;
	}

	// Setting the attribute LastAccessTime
	private void updateUserTimeStamp(SessionController sessionController)
			throws Exception {
		// Stores the current time in milliseconds as the login user's webui profile value under
		// the EventAssistanceLastAccessTime keyword. An existing entry is loaded into the facade
		// and updated; otherwise a new entry is created. Exceptions propagate to execute, so a
		// failed update aborts the whole list load.
		AppUserProfileObjectSessionFacade auposf = new AppUserProfileObjectSessionFacade(
				sessionController);
		auposf.setWithTransaction(true);
		DirectoryUserObjectClientBean user = sessionController
				.getLoginUser();

		AppUserProfileObjectClientBean aupocb = user.getApplicationUserProfile(
				"webui", "valdator.roiwebui.EventAssistanceLastAccessTime");
		// create stays true only when the user has no matching profile entry; the else branch
		// restates that default.
		boolean create = true;
		if (aupocb != null) {
			auposf.setGlobalObject(aupocb);
			create = false;
		} else {
			create = true;
		}
		// The value is the decimal string of Date.getTime, that is, milliseconds since the epoch.
		auposf
				.setValue(new StringBuffer().append("").append(
						new Date().getTime()).toString());

		// Keyword and application are set on both paths and match the pair used for the lookup
		// above.
		auposf.setKeyword("valdator.roiwebui.EventAssistanceLastAccessTime");
		auposf.setApplication("webui");
		if (create) {
			auposf.create();
		} else {
			auposf.update();
		}
	}

}
