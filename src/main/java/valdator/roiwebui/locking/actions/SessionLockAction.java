/*
 * Session-locks a comma-separated list of objects inside one transaction, after a session-timeout
 * check and an empty-ID check. Every object, directory users included, is locked directly with the
 * session lock state, but only if LockHelper grants edit access. Objects without access are
 * skipped and their display names collected, while the others are still committed and the names
 * shown in a message box. On full success a FinishLockingActionForm requesting a tab reload is
 * placed on the request and the finishLocking forward is returned. Any exception leads to the
 * UnknownError message box.
 */
package valdator.roiwebui.locking.actions;

import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.common.RoiTransactionHandler;
import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.common.RoiWebUILogin;
import valdator.roiwebui.common.WebHelper;
import valdator.roiwebui.locking.actionforms.FinishLockingActionForm;
import valdator.roiwebui.locking.actionforms.LockingActionForm;
import valdator.roiwebui.locking.common.LockHelper;
import valdator.roiwebui.msgbox.beans.MsgBoxListBean;
import valdator.roiwebui.msgbox.common.MsgBoxHelper;
import valdator.webcomponents.common.WebContext;

import java.io.IOException;
import java.util.ArrayList;
import java.util.StringTokenizer;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * SessionLockAction is called if an object is given sessionlocked
 *
 */
public class SessionLockAction extends Action
{	
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException
	{
		try
		{
			RoiWebUILogin login = RoiWebUILogin.getInstance(request);
			
			// check if the session is timed out and prepare return
			ActionForward actionForward = login.checkSessionTimeOut(mapping); 
	
			LockingActionForm actionForm = (LockingActionForm)form;
	
			// A missing or empty ID list overrides the timeout check's forward, and either forward
			// stops processing here.
			if (actionForm.getObjectIds() == null || actionForm.getObjectIds().equals(""))
			{
				MsgBoxHelper msgBoxHelper = new MsgBoxHelper(request, mapping);
				actionForward = msgBoxHelper.showFunctionIFMsgBox("valdator.roiwebui.locking.NoId");				
			}
	
			if (actionForward != null)
				return actionForward;
				
			// ***********************************************************
			// get the session controller and the webcontext
			SessionController sessionController = login.getSessionController();

			WebContext webContext = WebContext.getInstance(request);
			WebHelper webHelper = new WebHelper();
			
			RoiTransactionHandler rth = new RoiTransactionHandler();
			LockHelper lockHelper = new LockHelper();
			
			boolean hasAccess = true;
			ArrayList noAccessList = new ArrayList(); 
		
			try
			{
				rth.begin();
	
				// ***********************************************************
				// get the objects from database
				GlobalObjectClientBean globalObject;
	
				// Empty tokens between commas are skipped. Each remaining token must be readable
				// by Long.decode, which accepts decimal, 0x hex or leading-zero octal.
				StringTokenizer stObject = new StringTokenizer(actionForm.getObjectIds(), ",");
				int len = stObject.countTokens();
				
				for (int i = 0; i < len; i++)
				{
					// get the objects
					globalObject = sessionController.getGlobalObjectById(Long.decode(stObject.nextToken()));
					
					if (lockHelper.checkObjectEditAccess(globalObject)) 
					{					
						// Unlike the hard-lock and unlock paths, there is no separate handling for
						// directory users here.
						globalObject.lock(GlobalObjectClientBean.LOCKSTATE_LOCKEDFORSESSION);
					} else
					{
						// A denied object does not stop the loop, and the accessible ones still
						// reach rth.end.
						hasAccess = false;
						noAccessList.add(new MsgBoxListBean(webHelper.getObjectDisplayName(webContext, globalObject)));
					}
				}
	
				// commit all changes
				rth.end();
	
			} catch (Exception e)
			{
				// Any lookup, decode or lock failure lands here before rth.end.
				e.printStackTrace(System.err);
	
				MsgBoxHelper msgBoxHelper = new MsgBoxHelper(request, mapping);
				return msgBoxHelper.showFunctionIFMsgBox("valdator.roiwebui.UnknownError", e); 
			} finally
			{
				// roll back if the transaction was not ended
				rth.abort();
			}					

			// Partial success: the permitted locks are already committed, and the denied names are
			// listed with the portal tab number.
			if (!hasAccess)
			{
				MsgBoxHelper msgBoxHelper = new MsgBoxHelper(request, mapping);
				msgBoxHelper.setReloadTabNumber("" + actionForm.getPortalTabNumber());
				actionForward = msgBoxHelper.showFunctionIFMsgBox("valdator.roiwebui.locking.NoAccessLock", noAccessList); 				
				return actionForward;
			}
			
			// generate the finish ActionForm
			FinishLockingActionForm finishActionForm = new FinishLockingActionForm();
			finishActionForm.setPortalTabNumber(actionForm.getPortalTabNumber());
			finishActionForm.setReloadTab(true);
			
			// The finishLocking forward reads the form from this request attribute, keyed by its
			// class name.
			request.setAttribute("FinishLockingActionForm", finishActionForm);
			actionForward = mapping.findForward("finishLocking");
			
			return actionForward;		
		} catch (Exception e)
		{
			// Catches failures before or after the transaction, such as a form that is not a
			// LockingActionForm.
			e.printStackTrace(System.err);
			
			MsgBoxHelper msgBoxHelper = new MsgBoxHelper(request, mapping);
			return msgBoxHelper.showFunctionIFMsgBox("valdator.roiwebui.UnknownError", e); 
		}
	}
	
}
