package valdator.roiwebui.viewmasks.mailobject.actions;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import valdator.roi.ejb.client.beans.FormatObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.client.beans.MailDocumentObjectClientBean;
import valdator.roi.ejb.client.beans.MailObjectClientBean;
import valdator.roi.ejb.common.AttributeValue;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.server.WebAppPage;
import valdator.roiwebui.editmasks.beans.TabInfoBean;
import valdator.roiwebui.list.entrybeans.MailAttachmentEntryBean;
import valdator.roiwebui.viewmasks.actionforms.GenericViewMaskActionForm;
import valdator.roiwebui.viewmasks.common.ViewMaskContext;
import valdator.webcomponents.common.DummyHttpSession;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.lang.reflect.Proxy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.junit.jupiter.api.Test;

/**
 * The tiles of the MailObject view mask (ViewMasks.xml) show what its tab loads put into the form:
 * the mail's text (an HTML body as HTML, without its script) and its attachments as rows that
 * download them.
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

	@Test
	void anHtmlMailKeepsItsFormattingButNotItsScript() throws Exception {
		final MailDocumentObjectClientBean body = new MailDocumentObjectClientBean() {
			public InputStream getContentStream() {
				return new ByteArrayInputStream("<p onclick=\"x()\">Hello <b>you</b></p><script>x()</script>".getBytes());
			}

			public FormatObjectClientBean getFormat() {
				return new FormatObjectClientBean() {
					public String getMimeType() {
						return "text/html";
					}
				};
			}
		};
		SessionController sessionController = new SessionController(null) {
			public GlobalObjectClientBean getGlobalObjectById(Long objectId) {
				return new MailObjectClientBean() {
					public GlobalObjectClientBean getBestBodyPart() {
						return body;
					}

					public AttributeValue getAttribute(String attribute) throws Exception {
						return AttributeValue.newAttributeValueObject((String) null);
					}

					public Long getId() {
						return objectId;
					}
				};
			}
		};
		HttpSession session = new DummyHttpSession();
		HttpServletRequest request = (HttpServletRequest) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { HttpServletRequest.class },
				(proxy, method, args) -> method.getName().equals("getSession") ? session : method.getName().equals("getLocale") ? Locale.ENGLISH : null);
		GenericViewMaskActionForm form = new GenericViewMaskActionForm();
		form.setObjectIds("7");
		form.setTabs(new ArrayList(Collections.singletonList(new TabInfoBean())));
		new MailObjectMainTabLoadAction().loadTabValues(new ViewMaskContext(), form, request, sessionController, null);
		assertEquals("<p>Hello <b>you</b></p>", session.getAttribute(form.getAttribute("text").toString()));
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
