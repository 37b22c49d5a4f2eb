package valdator.roiwebui.editmasks.fileobject.actions;

import static org.junit.jupiter.api.Assertions.assertTrue;

import valdator.roi.server.WebAppPage;
import valdator.roiwebui.editmasks.actionforms.GenericEditMaskActionForm;
import valdator.roiwebui.editmasks.attachmentstab.common.AttachmentBean;

import java.util.ArrayList;
import java.util.Collections;

import org.junit.jupiter.api.Test;

/**
 * The file's main tab (FileObjectMainTab.jsp, with the attachments tab) shows what
 * FileObjectMainTabLoadAction and AttachmentsTabLoadAction put into the form as the save actions
 * read it: the formats as a choice of formatObject's id, the current one selected, and the
 * attachments by name, each with its id to keep or remove.
 */
class FileObjectMaskPageTest {

	@Test
	void theMaskOffersTheFormatsAndTheAttachments() throws Exception {
		GenericEditMaskActionForm form = new GenericEditMaskActionForm();
		FormatObjectBean html = new FormatObjectBean();
		html.setId("27000");
		html.setExtension("html");
		html.setMimeType("text/html");
		html.setIsSelected(true);
		form.setAttribute("formatObjectsList", new ArrayList(Collections.singletonList(html)));
		AttachmentBean attachment = new AttachmentBean();
		attachment.setObjectId("4711");
		attachment.setName("b.txt");
		form.setAttribute("attachmentList", new ArrayList(Collections.singletonList(attachment)));
		String page = WebAppPage.show("/roiwebui_module/editmasks/fileobject/FileObjectMainTab.jsp",
				Collections.singletonMap("GenericEditMaskActionForm", (Object) form));
		assertTrue(page.contains("<option value=\"27000\" selected>html (text/html)</option>"), page);
		assertTrue(page.contains("<td>b.txt</td><td><input type=\"checkbox\" class=\"attachment\" value=\"4711\">"), page);
	}
}
