/*
 * Contract for the page controllers: execute handles the request and returns the Struts forward,
 * and getActionForm exposes the form that execute filled in.
 */
package valdator.roiwebui.pagecontrol.controller;

import valdator.roiwebui.pagecontrol.actionforms.ExecuteActionForm;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public interface ControllerInterface
{
  public ActionForward execute( ExecuteActionForm actionForm, HttpServletRequest request, ActionMapping mapping );
  public ActionForm getActionForm();
}
