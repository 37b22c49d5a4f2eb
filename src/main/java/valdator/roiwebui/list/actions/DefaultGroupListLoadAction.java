/*
 * Loads a group list page once the session timeout check passes. It resolves the form, the folder,
 * and the group or folder named by the form's folder id, then lists that object's items. Next it
 * builds path navigation, the header and the saved sort, then sorts and pages the list and builds
 * a pull-down menu. The menu area is "Group" when the loaded object is a
 * DirectoryGroupObjectClientBean and "GroupRoot" otherwise. On success it sets the load action to
 * "groupListLoadAction" and forwards to "showGroupList"; any exception is printed and gives null.
 */
package valdator.roiwebui.list.actions;

import valdator.roi.ejb.client.beans.DirectoryGroupObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.common.PathHelper;
import valdator.roiwebui.common.RoiWebUILogin;
import valdator.roiwebui.list.actionforms.BaseListActionForm;
import valdator.roiwebui.list.actionforms.BaseListHolderActionForm;
import valdator.roiwebui.list.actionforms.DefaultGroupListActionForm;
import valdator.roiwebui.list.actionforms.DefaultGroupListHolderActionForm;
import valdator.roiwebui.list.common.GroupItemContainer;
import valdator.roiwebui.list.loadhelper.BaseListLoadHelper;
import valdator.roiwebui.list.loadhelper.DefaultGroupListLoadHelper;
import valdator.webcomponents.common.WebContext;
import valdator.webcomponents.filelist.common.ListHeaderBean;
import valdator.webcomponents.filelist.common.ListHeaderTitleBean;

import java.io.IOException;
import java.util.ArrayList;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class DefaultGroupListLoadAction extends BaseListLoadAction {
	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws IOException, ServletException {
		try {
			RoiWebUILogin login = RoiWebUILogin.getInstance(request);
			ActionForward actionForward = login.checkSessionTimeOut(mapping);
			BaseListActionForm listForm = null;

			if (actionForward == null) {
				SessionController sessionController = login.getSessionController();
				BaseListHolderActionForm tmpForm = (BaseListHolderActionForm) form;
				int startPos = 0;

				// When navigateStartPos is absent, paging starts at 0. A non-numeric value throws
				// and ends in the catch block.
				if (tmpForm.getNavigateStartPos() != null) {
					startPos = Integer.parseInt(tmpForm.getNavigateStartPos());
				}

				// This cast throws ClassCastException, caught below, unless the submitted form is
				// a DefaultGroupListHolderActionForm.
				DefaultGroupListHolderActionForm listHolderActionForm = (DefaultGroupListHolderActionForm) form;
				DefaultGroupListLoadHelper listHelper = new DefaultGroupListLoadHelper(
						WebContext.getInstance(request), request);
				listForm = listHelper.getSessionActionForm(request,
						new DefaultGroupListActionForm(), form);

				DefaultGroupListActionForm groupListForm = (DefaultGroupListActionForm) listForm;
				GlobalObjectClientBean folder = listHelper.getFolderObject(
						sessionController, groupListForm);
				listHelper.handleParentFolder(sessionController, groupListForm, folder);

				// The folder id is parsed as a Long, so a missing or non-numeric id throws. The
				// object loaded here, not folder, supplies the items, the menu area and the menu
				// context, while folder drives the path navigation.
				GlobalObjectClientBean groupOrFolder = sessionController
						.getGlobalObjectById(new Long((groupListForm).getFolderId()));
				GroupItemContainer[] itemContainer = listHelper.getItemContainer(
						sessionController, groupOrFolder, groupListForm
								.getDisplayIdentifier());
				PathHelper pathHelper = new PathHelper();
				ArrayList naviList = pathHelper.generatePathNavigation((groupListForm)
						.getChainId(), sessionController, folder, request, (groupListForm)
						.getStartFolderId());

				(groupListForm).setPathNavigation(naviList);

				ArrayList itemList = listHelper.getItemList((groupListForm).getChainId(),
						itemContainer, 0);
				listForm.setItemList(itemList);

				// The header must be set before reSetSortAttribute, which reads it to apply the
				// saved direction.
				listForm.setListHeader(createFileListHeader(listForm));
				reSetSortAttribute(listForm, sessionController);

				listHelper.sortList(listForm);
				listHelper.sortFolderList(listForm);

				// A null item list counts as zero items for paging.
				int subItemsCount = (itemList == null) ? 0 : itemList.size();
				listHelper.createListNavigation(startPos, subItemsCount, listForm);

				String areaName = "GroupRoot";

				if (groupOrFolder instanceof DirectoryGroupObjectClientBean) {
					areaName = "Group";
				}

				listHelper.createPullDownMenu(request, listForm, areaName, groupOrFolder);

				// Records the action name on the form, to be used for later loads of this list.
				listForm.setLoadAction("groupListLoadAction");
				actionForward = mapping.findForward("showGroupList");
			}

			return actionForward;
		} catch (Exception ex) {
			ex.printStackTrace(System.err);
			return null;
		}
	}

	/**
	 * Builds the columns in display order: name first, then anything createAdminListRows appends,
	 * then full name, description and date. The default sort is by name, which reSetSortAttribute
	 * may later replace with the saved sort. Widths are percentages except for date, which has the
	 * fixed value "100".
	 */
	protected ListHeaderBean createFileListHeader(BaseListActionForm listForm) {
		ListHeaderBean headerBean = new ListHeaderBean();

		ArrayList alH = new ArrayList();

		alH.add(new ListHeaderTitleBean(headerBean, "name",
				"VALDATOR.ROIWEBUI.GROUPLIST.HEADER.Name", true, "20%", "left", true));
		headerBean.setSortAttribute("name");
		// Runs after the name column is added, so anything it appends to alH appears right after
		// name and before full name.
		BaseListLoadHelper.createAdminListRows(listForm, alH, headerBean);
		alH.add(new ListHeaderTitleBean(headerBean, "fullname",
				"VALDATOR.ROIWEBUI.GROUPLIST.HEADER.FullName", true, "30%", "left", false));
		alH.add(new ListHeaderTitleBean(headerBean, "description",
				"VALDATOR.ROIWEBUI.GROUPLIST.HEADER.Description", true, "50%", "left",
				false));
		alH.add(new ListHeaderTitleBean(headerBean, "date",
				"VALDATOR.ROIWEBUI.GROUPLIST.HEADER.Date", true, "100", "left", true));

		headerBean.setHeaderTitleBeans(alH);

		return headerBean;
	}
}
