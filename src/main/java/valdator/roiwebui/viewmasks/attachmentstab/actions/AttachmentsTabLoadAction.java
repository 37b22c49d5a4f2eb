/*
 * Loads the first object in the form's id list and wraps each of its attachments, together with
 * that object, in an AttachmentsItemContainer. The wrapped attachments go to a
 * DefaultFileListLoadHelper, whose item list is stored in the form under "attachmentItemList". It
 * returns null, so the calling tab loop goes on with the next tab.
 */
package valdator.roiwebui.viewmasks.attachmentstab.actions;

import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.list.loadhelper.DefaultFileListLoadHelper;
import valdator.roiwebui.viewmasks.actionforms.GenericViewMaskActionForm;
import valdator.roiwebui.viewmasks.attachmentstab.common.AttachmentsItemContainer;
import valdator.roiwebui.viewmasks.common.ViewMaskContext;
import valdator.roiwebui.viewmasks.common.ViewMaskLoadActionInterface;
import valdator.webcomponents.common.WebContext;

import java.util.ArrayList;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class AttachmentsTabLoadAction implements ViewMaskLoadActionInterface {

	public ActionForward loadTabValues(ViewMaskContext viewMaskContext,
			GenericViewMaskActionForm actionForm, HttpServletRequest request,
			SessionController sessionController, ActionMapping mapping)
			throws Exception {
		ActionForward actionForward = null;

		if (actionForm.getObjectIds() != null) {
			StringTokenizer st = new StringTokenizer(actionForm.getObjectIds(),
					",");
			// Only the first id is used: "12,34" lists the attachments of object 12.
			String objectId = st.nextElement().toString();

			// Unlike the view mask action, there is no fallback to internal objects: a failing
			// lookup propagates to the caller's error page.
			GlobalObjectClientBean globalObject = sessionController
					.getGlobalObjectById(new Long(objectId));

			GlobalObjectClientBean[] attachments = globalObject
					.getAllAttachments();
			AttachmentsItemContainer[] itemContainer = null;
			// With no attachments array, itemContainer stays null and is passed to the helper as
			// null.
			if (attachments != null) {
				int len = attachments.length;
				itemContainer = new AttachmentsItemContainer[len];
				for (int i = 0; i < len; i++) {
					itemContainer[i] = new AttachmentsItemContainer(
							attachments[i], globalObject, null);
				}
			}
			DefaultFileListLoadHelper listHelper = new DefaultFileListLoadHelper(
					WebContext.getInstance(request), request);

			ArrayList itemList = listHelper.getItemList(null, itemContainer, 0,
					20000);
			// Replaces any earlier list under this key; a null list is ignored by setAttribute.
			actionForm.setAttribute("attachmentItemList", itemList);
		}
		return null;
	}
}
