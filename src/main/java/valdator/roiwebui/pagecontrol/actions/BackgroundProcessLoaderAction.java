package valdator.roiwebui.pagecontrol.actions;

import valdator.roiwebui.common.RoiWebUILogin;
import valdator.roiwebui.pagecontrol.actionforms.BackgroundProcessLoaderActionForm;
import valdator.roiwebui.portal.actions.TabAction;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * This controller forwards to the background process loader page.
 * 
 *
 */

public class BackgroundProcessLoaderAction extends TabAction
{

  public BackgroundProcessLoaderAction()
  {
  }

  /**
   * This is the main action called from the Struts framework.
   * 
   * @param mapping
   *          The ActionMapping used to select this instance.
   * @param form
   *          The optional ActionForm bean for this request.
   * @param request
   *          The HTTP Request we are processing.
   * @param response
   *          The HTTP Response we are processing.
   * @throws java.io.IOException
   * @throws javax.servlet.ServletException
   * @return the forward for this request, or null if an error occurred
   */

  public ActionForward execute (
      ActionMapping mapping,
      ActionForm form,
      HttpServletRequest request,
      HttpServletResponse response
  ) throws IOException, ServletException
  {
    try
    {
      RoiWebUILogin login = RoiWebUILogin.getInstance(request);
      // A non-null forward from the timeout check is returned as is, so an expired session never
      // reaches the loader page.
      ActionForward actionForward = login.checkSessionTimeOut(mapping);
      if (actionForward == null)
      {
        // The form must be a BackgroundProcessLoaderActionForm, or the cast throws and the catch
        // below returns null.
        BackgroundProcessLoaderActionForm actionForm = (BackgroundProcessLoaderActionForm) form;
        // The forward name must be defined in the Struts mapping for this action, or findForward
        // yields null.
        actionForward = mapping.findForward("showBackgroundProcessLoader");
      }
      return actionForward;
    }
    catch (Exception e)
    {
      // Any failure is only printed to standard error; the caller then gets a null forward.
      e.printStackTrace(System.err);
    }
    return null;
  }

}
