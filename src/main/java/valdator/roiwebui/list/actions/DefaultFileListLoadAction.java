/*
 * Loads the data for a folder's file list page into the list form, printing the time each stage
 * takes to standard error. After the session timeout check passes, it resolves the folder, then
 * the items and the path navigation, then the header and saved sort, then sorting and paging from
 * the requested start position, and finally the pull-down menu for the folder's area. The order
 * matters: the item list must exist before sorting and paging, and the header must be set before
 * reSetSortAttribute reads it. Apart from the forward returned by the timeout check, the result is
 * null, both on success and on any exception.
 */
package valdator.roiwebui.list.actions;

import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.common.PathHelper;
import valdator.roiwebui.common.RoiWebUILogin;
import valdator.roiwebui.list.actionforms.BaseListActionForm;
import valdator.roiwebui.list.actionforms.BaseListHolderActionForm;
import valdator.roiwebui.list.actionforms.DefaultFileListActionForm;
import valdator.roiwebui.list.common.DefaultFileListItemContainer;
import valdator.roiwebui.list.loadhelper.DefaultFileListLoadHelper;
import valdator.webcomponents.common.WebContext;
import valdator.webcomponents.filelist.common.ListHeaderBean;

import java.io.IOException;
import java.util.ArrayList;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class DefaultFileListLoadAction extends BaseListLoadAction {
	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws IOException, ServletException {
		BaseListActionForm listForm = null;

		try {
			RoiWebUILogin login = RoiWebUILogin.getInstance(request);
			ActionForward actionForward = login.checkSessionTimeOut(mapping);
			// Starts the overall timer that is printed as "Time complete" after the last stage.
			long timeCompl = System.currentTimeMillis();

			if (actionForward == null) {
				SessionController sessionController = login.getSessionController();
				BaseListHolderActionForm tmpForm = (BaseListHolderActionForm) form;
				int startPos = 0;

				// navigateStartPos arrives as a string. When it is absent, paging starts at 0. A
				// non-numeric value throws NumberFormatException, which the catch below turns into
				// a null result.
				if (tmpForm.getNavigateStartPos() != null) {
					startPos = Integer.parseInt(tmpForm.getNavigateStartPos());
				}

				DefaultFileListLoadHelper listHelper = new DefaultFileListLoadHelper(
						WebContext.getInstance(request), request);
				// The helper returns the form to work on, and a fresh DefaultFileListActionForm is
				// passed as the candidate. The cast that follows requires the result to be a
				// DefaultFileListActionForm.
				listForm = listHelper.getSessionActionForm(request,
						new DefaultFileListActionForm(), form);

				DefaultFileListActionForm fileListForm = (DefaultFileListActionForm) listForm;
				fileListForm.setWsSessionId(sessionController.getWebServiceSessionId());

				FolderObjectClientBean folder = listHelper.getFolderObject(
						sessionController, fileListForm);
				long t1 = System.currentTimeMillis();
				listHelper.handleParentFolder(sessionController, fileListForm, folder);
				printTime("1: ", t1);
				t1 = System.currentTimeMillis();

				DefaultFileListItemContainer[] itemContainer = listHelper
						.getItemContainerFromFolder(sessionController, folder,
								fileListForm.getDisplayIdentifier());
				printTime("2: ", t1);
				t1 = System.currentTimeMillis();

				PathHelper pathHelper = new PathHelper();
				ArrayList naviList = pathHelper.generatePathNavigation(fileListForm
						.getChainId(), sessionController, folder, request, fileListForm
						.getStartFolderId());

				fileListForm.setPathNavigation(naviList);
				printTime("3: ", t1);
				t1 = System.currentTimeMillis();

				ArrayList itemList = listHelper.getItemList(fileListForm.getChainId(),
						itemContainer, 0);
				fileListForm.setItemList(itemList);
				printTime("4: ", t1);
				t1 = System.currentTimeMillis();
				// Sets the header before reSetSortAttribute, which reads it to apply the saved
				// sort direction.
				listForm.setListHeader(createFileListHeader(listForm));
				reSetSortAttribute(listForm, sessionController);
				printTime("5: ", t1);
				t1 = System.currentTimeMillis();
				// Sorting runs before paging, so the page boundaries set by createListNavigation
				// apply to the sorted order.
				listHelper.sortList(listForm);
				listHelper.sortFolderList(listForm);
				printTime("6: ", t1);
				t1 = System.currentTimeMillis();

				// A null item list counts as zero items, so createListNavigation still runs for an
				// empty folder.
				int subItemsCount = itemList == null ? 0 : itemList.size();
				listHelper.createListNavigation(startPos, subItemsCount, listForm);
				printTime("7: ", t1);
				t1 = System.currentTimeMillis();
				listHelper.findStartPosition(fileListForm);
				printTime("8: ", t1);
				t1 = System.currentTimeMillis();

				// folder is dereferenced here, so a null folder ends in the catch block and a null
				// result.
				listHelper.createPullDownMenu(request, listForm, folder.getAreaName(),
						folder);
				printTime("9: ", t1);
				t1 = System.currentTimeMillis();
				System.err.println("Time complete: "
						+ (System.currentTimeMillis() - timeCompl));
				actionForward = null;
			}

			return actionForward;
		} catch (Exception ex) {
			ex.printStackTrace(System.err);
			return null;
		}
	}

	protected ListHeaderBean createFileListHeader(BaseListActionForm listForm) {
		ListHeaderBean headerBean = new ListHeaderBean();

		return null;
	}

	/**
	 * Prints the milliseconds elapsed since t1 under the given label, for example "Time 3:  12".
	 * Callers reset t1 after each call, so each figure covers a single stage.
	 */
	private void printTime(String text, long t1) {
		System.err.println("Time " + text + " " + (System.currentTimeMillis() - t1));
	}
}
