/*
 * Forwards either to the configured Url with the request's transparameters appended as a query
 * string, or, when there is no Url parameter, to ExecuteAction with the ParameterIdentifier
 * parameter.
 */
package valdator.roiwebui.pagecontrol.controller;

import valdator.roiwebui.pagecontrol.actionforms.ExecuteActionForm;
import valdator.roiwebui.pagecontrol.actionforms.TabLoaderActionForm;
import valdator.roiwebui.pagecontrol.actions.ExecuteAction;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ForwardController extends BaseController implements ControllerInterface
{
  public ActionForward execute( ExecuteActionForm actionForm, HttpServletRequest request, ActionMapping mapping )
  {
    try
    {
      tabActionForm = new TabLoaderActionForm();
      TabLoaderActionForm tabLoaderForm = (TabLoaderActionForm) tabActionForm;

      // Assemble the url-parameters
      handleUrlParameters( actionForm, null );

      String url = (String)actionForm.getParameters().get( "Url" );
      if ( url != null )
      {
        // The parameter string comes from handleUrlParameters; for example, Url "/page.do" with
        // objectId 12 gives "/page.do?objectId=12". With no transparameters the Url is unchanged.
        url += tabActionForm.getUrlParameters();
        System.err.println( "Forwarding to URL: "+url );
        return new ActionForward( null, url, false, true  );
      }
      else
      {
        ExecuteAction executeAction = new ExecuteAction();
        return executeAction.execute( mapping, actionForm, request,
                                      (String)actionForm.getParameters().get( "ParameterIdentifier" ) );
      }
    }
    catch( Exception e )
    {
      // Any exception is printed and null is returned as the forward.
      e.printStackTrace( System.err );
    }
    return null;
  }
}
