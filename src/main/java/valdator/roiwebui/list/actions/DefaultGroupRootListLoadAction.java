/*
 * Loads the group root list page; the flow and the menu area choice follow the group list action.
 * Here the root helper resolves the folder as a FolderObjectClientBean, and findStartPosition runs
 * after paging is set up. The header has no full name column. On success the form's load action is
 * set to "groupListLoadAction" and the request forwards to "showGroupList"; an exception prints a
 * stack trace and returns null.
 */
package valdator.roiwebui.list.actions;

import valdator.roi.ejb.client.beans.DirectoryGroupObjectClientBean;
import valdator.roi.ejb.client.beans.FolderObjectClientBean;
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
import valdator.roiwebui.list.loadhelper.DefaultGroupRootListLoadHelper;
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

public class DefaultGroupRootListLoadAction extends BaseListLoadAction {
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

				// When navigateStartPos is absent, paging starts at position 0. A non-numeric
				// value throws and gives null through the catch block.
				if (tmpForm.getNavigateStartPos() != null) {
					startPos = Integer.parseInt(tmpForm.getNavigateStartPos());
				}

				// The cast requires the submitted form to be a DefaultGroupListHolderActionForm;
				// otherwise the catch block gives null.
				DefaultGroupListHolderActionForm listHolderActionForm = (DefaultGroupListHolderActionForm) form;
				DefaultGroupRootListLoadHelper listHelper = new DefaultGroupRootListLoadHelper(
						WebContext.getInstance(request), request);
				listForm = listHelper.getSessionActionForm(request,
						new DefaultGroupListActionForm(), form);

				DefaultGroupListActionForm groupListForm = (DefaultGroupListActionForm) listForm;
				FolderObjectClientBean folder = listHelper.getFolderObject(
						sessionController, groupListForm);
				listHelper.handleParentFolder(sessionController, groupListForm, folder);

				// Parses the form's folder id as a Long, so a missing or non-numeric id throws.
				// The loaded object supplies the items and the menu context.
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

				// The header is created before reSetSortAttribute, because that method writes the
				// saved direction into it.
				listForm.setListHeader(createFileListHeader(listForm));
				reSetSortAttribute(listForm, sessionController);

				listHelper.sortList(listForm);
				listHelper.sortFolderList(listForm);

				// A null item list is treated as zero items.
				int subItemsCount = (itemList == null) ? 0 : itemList.size();
				listHelper.createListNavigation(startPos, subItemsCount, listForm);

				// Runs after createListNavigation, so the paging data it may rely on is already on
				// the form.
				listHelper.findStartPosition(groupListForm);

				String areaName = "GroupRoot";

				// A directory group gets the "Group" menu area. Any other object, such as a plain
				// folder, keeps "GroupRoot".
				if (groupOrFolder instanceof DirectoryGroupObjectClientBean) {
					areaName = "Group";
				}

				listHelper.createPullDownMenu(request, listForm, areaName, groupOrFolder);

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
	 * Builds three named columns: name, then anything createAdminListRows appends, then
	 * description and date. Name and description each take "50%", and date has the fixed width
	 * "100". The default sort is by name, which reSetSortAttribute may replace afterwards.
	 */
	protected ListHeaderBean createFileListHeader(BaseListActionForm listForm) {
		ListHeaderBean headerBean = new ListHeaderBean();

		ArrayList alH = new ArrayList();

		alH.add(new ListHeaderTitleBean(headerBean, "name",
				"VALDATOR.ROIWEBUI.GROUPLIST.HEADER.Name", true, "50%", "left", true));
		headerBean.setSortAttribute("name");
		// Called after the name column is added, so anything it appends to alH sits between name
		// and description.
		BaseListLoadHelper.createAdminListRows(listForm, alH, headerBean);
		alH.add(new ListHeaderTitleBean(headerBean, "description",
				"VALDATOR.ROIWEBUI.GROUPLIST.HEADER.Description", true, "50%", "left",
				false));
		alH.add(new ListHeaderTitleBean(headerBean, "date",
				"VALDATOR.ROIWEBUI.GROUPLIST.HEADER.Date", true, "100", "left", true));

		headerBean.setHeaderTitleBeans(alH);

		return headerBean;
	}
}
