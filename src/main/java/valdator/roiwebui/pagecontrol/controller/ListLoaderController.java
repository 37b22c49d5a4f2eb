/*
 * Picks the configured area that a file-manager list tab shows, fills the inherited tabActionForm
 * with tab text, window size and a sub page, and forwards to the tab loader action. The area comes
 * from the AreaName parameter or, when that is absent, from the startFolderId transfer parameter,
 * then from the start folder of the folderId object's path. Window sizes from the request are
 * overridden by the area's configured sizes, while descriptions go the other way, with request
 * values winning over the area's text key. Folder ids can be narrowed by relative paths before
 * they are passed on as URL parameters.
 */
package valdator.roiwebui.pagecontrol.controller;

import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.common.PathHelper;
import valdator.roiwebui.common.PathInfoBean;
import valdator.roiwebui.pagecontrol.actionforms.ExecuteActionForm;
import valdator.roiwebui.pagecontrol.actionforms.TabLoaderActionForm;
import valdator.roiwebui.pagecontrol.beans.AreaNameControlBean;
import valdator.roiwebui.pagecontrol.xmlcontroller.AreaNameControllerConfigurator;
import valdator.webcomponents.common.WebSessionHelper;

import java.io.UnsupportedEncodingException;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Dieser Controller f√ºr Dateimanagerspezifische Funktionen
 * Ruft den defaultFileManagerLoadAction auf mit Parametern
 */
public class ListLoaderController extends BaseController implements ControllerInterface
{
  public ActionForward execute(ExecuteActionForm actionForm,HttpServletRequest request, ActionMapping mapping) 
  { 
    try
    {
      SessionController sessionController = (SessionController)WebSessionHelper.getSessionController(request);
      String areaName = (String)actionForm.getParameters().get("AreaName");
      
      AreaNameControllerConfigurator configurator = new AreaNameControllerConfigurator(request);
      AreaNameControlBean areaInfo = null;
      // Folder-based lookup runs only without an explicit AreaName; an AreaName given in the
      // parameters always skips it.
      if( areaName==null )
      {
        String sFolderId = (String)actionForm.getTransParameters().get("startFolderId");
        if( sFolderId!=null )
          areaInfo = configurator.getAreaNameControlBeanById(sFolderId);
        // Second try: if startFolderId was missing or matched no area, the start folder is derived
        // from the folderId object's path.
        if( areaInfo==null )
        {
          String folderIdTmp = (String)actionForm.getTransParameters().get("folderId");
          if( folderIdTmp!=null )
          {
            GlobalObjectClientBean folderObject = sessionController.getGlobalObjectById(new Long(folderIdTmp));
            PathHelper pathHelper = new PathHelper();
            PathInfoBean pathInfoBean = pathHelper.getPath(folderObject, request);
            sFolderId = pathInfoBean.getStartFolderId();
          }
          if( sFolderId!=null )
            areaInfo = configurator.getAreaNameControlBeanById(sFolderId);
        }
      }

      // The inherited form must be created before handleUrlParameters runs further down, since
      // that call gets the same actionForm and fills this controller's state.
      tabActionForm = new TabLoaderActionForm();
      TabLoaderActionForm tabLoaderForm = (TabLoaderActionForm) tabActionForm;

      // Fallback to a lookup by name; when AreaName was absent and no folder matched, areaName is
      // still null here.
      if( areaInfo==null )
        areaInfo = configurator.getAreaNameControlBean(areaName);

      tabActionForm.setTabText(areaInfo.getTextKey());
      tabActionForm.setWindowDescription(areaInfo.getTextKey());

      // WindowHeight is taken together with WindowWidth, so a height given alone in the parameters
      // is ignored.
      if( actionForm.getParameters().get("WindowWidth")!=null )
      {
        tabActionForm.setWindowWidth((String)actionForm.getParameters().get("WindowWidth"));
        tabActionForm.setWindowHeight((String)actionForm.getParameters().get("WindowHeight"));
      }
      if( areaInfo.getWindowHeight()!=null )
        tabActionForm.setWindowHeight(areaInfo.getWindowHeight());
      if( areaInfo.getWindowWidth()!=null )
        tabActionForm.setWindowWidth(areaInfo.getWindowWidth());
      if( areaInfo.getWindowHeight()!=null )
        tabActionForm.setWindowHeight(areaInfo.getWindowHeight());

      // Explicit descriptions in the parameters replace the area's text key set above.
      if( actionForm.getParameters().get("TabDescription")!=null )
      {
        tabActionForm.setTabText(actionForm.getParameters().get("TabDescription").toString());
      }
      if( actionForm.getParameters().get("WindowDescription")!=null )
      {
        tabActionForm.setWindowDescription(actionForm.getParameters().get("WindowDescription").toString());
      }


      String startFolderId = areaInfo.getStartFolderId();
      String folderId = areaInfo.getFolderId();

      String relativeFolderPath = (String)actionForm.getParameters().get("RelativeFolderPath");
      // The relative path is resolved from the area's folder and replaced by the found object's
      // id, e.g. area folder 20 with "sub" gives the id of 20/sub; a non-numeric or null folder id
      // throws, and the outer catch then returns null.
      if( relativeFolderPath!=null )
        folderId = sessionController.findGlobalObjectByPath(new Long(folderId), relativeFolderPath).getId().toString();

      String relativeStartFolderPath = (String)actionForm.getParameters().get("RelativeStartFolderPath");
      if( relativeStartFolderPath!=null )
        startFolderId = sessionController.findGlobalObjectByPath(new Long(startFolderId), relativeStartFolderPath).getId().toString();


      handleUrlParameters(startFolderId, folderId, actionForm);

      // Read after handleUrlParameters, so the check below sees what that call left on the form.
      String urlParameters = tabLoaderForm.getUrlParameters();

      String subPage = (String)actionForm.getParameters().get("ListPage");
      // "?a=b" is appended only if neither the page nor the URL parameters already hold a "?":
      // "/x.do" with no parameters becomes "/x.do?a=b", while "/x.do?y=1" stays unchanged.
      if( subPage!=null && subPage.indexOf("?")==-1 && (urlParameters==null || urlParameters.indexOf("?")==-1) )
        subPage += "?a=b";
      if( subPage!=null )
      {
        tabLoaderForm.setSubPage(subPage);
      }
      else
      {        
        // Without a ListPage the default file manager action is used, with the same "?a=b" rule.
        String add = "";
        if( urlParameters==null || urlParameters.indexOf("?")==-1 )
          add = "?a=b";      
        tabLoaderForm.setSubPage("/roiwebui_module/defaultFileManagerLoadAction.do"+add);
      }

      // A plain forward, not a redirect, to the tab loader.
      return new ActionForward(null, "/roiwebui_module/tabLoaderAction.do", false, true);
    }
    catch(Exception e)
    {
      // Any failure, such as a missing area or an unparsable id, is only printed and the method
      // returns null.
      e.printStackTrace(System.err);
    }
    return null;
  }

  /**
   * Request parameters startFolderId and folderId override the area-derived ids, e.g. area ids 10
   * and 20 with folderId=30 in the request give "startFolderId=10&folderId=30".
   */
  private void handleUrlParameters(String startFolderId, String folderId, ExecuteActionForm actionForm) throws UnsupportedEncodingException
  {
    String urlParameters = "";
    String pStartFolderId = (String)actionForm.getParameters().get("startFolderId");
    String pFolderId = (String)actionForm.getParameters().get("folderId");
    pStartFolderId = pStartFolderId==null?startFolderId:pStartFolderId;
    pFolderId = pFolderId==null?folderId:pFolderId;
    
    // Hands the built query to the inherited overload that takes the action form and a parameter
    // string.
    handleUrlParameters(actionForm, "startFolderId="+pStartFolderId+"&folderId="+pFolderId);
  }
}
