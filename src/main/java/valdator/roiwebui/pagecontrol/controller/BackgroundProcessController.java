/*
 * Checks that every object id a request refers to can be loaded before forwarding to the
 * background process loader action. The ids come from the cached collect list or, failing that,
 * the objectIds transparameter. Each id must resolve as a global or an internal object through the
 * session controller. The loader form then receives the URL parameters, the Action and
 * MessageWindowText parameters and the portal tab number.
 */
package valdator.roiwebui.pagecontrol.controller;

import valdator.commons.cache.GenericCache;
import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.msgbox.common.MsgBoxHelper;
import valdator.roiwebui.pagecontrol.actionforms.BackgroundProcessLoaderActionForm;
import valdator.roiwebui.pagecontrol.actionforms.ExecuteActionForm;
import valdator.webcomponents.common.WebSessionHelper;

import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * This controller checks that the given objects exist and forwards to the
 * background process loader.
 */
public class BackgroundProcessController extends BaseController implements ControllerInterface
{
  public ActionForward execute( ExecuteActionForm actionForm, HttpServletRequest request, ActionMapping mapping )
  {
    try
    {
      // Must be assigned before handleUrlParameters, which writes the URL parameters into
      // tabActionForm and would otherwise meet a null form.
      tabActionForm = new BackgroundProcessLoaderActionForm();
      BackgroundProcessLoaderActionForm backgroundProcessForm = (BackgroundProcessLoaderActionForm) tabActionForm;

      // Setup the url-parameters
      handleUrlParameters( actionForm, null );

      String objectIds = null;

      String collectItemsId = (String)actionForm.getTransParameters().get( "collectItemsId" );
      if ( collectItemsId != null )
      {
        // Uses the same named cache as ClassNameDependendController; the id list is stored under
        // collectItemsId plus "_objectIds", so collectItemsId "7" reads the key "7_objectIds".
        GenericCache gc = GenericCache.getInstance( "RoiWebUI.CollectListItemsCache", Integer.MAX_VALUE, 10000, 600000 );
        objectIds = (String)gc.get( collectItemsId+"_objectIds" );
      }
      // Fall back to the objectIds passed as transparameter
      if ( objectIds == null )
      {
        objectIds= (String)actionForm.getTransParameters().get( "objectIds" );
      }

      if ( objectIds != null )
      {
        SessionController sessionController = (SessionController)WebSessionHelper.getSessionController( request );

        // For "12,34" the loop checks 12 and then 34. A non-numeric token makes new Long throw
        // outside the inner try, so the outer catch prints the error and execute returns null.
        StringTokenizer st = new StringTokenizer( objectIds , "," );
        int len = st.countTokens();
        for ( int i=0; i<len; i++ )
        {
          Long id = new Long( st.nextToken() );

          try
          {
            sessionController.getGlobalObjectById( id );
          }
          catch( Exception e )
          {
            // An id passes if either lookup succeeds; the first id for which both throw ends
            // execute with the NoObjectFound message box for the portal tab.
            try
            {
              sessionController.getInternalObjectById( id );
            }
            catch( Exception e2 )
            {
              String tabNumber = (String)actionForm.getTransParameters().get( "portalTabNumber" );
              MsgBoxHelper msgBoxHelper = new MsgBoxHelper( request, mapping );
              return msgBoxHelper.showControllerMsgBox( "valdator.roiwebui.NoObjectFound" , tabNumber );
            }
          }
        }
      }

      String action = (String)actionForm.getParameters().get( "Action" );
      String message= (String)actionForm.getParameters().get( "MessageWindowText" );

      backgroundProcessForm.setAction( action );
      backgroundProcessForm.setMessage( message );

      if ( actionForm.getTransParameters().get( "portalTabNumber" ) != null )
      {
        backgroundProcessForm.setTabNumber( actionForm.getTransParameters().get( "portalTabNumber" ).toString() );
      }

      ActionForward actionForward =
          new ActionForward( null, "/roiwebui_module/backgroundProcessLoaderAction.do", false, true );

      return actionForward;
    }
    catch( Exception e )
    {
      e.printStackTrace( System.err );
    }
    return null;
  }
}
