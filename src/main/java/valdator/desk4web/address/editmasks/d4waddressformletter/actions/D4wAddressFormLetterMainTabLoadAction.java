/*
 * Builds the option lists for the first tab of the form letter mask and stores each one as an
 * attribute on the action form. preLoadTabValues reads .sxw templates from the mailing list's
 * "Templates" subfolder, sender e-mail addresses, fax senders from the MetaDb fax server settings
 * and printer names from the document service. The templates are the only list that can stop
 * loading: if none are found, a message box forward is returned before the other lists are built.
 * A failure while reading fax servers or printers only leaves that list empty. postLoadTabValues
 * does nothing.
 */
package valdator.desk4web.address.editmasks.d4waddressformletter.actions;

import valdator.agceptit.metadb.client.common.MetaDb;
import valdator.agceptit.metadb.client.common.MetaDbException;
import valdator.desk4web.address.editmasks.d4waddressformletter.beans.AddressTemplateBean;
import valdator.desk4web.address.editmasks.d4waddressformletter.beans.FromNumberBean;
import valdator.desk4web.address.editmasks.d4waddressformletter.beans.PrinterBean;
import valdator.documentservice.client.common.DocumentServiceWSUtils;
import valdator.roi.common.utils.MailUtils;
import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.common.AccessLevel;
import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.editmasks.actionforms.GenericEditMaskActionForm;
import valdator.roiwebui.editmasks.common.EditMaskContext;
import valdator.roiwebui.editmasks.common.EditMaskLoadActionInterface;
import valdator.roiwebui.msgbox.common.MsgBoxHelper;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/***************************************************************************
 * Load Action class for the first tab of the form letter edit mask.
 */
public class D4wAddressFormLetterMainTabLoadAction implements EditMaskLoadActionInterface {

	/***************************************************************************
	 * @see EditMaskLoadActionInterface#preLoadTabValues
	 */
	public ActionForward preLoadTabValues(final EditMaskContext editMaskContext, final GenericEditMaskActionForm actionForm, final HttpServletRequest request, final SessionController sessionController,
			final ActionMapping mapping) throws Exception {
		// A null forward lets the edit mask go on normally; only the missing-template case
		// replaces it.
		ActionForward actionForward = null;

		// The edit mask's folder id is the mailing list folder (only its menu offers the form
		// letter), which holds the "Templates" subfolder made with the list.
		FolderObjectClientBean mailingList = (FolderObjectClientBean) sessionController.getGlobalObjectById(new Long(actionForm.getFolderId()));
		// A null items array is handled below and gives an empty template list.
		GlobalObjectClientBean[] templates = ((FolderObjectClientBean) mailingList.getItem("Templates")).getItems();

		// Get all Templates and put them into the templateList
		ArrayList templateList = new ArrayList();
		if (templates != null) {
			int len = templates.length;
			for (int i = 0; i < len; i++) {
				// Null entries and names not ending in ".sxw" are skipped; each kept template
				// stores its object id as a string, e.g. id 4711 becomes "4711".
				if ((templates[i] != null) && templates[i].getName().endsWith(".sxw")) {
					AddressTemplateBean templateBean = new AddressTemplateBean();
					templateBean.setTemplateId("" + templates[i].getId());
					templateBean.setTemplateName(templates[i].getName());
					templateList.add(templateBean);
				}
			}
		}
		// With no usable template, the message box forward is returned at once, so no sender or
		// printer lists are set.
		if (templateList.size() == 0) {
			MsgBoxHelper msgBoxHelper = new MsgBoxHelper(request, mapping);
			return msgBoxHelper.showActualFrameMsgBox("valdator.d4w.editmask.addressformletter.NoTemplates");
		} else {
			actionForm.setAttribute("templateList", templateList);
		}

		// Get all vaild EmailAddresses and put them into the fromEmailAddressList
		MailUtils mailUtils = new MailUtils(sessionController);
		actionForm.setAttribute("fromEmailAddressList", mailUtils.getAllSenderAddresses());

		// Get all valid FaxSenderNames and put them into the fromFaxNumberList
		ArrayList fromFaxNumberList = new ArrayList();
		// Used only as a set of sender labels already added, so two servers with the same number
		// and identifier appear once; the server listed first keeps its name in the bean.
		Hashtable fromFaxNumberHash = new Hashtable();
		try {
			MetaDb metaDb = sessionController.getMetaDbInstance();
			String servers = "MAIN_MODULE_MANAGEMENT/faxservice/control/outgoing";
			// Each returned name is a server key under "outgoing", and its settings path is built
			// from it in the loop.
			String[] faxServers = metaDb.listSimplePropertyBundle(servers);
			int serversLen = faxServers.length;
			for (int i = 0; i < serversLen; i++) {
				servers = "MAIN_MODULE_MANAGEMENT/faxservice/control/outgoing/" + faxServers[i] + "/settings";
				// Any failure for one server, such as a missing property or outbox path, skips
				// only that server.
				try {
					// The sender label is "number, identifier" built from the first value of each
					// property, e.g. "0301234, Sales".
					String faxSenderName = metaDb.getSimplePropertyValue(servers + "/FaxNumber")[0];
					faxSenderName += ", " + metaDb.getSimplePropertyValue(servers + "/LocalIdentifier")[0];
					String outbox = metaDb.getSimplePropertyValue(servers + "/FaxOutboxFolder")[0];
					FolderObjectClientBean outboxFolder = (FolderObjectClientBean) sessionController.findGlobalObjectByPath(outbox);
					// Only servers whose outbox folder lets the user add items are offered as
					// senders.
					if (outboxFolder.checkEffectiveAccess(AccessLevel.ACCESSLEVEL_ADDITEM)) {
						if (!fromFaxNumberHash.containsKey(faxSenderName)) {
							fromFaxNumberHash.put(faxSenderName, "");
							FromNumberBean fromNumberBean = new FromNumberBean();
							fromNumberBean.setFaxServerName(faxServers[i]);
							fromNumberBean.setFaxSenderName(faxSenderName);
							// The server keyed "default" is marked as the preselected sender.
							if (faxServers[i].equals("default")) {
								fromNumberBean.setDefaultFromNumber(true);
							}
							fromFaxNumberList.add(fromNumberBean);
						}
					}
				} catch (Exception e) {
				}
			}
		} catch (MetaDbException e1) {
			// If listing the servers fails, the list stays empty and the flag below is set.
			e1.printStackTrace();
		}
		// The list is empty if there are no servers, every server failed, or no outbox folder
		// grants add rights.
		if (fromFaxNumberList.size() == 0) {
			actionForm.setAttribute("noRightsToSendFax", "true");
		}
		actionForm.setAttribute("fromFaxNumberList", fromFaxNumberList);

		// Get all printers and put them into the printerList
		DocumentServiceWSUtils docService = new DocumentServiceWSUtils();
		Hashtable retParams = null;
		try {
			// Any Throwable leaves retParams null, which gives an empty printer list instead of an
			// error.
			retParams = docService.requestStatus(sessionController.getMetaDbInstance(), "DEFAULTSERVER", "getAllPrinters");
		} catch (Throwable t) {
		}
		ArrayList printerList = new ArrayList();
		if ((retParams != null) && retParams.containsKey("printerNames") && (retParams.get("printerNames") != null)) {
			String printerNames = (String) retParams.get("printerNames");
			// StringTokenizer treats each '|' as a delimiter and skips empty tokens, so "A||B"
			// yields "A" and "B".
			StringTokenizer st = new StringTokenizer(printerNames, "||");
			while (st.hasMoreTokens()) {
				printerList.add(new PrinterBean(st.nextToken()));
			}
		}
		actionForm.setAttribute("printerList", printerList);

		return actionForward;
	}

	/***************************************************************************
	 * @see EditMaskLoadActionInterface#postLoadTabValues
	 */
	public ActionForward postLoadTabValues(final EditMaskContext editMaskContext, final GenericEditMaskActionForm actionForm, final HttpServletRequest request, final SessionController sessionController,
			final ActionMapping mapping) throws Exception {
		// Nothing runs after loading; null keeps the normal flow.
		return null;
	}
}
