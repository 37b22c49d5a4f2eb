package valdator.roiwebui.editmasks.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import valdator.roiwebui.editmasks.actionforms.GenericEditMaskActionForm;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.jupiter.api.Test;

class EditMaskHelperTest {

	@Test
	void anEmptyExpirationDateMeansNoneAndANewObjectMayAlwaysSetOne() throws Exception {
		EditMaskHelper helper = new EditMaskHelper();
		GenericEditMaskActionForm form = new GenericEditMaskActionForm();
		assertEquals(new Date(0), helper.buildExpirationDate(form));
		form.setAttribute("expirationDate", "  ");
		assertEquals(new Date(0), helper.buildExpirationDate(form));
		form.setAttribute("expirationDate", "20240131");
		assertEquals(new SimpleDateFormat("yyyyMMdd").parse("20240131"), helper.buildExpirationDate(form));
		form.setAttribute("expirationDate", "31.01.2024");
		assertThrows(ParseException.class, () -> helper.buildExpirationDate(form));

		GenericEditMaskActionForm newObject = new GenericEditMaskActionForm();
		helper.handleExpirationDate(newObject, null);
		assertEquals("false", newObject.getAttribute("disableExpirationDate"));
		assertNull(newObject.getAttribute("expirationDate"));
	}
}
