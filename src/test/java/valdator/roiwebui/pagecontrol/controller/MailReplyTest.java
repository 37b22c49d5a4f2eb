package valdator.roiwebui.pagecontrol.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import valdator.roiwebui.pagecontrol.actionforms.TabLoaderActionForm;

/**
 * Needs the database that scripts/database.sh builds (skipped when it cannot be reached): the Mail
 * menu's Reply (parameter.mail.Reply) opens the mail mask for the ticked mail with the action that
 * MailObjectMainTabLoadAction fills as a reply.
 */
class MailReplyTest {

	@Test
	void replyOpensTheMailMaskOfTheTickedMailAsAReply() throws Exception {
		TabLoaderActionForm tab = OpenTabControllerTest.openTab("parameter.mail.Reply", "objectIds||10023", "folderId||10021");
		assertEquals("/roiwebui_module/genericEditMaskLoadAction.do?editMaskName=MailObject&attribute(action)=reply", tab.getSubPage());
		assertTrue(tab.getUrlParameters().contains("objectIds=10023"), tab.getUrlParameters());
	}
}
