/*
 * Handles paging for the role list: it copies the values submitted on the current page into the
 * session list items, then delegates paging to the generic ListNavigationAction. The copy runs
 * only when the object named by the list form's folder id is not a folder, so edits to access
 * control entries survive a page change. A timed-out session returns the timeout forward, and any
 * exception yields "listExpired".
 */
package valdator.roiwebui.list.actions;

import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.common.RoiWebUILogin;
import valdator.roiwebui.list.actionforms.DefaultRoleListActionForm;
import valdator.roiwebui.list.actionforms.DefaultRoleListHolderActionForm;
import valdator.roiwebui.list.common.RoleRestoreHelper;
import valdator.webcomponents.filelist.actionforms.ListActionForm;
import valdator.webcomponents.filelist.actions.ListNavigationAction;
import valdator.webcomponents.filelist.common.ListHolderHelper;

import java.io.IOException;
import java.util.ArrayList;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Action for the list navigation of the list of roles and folders
 */
public class DefaultRoleListNavigationAction extends ListNavigationAction
{

    public ActionForward execute(
        ActionMapping mapping,
        ActionForm form,
        HttpServletRequest request,
        HttpServletResponse response)
        throws IOException, ServletException
    {
        try
        {
            /*
             * ROI Session Handling
             * --------------------------------------------------
             */
            RoiWebUILogin login = RoiWebUILogin.getInstance(request);

            ActionForward actionForward = login.checkSessionTimeOut(mapping);
            
            // The session controller is fetched before the timeout result is checked, so a failure
            // here also ends in "listExpired".
            SessionController sessionController = login.getSessionController();

            if (actionForward == null)
            {
                DefaultRoleListHolderActionForm listHolderActionForm = (DefaultRoleListHolderActionForm) form;
                ListHolderHelper listHolderHelper = new ListHolderHelper(request);
                //now get the correct listform
                ListActionForm listForm = listHolderHelper.getSessionActionForm(listHolderActionForm, null);
                ArrayList itemList = listForm.getItemList();
                
                // The cast assumes the session list form for this chain is a
                // DefaultRoleListActionForm; the folder id it holds selects the object being
                // shown.
                GlobalObjectClientBean go = sessionController.getGlobalObjectById( new Long(((DefaultRoleListActionForm)listForm).getFolderId()));

                
		        //if we are not on a folder we need values restored, since folders doesn't have entrys 
                if( !(go instanceof FolderObjectClientBean ) )
                {
                    //set the values of the jsp-file into the action-form-list objects
	                RoleRestoreHelper restoreHelper = new RoleRestoreHelper();
					// Values are restored into the item list taken from the session form before
					// paging, so the page being left keeps its edits.
					restoreHelper.restoreValues(listHolderActionForm, itemList);
                }
                
                // The generic navigation does the actual paging with the same mapping and form,
                // and its forward is returned.
                actionForward = super.execute(mapping, form, request, response);
                
            }
            return actionForward;
        }
        catch (Exception e)
        {
            // Any exception, including a missing session form or a failed cast, is reported as an
            // expired list.
            return mapping.findForward("listExpired");
        }
    }

}
