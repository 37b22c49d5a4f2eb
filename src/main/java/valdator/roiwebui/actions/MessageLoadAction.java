/*
 * Picks the page for a message. When the form's inFrame flag is set it forwards to
 * "showMessageBoxFrame" so the message appears in the viewer frame; otherwise it forwards to
 * "showMessageBox". It reads no other form field and performs no login or timeout check.
 */
package valdator.roiwebui.actions;

import valdator.roiwebui.actionforms.MessageActionForm;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class MessageLoadAction extends Action {

    public MessageLoadAction() {
    }

    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
        throws IOException, ServletException 
    {
        try {
            ActionForward af = null;
            MessageActionForm actionForm = (MessageActionForm)form;
                                    
            if (actionForm.getInFrame()) {
                //We shall display the given message in the viewer frame
                af = mapping.findForward("showMessageBoxFrame");  
                
            } else {
                //Call for the MessageBox
                af = mapping.findForward("showMessageBox");                
            }
            return af;
        } catch (Exception e) {
            // A form of another type fails the cast and, like any other failure, yields a null
            // forward.
            e.printStackTrace(System.err);
            return null;
        }
    }

}
