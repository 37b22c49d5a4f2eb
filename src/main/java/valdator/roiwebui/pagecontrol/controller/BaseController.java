/*
 * Shared base for the page controllers. It holds the TabActionForm that a subclass creates in
 * execute and builds that form's URL query string from transparameters. handleUrlParameters starts
 * the string and handleUrlParametersSecond appends further pairs, so they are called in that
 * order, and only after the form has been assigned.
 */
package valdator.roiwebui.pagecontrol.controller;

import valdator.commons.string.StringUtils;
import valdator.roiwebui.pagecontrol.actionforms.ExecuteActionForm;
import valdator.roiwebui.portal.actionforms.TabActionForm;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class BaseController implements ControllerInterface
{
  protected TabActionForm tabActionForm = null;

  public ActionForward execute(ExecuteActionForm actionForm, HttpServletRequest request, ActionMapping mapping )
  {
    return null;
  }

  /**
   * Builds "?k=v&k=v" from all transparameters, URL-encoding the values with the platform default
   * encoding; for example {tab=a b} gives "?tab=a+b". Pair order follows the Hashtable enumeration
   * and is not fixed. With no transparameters and no additional text the result is "".
   */
  protected void handleUrlParameters( ExecuteActionForm actionForm, String additionalParameters )
      throws UnsupportedEncodingException
  {
    Enumeration enumeration = actionForm.getTransParameters().keys();
    Hashtable params = actionForm.getTransParameters();
    String urlParameters = "";
    String sign = "?" ;
    StringUtils stringUtils = new StringUtils();

    while ( enumeration.hasMoreElements() )
    {
      String key = enumeration.nextElement().toString();
      String value = params.get( key ).toString();

      value = URLEncoder.encode( value );
      urlParameters += sign+key+"="+value;
      sign = "&";
    }

    if ( additionalParameters != null )
    {
      urlParameters += sign+additionalParameters;
    }

    tabActionForm.setUrlParameters( urlParameters );
  }

  /**
   * Continues the existing string with "&", or starts it with "?" when it is empty; values are
   * appended as their toString text without URL-encoding.
   */
  protected void handleUrlParametersSecond( ExecuteActionForm actionForm, Hashtable transParameters )
  {
    Enumeration enumeration = transParameters.keys();
    Hashtable params = transParameters;
    String urlParameters = tabActionForm.getUrlParameters();
    String sign = "&";

    if ( urlParameters == null || urlParameters.length() == 0 )
      sign = "?";

    while ( enumeration.hasMoreElements() )
    {
      String key = enumeration.nextElement().toString();
      String value = params.get( key ).toString();
      urlParameters += sign+key+"="+value;
      sign = "&";
    }

    tabActionForm.setUrlParameters( urlParameters );
  }

  public ActionForm getActionForm()
  {
    return tabActionForm;
  }
}
