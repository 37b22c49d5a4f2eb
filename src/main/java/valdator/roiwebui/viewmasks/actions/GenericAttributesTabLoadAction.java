/*
 * Copies every extended attribute of the first object named in the form's id list into the form's
 * attribute table, keyed by attribute name. It always returns null, which the calling view mask
 * action takes as the signal to go on with the next tab.
 */
package valdator.roiwebui.viewmasks.actions;

import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.common.AttributeValue;
import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.viewmasks.actionforms.GenericViewMaskActionForm;
import valdator.roiwebui.viewmasks.common.ViewMaskContext;
import valdator.roiwebui.viewmasks.common.ViewMaskLoadActionInterface;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class GenericAttributesTabLoadAction implements
		ViewMaskLoadActionInterface {

	public ActionForward loadTabValues(ViewMaskContext viewMaskContext,
			GenericViewMaskActionForm actionForm, HttpServletRequest request,
			SessionController sessionController, ActionMapping mapping)
			throws Exception {
		ActionForward actionForward = null;

		if (actionForm.getObjectIds() != null) {
			StringTokenizer st = new StringTokenizer(actionForm.getObjectIds(),
					",");
			// Only the first id is used: "12,34" loads object 12. A non-numeric token makes new
			// Long throw, and an empty id string makes nextElement throw; both propagate to the
			// caller.
			String objectId = st.nextElement().toString();
			GlobalObjectClientBean globalObject = sessionController
					.getGlobalObjectById(new Long(objectId));
			Hashtable allAttributes = globalObject.getAllExtendedAttributes();
			if (allAttributes != null) {
				String attrName = null;
				for (Enumeration enumeration = allAttributes.keys(); enumeration
						.hasMoreElements();) {
					attrName = (String) enumeration.nextElement();
					if (attrName != null) {
						AttributeValue av = (AttributeValue) allAttributes
								.get(attrName);
						// Null entries are skipped. Because setAttribute also ignores null values,
						// an attribute whose value is null leaves any earlier form entry
						// unchanged.
						if (av!=null){
							actionForm.setAttribute(attrName, av.getAttributeValue());
						}
					}
				}
			}
		}
		return null;
	}
}
