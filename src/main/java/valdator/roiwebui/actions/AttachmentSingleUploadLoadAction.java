/*
 * Shows the single-upload page: execute only looks up the showSingleUpload forward, with no
 * session check and no form data.
 */
package valdator.roiwebui.actions;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class AttachmentSingleUploadLoadAction extends Action
{
  public AttachmentSingleUploadLoadAction(){
    super();
  }
  
  public ActionForward execute(ActionMapping mapping,
      ActionForm form,
      HttpServletRequest request,
      HttpServletResponse response
      ) throws IOException, ServletException
  {
    try {
      ActionForward af = null;
      af = mapping.findForward("showSingleUpload");
      return af;
    }
    catch(Exception e) {
      // If the forward lookup throws, the exception is printed and null is returned instead of a
      // forward.
      e.printStackTrace(System.err);
    }
    return null;
  }
}
