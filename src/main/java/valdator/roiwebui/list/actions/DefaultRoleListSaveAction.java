/*
 * Writes the edited role list back to its access control list and forwards to "showList". Saving
 * happens only for admin-enabled sessions, inside a RoiTransactionHandler transaction. Each run
 * restores page values into the session items and refreshes each entry bean, then removes every
 * entry from the access control list named by the form's folder id. It re-adds one grantee or
 * revokee per item with a single permission bundle and updates the list through the session
 * facade. Non-admin sessions skip the save but still get the same forward.
 */
package valdator.roiwebui.list.actions;

import valdator.roi.ejb.client.beans.AccessControlListObjectClientBean;
import valdator.roi.ejb.common.RoiTransactionHandler;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.sessionfacade.beans.AccessControlListObjectSessionFacade;
import valdator.roiwebui.common.RoiWebUILogin;
import valdator.roiwebui.list.actionforms.DefaultRoleListHolderActionForm;
import valdator.roiwebui.list.common.RoleRestoreHelper;
import valdator.roiwebui.list.displaycontroller.AccessControlEntryObjectDisplayController;
import valdator.roiwebui.list.entrybeans.AccessControlEntryObjectEntryBean;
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
 * Action to save the list of roles and folders with respect of each objects modification
 */
public class DefaultRoleListSaveAction extends Action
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
                SessionController sessionController = login.getSessionController();

                DefaultRoleListHolderActionForm actionForm = (DefaultRoleListHolderActionForm) form;

                // Without admin rights nothing is written, but the same "showList" forward is
                // returned.
                if( sessionController.isAdminEnabled() )
                {

	                RoiTransactionHandler rth = new RoiTransactionHandler();
	                // begin, end and abort bracket the whole save; the finally block calls abort
	                // on every path, including after a successful end and after the error return
	                // below.
	                try
	                {
		                rth.begin();
		                
		                /*
		                 * set the values of the jsp-file into the action-form-list objects
		                 */
		                //helper to get the form object we showed last
		                ListHolderHelper listHolderHelper = new ListHolderHelper(request);
		                //now get the correct listform
		                ListActionForm listForm = listHolderHelper.getSessionActionForm(actionForm, null );
		                        //get the list of items on this page
		                ArrayList al = listForm.getItemList();
		                		RoleRestoreHelper restoreHelper = new RoleRestoreHelper();
						        // Submitted values are copied into the items before anything is
						        // written, so the save uses what the user last entered.
						        restoreHelper.restoreValues(actionForm, al);
				
						        // The item count is taken once and used by both loops; every item
						        // is cast to an access control entry bean, so a folder row would
						        // throw and abort the save.
						        int len = al.size();

						        /*
						         * fill the displaycontroller beans
						         */
		                        AccessControlEntryObjectDisplayController aceDisplayController = new AccessControlEntryObjectDisplayController(); 
						        for( int i=0;i<len;i++ )
						        {
						            // The display controller fills each entry bean before the old
						            // entries are removed, so the second loop reads complete
						            // beans.
						            aceDisplayController.fillEntryBean(WebContext.getInstance(request), (AccessControlEntryObjectEntryBean)al.get(i));
						        }

		                        
						        /*
						         * we got all collected from the form so we have to delete all rights in the actual list
						         * and add all permissions again
						         */
				                AccessControlListObjectClientBean acl = (AccessControlListObjectClientBean)sessionController.getGlobalObjectById( new Long(actionForm.getFolderId()));
				                //delete all revocations and grantees
				                acl.removeAllAccessControlEntryObject();
				        
		                		// The facade wraps the access control list that was just emptied,
		                		// so the update writes only the entries re-added below.
		                		AccessControlListObjectSessionFacade aclSessionFacade = new AccessControlListObjectSessionFacade(sessionController);
		                		aclSessionFacade.setNameWithId(false);
		                		aclSessionFacade.setWithTransaction(true);
		                		aclSessionFacade.setGlobalObject( acl );
				                
				                /*
				                 * add each revocation or grantee personaly
				                 */
						        for( int i=0;i<len;i++ )
						        {
		                            AccessControlEntryObjectEntryBean aclObject = (AccessControlEntryObjectEntryBean)al.get(i);
		        					String permissionBundle = null;
		                            // Only one bundle is kept per entry, picked in priority order
		                            // All, Write, Protected, else Read; an entry with pbWrite and
		                            // pbRead set gets AG_PB_WRITE, and one with no flag gets
		                            // AG_PB_READ.
		                            if( aclObject.isPbAll() )
		                                permissionBundle = "AG_PB_ALL";
				                    else if( aclObject.isPbWrite() )
		                                permissionBundle = "AG_PB_WRITE";
				                    else if( aclObject.isPbProtected() )
		                                permissionBundle = "AG_PB_PROTECTED";
				                    else
		                                permissionBundle = "AG_PB_READ";

		                            // A revoked entry is added with false as the last argument,
		                            // any other with true; both use the entry's guId as the
		                            // principal id.
		                            if( aclObject.isRevoked() )
		                                aclSessionFacade.addGranteeOrRevokee( new Long( aclObject.getGuId() ), permissionBundle, false );
				                    else
		                                aclSessionFacade.addGranteeOrRevokee( new Long( aclObject.getGuId() ), permissionBundle, true );
						        	
						        }

						        // The update returns the saved list, and its id is printed to
						        // standard error.
						        AccessControlListObjectClientBean aclTemp = (AccessControlListObjectClientBean)aclSessionFacade.update();
						        System.err.println("role : "+aclTemp.getId());
		                
			            	// end is reached only after the update succeeds; any earlier exception
			            	// skips it.
			            	rth.end();
	
	                }
	                catch (Exception e)
	                {
	                    e.printStackTrace(System.err);
	                    // On failure the stack trace is printed and a null forward is returned,
	                    // after the finally block has called abort.
	                    return null;
	                }
					finally
					{
					    rth.abort();
					}
                }

                //send to List page
                actionForward = mapping.findForward("showList");
            }
            return actionForward;
        }
        catch (Exception e)
        {
            // Failures outside the transaction, such as a failed form cast, also end with a
            // printed trace and a null forward.
            e.printStackTrace(System.err);
            return null;
        }

    }


}
