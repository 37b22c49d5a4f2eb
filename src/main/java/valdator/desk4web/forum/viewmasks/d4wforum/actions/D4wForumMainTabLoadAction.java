package valdator.desk4web.forum.viewmasks.d4wforum.actions;

import valdator.commons.string.StringUtils;
import valdator.desk4web.forum.ejb.client.beans.D4wForumClientBean;
import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.common.RoiWebUIHelper;
import valdator.roiwebui.common.WebHelper;
import valdator.roiwebui.editmasks.beans.TabInfoBean;
import valdator.roiwebui.viewmasks.actionforms.GenericViewMaskActionForm;
import valdator.roiwebui.viewmasks.common.ViewMaskContext;
import valdator.roiwebui.viewmasks.common.ViewMaskLoadActionInterface;
import valdator.webcomponents.common.WebContext;

import java.io.InputStream;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * <p>
 * Klasse fuer das Ausführen der beim Öffnen einer Maske notwendigen Aktionen
 * </p>
 */
public class D4wForumMainTabLoadAction implements ViewMaskLoadActionInterface
{

  /**
   * Setzt die Inhalte der Textfelder entsprechend des Forumobjekts
   * 
   * @param viewMaskContext
   *          ViewMaskContext
   * @param actionForm
   *          ActionForm
   * @param request
   *          HttpServletRequest
   * @param sessionController
   *          SessionController
   * @param mapping
   *          ActionMapping
   * @return ActionForward
   * @throws Exception
   *           bei Fehlern
   */
  public ActionForward loadTabValues(ViewMaskContext viewMaskContext,
      GenericViewMaskActionForm actionForm, HttpServletRequest request,
      SessionController sessionController, ActionMapping mapping)
      throws Exception
  {
    ActionForward actionForward = null;

    if (actionForm.getObjectIds() != null)
    {
      
      StringTokenizer st = new StringTokenizer(actionForm.getObjectIds(),",");
      // Only the first id of the comma-separated list is used and the rest are ignored. The list
      // must not be empty, or nextElement throws NoSuchElementException.
      String objectId = st.nextElement().toString();
      
      D4wForumClientBean forumObject = (D4wForumClientBean) sessionController.getGlobalObjectById(new Long(objectId));

      StringUtils stringUtils = new StringUtils();

      actionForm.setAttribute("subject", forumObject.getSubject());

      String description = forumObject.getDescription();
      if (description != null)
      {
        // The angle brackets are escaped before the line breaks become "<br>". The other order
        // would escape the inserted tags as well.
        description = stringUtils.strReplace(description, "<", "&lt;");
        description = stringUtils.strReplace(description, ">", "&gt;");
        description = stringUtils.strReplace(description, "\n", "<br>");
      }
      else
      {
        // A missing description becomes an empty string, so the form never holds null for it.
        description = "";
      }
      actionForm.setAttribute("description", description);

      actionForm.setAttribute("lastModifyDate", forumObject
          .getLastModifyDate());

      WebContext webContext = WebContext.getInstance(request);

      RoiWebUIHelper webUIHelper = new RoiWebUIHelper();

      actionForm.setAttribute("lastModifier", webUIHelper
          .getFullNameFromLastModifier(webContext, forumObject));

      // Den ForumContent holen, als String-Objekt einlesen und im ActionForm
      // ablegen
      String text = null;
      InputStream is = forumObject.getContentStream();

      // With no content stream, text stays null and null is stored as the content.
      if (is != null)
      {
        text = stringUtils.streamToString(is);

        // < und > im Text ersetzen mit &lt; und &gt;
        text = stringUtils.strReplace(text, "<", "&lt;");
        text = stringUtils.strReplace(text, ">", "&gt;");

        text = stringUtils.strReplace(text, "\n", "<br>");

        is.close();
      }

      String storeContentInto = null;

      // Only the first tab's parameter bean is consulted. If it is absent, the content always goes
      // into the session.
      if (((TabInfoBean) actionForm.getTabs().get(0)).getParameterBean() != null)
      {
        storeContentInto = ((TabInfoBean) actionForm.getTabs().get(0))
            .getParameterBean().getParameter("StoreContetInto").toString();
      }

      // abhängig vom Paramterwert "StoreContetInto" wird der Text in das
      // ActionForm geladen oder in der Session abgespeichert auf Basis des
      // Systemnamens mit dem dann nur ein Link auf diese Objekt abgespeichert
      // wird
      if (storeContentInto != null && storeContentInto.equals("ActionForm"))
      {
        actionForm.setAttribute("text", text);
      }
      else
      {
        // The key joins the session id and the object id. For example, session "abc" and object 42
        // give "content_abc_42". The form then holds only this name, not the text.
        String contentName = "content_" + sessionController.getSessionId() + "_"
            + forumObject.getId();

        actionForm.setAttribute("text", contentName);

        // und anschliessend kommt der Text in eine Session-Variable
        WebHelper.getSession(request).setAttribute(contentName, text);
      }

    }

    // Always null, so no forward is chosen here.
    return actionForward;
  }
}
