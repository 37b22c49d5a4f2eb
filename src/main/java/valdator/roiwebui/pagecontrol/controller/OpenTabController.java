/*
 * Opens a tab for an entry whose parameters give tab text, window size and either an Action or a
 * Url. Selected object ids come from cached collected items or transfer parameters; when
 * ObjectIdRequired is "true", a missing or unknown id leads to a message box forward instead of
 * the tab. The path of the first found object is appended, URL-encoded, to the window description.
 * Action pages go through the tab loader, Url pages through the URL tab loader.
 */
package valdator.roiwebui.pagecontrol.controller;

import valdator.commons.cache.GenericCache;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.common.PathHelper;
import valdator.roiwebui.common.PathInfoBean;
import valdator.roiwebui.msgbox.common.MsgBoxHelper;
import valdator.roiwebui.pagecontrol.actionforms.ExecuteActionForm;
import valdator.roiwebui.pagecontrol.actionforms.TabLoaderActionForm;
import valdator.webcomponents.common.WebSessionHelper;

import java.net.URLEncoder;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Der OpenTabController startet einen Tab. Der Tab-Name sowie die
 * Fensterbeschreibung und -größe werden entsprechend gesetzt.
 */
public class OpenTabController extends BaseController implements ControllerInterface
{
  public ActionForward execute(ExecuteActionForm actionForm,HttpServletRequest request, ActionMapping mapping)
  {
    try
    {
      tabActionForm = new TabLoaderActionForm();
      TabLoaderActionForm tabLoaderForm = (TabLoaderActionForm) tabActionForm;

      tabActionForm.setParameters(actionForm.getParameters());
      tabLoaderForm.setParameters(actionForm.getParameters());

      ActionForward actionForward = null;
      String objectIds = null;

      String fullPath = null;

      // An entry that opens an empty mask (WithoutObjectId true) gets none of the ticked rows.
      if( "true".equalsIgnoreCase((String)actionForm.getParameters().get("WithoutObjectId")) )
      {
        actionForm.getTransParameters().remove("objectId");
        actionForm.getTransParameters().remove("objectIds");
        actionForm.getTransParameters().remove("collectItemsId");
      }

      // Id lookup order: cached collected items, then objectIds, then objectId.
      String collectItemsId = (String)actionForm.getTransParameters().get("collectItemsId");
      if( collectItemsId!=null )
      {
        GenericCache gc = GenericCache.getInstance("RoiWebUI.CollectListItemsCache",Integer.MAX_VALUE,10000,600000);
        objectIds = (String)gc.get(collectItemsId+"_objectIds");
      }
      if( objectIds==null )
      {
        if( actionForm.getTransParameters().get("objectIds")!=null )
          objectIds = actionForm.getTransParameters().get("objectIds").toString();
        else if( actionForm.getTransParameters().get("objectId")!=null )
          objectIds = actionForm.getTransParameters().get("objectId").toString();

      }



      // ObjectIdRequired must be present in the parameters; if it is missing, toString throws and
      // the outer catch returns null.
      if( actionForm.getParameters().get("ObjectIdRequired").toString().equals("true") && objectIds==null )
      {
        String tabNumber = (String)actionForm.getTransParameters().get("portalTabNumber");
        MsgBoxHelper msgBoxHelper = new MsgBoxHelper(request, mapping);
        actionForward = msgBoxHelper.showControllerMsgBox("valdator.roiwebui.NoObjectSelected", tabNumber);
      }
      else if( actionForm.getParameters().get("ObjectIdRequired").toString().equals("true") && objectIds!=null )
      {
        // Every id is checked, and fullPath is taken from the first one that is found and whose
        // path resolves.
        SessionController sessionController = (SessionController)WebSessionHelper.getSessionController(request);
        StringTokenizer st = new StringTokenizer(objectIds,",");
        int len = st.countTokens();
        for( int i=0;i<len;i++)
        {
          Long id = new Long(st.nextToken());
          try
          {
            GlobalObjectClientBean actObject = sessionController.getGlobalObjectById(id);

            if( fullPath==null && actObject!=null )
            {
              try
              {
                PathHelper pathHelper = new PathHelper();
                PathInfoBean pathInfoBean = pathHelper.getPath(actObject.getMainObject(), request);

                fullPath = pathInfoBean.getPath();

              }
              catch(Exception e)
              {
              }
            }
          }
          catch(Exception e)
          {
            // Check Internal
            try 
            {
            // An id that is not a global object is accepted if it exists as an internal object; if
            // neither is found, the NoObjectFound box is chosen, and later ids in the loop do not
            // undo it.
            sessionController.getInternalObjectById(id);            
            }
            catch (Exception ex)
            {
              String tabNumber = (String)actionForm.getTransParameters().get("portalTabNumber");
              MsgBoxHelper msgBoxHelper = new MsgBoxHelper(request, mapping);
              actionForward = msgBoxHelper.showControllerMsgBox("valdator.roiwebui.NoObjectFound",tabNumber);
            }
          }
        }
      }

      if( actionForward==null )
      {
        tabActionForm.setTabText(actionForm.getParameters().get("TabDescription").toString());
        String tabDesc = actionForm.getParameters().get("WindowDescription").toString();
        if( fullPath!=null )
        {
          // Path appended after "||", e.g. description "Edit" with path "/a" gives "Edit||%2Fa".
          tabDesc = tabDesc+"||"+URLEncoder.encode(fullPath);
        }
        tabActionForm.setWindowDescription(tabDesc);

        // WindowHeight is read only when WindowWidth is present; without a width both default to
        // "500".
        if( actionForm.getParameters().get("WindowWidth")!=null )
        {
          tabActionForm.setWindowWidth(actionForm.getParameters().get("WindowWidth").toString());
          tabActionForm.setWindowHeight(actionForm.getParameters().get("WindowHeight").toString());
        }
        else
        {
          tabActionForm.setWindowWidth("500");
          tabActionForm.setWindowHeight("500");
        }

        // URL parameters are built only when the tab is really opened, not for the message box.
        handleUrlParameters(actionForm, null);

        String action = (String)actionForm.getParameters().get("Action");
        String url = (String)actionForm.getParameters().get("Url");
        // Action takes precedence over Url; "?a=b" is added only when neither the action nor the
        // URL parameters hold a "?", e.g. "/x.do" becomes "/x.do?a=b".
        if( action!=null)
        {
          String urlParameters = tabLoaderForm.getUrlParameters();
          if( action.indexOf("?")==-1 && (urlParameters==null || urlParameters.indexOf("?")==-1) )
            action += "?a=b";

          tabLoaderForm.setSubPage(action);
          actionForward = new ActionForward(null, "/roiwebui_module/tabLoaderAction.do",false,true);
        }
        else if( url!=null)
        {
          tabLoaderForm.setSubPage(url);
          actionForward = new ActionForward(null, "/roiwebui_module/urlTabLoaderAction.do",false,true);
        }
      }

      // With neither Action nor Url this is still null.
      return actionForward;
    }
    catch(Exception e)
    {
      e.printStackTrace(System.err);
    }
    return null;
  }
}
