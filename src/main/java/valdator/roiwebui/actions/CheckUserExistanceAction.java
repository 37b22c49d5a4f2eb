/*
 * Validates the data entered for a new or existing directory user and reports conflicts through
 * flags on the form. After the session timeout check, it optionally loads the edited user. It then
 * fills a DirectoryUserObjectSessionFacade with target folder, name, password, mail addresses and
 * aliases, and calls check. A RoiException from check is mapped by its error key onto one of four
 * form flags, and the action forwards to finishUserExistance whether or not check failed.
 */
package valdator.roiwebui.actions;

import valdator.roi.ejb.client.beans.DirectoryUserObjectClientBean;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.exception.RoiException;
import valdator.roi.sessionfacade.beans.DirectoryUserObjectSessionFacade;
import valdator.roiwebui.actionforms.CheckUserExistanceActionForm;
import valdator.roiwebui.common.RoiWebUILogin;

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
 * roi WebUI
 * 
 *
 */
/**
 * Diese Klasse prueft, ob die Daten fuer einen User im roi gueltig sind
 * und ob Name, Aliase oder Mailadressen bereits existieren.
 * 
 */
public class CheckUserExistanceAction extends Action
{
    /* (non-Javadoc)
     * @see org.apache.struts.action.Action#execute(org.apache.struts.action.ActionMapping, org.apache.struts.action.ActionForm, javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse)
     */
    public ActionForward execute(
        ActionMapping mapping,
        ActionForm form,
        HttpServletRequest request,
        HttpServletResponse response)
        throws IOException, ServletException
    {
        try
        {
        	ActionForward af = null;
        	
            RoiWebUILogin login = RoiWebUILogin.getInstance(request);
            
            ActionForward actionForward = login.checkSessionTimeOut(mapping);
            
            if (actionForward == null)
            {
            	SessionController sessionController = login.getSessionController();

            	//Daten aus dem CheckUserExistanceActionForm
	            CheckUserExistanceActionForm actionForm = (CheckUserExistanceActionForm)form;

                DirectoryUserObjectClientBean user = null;
                
                // Without an object id the user stays null and check runs with null. With an id,
                // the object must be a DirectoryUserObjectClientBean, or the cast fails and the
                // outer catch returns null.
                if ((actionForm.getObjectId() != null) && (actionForm.getObjectId().length() > 0))
                    user = (DirectoryUserObjectClientBean)sessionController.getGlobalObjectById(new Long(actionForm.getObjectId()));

                DirectoryUserObjectSessionFacade userSessionFacade = new DirectoryUserObjectSessionFacade(sessionController);	            
                // folderId must parse as a long; a null or non-numeric value throws here and ends
                // in the outer catch with a null forward.
                userSessionFacade.setDestinationFolder(new Long(actionForm.getFolderId()));
                userSessionFacade.setUserName(actionForm.getUserName());
                userSessionFacade.setPassWord(actionForm.getNewPassWord());

                StringTokenizer st = new StringTokenizer(actionForm.getMailAddress(), ";");
                int len = st.countTokens();
                String [] emailAddresses = new String[len]; 

                for(int i = 0; i < len; i++)
                    emailAddresses[i] = st.nextToken().replaceAll("[\\s]*", "");
                
                userSessionFacade.setEmailAddresses(emailAddresses);

                // Aliases get the same semicolon splitting and whitespace removal as the mail
                // addresses.
                st = new StringTokenizer(actionForm.getAliases(), ";");
                len = st.countTokens();
                String [] aliases = new String[len];

                for(int i = 0; i < len; i++)
                    aliases[i] = st.nextToken().replaceAll("[\\s]*", "");
                
                userSessionFacade.setAliases(aliases);
                
                
                try
                {
                    // The first RoiException ends check, so at most one flag is set per request
                    // even when several values clash.
                    userSessionFacade.check(user);
                }
                catch(RoiException e)
                {
                	String errorKey = e.getErrorKey();
                	
                    // Each known key sets one flag. Any other key leaves the form unchanged, and
                    // the forward below is reached either way. A null key would throw here and end
                    // in the outer catch.
                    if (errorKey.equals("valdator.roi.remote.exception.UserAlreadyExists"))
                        actionForm.setNameExists(true);
                    else if (errorKey.equals("valdator.roi.remote.exception.AliasNameAlreadyExists"))
                        actionForm.setAliasExists(true);
                    else if (errorKey.equals("valdator.roi.remote.exception.MailAddressAlreadyExists"))
                        actionForm.setMailAddressExists(true);
                    else if (errorKey.equals("valdator.roi.remote.exception.InvalidPassword"))
                        actionForm.setNewPassWordIsValid(false);
                }
                
                // Success and a reported conflict use the same forward and differ only in the form
                // flags.
                actionForward = mapping.findForward("finishUserExistance");
            }
            
            return actionForward; 
        }
        catch (Exception e)
        {
            e.printStackTrace(System.err);
        }
    	    	    	    	    	    	        	
    	return null;
    }    
}
