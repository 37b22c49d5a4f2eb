/*
 * Loads the attachment tab of the mail view mask. The first id in the form's comma-separated
 * objectIds is resolved to a mail object, and each of its attachments is wrapped in a list item
 * container tied to that mail. The default file list helper then turns the containers into display
 * items. The resulting list is stored on the form as the itemList attribute, and the method
 * returns no forward.
 */
package valdator.roiwebui.viewmasks.mailobject.actions;

import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.client.beans.MailObjectClientBean;
import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.list.common.MailAttachmentItemContainer;
import valdator.roiwebui.list.loadhelper.DefaultFileListLoadHelper;
import valdator.roiwebui.viewmasks.actionforms.GenericViewMaskActionForm;
import valdator.roiwebui.viewmasks.common.ViewMaskContext;
import valdator.roiwebui.viewmasks.common.ViewMaskLoadActionInterface;
import valdator.webcomponents.common.WebContext;

import java.util.ArrayList;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class MailObjectAttachmentTabLoadAction implements ViewMaskLoadActionInterface
{
    public ActionForward loadTabValues(ViewMaskContext viewMaskContext, GenericViewMaskActionForm actionForm, HttpServletRequest request,
            SessionController sessionController, ActionMapping mapping) throws Exception
    {
        ActionForward actionForward =  null;
        
        if (actionForm.getObjectIds() != null)
        {
            StringTokenizer st = new StringTokenizer(actionForm.getObjectIds(), ",");
            // Only the first token is used, e.g. "17,42" loads mail 17. A string with no token
            // makes nextElement throw NoSuchElementException, and a non-numeric token makes new
            // Long throw NumberFormatException.
            String objectId = st.nextElement().toString();

            MailObjectClientBean mail = (MailObjectClientBean)sessionController.getGlobalObjectById(new Long(objectId));
            
            GlobalObjectClientBean[] attachmentObjects = mail.getMailAttachments();
            MailAttachmentItemContainer[]  itemContainer = null;
            // When the mail returns no attachment array, itemContainer stays null and is handed to
            // the list helper as null.
            if (attachmentObjects != null)
            {
                int len = attachmentObjects.length;
                itemContainer = new MailAttachmentItemContainer[len];
                for(int i=0; i<len; i++)
                {
                    // Each container gets the attachment plus its parent mail, so an item can
                    // refer back to the mail it came from.
                    itemContainer[i] = new MailAttachmentItemContainer(attachmentObjects[i], mail, null);
                }
            }
            
        
            DefaultFileListLoadHelper listHelper = new DefaultFileListLoadHelper(WebContext.getInstance(request), request);
            // load all attachments as one single page
            ArrayList itemList = listHelper.getItemList(null, itemContainer, 0, 20000);

            actionForm.setAttribute("itemList", itemList);
        }

        // Returns null on every path; the tab's data reaches the page only through form
        // attributes.
        return null;
    }
}
