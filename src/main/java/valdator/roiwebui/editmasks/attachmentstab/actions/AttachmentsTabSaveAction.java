/*
 * Before the attachments tab saves, it reads the form's "attachmentList" string and splits it on
 * "$//$" into attachment ids. It hands the resulting array to the session facade stored as
 * "sessionFacade" in the edit mask context. The post-save step does nothing.
 */
package valdator.roiwebui.editmasks.attachmentstab.actions;

import valdator.commons.string.StringUtils;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.sessionfacade.beans.GlobalObjectSessionFacade;
import valdator.roiwebui.editmasks.actionforms.GenericEditMaskActionForm;
import valdator.roiwebui.editmasks.common.EditMaskContext;
import valdator.roiwebui.editmasks.common.EditMaskSaveActionInterface;

import java.util.ArrayList;
import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class AttachmentsTabSaveAction implements EditMaskSaveActionInterface
{
  public AttachmentsTabSaveAction()
  {
  }

  public ActionForward preSaveTabValues(EditMaskContext editMaskContext, GenericEditMaskActionForm actionForm,
      HttpServletRequest request, SessionController sessionController, ActionMapping mapping) throws Exception
  {
    ActionForward actionForward = null;

    GlobalObjectSessionFacade globalObjectSessionFacade = (GlobalObjectSessionFacade)editMaskContext.getAttribute("sessionFacade");

    String attachmentList = (String)actionForm.getAttribute("attachmentList");

    String[] attachments = null;

    StringUtils stringUtils = new StringUtils();
    if (attachmentList != null)
    {
      // Example: "12$//$34" gives the tokens "12" and "34", so the array is {"12", "34"}.
      ArrayList tokens = stringUtils.tokenizer(attachmentList, "$//$");
      int count = tokens.size();
      // A value that starts with "-1" and yields at most one token means no attachments, so an
      // empty array is sent. "-1$//$5" has two tokens and takes the else branch, giving {"-1",
      // "5"}.
      if (count <= 1 && attachmentList.startsWith("-1"))
      {
        if (attachmentList.startsWith("-1"))
          attachments = new String[0];
      }
      else
      {
        attachments = new String[count];
        int i = 0;
        for (Iterator iterator = tokens.iterator(); iterator.hasNext();)
        {
          String oneAttachment = (String)iterator.next();
          attachments[i] = oneAttachment;
          i++;
        }
      }
    }

    // If the form had no "attachmentList" attribute, attachments is still null here and is passed
    // as null, which is different from the empty array.
    globalObjectSessionFacade.setAttachments(attachments, null);

    return null;
  }

  public ActionForward postSaveTabValues(EditMaskContext editMaskContext, GenericEditMaskActionForm actionForm,
      HttpServletRequest request, SessionController sessionController, ActionMapping mapping) throws Exception
  {
    return null;
  }
}
