package valdator.desk4web.address.editmasks.d4waddressmailaddressbook.actions;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.Hashtable;

import javax.servlet.http.HttpServletRequest;

import org.junit.jupiter.api.Test;

import valdator.desk4web.address.editmasks.d4waddressmailaddressbook.beans.AddAddressInfoBean;
import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.editmasks.actionforms.GenericEditMaskActionForm;
import valdator.roiwebui.editmasks.common.EditMaskContext;
import valdator.roiwebui.pagecontrol.beans.EditMaskTabControlBean;
import valdator.roiwebui.pagecontrol.controller.UserListLoaderControllerTest;
import valdator.roiwebui.pagecontrol.xmlcontroller.EditMaskControllerConfigurator;

/**
 * The mail address book that the mail mask opens (mask MailAddressBook of EditMasks.xml): the
 * addresses chosen in it (ID||ADDRESS, separated by ;) are what its save hands to the mail mask
 * (AddAddressInfoBean, which CloseTab.jsp reads).
 */
class MailAddressBookMaskTest {

	@Test
	void theAddressesChosenInTheMailAddressBookGoToTheMailMask() throws Exception {
		Hashtable requestAttributes = new Hashtable();
		SessionController sessionController = new SessionController(null);
		HttpServletRequest request = UserListLoaderControllerTest.request(sessionController, requestAttributes);
		GenericEditMaskActionForm form = new GenericEditMaskActionForm();
		form.setAttribute("toStr", "0||Guest User <guest@localhost>;0||Anna Berg <anna@localhost>");
		form.setAttribute("ccStr", "");
		form.setAttribute("bccStr", "0||roi@localhost");

		ArrayList tabs = new EditMaskControllerConfigurator(request).getEditMaskControlBean("MailAddressBook").getTabs();
		for (int i = 0; i < tabs.size(); i++) {
			EditMaskTabControlBean tab = (EditMaskTabControlBean) tabs.get(i);
			if (tab.getTabSaveActionInterface() != null) {
				tab.getTabSaveActionInterface().preSaveTabValues(new EditMaskContext(), form, request, sessionController, null);
			}
		}

		AddAddressInfoBean chosen = (AddAddressInfoBean) requestAttributes.get("AddAddressInfoBean");
		assertEquals("Guest User <guest@localhost>; Anna Berg <anna@localhost>", chosen.getToStr());
		assertEquals("", chosen.getCcStr());
		assertEquals("roi@localhost", chosen.getBccStr());
	}
}
