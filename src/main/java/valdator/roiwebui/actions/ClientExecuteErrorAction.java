package valdator.roiwebui.actions;

import valdator.roiwebui.actionforms.ClientExecuteErrorActionForm;

import java.io.IOException;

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
 * Diese Klasse ist eine MUSTER IMPLEMENTIERUNG, um aus RoiServer Koennen
 * ClientExecuteException in einer vernuenftigen Form gefangen werden.
 * 
 * Der Klient ist dafuer zusatendig, dass er die moeglichen Returncodes mit 
 * unterschiedlichen Funktionalitaeten verknuepft!
 * 
 */
public class ClientExecuteErrorAction extends Action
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
        // This is a pattern for client execute errors: it always forwards to showError, and the
        // form's return code is left for the client to interpret.
        try
        {
        	ActionForward af = null;
    	           
            //Daten aus dem ClientExecuteErrorActionForm
	        ClientExecuteErrorActionForm actionForm = (ClientExecuteErrorActionForm)form;
    	
            // Nothing else can throw here, so the catch block exists only to match the other
            // actions.
            af = mapping.findForward("showError");

            return af; 

        }
        catch (Exception e)
        {
            e.printStackTrace(System.err);
        }
    	    	    	    	    	    	        	
    	return null;
    }    
}
