/*
 * Prepares the upload manager page: it sets the form's SSL flag from the request scheme and
 * forwards to showUploadManager, without a session check.
 */
package valdator.roiwebui.actions;

import valdator.roiwebui.actionforms.UploadManagerActionForm;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class AttachmentUploadManagerLoadAction extends Action
{
  public ActionForward execute(ActionMapping mapping,
      ActionForm form,
      HttpServletRequest request,
      HttpServletResponse response
      ) throws IOException, ServletException
  {
    try {
      ActionForward af = null;
      UploadManagerActionForm actionForm = (UploadManagerActionForm)form;
      boolean isSSL = false;
      String url = request.getRequestURL().toString();
      if(url.toLowerCase().startsWith("https:")){
        isSSL = true;
      }
      actionForm.setIsSSL(isSSL);

      af = mapping.findForward("showUploadManager");
      return af;
    }
    catch(Exception e) {
      e.printStackTrace(System.err);
    }
    return null;
  }
}
