/*
 * Checks the login session, then forwards to the mapping entry whose name the form supplies. A
 * timeout forward is returned as it is, and an exception is printed and yields null.
 */
package valdator.roiwebui.actions;

import valdator.roiwebui.actionforms.InterSearchActionForm;
import valdator.roiwebui.common.RoiWebUILogin;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class InterSearchLoadAction extends org.apache.struts.action.Action
{

    public org.apache.struts.action.ActionForward execute ( ActionMapping mapping, ActionForm form,
                                                            HttpServletRequest request, HttpServletResponse response )
            throws java.io.IOException, javax.servlet.ServletException
    {
        try
        {
            // check for login at first
            RoiWebUILogin login = RoiWebUILogin.getInstance( request );
            ActionForward actionForward = login.checkSessionTimeOut( mapping );
            if ( actionForward != null )
            {
                return actionForward;
            }

            InterSearchActionForm actionForm = (InterSearchActionForm)form;
            // The forward name comes from the form's forwardTo value, so the destination is
            // whichever forward the mapping defines under that name.
            return mapping.findForward( actionForm.getForwardTo() );
        }
        catch ( Exception e )
        {
            e.printStackTrace( System.err );
            return null;
        }
    }
}
