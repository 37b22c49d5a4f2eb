/*
 * Fills the edit form for the event assistance options tab from the logged-in user's application
 * profile entries before the tab is shown. preLoadTabValues reads four settings as strings, each
 * with a default when no profile entry exists. It then builds two path lists, watched and excluded
 * objects, through getEAPathsFromAppUserProfiles. That helper resolves each entry's keyword to an
 * object and deletes any entry whose object cannot be loaded, so opening the tab also prunes stale
 * list entries.
 */
package valdator.roiwebui.editmasks.eventassistance.actions;

import valdator.agceptit.metadb.client.common.MetaDb;
import valdator.agceptit.metadb.client.common.MetaDbException;
import valdator.roi.ejb.client.beans.AppUserProfileObjectClientBean;
import valdator.roi.ejb.client.beans.DirectoryUserObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.common.RoiTransactionHandler;
import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.common.PathHelper;
import valdator.roiwebui.common.PathInfoBean;
import valdator.roiwebui.editmasks.actionforms.GenericEditMaskActionForm;
import valdator.roiwebui.editmasks.common.EditMaskContext;
import valdator.roiwebui.editmasks.common.EditMaskLoadActionInterface;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Load Action for the EventAssistance options tab.
 */
public class EventAssistanceMainTabLoadAction implements EditMaskLoadActionInterface
{
  /**
   * {@inheritDoc}
   */
  public ActionForward preLoadTabValues(EditMaskContext editMaskContext,
                                        GenericEditMaskActionForm actionForm,
                                        HttpServletRequest request,
                                        SessionController sessionController,
                                        ActionMapping mapping) throws Exception
  {
    // Stays null, so the caller continues with its default forward.
    ActionForward actionForward = null;

    DirectoryUserObjectClientBean user = sessionController.getLoginUser();

    // Read out user settings

    AppUserProfileObjectClientBean aupocb = user.getApplicationUserProfile("webui", "valdator.roiwebui.EventAssistanceNotifyWithSound");
    // "false" applies only when the user has no such entry; a stored value is passed through
    // unchanged, even if it is neither "true" nor "false".
    String notifyWithSound = "false";
    if (aupocb != null)
    {
      notifyWithSound = aupocb.getAppValue();
    }
    actionForm.setAttribute("notifyWithSound", notifyWithSound);
    
    aupocb = user.getApplicationUserProfile("webui", "valdator.roiwebui.ShowEventAssistanceListInNewTab");
    
    String showEventAssistanceListInNewTab = "false";
    if (aupocb != null)
    {
      showEventAssistanceListInNewTab = aupocb.getAppValue();
    }
    actionForm.setAttribute("showEventAssistanceListInNewTab", showEventAssistanceListInNewTab);

    aupocb = user.getApplicationUserProfile("roi", "valdator.roi.EventAssistanceActive");
    // Unlike the other settings, event assistance counts as active ("true") when no entry exists.
    String eventAssistanceActive = "true";
    if (aupocb != null)
    {
      eventAssistanceActive = aupocb.getAppValue();
    }
    actionForm.setAttribute("eventAssistanceActive", eventAssistanceActive);

    // Precedence runs from the user's own profile entry, to the system-wide metadb property, to
    // this "false" default; a MetaDbException leaves the default in place.
    String monitorNewForums = "false";
    try
    {
      MetaDb metaDb = sessionController.getMetaDbInstance();
      // Only the first value of the property is used.
      monitorNewForums = metaDb.getSimplePropertyValue("MAIN_MODULE_MANAGEMENT/desk4web/forum/control/settings/MonitorNewForums")[0];
    }
    catch (MetaDbException ex)
    {
    }
    
    aupocb = user.getApplicationUserProfile("desk4web", "valdator.desk4web.forum.MonitorNewForums");
    if (aupocb != null)
    {
      monitorNewForums = aupocb.getAppValue();
    }
    actionForm.setAttribute("monitorNewForums", monitorNewForums);

    // load configured paths
    AppUserProfileObjectClientBean[] appUp = sessionController.getLoginUser().getApplicationUserProfiles("EventAssistance");
    actionForm.setAttribute("pathList", getEAPathsFromAppUserProfiles(appUp, request, sessionController));

    // load excluded paths
    appUp = sessionController.getLoginUser().getApplicationUserProfiles("ExcludeFromEventAssistance");
    actionForm.setAttribute("pathListExcluded", getEAPathsFromAppUserProfiles(appUp, request, sessionController));

    return actionForward;
  }

  /**
   * {@inheritDoc}
   */
  public ActionForward postLoadTabValues(EditMaskContext editMaskContext,
                                         GenericEditMaskActionForm actionForm,
                                         HttpServletRequest request,
                                         SessionController sessionController,
                                         ActionMapping mapping) throws Exception
  {
    return null;
  }

  /**
   * Returns one PathInfoBean per entry whose object loads, in array order; a null array gives an
   * empty list.
   */
  private ArrayList getEAPathsFromAppUserProfiles(AppUserProfileObjectClientBean[] appUp, HttpServletRequest request, SessionController sessionController) throws Exception
  {
    // get configured paths
    ArrayList pathList = new ArrayList();
    if (appUp != null)
    {
      int len = appUp.length;
      for (int i = 0; i < len; i++)
      {
        // The keyword must be a decimal object id; a non-numeric keyword throws
        // NumberFormatException outside the try and ends the whole load.
        Long objectId = new Long(appUp[i].getAppKeyWord());
        try
        {
          GlobalObjectClientBean globalObject = sessionController.getGlobalObjectById(objectId);

          PathHelper pathHelper = new PathHelper();
          PathInfoBean pathBean = pathHelper.getPath(globalObject, request);
          // When PathHelper finds no path, a fallback bean uses the display name as the path and
          // the object id as both object and folder id, e.g. id 42 gives objectId "42" and
          // folderId "42".
          if (pathBean == null)
          {
            pathBean = new PathInfoBean();
            pathBean.setPath(globalObject.getDisplayName());
            pathBean.setObjectId("" + objectId);
            pathBean.setFolderId("" + objectId);
          }

          pathList.add(pathBean);
        }
        catch (Exception ex)
        {
          // the object could not be loaded
          // -> delete the entry in appUserProfile
          RoiTransactionHandler rth = new RoiTransactionHandler();
          try
          {
            // Any failure to load or resolve the object deletes that entry in its own transaction,
            // so the broken entry is silently left out of the list and will not appear next time.
            rth.begin();
            appUp[i].delete();
            rth.end();
            // Clearing rth marks the commit as done; the finally block aborts only when begin,
            // delete or end failed.
            rth = null;
          }
          catch (Exception ex2)
          {
            ex2.printStackTrace(System.err);
          }
          finally
          {
            if (rth != null)
            {
              rth.abort();
            }
          }
        }
      }
    }

    return pathList;
  }
}
