/*
 * Struts action that copies the objects whose ids come in a comma-separated list onto three named
 * clipboards at once, each item with action code 0 and no target folder. After the session and
 * empty-id checks, it clears all clipboards, looks up each id and adds the resulting item to every
 * named clipboard. It then forwards to finishClipBoard with a FinishClipBoardActionForm, or shows
 * the unknown-error box on any exception.
 */
package valdator.roiwebui.clipboard.actions;

import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.clipboard.actionforms.ClipBoardActionForm;
import valdator.roiwebui.clipboard.actionforms.FinishClipBoardActionForm;
import valdator.roiwebui.clipboard.beans.ClipBoardItemBean;
import valdator.roiwebui.clipboard.common.ClipBoardHelper;
import valdator.roiwebui.common.RoiWebUILogin;
import valdator.roiwebui.msgbox.common.MsgBoxHelper;

import java.io.IOException;
import java.util.StringTokenizer;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ClipBoardCopyFromHtmlListAction extends Action {
	
	public ActionForward execute(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws IOException,
			ServletException {
		try {
			RoiWebUILogin login = RoiWebUILogin.getInstance(request);
			ActionForward actionForward = login.checkSessionTimeOut(mapping);

			ClipBoardActionForm actionForm = (ClipBoardActionForm) form;

			// An empty or missing id list replaces the timeout check's result with the NoId
			// message box.
			if((actionForm.getObjectIds() == null) || (actionForm.getObjectIds().equals(""))) {
				MsgBoxHelper msgBoxHelper = new MsgBoxHelper(request, mapping);
				actionForward = msgBoxHelper.showFunctionIFMsgBox("valdator.roiwebui.clipboard.NoId");
			}

			// Only when both checks left the forward null is the clipboard rebuilt.
			if(actionForward == null) {
				SessionController sessionController = login.getSessionController();
			
				ClipBoardHelper clipBoardHelper = new ClipBoardHelper(request);
				
				try {
					// The clipboards are emptied first, so a failing id leaves only the items
					// added before it.
					clipBoardHelper.deleteAllClipBoards();
					
					// Empty tokens are skipped, so "8,,9" gives len 2.
					StringTokenizer st = new StringTokenizer(actionForm.getObjectIds(),",");
					int len = st.countTokens();
					
					for(int i=0; i<len; i++) {
						// Long.decode accepts hex and leading-zero octal; a token that does not
						// parse throws and ends in the unknown-error box.
						GlobalObjectClientBean go = sessionController.getGlobalObjectById(java.lang.Long.decode(st.nextToken()).longValue());
						ClipBoardItemBean clipBoardItemBean = new ClipBoardItemBean();
						clipBoardItemBean.setAction(0);
						clipBoardItemBean.setGlobalObject(go);
											
						// The same bean instance is passed to each of the three named clipboards,
						// in this order, and no folder is ever set on it.
						clipBoardHelper.addToNamedCopyClipBoard("DefaultClipBoard_Paste", clipBoardItemBean);
						clipBoardHelper.addToNamedCopyClipBoard("DefaultClipBoard_PasteAsLink", clipBoardItemBean);
						clipBoardHelper.addToNamedCopyClipBoard("HtmlListClipBoard_Paste", clipBoardItemBean);
					}
				}
				catch (Exception e){
					// Passed on to the outer catch, which shows the unknown-error box.
					throw e;
				}
		
				// Schließen des ClipBoard-Eintrags
				FinishClipBoardActionForm finishActionForm = new FinishClipBoardActionForm();
				// The tab number is carried over unchanged and reloadTab is false.
				finishActionForm.setPortalTabNumber(actionForm.getPortalTabNumber());
				finishActionForm.setReloadTab(false);
	
				request.setAttribute("FinishClipBoardActionForm", finishActionForm);
				
				actionForward = mapping.findForward("finishClipBoard");
			}

			return actionForward;
		}
		catch (Exception e) {
			// The trace is printed to standard error and the exception goes to the message box.
			e.printStackTrace(System.err);
			MsgBoxHelper msgBoxHelper = new MsgBoxHelper(request, mapping);
			return msgBoxHelper.showFunctionIFMsgBox("valdator.roiwebui.UnknownError", e);
		}		
	}
}
