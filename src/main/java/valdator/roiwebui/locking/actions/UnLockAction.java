/*
 * Unlocks a comma-separated list of objects in one transaction, after a session-timeout check and
 * an empty-ID check. Each object is unlocked only if LockHelper grants edit access. Directory
 * users have their lock state set to no-lock through UserManager; all other objects call unlock.
 * Denied objects are skipped and named in a NoAccessUnLock message box, while the changes to the
 * rest are still committed. On full success a FinishLockingActionForm requesting a tab reload goes
 * on the request and the finishLocking forward is returned, and any exception shows the
 * UnknownError message box.
 */
package valdator.roiwebui.locking.actions;

import valdator.roi.ejb.client.beans.DirectoryUserObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.common.RoiTransactionHandler;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.ejb.common.UserManager;
import valdator.roi.ejb.common.UserManagerBean;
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
 * UnLockAction is called if an object is unlocked
 *
 */
public class UnLockAction extends Action
{	
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException
	{
		try
		{
			RoiWebUILogin login = RoiWebUILogin.getInstance(request);
			
			// check if the session is timed out and prepare return
			ActionForward actionForward = login.checkSessionTimeOut(mapping); 
	
			LockingActionForm actionForm = (LockingActionForm)form;
	
			// This forward takes the place of the timeout check's result. A non-null forward from
			// either check ends the request.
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
	
				// The tokenizer drops empty tokens, so ",8," gives one ID. Long.decode also
				// accepts hex, so "0x10" gives 16.
				StringTokenizer stObject = new StringTokenizer(actionForm.getObjectIds(), ",");
				// Counted once up front, so nextToken runs exactly len times.
				int len = stObject.countTokens();
				
				for (int i = 0; i < len; i++)
				{
					// get the objects
					globalObject = sessionController.getGlobalObjectById(Long.decode(stObject.nextToken()));
					
					if (lockHelper.checkObjectEditAccess(globalObject)) 
					{					
						if (globalObject instanceof DirectoryUserObjectClientBean)
						{
							UserManagerBean umb = new UserManagerBean();
							// The no-lock constant is sent as its decimal text, together with the
							// user's name.
							umb.setLockstate("" + GlobalObjectClientBean.LOCKSTATE_NOLOCK);
							umb.setUserName(((DirectoryUserObjectClientBean)globalObject).getName());
							UserManager um = new UserManager(sessionController);						
							um.update(umb, (DirectoryUserObjectClientBean) globalObject);
						} else
						{
							// Non-user objects are unlocked directly instead of through
							// UserManager.
							globalObject.unlock();
						}
					} else
					{
						// The loop continues after a denial, so accessible objects are still
						// unlocked and committed.
						hasAccess = false;
						noAccessList.add(new MsgBoxListBean(webHelper.getObjectDisplayName(webContext, globalObject)));
					}
				}
	
				// commit all changes
				rth.end();
	
			} catch (Exception e)
			{
				// Decode, lookup or unlock failures land here before rth.end runs.
				e.printStackTrace(System.err);
	
				MsgBoxHelper msgBoxHelper = new MsgBoxHelper(request, mapping);
				return msgBoxHelper.showFunctionIFMsgBox("valdator.roiwebui.UnknownError", e); 
			} finally
			{
				// roll back if the transaction was not ended
				rth.abort();
			}					

			// The permitted unlocks are already committed. The message box lists the skipped names
			// and carries the portal tab number as text.
			if (!hasAccess)
			{
				MsgBoxHelper msgBoxHelper = new MsgBoxHelper(request, mapping);
				msgBoxHelper.setReloadTabNumber("" + actionForm.getPortalTabNumber());
				actionForward = msgBoxHelper.showFunctionIFMsgBox("valdator.roiwebui.locking.NoAccessUnLock", noAccessList); 				
				return actionForward;
			}
			
			// generate the finish ActionForm
			FinishLockingActionForm finishActionForm = new FinishLockingActionForm();
			finishActionForm.setPortalTabNumber(actionForm.getPortalTabNumber());
			finishActionForm.setReloadTab(true);
			
			// Placed under its class name as a request attribute for the finishLocking forward.
			request.setAttribute("FinishLockingActionForm", finishActionForm);
			actionForward = mapping.findForward("finishLocking");
			
			return actionForward;		
		} catch (Exception e)
		{
			// Covers failures outside the transaction block, such as the form cast or the login
			// lookup.
			e.printStackTrace(System.err);
			
			MsgBoxHelper msgBoxHelper = new MsgBoxHelper(request, mapping);
			return msgBoxHelper.showFunctionIFMsgBox("valdator.roiwebui.UnknownError", e); 
		}
	}
	
}
