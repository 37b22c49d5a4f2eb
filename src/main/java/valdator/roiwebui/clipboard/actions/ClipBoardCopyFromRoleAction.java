/*
 * Struts action whose ids name access control entries rather than global objects. Each entry is
 * looked up as an internal object, and its grantee is put on the copy clipboard with action code
 * 0, paired with a target folder. As in the other copy actions, it runs the session and empty-id
 * checks, clears the clipboards and resolves folderId or the folderIds list first. It finishes
 * through the finishClipBoard forward with a FinishClipBoardActionForm, and any exception shows
 * the unknown-error message box.
 */
package valdator.roiwebui.clipboard.actions;

import valdator.roi.ejb.client.beans.AccessControlEntryObjectClientBean;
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

public class ClipBoardCopyFromRoleAction extends Action {
	
	public ActionForward execute(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws IOException,
			ServletException {
		try {
			RoiWebUILogin login = RoiWebUILogin.getInstance(request);
			ActionForward actionForward = login.checkSessionTimeOut(mapping);

			ClipBoardActionForm actionForm = (ClipBoardActionForm) form;

			// A null or empty id list swaps the timeout result for the NoId message box.
			if((actionForm.getObjectIds() == null) || (actionForm.getObjectIds().equals(""))) {
				MsgBoxHelper msgBoxHelper = new MsgBoxHelper(request, mapping);
				actionForward = msgBoxHelper.showFunctionIFMsgBox("valdator.roiwebui.clipboard.NoId");
			}

			// A null forward here means both checks passed, and only then are the clipboards
			// changed.
			if(actionForward == null) {
				SessionController sessionController = login.getSessionController();
			
				ClipBoardHelper clipBoardHelper = new ClipBoardHelper(request);
				
				try {
					// Clearing happens before any lookup, so a failing entry id still leaves the
					// clipboards emptied.
					clipBoardHelper.deleteAllClipBoards();

					// folderId "-1" means a comma-separated list of folders in folderIds
					GlobalObjectClientBean [] folderObject = null;
					// A null folderId throws here and ends in the unknown-error box; "-1" selects
					// the list in folderIds.
					if(actionForm.getFolderId().equals("-1")) {
						// Errors here are swallowed: a null folderIds leaves folderObject null,
						// and a bad token leaves its slot and the rest null.
						try{
							StringTokenizer st = new StringTokenizer(actionForm.getFolderIds(),",");
							int len = st.countTokens();
							folderObject = new GlobalObjectClientBean[len];
							for(int i=0; i<len; i++) {
								folderObject[i] = sessionController.getGlobalObjectById(java.lang.Long.decode(st.nextToken()).longValue());
							}
						}
						catch(Exception e) {

						}
					}
					else {
						try{
							folderObject = new GlobalObjectClientBean[1];
							// new Long reads decimal only, while Long.decode in the list branch
							// also reads "0x" hex and leading-zero octal, so "010" means 10 here
							// and 8 there.
							folderObject[0] = sessionController.getGlobalObjectById(new Long(actionForm.getFolderId()).longValue());
						}
						catch(Exception e) {

						}
					}

					// Empty tokens are dropped, so "2,,6" gives len 2, counted once before the
					// loop.
					StringTokenizer st = new StringTokenizer(actionForm.getObjectIds(),",");
					int len = st.countTokens();
					
					for(int i=0; i<len; i++) {
						// the ids are access control entries; their grantee goes to the clipboard
						AccessControlEntryObjectClientBean accessControlEntryObject =
							(AccessControlEntryObjectClientBean)sessionController.getInternalObjectById(java.lang.Long.decode(st.nextToken()).longValue());
						// An id naming an internal object that is not an access control entry
						// throws ClassCastException on the cast above, which leads to the
						// unknown-error box.
						GlobalObjectClientBean go = accessControlEntryObject.getGrantee();
						ClipBoardItemBean clipBoardItemBean = new ClipBoardItemBean();
						// The grantee, not the entry, becomes the clipboard item's global object.
						clipBoardItemBean.setAction(0);
						clipBoardItemBean.setGlobalObject(go);
						
						GlobalObjectClientBean itemFolder = null;
						
						if(folderObject != null) {
							// With more entry ids than folders, folderObject[i] throws
							// ArrayIndexOutOfBoundsException and the request ends in the
							// unknown-error box.
							if(actionForm.getFolderId().equals("-1")) {
								clipBoardItemBean.setFolderObject(folderObject[i]);
								itemFolder = folderObject[i];
							}
							else {
								clipBoardItemBean.setFolderObject(folderObject[0]);
								itemFolder = folderObject[0];
							}
						}

						// itemFolder is null when no folder array was built, and the same value is
						// also set on the item.
						clipBoardHelper.addToCopyClipBoard(itemFolder, clipBoardItemBean);
					}
				}
				catch (Exception e){
					// Rethrown so the outer catch shows the unknown-error box.
					throw e;

				}
		
				// Schließen des ClipBoard-Eintrags
				FinishClipBoardActionForm finishActionForm = new FinishClipBoardActionForm();
				// The portal tab number is passed through unchanged, -1 if never set, and
				// reloadTab is false.
				finishActionForm.setPortalTabNumber(actionForm.getPortalTabNumber());
				finishActionForm.setReloadTab(false);
	
				request.setAttribute("FinishClipBoardActionForm", finishActionForm);
				
				actionForward = mapping.findForward("finishClipBoard");
			}

			return actionForward;
		}
		catch (Exception e) {
			// The trace goes to standard error, and the exception is shown in the message box.
			e.printStackTrace(System.err);
			MsgBoxHelper msgBoxHelper = new MsgBoxHelper(request, mapping);
			return msgBoxHelper.showFunctionIFMsgBox("valdator.roiwebui.UnknownError", e);
		}		
	}
}
