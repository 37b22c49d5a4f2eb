package valdator.roiwebui.pagecontrol.actions;

import valdator.roiwebui.common.RoiWebUILogin;
import valdator.roiwebui.pagecontrol.actionforms.ExecuteActionForm;
import valdator.roiwebui.pagecontrol.beans.ActionControlBean;
import valdator.roiwebui.pagecontrol.beans.ParameterControlBean;
import valdator.roiwebui.pagecontrol.controller.ControllerInterface;
import valdator.roiwebui.pagecontrol.xmlcontroller.ActionControllerConfigurator;
import valdator.roiwebui.pagecontrol.xmlcontroller.ParameterControllerConfigurator;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * This is the action for any type of calls inside the page control architecture
 * based on parameters. It will do the following:<br>
 * - Load the parameter tree into the form of the receiver.<br>
 * - Find the corresponding controller.<br>
 * - Execute it and get the next form.<br>
 * - Store the form in the request.<br>
 * 
 *
 */
public class ExecuteAction extends Action
{
  public ExecuteAction ()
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
  public ActionForward execute (ActionMapping mapping, ActionForm form, HttpServletRequest request,
      HttpServletResponse response) throws IOException, ServletException
  {
    try
    {
      // When the session has timed out, this forward replaces the page control call entirely.
      ActionForward actionForward = RoiWebUILogin.getInstance(request).checkSessionTimeOut(mapping);
      if (actionForward == null)
      {
        ExecuteActionForm actionForm = (ExecuteActionForm) form;
        String parameterIdentifier = actionForm.getParameterIdentifier();

        // Delegates to the overload so callers that already hold a form and identifier can reuse
        // the same flow.
        actionForward = execute(mapping, actionForm, request, parameterIdentifier);
      }
      return actionForward;
    }
    catch (Exception e)
    {
      e.printStackTrace(System.err);
    }
    return null;
  }

  public ActionForward execute (ActionMapping mapping, ExecuteActionForm actionForm, HttpServletRequest request,
      String parameterIdentifier) throws Exception
  {
    // Stelle die Parameterbelegung her.
    ParameterControllerConfigurator configurator = new ParameterControllerConfigurator(request);
    // May return null for an unknown identifier, which names no action: then there is nothing to
    // run, and null is returned as for an error.
    ParameterControlBean parameterControlBean = configurator.getParameterControlBean(parameterIdentifier);

    // Parameters replace the form's set, while trans parameters are added to what the form already
    // holds.
    if (parameterControlBean != null)
    {
      actionForm.setParameters(parameterControlBean.getParameters());
      actionForm.addTransParameters(parameterControlBean.getTransParameters());
    }
    else
    {
      return null;
    }
    // Suche den Controller zum Action-Namen.
    ActionControllerConfigurator aConfigurator = new ActionControllerConfigurator(request);
    ActionControlBean acb = aConfigurator.getActionControlBean(parameterControlBean.getAction());
    // A new controller instance is created for every request from the configured class name.
    ControllerInterface ci = (ControllerInterface) acb.getControllerInstance();

    // Führe Controller aus.
    ActionForward actionForward = ci.execute(actionForm, request, mapping);

    // Merke mir die nächste Form für den Zusammenbau der View.
    ActionForm nextActionForm = ci.getActionForm();
    // An attribute already stored under the same simple class name is kept, so the first form set
    // in this request wins.
    if (request.getAttribute(getClassName(nextActionForm)) == null)
      request.setAttribute(getClassName(nextActionForm), nextActionForm);

    return actionForward;
  }

  /**
   * Returns the simple class name, e.g. "a.b.TabForm" gives "TabForm"; a class with no package
   * works too because lastIndexOf returns -1.
   */
  private String getClassName (Object object)
  {
    String fullClassName = object.getClass().getName();
    return fullClassName.substring(fullClassName.lastIndexOf(".") + 1);
  }

}
