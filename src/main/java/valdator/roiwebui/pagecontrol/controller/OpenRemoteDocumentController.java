/*
 * Splits the pathOrId transfer parameter into an id or a path and a display name, stores them with
 * the remote server and display mode in an OpenRemoteDocumentActionForm, and forwards to the
 * remote document page. Any failure forwards to a message tab with an error key instead.
 */
package valdator.roiwebui.pagecontrol.controller;

import valdator.roiwebui.actionforms.MessageTabActionForm;
import valdator.roiwebui.pagecontrol.actionforms.ExecuteActionForm;
import valdator.roiwebui.pagecontrol.actionforms.OpenRemoteDocumentActionForm;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class OpenRemoteDocumentController implements ControllerInterface
{
  /**
   * Kept in a field so getActionForm can return it after execute.
   */
  private OpenRemoteDocumentActionForm openDocumentActionForm = null;

  public ActionForward execute(ExecuteActionForm actionForm,HttpServletRequest request, ActionMapping mapping)
  {
    try
    {
      // made first, so that ExecuteAction finds a form also when the message page is shown
      openDocumentActionForm = new OpenRemoteDocumentActionForm();
      String remoteServer = (String)actionForm.getTransParameters().get("remoteServer");
      String pathOrId     = (String)actionForm.getTransParameters().get("pathOrId");
      String showAs       = (String)actionForm.getTransParameters().get("showAs");

      Long id = null;
      String nameOrId = null;

      // A leading number before the first "/" becomes the id, e.g. "123/report.pdf" gives id 123,
      // name "report.pdf" and pathOrId "123"; a non-numeric start leaves id null.
      try
      {
        String s = pathOrId;
        if( pathOrId.indexOf("/")!=-1 )
        {
          s = pathOrId.substring(0,pathOrId.indexOf("/"));
          nameOrId = pathOrId.substring(pathOrId.indexOf("/")+1);
        }        
        id = new Long(s);
        pathOrId = ""+id;
      }
      catch(Exception ee)
      {        
      }
      // Without an id the name is the last path segment, e.g. "docs/a/report.pdf" gives
      // "report.pdf"; a value without "/" is its own name. A missing pathOrId throws here and ends
      // in the error page.
      if( id==null )
      {
        if( pathOrId.lastIndexOf("/")!=-1 )
          nameOrId = pathOrId.substring(pathOrId.lastIndexOf("/")+1);
        else if( nameOrId==null )
          nameOrId = pathOrId;
      }
      else if( nameOrId==null )
      {
        // A bare numeric id such as "123" is also used as the name.
        nameOrId = ""+id;
      }
      
      openDocumentActionForm.setRemoteServer(remoteServer);
      openDocumentActionForm.setPathOrId(pathOrId);
      openDocumentActionForm.setNameOrId(nameOrId);
      openDocumentActionForm.setShowAs(showAs);
      
      return new ActionForward(null, "/roiwebui_module/OpenRemoteDocumentAction.jsp",false,true);
    }
    catch(Exception e)
    {
      e.printStackTrace(System.err);
      // The error page reads its message form from the request attribute MessageTabActionForm.
      MessageTabActionForm mtaf = new MessageTabActionForm();
      mtaf.setMessageKey("valdator.roiwebui.openremotedocument.Error");
      request.setAttribute("MessageTabActionForm", mtaf);
      return new ActionForward(null, "/roiwebui_module/PrepareShowMessageTab.jsp",false,true);

    }
  }

  public ActionForm getActionForm()
  {
    return openDocumentActionForm;
  }
}
