/*
 * Builds the attachment list for the attachments tab before it loads. It reads the object kept
 * under "globalObject" in the edit mask context and turns each of its attachments into an
 * AttachmentBean with the id and display name. The list is stored on the form under
 * "attachmentList". The post-load step does nothing.
 */
package valdator.roiwebui.editmasks.attachmentstab.actions;

import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.common.WebHelper;
import valdator.roiwebui.editmasks.actionforms.GenericEditMaskActionForm;
import valdator.roiwebui.editmasks.attachmentstab.common.AttachmentBean;
import valdator.roiwebui.editmasks.common.EditMaskContext;
import valdator.roiwebui.editmasks.common.EditMaskLoadActionInterface;
import valdator.webcomponents.common.WebContext;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class AttachmentsTabLoadAction implements EditMaskLoadActionInterface
{
  public AttachmentsTabLoadAction()
  {
  }

  public ActionForward preLoadTabValues(EditMaskContext editMaskContext, GenericEditMaskActionForm actionForm,
      HttpServletRequest request, SessionController sessionController, ActionMapping mapping) throws Exception
  {
    ActionForward actionForward = null;

    // With no "globalObject" in the context, the form gets no "attachmentList" attribute at all.
    GlobalObjectClientBean globalObject = (GlobalObjectClientBean)editMaskContext.getAttribute("globalObject");
    if (globalObject != null)
    {
      WebContext webContext = WebContext.getInstance(request);

      WebHelper webHelper = new WebHelper();
      GlobalObjectClientBean[] attachments = globalObject.getAllAttachments();

      // Stays null when the object reports no attachments array, so the form then holds null
      // rather than an empty list; an empty array gives an empty list.
      ArrayList attachmentList = null;
      if (attachments != null)
      {
        attachmentList = new ArrayList();
        int len = attachments.length;
        for (int i = 0; i < len; i++)
        {
          GlobalObjectClientBean attachmentObject = attachments[i];
          AttachmentBean attachmentBean = new AttachmentBean();
          // Turns the numeric id into its decimal text, e.g. id 4711 becomes "4711".
          attachmentBean.setObjectId(new StringBuffer().append("").append(attachmentObject.getId()).toString());
          // The display name comes from WebHelper with the request's WebContext, not from a raw
          // object field.
          attachmentBean.setName(webHelper.getObjectDisplayName(webContext, attachmentObject));
          attachmentList.add(attachmentBean);
        }
      }
      actionForm.setAttribute("attachmentList", attachmentList);
    }

    return null;
  }

  public ActionForward postLoadTabValues(EditMaskContext editMaskContext, GenericEditMaskActionForm actionForm,
      HttpServletRequest request, SessionController sessionController, ActionMapping mapping) throws Exception
  {
    return null;
  }
}
