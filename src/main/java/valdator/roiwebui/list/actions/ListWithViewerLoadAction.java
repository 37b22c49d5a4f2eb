/*
 * Returns the timeout forward from RoiWebUILogin unchanged when the session has expired, otherwise
 * keeps the request's query string in the form for the "showList" page.
 */
package valdator.roiwebui.list.actions;

import valdator.roiwebui.common.RoiWebUILogin;
import valdator.roiwebui.list.actionforms.ListWithViewerActionForm;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ListWithViewerLoadAction extends Action
{

  /**
   * Prüft die g&uuml;ltigkeit der verbundenen Session. Bei g&uuml;ltiger Session
   * wird der Query-String der Anfrage im Formular abgelegt und auf "showList" weitergeleitet.
   */
  public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
      throws IOException, ServletException
  {
    try
    {
      RoiWebUILogin login = RoiWebUILogin.getInstance(request);
      // A non-null forward means the session has timed out; it is returned as is and the form is
      // left untouched.
      ActionForward actionForward = login.checkSessionTimeOut(mapping);
      login.getSessionController();
      if (actionForward == null)
      {
        ListWithViewerActionForm actionForm = (ListWithViewerActionForm) form;
        // getQueryString returns null when the URL has no query part, so the form may get null.
        String url = request.getQueryString();
        actionForm.setUrlPart(url);
        actionForward = mapping.findForward("showList");
      }
      return actionForward;
    }
    catch (Exception e)
    {
      e.printStackTrace(System.err);
    }
    // Reached only after an exception; a null forward tells Struts to forward nowhere.
    return null;
  }
}
