/*
 * Fills the main tab of a single address note. The first id in the form's object ids is resolved
 * to a note, and a failed load returns the "closeTab" forward. The note's first leftward relation
 * object becomes "containerId", and the subject, last modify date and last modifier are copied
 * into the form. The note body is read from its content stream with newlines turned into <br>. It
 * is stored in the HTTP session under a key built from the session id and note id, and only that
 * key goes into the "text" attribute.
 */
package valdator.desk4web.address.viewmasks.d4waddressnote.actions;

import valdator.commons.string.StringUtils;
import valdator.desk4web.address.ejb.client.beans.D4wAddressNoteClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.common.RoiWebUIHelper;
import valdator.roiwebui.common.WebHelper;
import valdator.roiwebui.viewmasks.actionforms.GenericViewMaskActionForm;
import valdator.roiwebui.viewmasks.common.ViewMaskContext;
import valdator.roiwebui.viewmasks.common.ViewMaskLoadActionInterface;
import valdator.webcomponents.common.WebContext;

import java.io.InputStream;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class D4wAddressNoteMainTabLoadAction implements ViewMaskLoadActionInterface {

  @Override
  public ActionForward loadTabValues(ViewMaskContext viewMaskContext, GenericViewMaskActionForm actionForm,
      HttpServletRequest request, SessionController sessionController, ActionMapping mapping) throws Exception {
    ActionForward actionForward = null;

    if (actionForm.getObjectIds() != null) {
      StringTokenizer st = new StringTokenizer(actionForm.getObjectIds(), ",");
      String objectId = st.nextElement().toString();

      D4wAddressNoteClientBean noteObject = null;
      try {
        noteObject = (D4wAddressNoteClientBean) sessionController.getGlobalObjectById(new Long(objectId));
      } catch (Exception e) {
        return mapping.findForward("closeTab");
      }

      // The first entry of the leftward relation objects is taken as the note's parent, and its id
      // is stored as a string.
      GlobalObjectClientBean parent = noteObject.getLefttwardRelationObjects()[0];
      actionForm.setAttribute("containerId", (parent.getId() + ""));

      StringUtils stringUtils = new StringUtils();

      actionForm.setAttribute("subject", noteObject.getSubject());
      actionForm.setAttribute("lastModifyDate", noteObject.getLastModifyDate());
      InputStream is = noteObject.getContentStream();
      String content = "";
      // Without a content stream the body stays an empty string, and it is still placed in the
      // session.
      if (is != null) {
        content = stringUtils.streamToString(is);
        content = stringUtils.strReplace(content, "\n", "<br>");
      }
      // For session id "abc" and note id 5 the key is "content_abc_5". It is unique per session
      // and note, so reloading the same note replaces the earlier value.
      String contentName = "content_" + sessionController.getSessionId() + "_" + noteObject.getId();
      actionForm.setAttribute("text", contentName);
      WebHelper.getSession(request).setAttribute(contentName, content);

      WebContext webContext = WebContext.getInstance(request);
      RoiWebUIHelper webUIHelper = new RoiWebUIHelper();
      actionForm.setAttribute("lastModifier", webUIHelper.getFullNameFromLastModifier(webContext, noteObject));
    }
    return null;
  }
}
