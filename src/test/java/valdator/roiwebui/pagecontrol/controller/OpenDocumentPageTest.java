package valdator.roiwebui.pagecontrol.controller;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Collections;

import org.junit.jupiter.api.Test;

import valdator.roi.server.WebAppPage;
import valdator.roiwebui.pagecontrol.actionforms.OpenDocumentActionForm;

/**
 * OpenDocumentController's page opens each document of a list (a bookmark of two ticked files).
 */
class OpenDocumentPageTest {

	@Test
	void aBookmarkOfTwoFilesOpensBoth() throws Exception {
		OpenDocumentActionForm form = new OpenDocumentActionForm();
		form.setObjectId("4711,4712");
		String page = WebAppPage.show("/roiwebui_module/OpenDocumentAction.jsp", Collections.singletonMap("OpenDocumentActionForm", (Object) form));
		assertTrue(page.contains("<iframe src=\"/roiwebui/files/:4711\"") && page.contains("<iframe src=\"/roiwebui/files/:4712\""), page);
	}
}
