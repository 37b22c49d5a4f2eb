/*
 * Builds an OpenDocumentActionForm for one object or a comma-separated list of them and forwards
 * to the document JSP. Ids come from a cached list of collected items when a collectItemsId is
 * given, otherwise from the objectIds transfer parameter. For a list only the first object
 * supplies the name and the encoded path; PDF and view-frame flags come from the request. The form
 * is kept in a field so that getActionForm, called after execute, returns it.
 */
package valdator.roiwebui.pagecontrol.controller;

import valdator.commons.cache.GenericCache;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.common.PathHelper;
import valdator.roiwebui.common.PathInfoBean;
import valdator.roiwebui.pagecontrol.actionforms.ExecuteActionForm;
import valdator.roiwebui.pagecontrol.actionforms.OpenDocumentActionForm;
import valdator.webcomponents.common.WebSessionHelper;

import java.net.URLEncoder;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Prepares an OpenDocumentActionForm for an object (or a list of them) and forwards to the document JSP.
 */
public class OpenDocumentController implements ControllerInterface
{
  /**
   * Replaced on every execute; getActionForm returns the form of the most recent call.
   */
  private OpenDocumentActionForm openDocumentActionForm = null;

  public ActionForward execute(ExecuteActionForm actionForm,HttpServletRequest request, ActionMapping mapping)
  {
    try
    {
      String objectId = null;
      String collectItemsId = (String)actionForm.getTransParameters().get("collectItemsId");
      if( collectItemsId!=null )
      {
        // The id list stored under collectItemsId + "_objectIds" takes precedence over the
        // objectIds transfer parameter.
        GenericCache gc = GenericCache.getInstance("RoiWebUI.CollectListItemsCache",Integer.MAX_VALUE,10000,600000);
        objectId = (String)gc.get(collectItemsId+"_objectIds");
      }
      if( objectId==null )
        objectId = (String)actionForm.getTransParameters().get("objectIds");


      String url = (String)actionForm.getTransParameters().get("url");

      openDocumentActionForm = new OpenDocumentActionForm();
      openDocumentActionForm.setObjectId(objectId);
      openDocumentActionForm.setUrl(url);


      SessionController sessionController = (SessionController)WebSessionHelper.getSessionController(request);

      // Starts empty so the path stays "" when no id is given or the path lookup below fails.
      openDocumentActionForm.setFullPath("");

      if(objectId!=null)
      {
        // of a list (the ticked objects, a bookmark of several) the name and path are the first's
        GlobalObjectClientBean globalObject = sessionController.getGlobalObjectById(new Long(objectId.split(",")[0]));
        openDocumentActionForm.setName(globalObject.getName());
        // A path failure is printed but does not stop the forward; the name set above is kept.
        try
        {
          PathHelper pathHelper = new PathHelper();
          PathInfoBean pathInfoBean = pathHelper.getPath(globalObject.getMainObject(), request);

          String fullPath = pathInfoBean.getPath();

          // The path is prefixed with "||" and URL-encoded, e.g. "/a b" becomes "||%2Fa+b".
          openDocumentActionForm.setFullPath("||"+URLEncoder.encode(fullPath));
        }
        catch(Exception e)
        {
          e.printStackTrace(System.err);
        }
      }

      // PDF view can be switched on by either the parameters or the transfer parameters; the flags
      // here are only ever set to true, never back to false.
      if( actionForm.getParameters().get("PDFView")!=null && actionForm.getParameters().get("PDFView").toString().equalsIgnoreCase("true") )
      {
        openDocumentActionForm.setViewAsPdf(true);
      }
      if( actionForm.getParameters().get("UseViewFrame")!=null && actionForm.getParameters().get("UseViewFrame").toString().equalsIgnoreCase("true") )
      {
        openDocumentActionForm.setUseViewFrame(true);
      }
      if( actionForm.getTransParameters().get("PDFView")!=null && actionForm.getTransParameters().get("PDFView").toString().equalsIgnoreCase("true") )
      {
        openDocumentActionForm.setViewAsPdf(true);
      }
      // Forward, not redirect, to the document page.
      return new ActionForward(null, "/roiwebui_module/OpenDocumentAction.jsp",false,true);
    }
    catch(Exception e)
    {
      // Errors outside the path lookup end in a null return.
      e.printStackTrace(System.err);
    }
    return null;
  }

  /**
   * Returns the form prepared by the last execute, or null before the first call.
   */
  public ActionForm getActionForm()
  {
    return openDocumentActionForm;
  }
}
