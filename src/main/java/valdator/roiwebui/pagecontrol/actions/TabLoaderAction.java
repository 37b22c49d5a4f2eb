/*
 * Prepares and forwards to the tab loader page. The session timeout check runs first, and a
 * non-null forward from it is returned unchanged, skipping all other work. Otherwise the
 * configured parameter bean for the form's parameter identifier is looked up and used twice: to
 * supply a window width and height the form lacks, and to merge configured parameters into the
 * form's parameter map. The request then goes to the "showTabLoader" forward. Any exception is
 * printed to standard error and null is returned.
 */
package valdator.roiwebui.pagecontrol.actions;

import valdator.roiwebui.common.RoiWebUILogin;
import valdator.roiwebui.pagecontrol.actionforms.TabLoaderActionForm;
import valdator.roiwebui.pagecontrol.beans.ParameterControlBean;
import valdator.roiwebui.pagecontrol.xmlcontroller.ParameterControllerConfigurator;
import valdator.roiwebui.portal.actions.TabAction;

import java.io.IOException;
import java.util.Enumeration;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class TabLoaderAction extends TabAction
{

  public TabLoaderAction()
  {
  }

  public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
      throws IOException, ServletException
  {
    try
    {
      RoiWebUILogin login = RoiWebUILogin.getInstance(request);

      ActionForward actionForward = login.checkSessionTimeOut(mapping);
      if (actionForward == null)
      {
        TabLoaderActionForm actionForm = (TabLoaderActionForm) form;

        // Loads default window width and height from xml configuration file
        ParameterControllerConfigurator configurator = new ParameterControllerConfigurator(request);
        // The bean is null for an unknown identifier; the configured defaults are then skipped.
        ParameterControlBean parameterControlBean = configurator.getParameterControlBean(actionForm.getParameterIdentifier());

        // Only a null width is replaced, so an empty string already in the form counts as set. If
        // the configuration has no "WindowWidth" key, get returns null and the width stays null.
        // The cast requires the stored value to be a String; any other type throws, ends in the
        // catch below and gives null.
        if (actionForm.getWindowWidth() == null && parameterControlBean != null && parameterControlBean.getParameters() != null)
          actionForm.setWindowWidth((String) parameterControlBean.getParameters().get("WindowWidth"));
        if (actionForm.getWindowHeight() == null && parameterControlBean != null && parameterControlBean.getParameters() != null)
          actionForm.setWindowHeight((String) parameterControlBean.getParameters().get("WindowHeight"));

        // Loads parameter
        if (parameterControlBean != null && parameterControlBean.getParameters() != null)
        {
          // Configured values win over form values for the same key. For example, form {A=1, B=2}
          // and configuration {B=3, C=4} give the form {A=1, B=3, C=4}.
          Enumeration enumer = parameterControlBean.getParameters().keys();
          if (actionForm.getParameters() != null)
          {
            while (enumer.hasMoreElements())
            {
              String key = (String) enumer.nextElement();
              Object val = parameterControlBean.getParameters().get(key);
              if (actionForm.getParameters().containsKey(key))
              {
                actionForm.getParameters().remove(key);
              }
              actionForm.getParameters().put(key, val);
            }
          }
          else
          {
            // A form without a parameter map receives the configured table through setParameters
            // instead of the key-by-key merge.
            actionForm.setParameters(parameterControlBean.getParameters());
          }
        }

        actionForward = mapping.findForward("showTabLoader");

      }
      return actionForward;
    }
    catch (Exception e)
    {
      // This also catches a ClassCastException when the form is not a TabLoaderActionForm.
      e.printStackTrace(System.err);
    }
    return null;
  }
}
