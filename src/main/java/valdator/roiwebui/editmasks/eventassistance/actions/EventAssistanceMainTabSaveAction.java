/*
 * Saves the event assistance options tab back to the logged-in user's application profile and
 * announces the change. preSaveTabValues writes up to four settings, each by updating the existing
 * profile entry or creating a new one. Two of these settings are written only when the request
 * carries the matching access identifier. It then deletes list entries the user removed via
 * storeEAListsToAppUserProfile, publishes a message on the eventAssistanceSettingsListener topic,
 * and puts a CloseTabInfoBean on the request so the tab closes without a refresh.
 */
package valdator.roiwebui.editmasks.eventassistance.actions;

import valdator.commons.string.StringUtils;
import valdator.roi.ejb.client.beans.AppUserProfileObjectClientBean;
import valdator.roi.ejb.client.beans.DirectoryUserObjectClientBean;
import valdator.roi.ejb.common.RoiTransactionHandler;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.ejb.messaging.common.MessageBean;
import valdator.roi.ejb.messaging.common.MessageUtils;
import valdator.roi.sessionfacade.beans.AppUserProfileObjectSessionFacade;
import valdator.roiwebui.common.ParameterAccessIdentifierHelper;
import valdator.roiwebui.common.WebHelper;
import valdator.roiwebui.editmasks.actionforms.GenericEditMaskActionForm;
import valdator.roiwebui.editmasks.beans.CloseTabInfoBean;
import valdator.roiwebui.editmasks.common.EditMaskContext;
import valdator.roiwebui.editmasks.common.EditMaskSaveActionInterface;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Save Action for the EventAssistance options tab.<br />
 * This writes the values directly to the user's roi
 * profile and publishes a notification about the change.
 */
public class EventAssistanceMainTabSaveAction implements EditMaskSaveActionInterface
{
  /**
   * {@inheritDoc}
   */
  public ActionForward preSaveTabValues(EditMaskContext editMaskContext,
                                        GenericEditMaskActionForm actionForm,
                                        HttpServletRequest request,
                                        SessionController sessionController,
                                        ActionMapping mapping) throws Exception
  {
    ActionForward actionForward = null;

    DirectoryUserObjectClientBean user = sessionController.getLoginUser();

    // The message bean gathers properties across the method: an "action" property only if the
    // active flag was written, then the user id, event type and class name just before publishing.
    MessageUtils mu = new MessageUtils();
    MessageBean mb = new MessageBean();

    // Write the EventAssistance notifyWithSound to the user's application profile or create
    // an entry if that does not yet exist.
    AppUserProfileObjectSessionFacade auposf = new AppUserProfileObjectSessionFacade(sessionController);
    auposf.setWithTransaction(true);
    AppUserProfileObjectClientBean aupocb = user.getApplicationUserProfile("webui", "valdator.roiwebui.EventAssistanceNotifyWithSound");
    // When an entry exists, the facade is bound to it and updated; otherwise a new entry is
    // created with the keyword, application and user set below.
    boolean create = true;
    if (aupocb != null)
    {
      auposf.setGlobalObject(aupocb);
      create = false;
    }
    String notifyWithSound = "false";
    // Any value other than exactly "true", including null or "on", is stored as "false".
    if (actionForm.getAttribute("notifyWithSound") != null && actionForm.getAttribute("notifyWithSound").equals("true"))
    {
      notifyWithSound = "true";
    }
    auposf.setValue(notifyWithSound);
    auposf.setKeyword("valdator.roiwebui.EventAssistanceNotifyWithSound");
    auposf.setApplication("webui");
    auposf.setDirectoryUserObject(user);
    if (create)
    {
      auposf.create();
    }
    else
    {
      auposf.update();
    }

    // Write the EventAssistance showEventAssistanceListInNewTab to the user's application profile or create
    // an entry if that does not yet exist.
    auposf = new AppUserProfileObjectSessionFacade(sessionController); 
    // A new facade is made for each setting, so the global object bound for the previous entry is
    // not carried into this one.
    auposf.setWithTransaction(true);
    aupocb = user.getApplicationUserProfile("webui", "valdator.roiwebui.ShowEventAssistanceListInNewTab");
    create = true;
    if (aupocb != null)
    {
      auposf.setGlobalObject(aupocb);
      create = false;
    }
    String showEventAssistanceListInNewTab = "false";
    if (actionForm.getAttribute("showEventAssistanceListInNewTab") != null && actionForm.getAttribute("showEventAssistanceListInNewTab").equals("true"))
    {
      showEventAssistanceListInNewTab = "true";
    }
    auposf.setValue(showEventAssistanceListInNewTab);
    auposf.setKeyword("valdator.roiwebui.ShowEventAssistanceListInNewTab");
    auposf.setApplication("webui");
    auposf.setDirectoryUserObject(user);
    if (create)
    {
      auposf.create();
    }
    else
    {
      auposf.update();
    }
    // Replaces the session attribute with the value just saved, keeping the session copy in step
    // with the profile.
    WebHelper.getSession(request).removeAttribute("ShowEventAssistanceListInNewTab");
    WebHelper.getSession(request).setAttribute("ShowEventAssistanceListInNewTab", showEventAssistanceListInNewTab);

    // Write the EventAssistance eventAssistanceActive to the user's application profile or create
    // an entry if that does not yet exist.
    ParameterAccessIdentifierHelper accessIdentHelper = ParameterAccessIdentifierHelper.getInstance(request);
    // Written only when the request has the EventAssistanceActive access identifier; otherwise the
    // stored value is left as it is, not reset to "false".
    if (accessIdentHelper.getHasIdentifier("EventAssistanceActive"))
    {
      auposf = new AppUserProfileObjectSessionFacade(sessionController);
      auposf.setWithTransaction(true);
      aupocb = user.getApplicationUserProfile("roi", "valdator.roi.EventAssistanceActive");
      create = true;
      if (aupocb != null)
      {
        auposf.setGlobalObject(aupocb);
        create = false;
      }
      String eventAssistanceActive = "false";
      if (actionForm.getAttribute("eventAssistanceActive") != null && actionForm.getAttribute("eventAssistanceActive").equals("true"))
      {
        eventAssistanceActive = "true";
      }
      auposf.setValue(eventAssistanceActive);
      auposf.setKeyword("valdator.roi.EventAssistanceActive");
      auposf.setApplication("roi");
      auposf.setDirectoryUserObject(user);
      if (create)
      {
        auposf.create();
      }
      else
      {
        auposf.update();
      }

      // Only saves that wrote the active flag carry this action property in the notification.
      mb.setObjectProperty("action", "eventAssistanceActive");
    }

    // Write the EventAssistance monitorNewForums to the user's application profile or create
    // an entry if that does not yet exist.
    if (accessIdentHelper.getHasIdentifier("ForumArea"))
    {
      // Only done when the request has the ForumArea identifier; the value saved here is the
      // per-user override that the load action prefers over the metadb property.
      auposf = new AppUserProfileObjectSessionFacade(sessionController);
      auposf.setWithTransaction(true);
      aupocb = user.getApplicationUserProfile("desk4web", "valdator.desk4web.forum.MonitorNewForums");
      create = true;
      if (aupocb != null)
      {
        auposf.setGlobalObject(aupocb);
        create = false;
      }
      String monitorNewForums = "false";
      if (actionForm.getAttribute("monitorNewForums") != null && actionForm.getAttribute("monitorNewForums").equals("true"))
      {
        monitorNewForums = "true";
      }
      auposf.setValue(monitorNewForums);
      auposf.setKeyword("valdator.desk4web.forum.MonitorNewForums");
      auposf.setApplication("desk4web");
      auposf.setDirectoryUserObject(user);
      if (create)
      {
        auposf.create();
      }
      else
      {
        auposf.update();
      }
    }

    // The form string holds the ids the user kept, separated by "$//$"; entries missing from it
    // are deleted, and no new list entries are created here.
    String objectIdEventList = (String)actionForm.getAttribute("objectIdEventList");
    AppUserProfileObjectClientBean[] appUp = user.getApplicationUserProfiles("EventAssistance");
    storeEAListsToAppUserProfile(objectIdEventList, appUp);

    String objectIdExcludedList = (String)actionForm.getAttribute("objectIdExcludedList");
    appUp = user.getApplicationUserProfiles("ExcludeFromEventAssistance");
    storeEAListsToAppUserProfile(objectIdExcludedList, appUp);

    // publish notification about config change
    mb.setObjectProperty("value", sessionController.getLoginUser().getId());
    mb.setObjectProperty("eventType", "eventAssistanceSettingsListener");
    mb.setObjectProperty("className", "");

    // Published after all profile writes, so the message follows the saved state rather than
    // preceding it.
    mu.publishToTopic("eventAssistanceSettingsListener", mb, true);

    CloseTabInfoBean closeTabInfo = new CloseTabInfoBean();
    closeTabInfo.setActualTabNumber(actionForm.getMyTabNumber());
    closeTabInfo.setPortalTabNumber(actionForm.getPortalTabNumber());
    // The tab is closed without refreshing it.
    closeTabInfo.setRefresh(false);
    request.setAttribute("CloseTabInfoBean", closeTabInfo);

    return actionForward;
  }

  /**
   * {@inheritDoc}
   */
  public ActionForward postSaveTabValues(EditMaskContext editMaskContext,
                                         GenericEditMaskActionForm actionForm,
                                         HttpServletRequest request,
                                         SessionController sessionController,
                                         ActionMapping mapping) throws Exception
  {
    return null;
  }

  /**
   * Deletes each entry in appUp whose keyword id is absent from objectIds. Example: entries with
   * keywords 5, 7 and 9 and objectIds "5$//$9" leave 5 and 9 in the table only long enough to be
   * removed from it, so only the entry for 7 is deleted.
   */
  private void storeEAListsToAppUserProfile(String objectIds, AppUserProfileObjectClientBean[] appUp) throws Exception
  {
    Hashtable removeList = new Hashtable();
    if (appUp != null)
    {
      int len = appUp.length;
      for (int i = 0; i < len; i++)
      {
        Long objectId = new Long(appUp[i].getAppKeyWord());
        // Entries with duplicate keywords keep only the last one in the table, so only that one
        // can be deleted.
        removeList.put(objectId, appUp[i]);
      }
    }

    StringUtils stringUtils = new StringUtils();

    String[] sArr = stringUtils.getStringArrayFromString(objectIds, "$//$");
    if (sArr != null)
    {
      int lenS = sArr.length;
      for (int i = 0; i < lenS; i++)
      {
        String id = sArr[i];
        // The token "-1||" is skipped rather than parsed; any other non-numeric token throws
        // NumberFormatException before the transaction starts, so no entry is deleted, though the
        // settings saved earlier stay saved.
        if (!id.equals("-1||"))
        {
          removeList.remove(new Long(id));
        }
      }
    }

    RoiTransactionHandler rth = new RoiTransactionHandler();
    try
    {
      // All deletions share one transaction; a failing delete skips end, leaves rth set so the
      // finally block aborts, and the exception is swallowed.
      rth.begin();
      Enumeration enumeration = removeList.keys();
      while (enumeration.hasMoreElements())
      {
        Long objectId = (Long)enumeration.nextElement();
        AppUserProfileObjectClientBean profile = (AppUserProfileObjectClientBean)removeList.get(objectId);
        profile.delete();
      }
      rth.end();
      rth = null;
    }
    catch (Exception ex)
    {
      // do nothing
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
