/*
 * Removes the clipboard's selected access control entries from an access control list. A call with
 * the ask flag set only shows a confirmation box, which calls this action again. A later call
 * without the flag loads the list by folder id, removes each entry from that bean, and saves
 * through AccessControlListObjectSessionFacade in a transaction. On success the portal tab is told
 * to reload.
 */
package valdator.roiwebui.clipboard.actions;

import valdator.roi.ejb.client.beans.AccessControlEntryObjectClientBean;
import valdator.roi.ejb.client.beans.AccessControlListObjectClientBean;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.sessionfacade.beans.AccessControlListObjectSessionFacade;
import valdator.roiwebui.clipboard.actionforms.ClipBoardActionForm;
import valdator.roiwebui.clipboard.actionforms.FinishClipBoardActionForm;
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

/**
 * ClipBoard "Remove from Role" with Access Control List<br>
 * 
 */
public class ClipBoardRemoveFromRoleAction extends Action {
	
	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException {
		try{
			RoiWebUILogin login=RoiWebUILogin.getInstance(request);
			
			//Login prüfen 
			ActionForward actionForward=login.checkSessionTimeOut(mapping);
			// actionForward works as a gate. A non-null forward from the session check, the
			// missing-id box or the confirmation box is returned as is, and the list is left
			// unchanged.
			ClipBoardActionForm actionForm=(ClipBoardActionForm)form;
			
			//Testen ob ObjectIds vorhanden sind
			if(actionForm.getObjectIds()==null || actionForm.getObjectIds().equals("")){
				MsgBoxHelper msgBoxHelper=new MsgBoxHelper(request,mapping);
				
				//Macht den MsgBox fertig
				actionForward = msgBoxHelper.showFunctionIFMsgBox("valdator.roiwebui.clipboard.NoId");
			}else{
				//Fragen msgBox 
				if(actionForm.isAsk()){
					MsgBoxHelper msgBoxHelper=new MsgBoxHelper(request,mapping);
					// The box gets this action's path, folder id, tab number and collect-items id,
					// so confirming reaches this same action with the same list.
					actionForward = msgBoxHelper.showAskMsgBox(
							//Die Action wird nach der Abfrage erneut aufgerufen
							"/roiwebui_module/clipBoardRemoveFromRoleAction.do", 
							null, 
							actionForm.getFolderId(), 
							null, 
							actionForm.getPortalTabNumber()+"", //int -> String 
							"valdator.roiwebui.clipboard.message.RemoveFromRole",
							null, 
							actionForm.getCollectItemsId());
				}
			}
			if(actionForward==null){
				SessionController sessionController=login.getSessionController();
				
				// A non-numeric id, or an object of the wrong type, throws inside this block and
				// ends in the UnknownError box.
				try{
					//Remove Entries
					AccessControlListObjectClientBean acl=
						(AccessControlListObjectClientBean)sessionController.getGlobalObjectById(new Long(actionForm.getFolderId()));
					AccessControlListObjectSessionFacade aclSessionFacade=new AccessControlListObjectSessionFacade(sessionController);
					
					aclSessionFacade.setNameWithId(false);
					//Transaktion aktivieren
					aclSessionFacade.setWithTransaction(true);
					
					//Beim Update Instanz des existierenden Objektes
					aclSessionFacade.setGlobalObject(acl);
					
					//jetzt bitte vor Update 
					
					StringTokenizer st=new StringTokenizer(actionForm.getObjectIds(),",");
					// Each token is turned into a Long, loaded as an internal entry object, and
					// removed from acl directly. Empty tokens are skipped, so "5,,7" removes two
					// entries.
					int len=st.countTokens();
					for(int i=0;i<len;i++){
						acl.removeAccessControlEntryObject(
							(AccessControlEntryObjectClientBean)sessionController.getInternalObjectById(new Long(st.nextToken())));
					}
					
					//dann bitte Update ausführen
					aclSessionFacade.update();//Update ausführen
				}catch(Exception e){
					throw e;
				}	
				
				
				// This runs only after update() returned without error; the finish form asks the
				// page to reload the originating tab.
				FinishClipBoardActionForm finishActionForm=new FinishClipBoardActionForm();
				finishActionForm.setPortalTabNumber(actionForm.getPortalTabNumber());
				finishActionForm.setReloadTab(true);
				request.setAttribute("FinishClipBoardActionForm",finishActionForm);//ActionForm in Attribute setzen
				actionForward=mapping.findForward("finishClipBoard");					
			}
			return actionForward;
		}catch(Exception e){
			// Any failure is printed to stderr and answered with the UnknownError box.
			e.printStackTrace(System.err);
			MsgBoxHelper msgBoxHelper=new MsgBoxHelper(request,mapping);

			//Macht den MsgBox der definiert ist
			return msgBoxHelper.showFunctionIFMsgBox("valdator.roiwebui.UnknownError",e);
		}
	}

}
