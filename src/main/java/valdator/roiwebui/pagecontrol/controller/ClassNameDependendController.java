/*
 * Chooses the page to open for an object from its class name and the requested Action. It first
 * settles the object id: the id is cleared when WithoutObjectId is set; otherwise it is taken from
 * the cached collect list, objectId or objectIds. It then fills folderId, startFolderId and
 * chainId from the object's folder path and builds the URL parameters. If no ClassName was given,
 * the class of the first id is looked up. The configuration for class and action then yields
 * either a tab loader URL with window settings or a delegation to ExecuteAction. Missing objects
 * lead to message boxes.
 */
package valdator.roiwebui.pagecontrol.controller;

import valdator.commons.cache.GenericCache;
import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.client.beans.SuperObjectClientBean;
import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.common.PathHelper;
import valdator.roiwebui.common.PathInfoBean;
import valdator.roiwebui.msgbox.common.MsgBoxHelper;
import valdator.roiwebui.pagecontrol.actionforms.ExecuteActionForm;
import valdator.roiwebui.pagecontrol.actionforms.TabLoaderActionForm;
import valdator.roiwebui.pagecontrol.actions.ExecuteAction;
import valdator.roiwebui.pagecontrol.beans.ClassNameActionControlBean;
import valdator.roiwebui.pagecontrol.xmlcontroller.ClassNameActionControllerConfigurator;
import valdator.webcomponents.common.WebSessionHelper;

import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ClassNameDependendController extends BaseController implements ControllerInterface
{
  /**
   * Returns a message box forward, a tab loader forward or ExecuteAction's forward. It returns
   * null when an exception occurs or when the configuration gives neither a URL nor a parameter
   * identifier.
   */
  public ActionForward execute( ExecuteActionForm actionForm, HttpServletRequest request, ActionMapping mapping )
  {
    try
    {
      tabActionForm = new TabLoaderActionForm();
      TabLoaderActionForm tabLoaderForm = (TabLoaderActionForm) tabActionForm;

      // The request parameters are copied onto the new form first; they are replaced by the
      // configured parameters only when a URL is found.
      tabActionForm.setParameters( actionForm.getParameters() );

      String className  = (String) actionForm.getParameters().get( "ClassName" );
      String action     = (String) actionForm.getParameters().get( "Action" );

      // ... have a look first what the objektid could be, or the objectListIDs
      String objectId = null;

      String withoutObjId = (String) actionForm.getParameters().get( "WithoutObjectId" );
      // Any value other than "false" (case ignored) takes this branch and leaves objectId null, so
      // no class or folder lookup can find an object.
      if ( withoutObjId != null && !withoutObjId.equalsIgnoreCase( "false" ) )
      {
        if ( withoutObjId != null || withoutObjId.equalsIgnoreCase( "true" ) )
        {
          String keepObjectId = (String) actionForm.getParameters().get( "KeepObjectId" );
          // Unless KeepObjectId is set to something other than "false", the ids are dropped from
          // the transparameters and from the collect list cache, so the URL parameters built below
          // carry no object ids.
          if ( keepObjectId == null || keepObjectId.equalsIgnoreCase( "false" ) )
          {
            actionForm.getTransParameters().remove( "objectId" );
            actionForm.getTransParameters().remove( "objectIds" );
            String collectItemsId = (String)actionForm.getTransParameters().get( "collectItemsId" );
            if ( collectItemsId != null )
            {
              GenericCache gc = GenericCache.getInstance( "RoiWebUI.CollectListItemsCache", Integer.MAX_VALUE, 10000, 600000 );
              gc.remove( collectItemsId+"_objectIds" );
            }
          }
        }
      }
      else
      {
        // The id sources are tried in order: cached collect list, then objectId, then objectIds.
        // The first non-null one wins, and its value may be a comma-separated list.
        String collectItemsId = (String)actionForm.getTransParameters().get( "collectItemsId" );
        if ( collectItemsId != null )
        {
          GenericCache gc = GenericCache.getInstance( "RoiWebUI.CollectListItemsCache", Integer.MAX_VALUE, 10000, 600000 );
          objectId = (String)gc.get( collectItemsId+"_objectIds" );
        }

        // Fall back to the objectId passed as transparameter
        if ( objectId == null )
        {
          objectId = (String)actionForm.getTransParameters().get( "objectId" );
          if ( objectId != null )
          {
            // Mirror objectId into objectIds if the latter is missing
            if ( actionForm.getTransParameters().get( "objectIds" ) == null  )
            {
              // Mirroring lets the URL parameters built below carry both keys; objectId "12"
              // yields objectIds "12".
              actionForm.getTransParameters().put( "objectIds", objectId );
            }
          }
        }

        if ( objectId == null )
        {
          objectId = (String)actionForm.getTransParameters().get( "objectIds" );
          // With no id from any source the class name is cleared, which later leads to the
          // NoObjectSelected message box even if a ClassName parameter was passed.
          if ( objectId == null )
          {
            // An absolutely new start..., no objectIds...
            className = null;
          }
        }
      }

      // Folder parameters are resolved before handleUrlParameters runs, so the folderId,
      // startFolderId and chainId added there become part of the URL parameters.
      SessionController sessionController = (SessionController)WebSessionHelper.getSessionController( request );

      // Determine folderId, startFolderId and chainId from the object
      handleFolderParameters( sessionController, request, actionForm, objectId );

      // Assemble the url-parameters
      handleUrlParameters( actionForm, null );

      // Only the first id of a list is used to find the class; for example, "12,34" looks up 12.
      // That id is tried as a global object and then as an internal object. If both lookups throw,
      // the NoObjectFound message box is returned.
      if ( className == null && objectId != null )
      {
        // if objID was given, try to determine the class first...
        StringTokenizer st = new StringTokenizer( objectId, "," );
        objectId = st.nextToken().toString();
        try
        {
          System.err.println( "Looking for Object with id: "+objectId );
          SuperObjectClientBean object = null;
          try
          {
            object = sessionController.getGlobalObjectById( new Long( objectId ) );
          }
          catch( Exception e )
          {
            // an internal object (a session's SessionInfoObject), as OpenTabController checks it
            object = sessionController.getInternalObjectById( new Long( objectId ) );
          }
          className = object.getClassName();
          System.err.println( "Found, className: "+className );
        }
        catch( Exception e )
        {
          System.err.println( "Object with ID: "+objectId+" not found" );
          String tabNumber = (String)actionForm.getTransParameters().get( "portalTabNumber" );
          MsgBoxHelper msgBoxHelper = new MsgBoxHelper( request, mapping );
          return msgBoxHelper.showControllerMsgBox( "valdator.roiwebui.NoObjectFound", tabNumber );
        }
      }
      System.err.println( "Looking: "+ className + ", " + action );

      ActionForward actionForward = null;

      if( className != null )
      {
        // The configuration entry for class and action supplies extra transparameters, window
        // settings, and either a URL or a parameter identifier. Its transparameters are appended
        // after the request's own.
        ClassNameActionControllerConfigurator configurator =
            new ClassNameActionControllerConfigurator( request );

        ClassNameActionControlBean controlBean =
            configurator.getClassNameActionControlBean( className, action );

        // Append the transparameters defined in the configuration
        handleUrlParametersSecond( actionForm, controlBean.getTransParameters() );

        // WindowHeight is read only when WindowWidth is configured, so the two belong together;
        // without WindowWidth the window defaults to 500 by 500.
        if ( controlBean.getParameters().get( "WindowWidth" ) != null )
        {
          tabActionForm.setWindowWidth( controlBean.getParameters().get( "WindowWidth" ).toString() );
          tabActionForm.setWindowHeight( controlBean.getParameters().get( "WindowHeight" ).toString() );
        }
        else
        {
          tabActionForm.setWindowWidth( "500" );
          tabActionForm.setWindowHeight( "500" );
        }

        if ( controlBean.getUrl() != null )
        {
          String url = controlBean.getUrl();
          // When neither the URL nor the parameter string contains "?", the query "a=b" is
          // appended so that one of them does. For example, "/page.jsp" with empty parameters
          // becomes "/page.jsp?a=b", while the parameters "?objectId=12" leave it unchanged.
          if ( url != null && url.indexOf( "?" ) == -1 && ( tabLoaderForm.getUrlParameters() == null
            || tabLoaderForm.getUrlParameters().indexOf( "?" ) == -1  ) )
          {
             url += "?a=b";
          }
          tabLoaderForm.setSubPage( url );
          // TabDescription and WindowDescription must be configured along with a URL; a missing
          // one throws on toString, and the outer catch then returns null.
          tabActionForm.setTabText( controlBean.getParameters().get( "TabDescription" ).toString() );
          tabActionForm.setWindowDescription( controlBean.getParameters().get( "WindowDescription" ).toString() );
          tabActionForm.setParameters( controlBean.getParameters() );
          actionForward = new ActionForward( null, "/roiwebui_module/tabLoaderAction.do", false, true  );
        }
        else if ( controlBean.getParameterIdentifier() != null )
        {
          // No URL configured, so hand over to the configured execute class
          ExecuteAction executeAction = new ExecuteAction();
          actionForward =
              executeAction.execute( mapping, actionForm, request, controlBean.getParameterIdentifier() );
        }
      }
      else
      {
        // Reached when no class name could be settled: none was passed, and there was no object id
        // to look it up from.
        String tabNumber = (String)actionForm.getTransParameters().get( "portalTabNumber" );
        MsgBoxHelper msgBoxHelper = new MsgBoxHelper( request, mapping );
        actionForward = msgBoxHelper.showControllerMsgBox( "valdator.roiwebui.NoObjectSelected", tabNumber );
      }
      return actionForward;
    }
    catch( Exception e )
    {
      e.printStackTrace( System.err );
    }
    return null;
  }

  /**
   * If <code>actionForm</code> has no folderId, tries to determine FolderId, StartFolderId and
   * ChainId from the given <code>objectId</code>.
   *
   * @param sessionController SessionController - used to look up the object
   * @param request HttpServletRequest
   * @param actionForm ExecuteActionForm - the object, delivering and receiving the data
   * @param objectId String - the optional objectId, to figure the values out
   */
  private void handleFolderParameters( SessionController sessionController, HttpServletRequest request, ExecuteActionForm actionForm, String objectId )
  {
    // An existing folderId transparameter leaves all three values alone. A null or non-numeric
    // objectId makes new Long throw; that exception is swallowed, so nothing is set.
    if ( !actionForm.getTransParameters().containsKey( "folderId" ) )
    {
      GlobalObjectClientBean globalObject = null;

      try
      {
        globalObject = sessionController.getGlobalObjectById( new Long( objectId ) );
      }
      catch ( Exception e )
      {
        // object not available, nothing to determine
      }

      try
      {
        if ( globalObject != null )
        {
          FolderObjectClientBean[] parents = globalObject.getParents();
          boolean isFolder = false;

          // An object that is a FolderObjectClientBean and reports itself as a folder is its own
          // path start; any other object is located through its parents.
          if ( globalObject instanceof FolderObjectClientBean )
          {
            FolderObjectClientBean folder = (FolderObjectClientBean)globalObject;
            if ( folder.getIsFolder() )
            {
              isFolder = true;
            }
          }

          if ( !isFolder )
          {
            parents = globalObject.getParents();
          }
          else
          {
            parents = new FolderObjectClientBean[ 1 ];
            parents[0] = (FolderObjectClientBean)globalObject;
          }

          PathHelper pathHelper = new PathHelper();
          PathInfoBean pathInfoBean = null;

          // Use the first one for which a path can be determined
          if ( parents != null )
          {
            // Parents are tried in array order. The first one PathHelper resolves supplies all
            // three values and ends the method; when none resolves, nothing is added.
            int len = parents.length;
            for( int i=0; i<len; i++ )
            {
              pathInfoBean = pathHelper.getPath( parents[i], request );
              if ( pathInfoBean != null )
              {
                actionForm.getTransParameters().put( "folderId", pathInfoBean.getFolderId() );
                actionForm.getTransParameters().put( "startFolderId", pathInfoBean.getStartFolderId() );
                actionForm.getTransParameters().put( "chainId", pathInfoBean.getChainId() );
                return;
              }
            }
          }
        }
      }
      catch( Exception e )
      {
        e.printStackTrace( System.err );
      }
    }
  }
}
