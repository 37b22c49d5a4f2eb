/*
 * Picks the first plain folder from the fixed default HTML list clipboard and writes its display
 * name, id and a display path into the form for the finishClipBoardPasteOnePath view. PathHelper
 * builds the path from the folder's first parent. The form's showFullPath flag decides whether the
 * path is measured from the session's root folder or uses the short form. No stored object is
 * changed, and the forward is taken even when no folder is found.
 */
package valdator.roiwebui.clipboard.actions;

import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.clipboard.actionforms.ClipBoardPasteOnePathActionForm;
import valdator.roiwebui.clipboard.beans.ClipBoardItemBean;
import valdator.roiwebui.clipboard.common.ClipBoardContainer;
import valdator.roiwebui.common.PathHelper;
import valdator.roiwebui.common.RoiWebUILogin;
import valdator.roiwebui.common.WebHelper;
import valdator.roiwebui.common.WebResourcesProperties;
import valdator.roiwebui.msgbox.common.MsgBoxHelper;
import valdator.webcomponents.common.WebContext;

import java.io.IOException;
import java.util.ArrayList;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Action Class for choosing one item from a clipboard and shows the path.
 */
public class ClipBoardPasteOnePathAction extends Action {

	/**
	 * execute the action
	 */
	public ActionForward execute(
			ActionMapping mapping,
			ActionForm form,
			HttpServletRequest request,
			HttpServletResponse response)
			throws IOException, ServletException {

		try {
			RoiWebUILogin login = RoiWebUILogin.getInstance(request);
			ActionForward actionForward = login.checkSessionTimeOut(mapping);

			SessionController sessionController = login.getSessionController();

			ClipBoardPasteOnePathActionForm actionForm = (ClipBoardPasteOnePathActionForm) form;
			// Reads the same default container key that ClipBoardPasteIntoHtmlListAction uses when
			// its form gives no clipboard name.
			ClipBoardContainer clipBoardContainer =
				ClipBoardContainer.getInstance(request, "ClipBoard__HtmlListClipBoard_Paste");

			if (clipBoardContainer.getClipBoardSize() == 0) {
				MsgBoxHelper msgBoxHelper = new MsgBoxHelper(request, mapping);
				actionForward =
					msgBoxHelper.showFunctionIFMsgBox("valdator.roiwebui.clipboard.Empty");
			}

			if (actionForward == null) {
				WebResourcesProperties.getInstance();

				ClipBoardItemBean clipBoardItemBean = null;
				ArrayList clipBoardHtmlListItems = new ArrayList();

				while ((clipBoardItemBean = clipBoardContainer.nextClipBoardItemWithoutRemove())
					!= null) {

					// An item qualifies only when getIsFolder is true and its class name equals
					// FolderObjectClientBean.CLASS_NAME, ignoring case; all other items are passed
					// over.
					GlobalObjectClientBean globalObject = clipBoardItemBean.getGlobalObject();

					// show only the FolderObjects
					if (globalObject.getIsFolder()
						&& globalObject.getClassName().equalsIgnoreCase(FolderObjectClientBean.CLASS_NAME)) {

						WebContext webContext = WebContext.getInstance(request);
						WebHelper webHelper = new WebHelper();
						String objectName = webHelper.getObjectDisplayName(webContext, globalObject);
						// Only parents[0] is used, because the loop below breaks after its first
						// pass. A null parent array leaves the display path untouched, while the
						// name and id are still set.
						FolderObjectClientBean[] parents = globalObject.getParents();

						PathHelper pathHelper = new PathHelper();
						if (parents != null) {
							int len = parents.length;
							for (int i = 0; i < len; i++) {
								String path = null;
								// The full path is measured from the root folder id and cut at its
								// first slash, so Root/Projects/A becomes /Projects/A; a path with
								// no slash becomes empty, and the display path is then just /Name.
								if (actionForm.getShowFullPath()) {
									path =
										pathHelper.getPath(
											parents[i],
											request,
											sessionController.getRootFolder().getId()).getPath();
									if (path.indexOf('/') != -1) {
										path = path.substring(path.indexOf('/'));
									} else {
										path = "";
									}
								} else {
									path = pathHelper.getPath(parents[i], request).getPath();
								}
								// With parent path /Projects/A and folder name Report, this stores
								// /Projects/A/Report.
								actionForm.setDisplayPath(path + "/" + objectName);
								break;
							}
						}
						actionForm.setName(objectName);
						actionForm.setObjectId("" + globalObject.getId());
						// Stops at the first qualifying folder, so later clipboard items never
						// reach the form.
						break;
					}
				}
				// Taken also when no item qualified; the form then keeps whatever name, id and
				// path it already held.
				actionForward = mapping.findForward("finishClipBoardPasteOnePath");
			}

			return actionForward;
		} catch (Exception e) {
			// Any exception, such as a failing path lookup, shows UnknownError instead of the path
			// view.
			e.printStackTrace(System.err);
			MsgBoxHelper msgBoxHelper = new MsgBoxHelper(request, mapping);
			return msgBoxHelper.showFunctionIFMsgBox("valdator.roiwebui.UnknownError", e);
		}
	} // end of execute

} // end of class ClipBoardPasteOnePathAction
