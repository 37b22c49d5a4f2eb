/*
 * Prepares a form letter run from the submitted first tab. It does not write any letters itself.
 * It loads the mailing list's addresses and the chosen template, then creates one timestamp-named
 * folder under the user's temp folder and another under the list's "Documents" folder. It writes a
 * log file header into the "Documents" folder. Everything is packed into a FormLetterCreateBean,
 * which is stored in the HTTP session. A D4wAddressFormLetterCreateActionForm in the request
 * carries the bean's session key and starts the progress at letter 1 of N. The folders and the log
 * file must exist before the bean is filled, because the bean holds references to them.
 */
package valdator.desk4web.address.editmasks.d4waddressformletter.actions;

import valdator.commons.string.StringUtils;
import valdator.desk4web.address.common.AddressMailingListHelper;
import valdator.desk4web.address.editmasks.d4waddressformletter.actionforms.D4wAddressFormLetterCreateActionForm;
import valdator.desk4web.address.editmasks.d4waddressformletter.beans.FormLetterCreateBean;
import valdator.desk4web.address.editmasks.d4waddressformletter.common.FormLetterHelper;
import valdator.desk4web.address.ejb.client.beans.D4wAddressMailingListClientBean;
import valdator.roi.ejb.client.beans.FileObjectClientBean;
import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.sessionfacade.beans.FileObjectSessionFacade;
import valdator.roi.sessionfacade.beans.FolderObjectSessionFacade;
import valdator.roiwebui.common.WebHelper;
import valdator.roiwebui.common.WebResourcesProperties;
import valdator.roiwebui.editmasks.actionforms.GenericEditMaskActionForm;
import valdator.roiwebui.editmasks.common.EditMaskContext;
import valdator.roiwebui.editmasks.common.EditMaskSaveActionInterface;
import valdator.webcomponents.common.WebContext;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/***************************************************************************
 * Save Action class for the first tab of the form letter edit mask.
 */
public class D4wAddressFormLetterMainTabSaveAction implements EditMaskSaveActionInterface {

	/***************************************************************************
	 * @see EditMaskSaveActionInterface#preSaveTabValues
	 */
	public ActionForward preSaveTabValues(final EditMaskContext editMaskContext, final GenericEditMaskActionForm actionForm, final HttpServletRequest request, final SessionController sessionController,
			final ActionMapping mapping) throws Exception {
		ActionForward actionForward = null;
		FormLetterHelper formLetterHelper = new FormLetterHelper(sessionController);
		// The helper is set up from the submitted form here and is handed to the bean below.
		formLetterHelper.setActions(actionForm);

		D4wAddressMailingListClientBean mailingList = (D4wAddressMailingListClientBean) sessionController.getGlobalObjectById(new Long(actionForm.getFolderId()));
		AddressMailingListHelper mailingListHelper = new AddressMailingListHelper(sessionController);
		// The size of this list is the letter count used in the log header and in the progress
		// form.
		ArrayList itemList = mailingListHelper.getAllObjectsFromMailingList(mailingList);
		// The "template" attribute holds the object id string offered by the load action's
		// template list; if it is missing or not numeric, new Long throws.
		FileObjectClientBean template = (FileObjectClientBean) sessionController.getGlobalObjectById(new Long((String) actionForm.getAttribute("template")));
		String templateName = template.getDisplayName();
		// The extension is taken after the last dot, e.g. "Letter.sxw" gives "sxw"; a name with no
		// dot gives the whole name, because lastIndexOf returns -1.
		String templateExt = templateName.substring(templateName.lastIndexOf(".") + 1);

		FolderObjectClientBean tmpFolder = sessionController.getLoginUser().getPrimrayUserProfile().getTmpFolder();
		// create Folder in Temp-Folder
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd HHmmss");
		// The same second-resolution name is used for both folders, so the temp folder and the
		// documents folder of one run can be matched.
		String folderName = sdf.format(new Date());
		FolderObjectSessionFacade tmpFolderSessionFacade = new FolderObjectSessionFacade(sessionController);
		tmpFolderSessionFacade.setWithTransaction(true);
		tmpFolderSessionFacade.setDestinationFolder(tmpFolder);
		tmpFolderSessionFacade.setAttribute(GlobalObjectClientBean.NAME_ATTRIBUTE, folderName);
		// From here on, tmpFolder refers to the new run folder, not to the profile's temp folder.
		tmpFolder = (FolderObjectClientBean) tmpFolderSessionFacade.create();
		tmpFolder.setExpirationDate(new Date(new Date().getTime() + 604800000L)); // expires in one week

		// create Folder in Documents-Folder
		FolderObjectClientBean docFolder = (FolderObjectClientBean) mailingList.getItem("Documents");
		FolderObjectSessionFacade documentsFolderSessionFacade = new FolderObjectSessionFacade(sessionController);
		documentsFolderSessionFacade.setWithTransaction(true);
		documentsFolderSessionFacade.setDestinationFolder(docFolder);
		documentsFolderSessionFacade.setAttribute(GlobalObjectClientBean.NAME_ATTRIBUTE, folderName);
		documentsFolderSessionFacade.setAttribute(FolderObjectClientBean.AREANAME_ATTRIBUTE, "Files");
		// This run folder receives the log file below and is passed to the bean as actDocFolder.
		FolderObjectClientBean actDocFolder = (FolderObjectClientBean) documentsFolderSessionFacade.create();

		// Create Logfile
		StringUtils su = new StringUtils();
		WebContext webContext = WebContext.getInstance(request);
		WebResourcesProperties wrp = WebResourcesProperties.getInstance();
		// Each localized label is followed by its value and a newline, and separator texts open
		// and close the header.
		String logFileHeader = wrp.getText(webContext.getLocale(), "valdator.d4w.editmask.addressformletter.logfile.Seperator");
		logFileHeader += wrp.getText(webContext.getLocale(), "valdator.d4w.editmask.addressformletter.logfile.Header");
		logFileHeader += wrp.getText(webContext.getLocale(), "valdator.d4w.editmask.addressformletter.logfile.Date");
		logFileHeader += new Date().toString() + "\n";
		logFileHeader += wrp.getText(webContext.getLocale(), "valdator.d4w.editmask.addressformletter.logfile.Creator");
		logFileHeader += sessionController.getLoginUser().getInfoUserProfile().getFullName() + "\n";
		logFileHeader += wrp.getText(webContext.getLocale(), "valdator.d4w.editmask.addressformletter.logfile.Template");
		logFileHeader += templateName + "\n";
		logFileHeader += wrp.getText(webContext.getLocale(), "valdator.d4w.editmask.addressformletter.logfile.Addresses");
		logFileHeader += itemList.size() + "\n";
		logFileHeader += wrp.getText(webContext.getLocale(), "valdator.d4w.editmask.addressformletter.logfile.Seperator");
		FileObjectSessionFacade logFileSessionFacade = new FileObjectSessionFacade(sessionController);
		logFileSessionFacade.setWithTransaction(true);
		logFileSessionFacade.setDestinationFolder(actDocFolder);
		logFileSessionFacade.setAttribute(GlobalObjectClientBean.NAME_ATTRIBUTE, "FormLetterLog.txt");
		// The log starts with the header only; the bean keeps the created file.
		logFileSessionFacade.setContentStream(su.stringToStream(logFileHeader));
		FileObjectClientBean logFile = (FileObjectClientBean) logFileSessionFacade.create();

		// create a beans for creating the FormLetters
		FormLetterCreateBean formLetterCreateBean = new FormLetterCreateBean();
		formLetterCreateBean.setFormLetterHelper(formLetterHelper);
		formLetterCreateBean.setItemList(itemList);
		formLetterCreateBean.setDocFolder(docFolder);
		formLetterCreateBean.setActDocFolder(actDocFolder);
		formLetterCreateBean.setTmpFolder(tmpFolder);
		formLetterCreateBean.setLogFile(logFile);
		formLetterCreateBean.setTemplate(template);
		formLetterCreateBean.setTemplateExt(templateExt);

		formLetterCreateBean.setEMailSender((String) actionForm.getAttribute("eMailSender"));
		formLetterCreateBean.setEMailSubject((String) actionForm.getAttribute("eMailSubject"));
		formLetterCreateBean.setEMailText((String) actionForm.getAttribute("eMailText"));
		formLetterCreateBean.setEMailAttaName((String) actionForm.getAttribute("eMailAttaName"));
		formLetterCreateBean.setFaxSender((String) actionForm.getAttribute("faxSender"));
		formLetterCreateBean.setFaxSubject((String) actionForm.getAttribute("faxSubject"));
		formLetterCreateBean.setFaxText((String) actionForm.getAttribute("faxText"));
		formLetterCreateBean.setPrinterName((String) actionForm.getAttribute("printerName"));

		// Label options are on only for the string "true"; otherwise the flag stays off and its
		// item list is not created.
		if ((actionForm.getAttribute("labelsPrint") != null) && ((String) actionForm.getAttribute("labelsPrint")).equals("true")) {
			formLetterCreateBean.setLabelsPrint(true);
			formLetterCreateBean.setLabelsPrintItemList(new ArrayList());
		}

		if ((actionForm.getAttribute("labelsSave") != null) && ((String) actionForm.getAttribute("labelsSave")).equals("true")) {
			formLetterCreateBean.setLabelsSave(true);
			formLetterCreateBean.setLabelsSaveItemList(new ArrayList());
		}

		// bring bean into session
		String formLetterCreateBeanId = "formLetterCreateBeanId_" + sessionController.getSessionId();
		D4wAddressFormLetterCreateActionForm createActionForm = new D4wAddressFormLetterCreateActionForm();
		createActionForm.setFormLetterCreateBeanId(formLetterCreateBeanId);
		// Progress starts at letter 1 of itemList.size().
		createActionForm.setFormLetterNo(1);
		createActionForm.setFormLetterSize(itemList.size());
		// Reads the first address for the progress display; an empty mailing list gives an empty
		// name.
		createActionForm.setAddressName(itemList.isEmpty() ? "" : ((GlobalObjectClientBean) itemList.get(0)).getDisplayName());
		// The tab numbers are copied so the progress form stays on the same tab.
		createActionForm.setMyTabNumber(actionForm.getMyTabNumber());
		createActionForm.setPortalTabNumber(actionForm.getPortalTabNumber());
		request.setAttribute("D4wAddressFormLetterCreateActionForm", createActionForm);
		// The form in the request holds only the key, so the bean is reachable through this
		// session attribute.
		WebHelper.getSession(request).setAttribute(formLetterCreateBeanId, formLetterCreateBean);

		return actionForward;
	}

	/***************************************************************************
	 * @see EditMaskSaveActionInterface#postSaveTabValues
	 */
	public ActionForward postSaveTabValues(final EditMaskContext editMaskContext, final GenericEditMaskActionForm actionForm, final HttpServletRequest request, final SessionController sessionController,
			final ActionMapping mapping) throws Exception {
		// Nothing runs after saving; null keeps the normal flow.
		return null;
	}
}
