package valdator.roiwebui.viewmasks.actions;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.common.AttributeValue;
import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.viewmasks.actionforms.GenericViewMaskActionForm;
import valdator.roiwebui.viewmasks.common.ViewMaskContext;

import java.util.Hashtable;

import org.junit.jupiter.api.Test;

class GenericAttributesTabLoadActionTest {

	@Test
	void theTabShowsTheExtendedAttributesOfTheFirstObjectOfTheMask() throws Exception {
		SessionController sessionController = new SessionController(null) {
			public GlobalObjectClientBean getGlobalObjectById(final Long objectId) {
				return new GlobalObjectClientBean() {
					public Hashtable getAllExtendedAttributes() throws Exception {
						Hashtable attributes = new Hashtable();
						attributes.put("INVOICENO", AttributeValue.newAttributeValueObject("R-" + objectId));
						return attributes;
					}
				};
			}
		};
		GenericViewMaskActionForm form = new GenericViewMaskActionForm();
		form.setObjectIds("42,43");

		assertNull(new GenericAttributesTabLoadAction().loadTabValues(new ViewMaskContext(), form, null,
				sessionController, null));
		assertEquals("R-42", form.getAttribute("INVOICENO"));
	}
}
