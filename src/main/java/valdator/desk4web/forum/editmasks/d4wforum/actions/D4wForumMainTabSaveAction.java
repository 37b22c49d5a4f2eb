/*
 * Saves a forum entry from an edit mask in two steps. preSaveTabValues fills a
 * D4wForumSessionFacade from the form, either to update an existing object or to create one under
 * a folder or forum entry, and stores it with a create flag in the EditMaskContext.
 * postSaveTabValues reads both back and runs create or update. It then may register the saved
 * object for event monitoring and publish a notification, and finally sets up the tab to close
 * with a refresh. The pre step must run first, because the post step casts those context
 * attributes without checking for null.
 */
package valdator.desk4web.forum.editmasks.d4wforum.actions;

import valdator.commons.string.StringUtils;
import valdator.desk4web.forum.ejb.client.beans.D4wForumClientBean;
import valdator.desk4web.forum.sessionfacade.beans.D4wForumSessionFacade;
import valdator.roi.ejb.client.beans.AppUserProfileObjectClientBean;
import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.ejb.messaging.common.MessageBean;
import valdator.roi.ejb.messaging.common.MessageUtils;
import valdator.roi.sessionfacade.beans.AppUserProfileObjectSessionFacade;
import valdator.roiwebui.editmasks.actionforms.GenericEditMaskActionForm;
import valdator.roiwebui.editmasks.beans.CloseTabInfoBean;
import valdator.roiwebui.editmasks.common.EditMaskContext;
import valdator.roiwebui.editmasks.common.EditMaskSaveActionInterface;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class D4wForumMainTabSaveAction implements EditMaskSaveActionInterface {

  /*
   * (non-Javadoc)
   * 
   * @see
   * valdator.roiwebui.editmasks.common.EditMaskSaveActionInterface#preSaveTabValues
   * (valdator.roiwebui.editmasks.common.EditMaskContext,
   * valdator.roiwebui.editmasks.actionforms.GenericEditMaskActionForm,
   * javax.servlet.http.HttpServletRequest, valdator.roi.ejb.common.SessionController,
   * org.apache.struts.action.ActionMapping)
   */
  @Override
  public ActionForward preSaveTabValues(EditMaskContext editMaskContext, GenericEditMaskActionForm actionForm, HttpServletRequest request, SessionController sessionController, ActionMapping mapping) throws Exception {

    ActionForward actionForward = null;
    boolean create = true;
    D4wForumSessionFacade forumSessionFacade = null;
    // The folder id is parsed with new Long, so a null or non-numeric folder id throws
    // NumberFormatException. It is loaded on both paths but used only when creating.
    GlobalObjectClientBean folder = sessionController.getGlobalObjectById(new Long(actionForm.getFolderId()));

    forumSessionFacade = new D4wForumSessionFacade(sessionController);
    forumSessionFacade.setWithTransaction(true);
    // postSaveTabValues picks up this configured facade under the key "sessionFacade".
    editMaskContext.setAttribute("sessionFacade", forumSessionFacade);

    // wenn eine Edition vorgenommen werden soll
    if ((actionForm.getObjectIds() != null) && (!actionForm.getObjectIds().equals("-1"))) {
      // Boolean auf false, da update
      create = false;
      // String in Tokens, ',' als Trennsymbol
      StringTokenizer st = new StringTokenizer(actionForm.getObjectIds(), ",");
      // die erste Objekt-ID
      String objectId = st.nextElement().toString();

      // Only the first id of a comma-separated list is edited, e.g. "42,43" updates object 42. An
      // empty string is not "-1", and it then throws NoSuchElementException at nextElement.
      forumSessionFacade.setGlobalObject(new Long(objectId));
    }
    // sonst wurde auf neuer Eintrag gedrueckt
    else {
      // A plain folder is set as the destination folder. Any other parent, such as a forum entry
      // being answered, is passed by id as the destination forum.
      if (folder instanceof FolderObjectClientBean) {
        forumSessionFacade.setDestinationFolder((FolderObjectClientBean) folder);
      }
      else {
        forumSessionFacade.setDestinationForum(folder.getId());
      }

      // New entries get a name from the class name plus the literal placeholder "_$$ID$$.txt".
      forumSessionFacade.setAttribute(GlobalObjectClientBean.NAME_ATTRIBUTE, D4wForumClientBean.CLASS_NAME + "_$$ID$$.txt");
    }
    editMaskContext.setAttribute("create", new Boolean(create));
    // Subject, description and text are applied on both paths, so an update overwrites all three
    // with the form values.
    forumSessionFacade.setAttribute("SUBJECT", actionForm.getAttribute("subject"));
    forumSessionFacade.setAttribute(D4wForumClientBean.DESCRIPTION_ATTRIBUTE, actionForm.getAttribute("description"));
    StringUtils stringUtils = new StringUtils();
    forumSessionFacade.setNameWithId(true);
    forumSessionFacade.setContentStream(stringUtils.stringToStream((String) actionForm.getAttribute("text")));

    return (null);
  }

  /*
   * (non-Javadoc)
   * 
   * @see
   * valdator.roiwebui.editmasks.common.EditMaskSaveActionInterface#postSaveTabValues
   * (valdator.roiwebui.editmasks.common.EditMaskContext,
   * valdator.roiwebui.editmasks.actionforms.GenericEditMaskActionForm,
   * javax.servlet.http.HttpServletRequest, valdator.roi.ejb.common.SessionController,
   * org.apache.struts.action.ActionMapping)
   */
  @Override
  public ActionForward postSaveTabValues(EditMaskContext editMaskContext, GenericEditMaskActionForm actionForm, HttpServletRequest request, SessionController sessionController, ActionMapping mapping) throws Exception {

    // Boolean, ob eine Neuerstellung oder eine Aenderung vorliegt
    boolean create = true;

    D4wForumSessionFacade forumSessionFacade = null;

    forumSessionFacade = (D4wForumSessionFacade) editMaskContext.getAttribute("sessionFacade");
    // The Boolean stored by preSaveTabValues; if it is missing, unboxing throws
    // NullPointerException.
    create = ((Boolean) editMaskContext.getAttribute("create")).booleanValue();
    GlobalObjectClientBean modifiedObject = null;
    if (create) {
      modifiedObject = forumSessionFacade.create();
    }
    else {
      modifiedObject = forumSessionFacade.update();
    }

    // The load action fills this from the MetaDb setting, which a user profile value overrides.
    // Only the exact string "true" enables monitoring.
    String toEventAssistance = (String) actionForm.getAttribute("toEventAssistance");
    if (toEventAssistance != null && toEventAssistance.equals("true")) {
      Long objectId = modifiedObject.getMainObject().getId();
      // Monitoring is skipped when any id on the object's folder paths is already among the user's
      // EventAssistance keywords.
      if (!isObjectAlredyMonitored(sessionController, objectId)) {
        AppUserProfileObjectSessionFacade auposf = new AppUserProfileObjectSessionFacade(sessionController);
        auposf.setWithTransaction(true);
        // The entry is keyed by the main object's id under application "EventAssistance".
        // isObjectAlredyMonitored reads that same keyword back for later saves.
        auposf.setKeyword(objectId.toString());
        auposf.setApplication("EventAssistance");
        auposf.setValue("");
        auposf.create();

        // Nachricht an das Topic "eventAssistanceSettingsListener" senden,
        // damit die Monitor Einstellungen neu geladen werden
        MessageUtils mu = new MessageUtils();
        // Listeners on the topic receive the login user's id so they can reload that user's
        // monitor settings.
        MessageBean mb = new MessageBean();
        mb.setObjectProperty("value", sessionController.getLoginUser().getId());
        mb.setObjectProperty("eventType", "eventAssistanceSettingsListener");
        mb.setObjectProperty("className", "");
        mu.publishToTopic("eventAssistanceSettingsListener", mb, true);
      }
    }

    editMaskContext.setAttribute("modifiedObject", modifiedObject);

    CloseTabInfoBean closeTabInfo = new CloseTabInfoBean();
    // The request attribute tells the UI which tab to close and that the portal tab needs a
    // refresh.
    closeTabInfo.setActualTabNumber(actionForm.getMyTabNumber());
    closeTabInfo.setPortalTabNumber(actionForm.getPortalTabNumber());
    closeTabInfo.setRefresh(true);
    request.setAttribute("CloseTabInfoBean", closeTabInfo);

    return (null);
  }

  /**
   * Collects every object id on all folder paths of the given object as hashtable keys. It then
   * parses each of the user's EventAssistance keywords as a Long and returns true on the first
   * keyword found among those keys. Example: paths holding ids 5 and 9 with a keyword "9" give
   * true, while a keyword "7" alone gives false.
   */
  private boolean isObjectAlredyMonitored(SessionController sessionController, Long objectId) throws Exception {

    GlobalObjectClientBean go = sessionController.getGlobalObjectById(objectId);
    Hashtable folderObjects = go.getAllFolderPathObjects();

    // Alle der Objekt-Id uebergeordneten Objekt-IDs folderIds besorgen.
    Hashtable allFolderIds = new Hashtable();
    if (folderObjects != null && !folderObjects.isEmpty()) {
      Iterator values = folderObjects.values().iterator();
      while (values.hasNext()) {
        Vector folderList = (Vector) values.next();
        int len = folderList.size();
        for (int i = 0; i < len; i++) {
          Long folderId = ((GlobalObjectClientBean) folderList.get(i)).getId();
          // The ids are stored as keys, so an id that appears on several paths ends up as a single
          // key.
          if (!allFolderIds.contains(folderId)) {
            allFolderIds.put(folderId, "");
          }
        }
      }
    }

    AppUserProfileObjectClientBean[] appUp = sessionController.getLoginUser().getApplicationUserProfiles("EventAssistance");
    ArrayList monitoredObjectIds = new ArrayList();
    if (appUp != null) {
      int len = appUp.length;
      for (int i = 0; i < len; i++) {
        // A keyword that is not numeric makes new Long throw NumberFormatException, which aborts
        // the post-save step.
        monitoredObjectIds.add(new Long(appUp[i].getAppKeyWord()));
      }
    }

    int len = monitoredObjectIds.size();
    for (int i = 0; i < len; i++) {
      // containsKey relies on Long equality, so matching works by value and not by identity.
      if (allFolderIds.containsKey(monitoredObjectIds.get(i))) { return true; }
    }

    return false;
  }
}
