/*
 * Hard-locks a comma-separated list of objects inside one transaction, after a session-timeout
 * check and an empty-ID check. Each ID is loaded through the session controller and locked only
 * when LockHelper grants edit access. Directory users get their lock state updated through
 * UserManager; other objects are locked directly. Objects without access are skipped and their
 * display names collected, while the rest are still committed, and a message box then lists the
 * skipped names. On full success a FinishLockingActionForm asking for a tab reload goes on the
 * request and the finishLocking forward is returned. Any exception ends in the UnknownError
 * message box.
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
 * HardLockAction is called if an object is given hardlocked
 *
 */
public class HardLockAction extends Action
{	
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException
	{
		try
		{
			RoiWebUILogin login = RoiWebUILogin.getInstance(request);
			
			// check if the session is timed out and prepare return
			ActionForward actionForward = login.checkSessionTimeOut(mapping); 
	
			LockingActionForm actionForm = (LockingActionForm)form;
	
			// This forward replaces whatever the timeout check returned. Either way, a non-null
			// forward ends the request here.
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
	
				// StringTokenizer skips empty tokens, so "5,,7" yields two IDs. Long.decode also
				// reads hex and octal forms, so "0x1F" gives 31.
				StringTokenizer stObject = new StringTokenizer(actionForm.getObjectIds(), ",");
				// The count is taken once, so the loop calls nextToken exactly that many times.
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
							// The lock state travels as text, the decimal form of the hard-lock
							// constant.
							umb.setLockstate("" + GlobalObjectClientBean.LOCKSTATE_HARDLOCK);
							umb.setUserName(((DirectoryUserObjectClientBean)globalObject).getName());
							UserManager um = new UserManager(sessionController);						
							um.update(umb, (DirectoryUserObjectClientBean) globalObject);
						} else
						{
							globalObject.lock(GlobalObjectClientBean.LOCKSTATE_HARDLOCK);
						}
					} else
					{
						// The loop keeps going, so the objects that do have access are still
						// locked and later committed.
						hasAccess = false;
						noAccessList.add(new MsgBoxListBean(webHelper.getObjectDisplayName(webContext, globalObject)));
					}
				}
	
				// commit all changes
				rth.end();
	
			} catch (Exception e)
			{
				// A token Long.decode cannot read, or any failure while looking up or locking,
				// lands here before rth.end is reached.
				e.printStackTrace(System.err);
	
				MsgBoxHelper msgBoxHelper = new MsgBoxHelper(request, mapping);
				return msgBoxHelper.showFunctionIFMsgBox("valdator.roiwebui.UnknownError", e); 
			} finally
			{
				// roll back if the transaction was not ended
				rth.abort();
			}					

			// At this point the accessible objects are already committed. The message box gets the
			// portal tab number as text along with the names that were skipped.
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
			
			// Stored under the class name as a request attribute for the finishLocking forward to
			// use.
			request.setAttribute("FinishLockingActionForm", finishActionForm);
			actionForward = mapping.findForward("finishLocking");
			
			return actionForward;		
		} catch (Exception e)
		{
			// Catches failures outside the transaction block, such as the cast of the form or the
			// login lookup.
			e.printStackTrace(System.err);
			
			MsgBoxHelper msgBoxHelper = new MsgBoxHelper(request, mapping);
			return msgBoxHelper.showFunctionIFMsgBox("valdator.roiwebui.UnknownError", e); 
		}
	}
	
}
