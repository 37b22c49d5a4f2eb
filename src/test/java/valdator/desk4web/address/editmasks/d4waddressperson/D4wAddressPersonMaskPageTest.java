package valdator.desk4web.address.editmasks.d4waddressperson;

import static org.junit.jupiter.api.Assertions.assertTrue;

import valdator.roi.server.WebAppPage;
import valdator.roiwebui.editmasks.actionforms.GenericEditMaskActionForm;

import java.text.SimpleDateFormat;
import java.util.Collections;

import org.junit.jupiter.api.Test;

/**
 * The person's main tab (D4wAddressPersonMainTab.jsp, with the address tab) shows what
 * D4wAddressPersonMainTabLoadAction and D4wAddressDataTabLoadAction put into the form in the form
 * that the save actions read: the date of birth as yyyyMMdd, hasAddressData as a ticked check box
 * sending "true".
 */
class D4wAddressPersonMaskPageTest {

	@Test
	void theMaskShowsTheDateOfBirthAndTheAddressAsTheSaveReadsThem() throws Exception {
		GenericEditMaskActionForm form = new GenericEditMaskActionForm();
		form.setAttribute("dateOfBirth", new SimpleDateFormat("dd.MM.yyyy").parse("15.03.1980"));
		form.setAttribute("hasAddressData", "true");
		// the tile is included by EditMask.jsp, whose request holds the load action's form
		String page = WebAppPage.show("/roiwebui_module/editmasks/d4waddressperson/D4wAddressPersonMainTab.jsp",
				Collections.singletonMap("GenericEditMaskActionForm", (Object) form));
		assertTrue(page.contains("name=\"attribute(dateOfBirth)\" size=\"60\" value=\"19800315\""), page);
		assertTrue(page.contains("<input type=\"checkbox\" name=\"attribute(hasAddressData)\" value=\"true\" checked>"), page);
	}
}
