/*
 * Loads the user list for a folder and forwards to the showUserList view. execute checks for a
 * session timeout first, then uses a DefaultUserListLoadHelper to get the list form kept in the
 * session, the folder and the folder's items, and fills path navigation, items and the header
 * built by createFileListHeader onto that form. The header is built before the sort attribute is
 * reset and the lists are sorted. Sorting comes before list navigation is computed from the item
 * count and the requested start position. Any exception is printed, and the action then returns
 * null.
 */
package valdator.roiwebui.list.actions;

import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.common.PathHelper;
import valdator.roiwebui.common.RoiWebUILogin;
import valdator.roiwebui.list.actionforms.BaseListActionForm;
import valdator.roiwebui.list.actionforms.BaseListHolderActionForm;
import valdator.roiwebui.list.actionforms.DefaultUserListActionForm;
import valdator.roiwebui.list.actionforms.DefaultUserListHolderActionForm;
import valdator.roiwebui.list.common.UserItemContainer;
import valdator.roiwebui.list.loadhelper.BaseListLoadHelper;
import valdator.roiwebui.list.loadhelper.DefaultUserListLoadHelper;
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

/**
 * load the user list
 */
public class DefaultUserListLoadAction extends BaseListLoadAction {

	/**
	 * Returns the timeout forward unchanged when the session expired, the showUserList forward
	 * after a successful load, or null when any step throws.
	 */
	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws IOException, ServletException {

		try {

			// Instance our login that contains ROI-Connection
			RoiWebUILogin login = RoiWebUILogin.getInstance(request);

			// Check if the session timed out
			ActionForward af = login.checkSessionTimeOut(mapping);

			// ActionForward will be initialized if sessiontimed out
			if (af == null) {

				// Get the session controller
				SessionController sessionController = login
						.getSessionController();

				// Getting ActionForm
				BaseListHolderActionForm bListHolderAF = (BaseListHolderActionForm) form;

				// Reading position of navigation
				int startPos = 0;
				// Without a navigateStartPos the list starts at 0; a non-numeric value makes
				// parseInt throw, which the catch below turns into a null result.
				if (bListHolderAF.getNavigateStartPos() != null) {
					startPos = Integer.parseInt(bListHolderAF
							.getNavigateStartPos());
				}
				BaseListActionForm listForm;

				// Getting ListHolderActionForm
				DefaultUserListHolderActionForm userListHolderActionForm = (DefaultUserListHolderActionForm) form;

				// Creating ListLoadHelper
				DefaultUserListLoadHelper listHelper = new DefaultUserListLoadHelper(
						WebContext.getInstance(request), request);

				// Getting ListActionForm
				listForm = listHelper.getSessionActionForm(
						request, new DefaultUserListActionForm(), form);
				// The cast relies on the helper returning a DefaultUserListActionForm for this
				// view, the same type passed in as the new form.
				DefaultUserListActionForm userListForm = (DefaultUserListActionForm) listForm;

				// Getting Folder
				FolderObjectClientBean folder = listHelper.getFolderObject(
						sessionController, userListForm);

				// Handling parent folder
				listHelper.handleParentFolder(sessionController, userListForm,
						folder);

				// Getting all items from folder
				UserItemContainer[] itemContainer = listHelper
						.getItemContainerFromFolder(sessionController, folder,
								listForm.getDisplayIdentifier());

				// Creating PathNavigation
				PathHelper pathHelper = new PathHelper();
				// Breadcrumbs come from the form's chain id and start folder id together with the
				// loaded folder, so they are built only after getFolderObject has resolved that
				// folder.
				ArrayList naviList = pathHelper.generatePathNavigation(
						userListForm.getChainId(), sessionController, folder,
						request, userListForm.getStartFolderId());

				// Dumping path to actionform
				userListForm.setPathNavigation(naviList);

				// Fill UsersList
				ArrayList itemList = listHelper.getItemList(
						userListForm.getChainId(), itemContainer, 0);

				// listForm and userListForm are the same object, so items, header and path
				// navigation all end up on one form.
				listForm.setItemList(itemList);

				// Creating List-Header
				listForm.setListHeader(this.createFileListHeader(listForm));

				// Re-setting Sort_Attribute
				reSetSortAttribute(listForm, sessionController);

				// Sorting list
				listHelper.sortList(listForm);

				// Sorting Folder
				listHelper.sortFolderList(listForm);

				// The count is taken after sorting and before navigation is created; for example,
				// 45 items with startPos 20 reach createListNavigation as (20, 45).
				int subItemsCount = (itemList == null ? 0 : itemList.size());

				// Create list navigation
				listHelper.createListNavigation(startPos, subItemsCount,
						listForm);

				// Find start position
				listHelper.findStartPosition(userListForm);

				// Get pulldown-menu for FileList
				listHelper.createPullDownMenu(request, listForm, folder
						.getAreaName(), folder);

				// Records this action's name on the form and replaces the null af with the
				// showUserList forward.
				listForm.setLoadAction("userListLoadAction");
				af = mapping.findForward("showUserList");
			}
			return af;
		} catch (Exception e) {
			// Errors are only printed; execution falls through to return null, which in Struts
			// means no forward is followed.
			e.printStackTrace(System.err);

		}
		return null;
	}

	/**
	 * creating fileList-header
	 */
	protected ListHeaderBean createFileListHeader(BaseListActionForm listForm) {
		// Columns appear in the order they are added, and widths mix percentages such as 20% with
		// plain values such as 10.
		ListHeaderBean headerBean = new ListHeaderBean();
		ArrayList alH = new ArrayList();
		alH
				.add(new ListHeaderTitleBean(headerBean, "name",
						"VALDATOR.ROIWEBUI.USERLIST.HEADER.Name", true, "20%",
						"left", true));
		// name is the default sort attribute of a freshly built header; execute calls
		// reSetSortAttribute only after this header is set on the form.
		headerBean.setSortAttribute("name");

		alH.add(new ListHeaderTitleBean(headerBean, "aliases",
				"VALDATOR.ROIWEBUI.USERLIST.HEADER.Aliases", true, "10", "left",
				false));

		alH.add(new ListHeaderTitleBean(headerBean, "fullname",
				"VALDATOR.ROIWEBUI.USERLIST.HEADER.Fullname", true, "30%",
				"left", false));

		alH.add(new ListHeaderTitleBean(headerBean, "credential",
				"VALDATOR.ROIWEBUI.USERLIST.HEADER.Credential", true, "10",
				"left", false));

		alH.add(new ListHeaderTitleBean(headerBean, "adminEnabled",
				"VALDATOR.ROIWEBUI.USERLIST.HEADER.AdminEnabled", true, "10",
				"left", false));
		alH.add(new ListHeaderTitleBean(headerBean, "emailAddresses",
				"VALDATOR.ROIWEBUI.USERLIST.HEADER.EmailAddresses", true, "10",
				"left", false));

		alH.add(new ListHeaderTitleBean(headerBean, "sendingEmailAddresses",
				"VALDATOR.ROIWEBUI.USERLIST.HEADER.SendingEmailAddresses", true,
				"10", "left", false));

		alH.add(new ListHeaderTitleBean(headerBean, "language",
				"VALDATOR.ROIWEBUI.USERLIST.HEADER.Language", true, "10", "left",
				false));

		alH.add(new ListHeaderTitleBean(headerBean, "mandatorIdentifier",
				"VALDATOR.ROIWEBUI.USERLIST.HEADER.MandatorIdentifier", true,
				"10", "left", false));
		
		// Columns added by createAdminListRows land between mandatorIdentifier and description.
		BaseListLoadHelper.createAdminListRows(listForm, alH, headerBean);
		
		alH.add(new ListHeaderTitleBean(headerBean, "description",
				"VALDATOR.ROIWEBUI.USERLIST.HEADER.Description", true, "50%",
				"left", false));

		alH.add(new ListHeaderTitleBean(headerBean, "defaultRole",
				"VALDATOR.ROIWEBUI.USERLIST.HEADER.DefaultRole", true, "10",
				"left", false));
		alH.add(new ListHeaderTitleBean(headerBean, "associatedRole",
				"VALDATOR.ROIWEBUI.USERLIST.HEADER.AssociatedRole", true, "10",
				"left", false));
		alH.add(new ListHeaderTitleBean(headerBean, "isRole",
				"VALDATOR.ROIWEBUI.USERLIST.HEADER.IsRole", true, "10", "left",
				false));

		// Like name, date is built with true as its last flag; every other column here passes
		// false.
		alH.add(new ListHeaderTitleBean(headerBean, "date",
				"VALDATOR.ROIWEBUI.USERLIST.HEADER.Date", true, "100", "left",
				true));

		// The column list is attached only after all columns, including the admin ones, have been
		// added.
		headerBean.setHeaderTitleBeans(alH);
		return headerBean;
	}
}
