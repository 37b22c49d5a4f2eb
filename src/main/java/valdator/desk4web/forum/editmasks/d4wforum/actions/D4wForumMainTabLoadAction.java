package valdator.desk4web.forum.editmasks.d4wforum.actions;

import valdator.agceptit.metadb.client.common.MetaDb;
import valdator.agceptit.metadb.client.common.MetaDbException;
import valdator.commons.string.StringUtils;
import valdator.desk4web.forum.ejb.client.beans.D4wForumClientBean;
import valdator.roi.ejb.client.beans.AppUserProfileObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.common.PathHelper;
import valdator.roiwebui.common.PathInfoBean;
import valdator.roiwebui.editmasks.actionforms.GenericEditMaskActionForm;
import valdator.roiwebui.editmasks.common.EditMaskContext;
import valdator.roiwebui.editmasks.common.EditMaskHelper;
import valdator.roiwebui.editmasks.common.EditMaskLoadActionInterface;

import java.io.InputStream;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Load action for the main tab of the forum post edit mask: fills the form for a new post, a reply
 * or an edit, and decides whether the post is a reply.
 */
public class D4wForumMainTabLoadAction implements EditMaskLoadActionInterface {

  /*
   * (non-Javadoc)
   * 
   * @see
   * valdator.roiwebui.editmasks.common.EditMaskLoadActionInterface#preLoadTabValues
   * (valdator.roiwebui.editmasks.common.EditMaskContext,
   * valdator.roiwebui.editmasks.actionforms.GenericEditMaskActionForm,
   * javax.servlet.http.HttpServletRequest, valdator.roi.ejb.common.SessionController,
   * org.apache.struts.action.ActionMapping)
   */
  @Override
  public ActionForward preLoadTabValues(EditMaskContext editMaskContext, GenericEditMaskActionForm actionForm, HttpServletRequest request, SessionController sessionController, ActionMapping mapping) throws Exception {

    // Stays null unless an access check fails; returning a non-null forward ends loading and shows
    // the no-access page.
    ActionForward actionForward = null;
    String objectId = actionForm.getObjectIds();
    String folderId = actionForm.getFolderId();

    // Parent des Forum Beitrags
    GlobalObjectClientBean parentObject = null;

    // Den String, der als Pfad Ausgabe dient
    String path = null;

    String monitorNewForums = "";
    try {
      MetaDb metaDb = sessionController.getMetaDbInstance();
      // Only the first value of the setting is used; if the setting cannot be read, monitoring of
      // new posts defaults to "false".
      monitorNewForums = metaDb.getSimplePropertyValue("MAIN_MODULE_MANAGEMENT/desk4web/forum/control/settings/MonitorNewForums")[0];
    }
    catch (MetaDbException e) {
      monitorNewForums = "false";
    }

    // A user's own profile value for this key overrides the global setting read above.
    AppUserProfileObjectClientBean aupocb = sessionController.getLoginUser().getApplicationUserProfile("desk4web", "valdator.desk4web.forum.MonitorNewForums");
    if (aupocb != null) {
      monitorNewForums = aupocb.getAppValue();
    }
    // Carries the monitoring choice through the form so the save action can read it back in
    // postSaveTabValues.
    actionForm.setAttribute("toEventAssistance", monitorNewForums);

    // Wenn eine Antwort erstellt werden soll
    if ((actionForm.getAttribute("action") != null) && (actionForm.getAttribute("action").equals("answer"))) {
      // For a reply, the incoming object id is the post being answered: it becomes the parent
      // folder, and "-1" marks a new object so the save action creates rather than updates.
      folderId = objectId;
      objectId = "-1";
      parentObject = sessionController.getGlobalObjectById(new Long(folderId));

      // Wenn kein Zugrif auf den Parent des Forum Beitrags besteht
      EditMaskHelper editMaskHelper = new EditMaskHelper();
      // A reply needs add-item access on the post being answered, not edit access.
      actionForward = editMaskHelper.checkObjectAddItemAccess(request, mapping, sessionController, "" + parentObject.getId(), "valdator.d4w.editmask.forum.NoAccess");
      if (actionForward != null) return actionForward;
    }
    else {
      // Parent des Forum Beitrags
      parentObject = sessionController.getGlobalObjectById(new Long(folderId));

      // Wenn ein Forum Beitrag editiert werden soll
      if ((objectId != null) && (!objectId.equals("-1"))) {

        // Kept in the edit mask context so later steps can reuse the loaded object without
        // fetching it again.
        GlobalObjectClientBean globalObject = sessionController.getGlobalObjectById(new Long(objectId));
        editMaskContext.setAttribute("globalObject", globalObject);

        // Wenn der Forum Beitrag nicht editiert werden darf
        EditMaskHelper editMaskHelper = new EditMaskHelper();
        // The access check runs after the object is loaded but before any of its content is copied
        // into the form.
        actionForward = editMaskHelper.checkObjectEditAccess(request, mapping, sessionController, objectId, "valdator.d4w.editmask.forum.NoAccess");
        if (actionForward != null) return actionForward;

        // The object id is assumed to be a forum post; any other object type fails this cast.
        D4wForumClientBean d4wForum = (D4wForumClientBean) globalObject;

        // den Content auslesen
        d4wForum.getMainObject().getId().toString();
        StringUtils stringUtils = new StringUtils();
        InputStream contentStream = d4wForum.getContentStream();
        String text = "";
        // A post with no content stream loads with empty text rather than failing.
        if (contentStream != null) {
          text = stringUtils.streamToString(contentStream);
        }

        // Daten in Formular uebertragen
        actionForm.setAttribute("text", text);
        actionForm.setAttribute("subject", d4wForum.getSubject());
        actionForm.setAttribute("description", d4wForum.getDescription());
      }
    }

    // The path shown in the mask depends on the parent: for a folder it is its path, for a post it
    // is that post's display name.
    PathHelper pathHelper = new PathHelper();

    // Der PfadInfoBean, den man benoetigt, um den Pfad als String zu bekommen
    PathInfoBean pathInfoBean = null;

    // Der Parent des Forum Beitrags ist kein Forum Beitrag
    if (parentObject instanceof D4wForumClientBean == false) {
      // Pfad holen
      pathInfoBean = pathHelper.getPath(parentObject, request);
      // Wenn Pfad erhalten wurde, diesen aufbauen, sonst bleibt der Pfad null
      if (pathInfoBean != null) {
        // "isAnswer" is only set when a path is found; otherwise it keeps whatever value the form
        // already had.
        path = "/" + pathInfoBean.getPath();
        actionForm.setAttribute("isAnswer", "false");
      }
    }
    else {
      // Der Parent ist ein Forum Beitrag: dessen Anzeigename dient als Pfad
      if (parentObject != null) {
        // A forum post as parent means this entry is a reply.
        path = parentObject.getDisplayName();
      }
      else {
        path = "";
      }
      actionForm.setAttribute("isAnswer", "true");
    }

    // Writes back the ids, which the reply branch may have swapped, so the save action sees "-1"
    // and the parent post as folder.
    actionForm.setObjectIds(objectId);
    actionForm.setFolderId(folderId);

    // Den Pfad setzen
    actionForm.setAttribute("path", path);

    // Null lets the edit mask go on loading normally.
    return (null);
  }

  /*
   * (non-Javadoc)
   * 
   * @see
   * valdator.roiwebui.editmasks.common.EditMaskLoadActionInterface#postLoadTabValues
   * (valdator.roiwebui.editmasks.common.EditMaskContext,
   * valdator.roiwebui.editmasks.actionforms.GenericEditMaskActionForm,
   * javax.servlet.http.HttpServletRequest, valdator.roi.ejb.common.SessionController,
   * org.apache.struts.action.ActionMapping)
   */
  @Override
  public ActionForward postLoadTabValues(EditMaskContext editMaskContext, GenericEditMaskActionForm actionForm, HttpServletRequest request, SessionController sessionController, ActionMapping mapping) throws Exception {
    // Nothing is done after the values are loaded.
    return (null);
  }
}
