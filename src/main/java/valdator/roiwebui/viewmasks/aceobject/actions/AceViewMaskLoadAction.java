/*
 * Struts action that loads a view mask for the grantees of access control entries rather than for
 * the entries. After the session check passes, it turns the form's comma-separated entry ids into
 * the ids of each entry's grantee, stores them back in the form, and lets
 * GenericViewMaskLoadAction do the load.
 */
package valdator.roiwebui.viewmasks.aceobject.actions;

import valdator.roi.ejb.client.beans.AccessControlEntryObjectClientBean;
import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.common.RoiWebUILogin;
import valdator.roiwebui.viewmasks.actionforms.GenericViewMaskActionForm;
import valdator.roiwebui.viewmasks.actions.GenericViewMaskLoadAction;

import java.io.IOException;
import java.util.StringTokenizer;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class AceViewMaskLoadAction extends GenericViewMaskLoadAction
{
    
    public ActionForward execute( ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response ) throws IOException,
                    ServletException
    {
        try
        {
            RoiWebUILogin login = RoiWebUILogin.getInstance( request );
            
            // A non-null forward from the session check is returned unchanged, which skips both
            // the id rewrite and the load.
            ActionForward actionForward = login.checkSessionTimeOut( mapping );
            if ( actionForward == null )
            {
                GenericViewMaskActionForm actionForm = ( GenericViewMaskActionForm ) form;
                // replace each ACE id with the id of its grantee
                SessionController sessionController = login.getSessionController();
                actionForm.getObjectIds();
                String newObjectIds = "";
                
                StringTokenizer st = new StringTokenizer( actionForm.getObjectIds(), "," );
                // The token count is read once before the loop; StringTokenizer skips empty
                // tokens, so "5,,7" gives two lookups.
                for ( int i = 0, len = st.countTokens(); i < len; i++ )
                {
                    // Each token is parsed as a Long and looked up; a non-numeric id or an object
                    // that is not an access control entry throws, and the outer catch ends the
                    // request. The result keeps a trailing comma, so ids 5,7 with grantees 12 and
                    // 30 become "12,30,".
                    newObjectIds = newObjectIds
                                    + ( ( AccessControlEntryObjectClientBean ) sessionController.getInternalObjectById( new Long( st.nextToken() ) ) )
                                                    .getGrantee().getId().toString() + ",";
                }
                
                actionForm.setObjectIds( newObjectIds );
                // The rewritten form goes to the superclass, which therefore loads the grantee
                // objects rather than the entries.
                actionForward = super.execute( mapping, actionForm, request, response );
            }
            return actionForward;
        }
        catch ( Exception e )
        {
            // Any failure is printed to standard error, and null is returned as the forward.
            e.printStackTrace( System.err );
            return null;
        }
    }
    
}
