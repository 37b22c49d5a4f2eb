package valdator.roiwebui.viewmasks.mailobject.actions;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import valdator.roi.server.WebAppPage;
import valdator.roiwebui.list.entrybeans.MailAttachmentEntryBean;
import valdator.roiwebui.viewmasks.actionforms.GenericViewMaskActionForm;

import java.util.ArrayList;
import java.util.Collections;

import org.junit.jupiter.api.Test;

/**
 * The tiles of the MailObject view mask (ViewMasks.xml) show what its tab loads put into the form:
 * the mail's text (an HTML body as HTML) and its attachments as rows that download them.
 */
class MailObjectViewMaskPageTest {

	@Test
	void theMailShowsItsTextAndItsAttachmentsDownload() throws Exception {
		String tiles = "/roiwebui_module/viewmasks/mailobject/MailObject";
		String attachmentTab = WebAppPage.show(tiles + "AttachmentTab.jsp", Collections.singletonMap("GenericViewMaskActionForm", (Object) mail()));
		assertTrue(attachmentTab.contains("/files/4711/a+b.pdf\">a b.pdf</a>"), attachmentTab);
		assertFalse(attachmentTab.contains("MailAttachmentEntryBean@"), attachmentTab);
		String main = WebAppPage.show(tiles + "MainTab.jsp", Collections.singletonMap("GenericViewMaskActionForm", (Object) mail()));
		assertTrue(main.contains("<p>Hello <b>you</b></p>") && main.contains("Report"), main);
	}

	private static GenericViewMaskActionForm mail() {
		GenericViewMaskActionForm form = new GenericViewMaskActionForm();
		form.setAttribute("subject", "Report");
		form.setAttribute("text", "<p>Hello <b>you</b></p>");
		MailAttachmentEntryBean attachment = new MailAttachmentEntryBean(null);
		attachment.setId("4711");
		attachment.setName("a b.pdf");
		ArrayList attachments = new ArrayList();
		attachments.add(attachment);
		form.setAttribute("itemList", attachments);
		return form;
	}
}
