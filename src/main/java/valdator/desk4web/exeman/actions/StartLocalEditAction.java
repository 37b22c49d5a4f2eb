/*
 * Struts action that prepares a local edit of a single document and picks the view that follows.
 * After the session-timeout check it takes the first object id from the form and confirms the
 * object is a document. The file name must have an extension, and the user must have set-content
 * access to an unlocked file. It then loads the user's ExeMan profile, finds the extension entry
 * that matches, and copies its command into the form. Each check records an error key only if none
 * is set yet, so the first failure wins. A set key forwards to "showLocalEditError"; otherwise the
 * request goes to "finishLocalEdit".
 */
package valdator.desk4web.exeman.actions;

import valdator.commons.string.StringUtils;
import valdator.desk4web.exeman.actionforms.LocalEditActionForm;
import valdator.desk4web.exeman.ejb.client.beans.D4wExeManExtensionClientBean;
import valdator.desk4web.exeman.ejb.client.beans.D4wExeManProfileClientBean;
import valdator.roi.ejb.client.beans.AppUserProfileObjectClientBean;
import valdator.roi.ejb.client.beans.FileObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.common.AccessLevel;
import valdator.roi.ejb.common.LockUtils;
import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.common.RoiWebUILogin;

import java.io.IOException;
import java.util.StringTokenizer;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class StartLocalEditAction extends Action
{
  
  public ActionForward execute( ActionMapping mapping,
                                ActionForm form,
                                HttpServletRequest request,
                                HttpServletResponse response )
    throws java.io.IOException, ServletException
  {
    try
    {
      // Client-Session holen
      RoiWebUILogin login = RoiWebUILogin.getInstance( request );
      // A non-null forward means the session has timed out, and it is returned unchanged without
      // touching the form.
      ActionForward actionForward = login.checkSessionTimeOut( mapping );
      
      if ( actionForward == null )
      {
        LocalEditActionForm localEditActionForm = (LocalEditActionForm)form;
        String objectIds = localEditActionForm.getObjectIds();
        Long objectId = null;
        String errorKey = null;
        if ( objectIds != null )
        {
          // Only the first comma-separated id is used: "12,34" sets the form to "12" and objectId
          // to 12.
          StringTokenizer stt = new StringTokenizer( objectIds, "," );
          String oId = stt.nextElement().toString();
          localEditActionForm.setObjectIds( oId );
          objectId = new Long( oId );
        }
        else
        {
          errorKey = "valdator.desk4web.exeman.error.NoId";
        }
        
        if ( errorKey == null )
        {
          try
          {
            SessionController sessionController = login.getSessionController();
            GlobalObjectClientBean globalObject = sessionController.getGlobalObjectById( objectId );
            if ( sessionController.isDocument(globalObject) )
            {
              FileObjectClientBean fileObject = (FileObjectClientBean)globalObject;
              String fileName = fileObject.getName();
              String extension = null;
              // The extension is the text after the last dot, upper-cased: "report.final.doc"
              // gives "DOC". With no dot only the error key is set, and the steps below still run.
              if ( fileName.lastIndexOf( "." ) > -1 )
              {
                extension = fileName.substring(fileName.lastIndexOf( "." )+1);
                extension = extension.toUpperCase();
              }
              else
              {
                errorKey = "valdator.desk4web.exeman.error.NoExtension";  //keine Extension
              }
              
              LockUtils lu = new LockUtils();
              // Editing needs both SET_CONTENT access and no lock. A missing-extension error set
              // earlier is kept instead.
              if ( ( !fileObject.checkEffectiveAccess(AccessLevel.ACCESSLEVEL_SET_CONTENT) ) || ( lu.checkIsLocked(fileObject) ) )
              {
                if ( errorKey == null ){
                  errorKey = "valdator.desk4web.exeman.error.NoWriteAccess";  //keine Schreibrechte
                } 
              }
              
              AppUserProfileObjectClientBean aupocb = null;      
              // The profile is fetched only while no error exists. Otherwise aupocb stays null and
              // the else branch below keeps the earlier key.
              if ( errorKey == null ){
                aupocb = sessionController.getLoginUser().getApplicationUserProfile( "desk4web",
                                     "valdator.desk4web.ExeManProfile");
              }
              
              if ( aupocb != null )
              {
                // The user profile's app value holds the id of the ExeMan profile object, parsed
                // as a number.
                Long profileId = new Long(aupocb.getAppValue());
                D4wExeManProfileClientBean profileObject = (D4wExeManProfileClientBean)sessionController.getGlobalObjectById( profileId );
                // Asks the profile for its extension-class items whose EXTENSION attribute matches
                // the upper-cased extension; only the first result returned is used.
                GlobalObjectClientBean[] extensionObjects = profileObject.getItems( false,
                                                  new String[]{ D4wExeManExtensionClientBean.CLASS_NAME },
                                                  new String[]{ "EXTENSION" },
                                                  new Object[]{ extension },
                                                  new int[]{ 0 },
                                                  new boolean[]{ false },
                                                  new int[]{ 1 },
                                                  null, null, null );
                if ( ( extensionObjects != null ) && ( extensionObjects.length > 0 ) )
                {
                  D4wExeManExtensionClientBean extensionObject = (D4wExeManExtensionClientBean)extensionObjects[0];
                  StringUtils stringUtils = new StringUtils();
                  // Backslashes are doubled, so C:\Tools\edit.exe is stored as
                  // C:\\Tools\\edit.exe.
                  localEditActionForm.setCommand(stringUtils.strReplace(extensionObject.getCommand(),"\\","\\\\"));
                }
                else
                {
                  errorKey = "valdator.desk4web.exeman.error.NoExtensionDefinition"; //keine Extension Definition
                }
              }
              else
              {
                // Reached either when no profile exists or when an earlier error skipped the
                // lookup. The guard keeps that earlier key.
                if ( errorKey == null ){
                  errorKey = "valdator.desk4web.exeman.error.NoStandardProfile"; //kein Standardprofil
                }
              }
            }
            else
            {
              errorKey = "valdator.desk4web.exeman.error.NoDocument";  //kein Dokument
            }
          }
          catch (Exception e)
          {
            errorKey = "valdator.desk4web.exeman.error.ObjectError";  //Objekt-Fehler
          }
        }
        
        if ( errorKey != null )
        {
          localEditActionForm.setErrorKey( errorKey );
          actionForward = mapping.findForward( "showLocalEditError" );
        } 
        else
        {
          actionForward = mapping.findForward( "finishLocalEdit" );
        }
      }
      return actionForward;
    }
    catch( Exception e )
    {
      e.printStackTrace( System.err );
    }
    return null;
  }
}
