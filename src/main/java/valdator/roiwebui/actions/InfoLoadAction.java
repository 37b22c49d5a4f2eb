/*
 * Loads the info mask for the first object in the form's comma-separated objectIds. It copies the
 * object's create date, description, name, owner name and last modify date into InfoActionForm,
 * then forwards to "showInfo". Any exception, such as an empty id list, a bad number or a failed
 * lookup, is printed and yields a null forward.
 */
package valdator.roiwebui.actions;

import valdator.commons.string.StringUtils;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.actionforms.InfoActionForm;
import valdator.roiwebui.common.RoiWebUILogin;

import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class InfoLoadAction
    extends org.apache.struts.action.Action
{

    public org.apache.struts.action.ActionForward execute ( ActionMapping mapping, ActionForm form,
				 HttpServletRequest request, HttpServletResponse response )
	throws java.io.IOException, javax.servlet.ServletException
    {
        try {
	    ActionForward af = null;

	    // check for login at first
	    RoiWebUILogin login = RoiWebUILogin.getInstance ( request );
	    ActionForward actionForward = login.checkSessionTimeOut ( mapping );


	    if ( actionForward == null ) {
		// Infomasken Formular anfordern
		InfoActionForm actionForm  = (InfoActionForm)form;
                // ein Objekt gewaehlt?


                StringTokenizer st1 = new StringTokenizer(actionForm.getObjectIds(),",");
		// Only the first selected id is shown; any further ids are ignored.
		String objectId =  st1.nextElement().toString();

	        SessionController sessionController =  login.getSessionController();
		GlobalObjectClientBean globalObject = sessionController.getGlobalObjectById(new Long(objectId));

		actionForm.setCreateDate(globalObject.getCreateDate());
                String description = globalObject.getDescription();
       	        if ( description == null ) description = "";
	        StringUtils stringUtils = new StringUtils ();
       	        // A null description becomes "" first. Line breaks then become HTML breaks, for
       	        // example "a\nb" becomes "a<br>b".
       	        description = stringUtils.strReplace ( description, "\n", "<br>" );
		actionForm.setDescription(description);
		actionForm.setFileName(globalObject.getName());
		actionForm.setLastModifier(globalObject.getOwner().getName());
		actionForm.setLastModifyDate(globalObject.getLastModifyDate());
		actionForm.setOwner(globalObject.getOwner().getName());
       		actionForward = mapping.findForward ( "showInfo" );
	    }
	    return actionForward;
       } catch ( Exception e ){
            e.printStackTrace ( System.err );
            return null;
       }
    }


}
