package valdator.roiwebui.viewmasks.mailobject.actions;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import valdator.roi.server.RoiServer;
import valdator.roiwebui.list.entrybeans.MailAttachmentEntryBean;
import valdator.roiwebui.viewmasks.actionforms.GenericViewMaskActionForm;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Properties;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.server.handler.ContextHandlerCollection;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.jupiter.api.Test;

/**
 * The tiles of the MailObject view mask (ViewMasks.xml) show what its tab loads put into the form:
 * the mail's text (an HTML body as HTML) and its attachments as rows that download them.
 */
class MailObjectViewMaskPageTest {

	@Test
	void theMailShowsItsTextAndItsAttachmentsDownload() throws Exception {
		Properties settings = RoiServer.loadSettings();
		settings.setProperty("roi.http.host", "127.0.0.1");
		settings.setProperty("roi.http.port", "0");
		Server server = RoiServer.startWeb(settings);
		try {
			javax.servlet.ServletContext application = ((WebAppContext) ((ContextHandlerCollection) server.getHandler()).getHandlers()[0]).getServletContext();
			String tiles = "http://127.0.0.1:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort()
					+ settings.getProperty("roi.http.contextPath") + "/roiwebui_module/viewmasks/mailobject/MailObject";

			// the page finds the form (the tab loads' values) by its name in any scope
			application.setAttribute("GenericViewMaskActionForm", mail());
			String attachmentTab = read(new URL(tiles + "AttachmentTab.jsp"));
			assertTrue(attachmentTab.contains("/files/4711/a+b.pdf\">a b.pdf</a>"), attachmentTab);
			assertFalse(attachmentTab.contains("MailAttachmentEntryBean@"), attachmentTab);
			application.setAttribute("GenericViewMaskActionForm", mail());
			String main = read(new URL(tiles + "MainTab.jsp"));
			assertTrue(main.contains("<p>Hello <b>you</b></p>") && main.contains("Report"), main);
		} finally {
			server.stop();
		}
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

	private static String read(URL url) throws Exception {
		try (InputStream in = url.openStream()) {
			return new String(in.readAllBytes(), "UTF-8");
		}
	}
}
