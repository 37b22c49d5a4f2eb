/*
 * Builds a list of id and display-name pairs from one named clipboard container and hands it to
 * the form for the finishClipBoardHtmlList view, without changing any stored object. The container
 * is chosen by a key formed from the form's clipboard name. When the form's pasteOnlyFiles flag is
 * set, the list is limited to objects the session controller accepts as mail attachments. Display
 * names come from WebHelper with line breaks removed.
 */
package valdator.roiwebui.clipboard.actions;

import valdator.commons.string.StringUtils;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.clipboard.actionforms.ClipBoardPasteIntoHtmlListActionForm;
import valdator.roiwebui.clipboard.beans.ClipBoardHtmlListItemBean;
import valdator.roiwebui.clipboard.beans.ClipBoardItemBean;
import valdator.roiwebui.clipboard.common.ClipBoardContainer;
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
 * Action Class for adding all clipboard items into a lokal html list.
 */
public class ClipBoardPasteIntoHtmlListAction extends Action {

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

			ClipBoardPasteIntoHtmlListActionForm actionForm = (ClipBoardPasteIntoHtmlListActionForm) form;

			String cbName = null;
			// The container key is the form's name with a ClipBoard__ prefix, so Attach becomes
			// ClipBoard__Attach; a null name falls back to the fixed default key, which
			// ClipBoardPasteOnePathAction also reads.
			if (actionForm.getClipBoardName() != null) {
				cbName = new StringBuffer().append("ClipBoard__")
				                           .append(actionForm.getClipBoardName())
									       .toString();
			} else {
				// default name
				cbName = "ClipBoard__HtmlListClipBoard_Paste";
			}
			ClipBoardContainer clipBoardContainer = ClipBoardContainer.getInstance(request, cbName);

			// An empty container yields the Empty message box; a non-null forward from here or
			// from the session check is returned without building the list.
			if (clipBoardContainer.getClipBoardSize() == 0) {
				MsgBoxHelper msgBoxHelper = new MsgBoxHelper(request, mapping);
				actionForward =
					msgBoxHelper.showFunctionIFMsgBox("valdator.roiwebui.clipboard.Empty");
			}

			if (actionForward == null) {
				WebResourcesProperties.getInstance();

				ClipBoardItemBean clipBoardItemBean = null;
				// Holds ClipBoardHtmlListItemBean entries in clipboard order. It may end up empty
				// when pasteOnlyFiles filters out every item, and the forward is still taken.
				ArrayList clipBoardHtmlListItems = new ArrayList();

				while ((clipBoardItemBean = clipBoardContainer.nextClipBoardItemWithoutRemove())
					!= null) {

					GlobalObjectClientBean globalObject = clipBoardItemBean.getGlobalObject();

					// Stays false only when pasteOnlyFiles is set and isLegalMailAttachment
					// rejects the object; without the flag every item is added.
					boolean okToAdd = false;

					// check if we have to list all objects or only file objects
					if (actionForm.getPasteOnlyFiles() == true) {

						if (actionForm.getPasteOnlyFiles() == true) {

							// active objects, templates, smartfolders,... are no real files in this context here
							if (sessionController.isLegalMailAttachment(globalObject)) {
								// here - ok - so go on
								okToAdd = true;
							}
						} // if show just files

					} else {
						// go on in any case
						okToAdd = true;
					}

					if (okToAdd) {

						ClipBoardHtmlListItemBean clipBoardHtmlListItemBean = new ClipBoardHtmlListItemBean();
						WebContext webContext = WebContext.getInstance(request);

						WebHelper webHelper = new WebHelper();
						String objectName = webHelper.getObjectDisplayName(webContext, globalObject);

						// remove all CR and LF from string
						StringUtils stringUtils = new StringUtils();
						// The name is cleaned before it is stored, so an entry such as
						// "Report\r\nDraft" becomes "ReportDraft" in the list.
						objectName = stringUtils.strReplace(objectName, "\n", "");
						objectName = stringUtils.strReplace(objectName, "\r", "");

						clipBoardHtmlListItemBean.setName(objectName);
						// The id is stored as a String built from the numeric id.
						clipBoardHtmlListItemBean.setId(""+globalObject.getId());

						clipBoardHtmlListItems.add(clipBoardHtmlListItemBean);
					}
				}

				// The list is passed on through the form, not through a request attribute as the
				// other paste actions do with FinishClipBoardActionForm.
				actionForm.setClipBoardItems(clipBoardHtmlListItems);

				actionForward = mapping.findForward("finishClipBoardHtmlList");
			}

			return actionForward;
		} catch (Exception e) {
			// Any exception, such as a failing display-name lookup, shows UnknownError instead of
			// the list.
			e.printStackTrace(System.err);
			MsgBoxHelper msgBoxHelper = new MsgBoxHelper(request, mapping);
			return msgBoxHelper.showFunctionIFMsgBox("valdator.roiwebui.UnknownError", e);
		}
	} // end of execute

} // end of class ClipBoardPasteIntoHtmlListAction
