/*
 * Moves one access control entry up or down in the role list held in the session and forwards to
 * "showList". First it copies values submitted from the page into the list items. It then swaps
 * the orderId of the chosen index with its neighbour, marks the holder form modified, and re-sorts
 * so the swap shows. Any exception, including a bad index, direction or item type, leads to the
 * "listExpired" forward.
 */
package valdator.roiwebui.list.actions;

import valdator.roiwebui.common.RoiWebUILogin;
import valdator.roiwebui.list.actionforms.DefaultRoleListHolderActionForm;
import valdator.roiwebui.list.common.RoleRestoreHelper;
import valdator.roiwebui.list.entrybeans.AccessControlEntryObjectEntryBean;
import valdator.roiwebui.list.loadhelper.DefaultRoleListLoadHelper;
import valdator.webcomponents.common.WebContext;
import valdator.webcomponents.filelist.actionforms.ListActionForm;
import valdator.webcomponents.filelist.common.ListHolderHelper;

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
 * Action to move an item of the list of roles and folders
 */
public class DefaultRoleListMoveItemAction extends Action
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

            if (actionForward == null)
            {
                login.getSessionController();

                /*
                 * Get the ActionForm Objects
                 */
                //get this chain's form object
                DefaultRoleListHolderActionForm listHolderActionForm = (DefaultRoleListHolderActionForm) form;
                DefaultRoleListLoadHelper listHelper = new DefaultRoleListLoadHelper(WebContext.getInstance(request), request );
                //get the list object out of session
                ListHolderHelper listHolderHelper = new ListHolderHelper(request);
                // The list form is the one stored in the session for this holder form's chain, so
                // changes to its items persist for the next request.
                ListActionForm listForm = listHolderHelper.getSessionActionForm(listHolderActionForm, null );

                // get the actual list
                ArrayList al = listForm.getItemList();

                //set the values of the jsp-file into the action-form-list objects
                RoleRestoreHelper restoreHelper = new RoleRestoreHelper();
				// Page values are restored before the swap, so edits on the page are kept in the
				// items that get re-sorted.
				restoreHelper.restoreValues(listHolderActionForm, al);
                
				// The move id is a list index, matching the index-based orderId assigned by the
				// load action; a non-numeric value throws and ends in "listExpired".
				int itemId = Integer.valueOf(listHolderActionForm.getMoveItemId()).intValue();
				String moveDir = listHolderActionForm.getMoveDirection();
				/*
				 * now move entry up
				 */
				if (moveDir.equals("up") && itemId>0){
				    ((AccessControlEntryObjectEntryBean)al.get(itemId)).setOrderId(itemId-1);
				    ((AccessControlEntryObjectEntryBean)al.get(itemId-1)).setOrderId(itemId);
				}
				/*
				 * now move entry down
				 */
				if (moveDir.equals("down") && itemId<al.size()-1){
				    ((AccessControlEntryObjectEntryBean)al.get(itemId)).setOrderId(itemId+1);
				    ((AccessControlEntryObjectEntryBean)al.get(itemId+1)).setOrderId(itemId);
				}
				// The form is marked modified even when a guard blocked the swap.
				listHolderActionForm.setModified(true);
				
				// The swapped orderId values change the displayed order only through this re-sort
				// of the session list.
				listHelper.sortList(listForm);

                listHelper.sortFolderList(listForm);

                //send to List page
                actionForward = mapping.findForward("showList");
            }
            return actionForward;
        }
        catch (Exception e)
        {
            // Every failure, whether an expired list, a cast or a bad index, is reported as an
            // expired list.
            return mapping.findForward("listExpired");
        }

    }
}
