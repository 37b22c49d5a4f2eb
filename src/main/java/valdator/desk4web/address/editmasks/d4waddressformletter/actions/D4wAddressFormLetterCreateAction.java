package valdator.desk4web.address.editmasks.d4waddressformletter.actions;

import valdator.agceptit.metadb.client.common.MetaDb;
import valdator.agceptit.metadb.client.common.MetaDbException;
import valdator.commons.string.StringUtils;
import valdator.desk4web.address.common.AddressExportCsv;
import valdator.desk4web.address.editmasks.d4waddressformletter.actionforms.D4wAddressFormLetterCreateActionForm;
import valdator.desk4web.address.editmasks.d4waddressformletter.beans.FormLetterCreateBean;
import valdator.desk4web.address.editmasks.d4waddressformletter.beans.FormLetterFinishedBean;
import valdator.desk4web.address.editmasks.d4waddressformletter.beans.LogFileBean;
import valdator.desk4web.address.editmasks.d4waddressformletter.common.AddressDataBuilder;
import valdator.desk4web.address.editmasks.d4waddressformletter.common.FormLetterHelper;
import valdator.documentservice.client.common.DocumentServiceWSUtils;
import valdator.roi.ejb.agents.mail.SendMail;
import valdator.roi.ejb.client.beans.FileObjectClientBean;
import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.client.beans.MailAttachmentsRelationObjectClientBeanDefinition;
import valdator.roi.ejb.client.beans.MailBodyRelationObjectClientBeanDefinition;
import valdator.roi.ejb.client.beans.MailDocumentObjectClientBean;
import valdator.roi.ejb.client.beans.MailObjectClientBean;
import valdator.roi.ejb.common.RoiFileSystem;
import valdator.roi.ejb.common.RoiTransactionHandler;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.interfaces.faxservice.SendFaxInterface;
import valdator.roi.sessionfacade.beans.FileObjectSessionFacade;
import valdator.roi.sessionfacade.beans.MailDocumentObjectSessionFacade;
import valdator.roi.sessionfacade.beans.MailObjectSessionFacade;
import valdator.roiwebui.common.RoiWebUILogin;
import valdator.roiwebui.common.WebHelper;
import valdator.roiwebui.common.WebResourcesProperties;
import valdator.webcomponents.common.WebContext;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Action to create and send the form letter(s).
 */
public class D4wAddressFormLetterCreateAction extends Action {

    /** the http request */
    private HttpServletRequest request = null;

    /** the desk4web session controller */
    private SessionController sessionController = null;

    /** the log bean */
    private LogFileBean logFileBean = null;

    /** the log file */
    private FileObjectClientBean logFile = null;

    /** the form letter create bean */
    private FormLetterCreateBean formLetterCreateBean = null;

    /** the list of all items (addresses) */
    private ArrayList itemList = null;


    /* (non-Javadoc)
     * @see org.apache.struts.action.Action#execute(org.apache.struts.action.ActionMapping, org.apache.struts.action.ActionForm, javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse)
     */
    public synchronized ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException {
        ActionForward actionForward = null;
        D4wAddressFormLetterCreateActionForm actionForm = (D4wAddressFormLetterCreateActionForm) form;
        logFileBean = new LogFileBean();
        this.request = request;
        sessionController = null;
        logFile = null;
        formLetterCreateBean = null;
        itemList = null;
        try {
            // check for timeout
            RoiWebUILogin login = RoiWebUILogin.getInstance(request);
            actionForward = login.checkSessionTimeOut(mapping);
            this.request = request;
            if (actionForward == null) {
                sessionController = login.getSessionController();
                // get the saved data:
                // * the item to be displayed is stored in an object in the session
                formLetterCreateBean = (FormLetterCreateBean) WebHelper.getSession(request).getAttribute(actionForm.getFormLetterCreateBeanId());
                FormLetterHelper formLetterHelper = formLetterCreateBean.getFormLetterHelper();
                itemList = formLetterCreateBean.getItemList();
                formLetterCreateBean.getDocFolder();
                formLetterCreateBean.getActDocFolder();
                FolderObjectClientBean tmpFolder = formLetterCreateBean.getTmpFolder();
                logFile = formLetterCreateBean.getLogFile();
                FileObjectClientBean template = formLetterCreateBean.getTemplate();
                String templateExt = formLetterCreateBean.getTemplateExt();
                formLetterCreateBean.getPrinterName();
                
                // Each request handles only the first address in the list. finishCreateAction
                // removes it, so the next request, sent from the create page, works on the next
                // address. An empty or null list skips straight to the finish page.
                if (itemList != null && itemList.size() > 0) {

                    // a new form letter have to be created for an address
                    // * get the first address
                    GlobalObjectClientBean addressObject = (GlobalObjectClientBean) itemList.get(0);

                    // reset the actions for the current address
                    formLetterHelper.setAllAct(false);
        
                    // email
                    if (formLetterHelper.getEMailDoc()) {
                        // Email and fax are checked against the address only when they were
                        // requested for the whole run. Print and save are checked unconditionally.
                        formLetterHelper.checkEMail(addressObject);
                    }
                    // fax
                    if (formLetterHelper.getFaxDoc()) {
                        formLetterHelper.checkFax(addressObject);
                    }
                    // print
                    formLetterHelper.checkPrint();
                    // save
                    formLetterHelper.checkSave();
                    
                    // fill the log bean
                    // * address name
                    // * email
                    // * fax
                    // * printer
                    // * save
                    logFileBean.setEMail(formLetterHelper.getEMailActDoc());
                    logFileBean.setFax(formLetterHelper.getFaxActDoc());
                    logFileBean.setPrint(formLetterHelper.getPrintActDoc());
                    logFileBean.setSave(formLetterHelper.getSaveActDoc());
                    // The duplicate flags are logged as a separate status, used when email or fax
                    // was not done for this address.
                    logFileBean.setEMailDuplicated(formLetterHelper.getDupMailActDoc());
                    logFileBean.setFaxDuplicated(formLetterHelper.getDupFaxActDoc());
                    logFileBean.setAddressName(addressObject.getDisplayName());
                    logFileBean.setAddressNumber(actionForm.getFormLetterNo());
                    
                    // get the address data
                    AddressDataBuilder addressDataBuilder = new AddressDataBuilder(addressObject, request, sessionController);
                    Hashtable addressData = addressDataBuilder.getData();
                    
                    // get ready to create the form letter doc
                    File formLetterOO = null;
                    MetaDb metaDb = null;
                    try {
                        metaDb = sessionController.getMetaDbInstance();
                    }
                    catch (MetaDbException e) {
                        e.printStackTrace(System.err);
                        logFileBean.setException(e);
                        writeLogFile();
                        // Every early return still goes through finishCreateAction. That way the
                        // failed address is dropped from the list and the run moves on to the next
                        // one instead of retrying the same one.
                        return finishCreateAction(actionForm, mapping);
                    }
                    try {
                        // create the form letter doc
                        formLetterOO = new File("formLetter" + sessionController.getSessionId() + new Date().getTime() + templateExt);
                        DocumentServiceWSUtils docService = new DocumentServiceWSUtils();
                        docService.generateFormDocument(metaDb, "DEFAULTSERVER", addressData, template.getContentStream(), template.getContentSize(), formLetterOO);
                        FileObjectClientBean pdfFileObject = null;
                        
                        // create a pdf file to be sent via email or/and fax and/or saved
                        if (formLetterHelper.getEMailActDoc() || formLetterHelper.getFaxActDoc() || formLetterHelper.getSaveActDoc()) {
                            File formLetterPdf = new File("formLetter" + sessionController.getSessionId() + new Date().getTime() + ".pdf");
                            try {
                                // The conversion service name comes from the upper-cased template
                                // extension. For example, "odt" gives "convertODT2PDF". A service
                                // with that name must exist for the given extension.
                                String serviceName = "convert" + templateExt.toUpperCase() + "2PDF";
                                docService.convertFile(metaDb, "DEFAULTSERVER", serviceName, formLetterOO, formLetterPdf);
                                FileObjectSessionFacade fileSessionFacade = new FileObjectSessionFacade(sessionController);
                                fileSessionFacade.setWithTransaction(true);
                                fileSessionFacade.setDestinationFolder(tmpFolder);
                                fileSessionFacade.setAttribute(GlobalObjectClientBean.NAME_ATTRIBUTE, formLetterHelper.getFileName(addressObject) + ".pdf");
                                fileSessionFacade.setContentStream(new FileInputStream(formLetterPdf));
                                pdfFileObject = (FileObjectClientBean) fileSessionFacade.create();
                                // The temporary PDF expires after one week: 1000 * 60 * 60 * 24 *
                                // 7 = 604,800,000 ms. This still fits in an int, below
                                // 2,147,483,647. save() clears the expiration, so only saved PDFs
                                // are kept.
                                pdfFileObject.setExpirationDate(new Date(new Date().getTime() + 1000 * 60 * 60 * 24 * 7));
                            }
                            catch (Throwable t) {
                                t.printStackTrace();
                                logFileBean.setException(t);
                                writeLogFile();
                                return finishCreateAction(actionForm, mapping);
                            }
                            finally {
                                try {
                                    formLetterPdf.delete();
                                }
                                catch (Exception e1) {
                                }
                            }
                        }
                        
                        // send email
                        if (formLetterHelper.getEMailActDoc()) {
                            // send it via email
                            String toAddress = formLetterHelper.getEMailAddress();
                            if (eMail(pdfFileObject, toAddress)) {
                                // A failed flag is cleared only here, after success. When a step
                                // fails, the method returns and the flag stays at whatever the new
                                // LogFileBean started with.
                                logFileBean.setEMailFailed(false);
                            } else {
                                return finishCreateAction(actionForm, mapping);
                            }
                        }
                        
                        // send fax
                        if (formLetterHelper.getFaxActDoc()) {
                            // send it via the fax service
                            String faxNumber = formLetterHelper.getFaxNumber();
                            if (fax(pdfFileObject, faxNumber)) {
                                logFileBean.setFaxFailed(false);
                            } else {
                                return finishCreateAction(actionForm, mapping);
                            }
                        }
                        
                        // print
                        if (formLetterHelper.getPrintActDoc()) {
                        	// send it via the MetaDb DocumentService directly to the printer
                            if (print(formLetterOO)) {
                                logFileBean.setPrintFailed(false);
                            } else {
                                return finishCreateAction(actionForm, mapping);
                            }
                        }
                        
                        // store the pdf file into the docfolder
                        if (formLetterHelper.getSaveActDoc()) {
                            if (save(pdfFileObject)) {
                                logFileBean.setSaveFailed(false);
                            } else {
                                return finishCreateAction(actionForm, mapping);
                            }
                        }
                    }
                    catch (Throwable t) {
                        t.printStackTrace();
                        logFileBean.setException(t);
                        writeLogFile();
                        return finishCreateAction(actionForm, mapping);
                    }
                    finally {
                        try {
                            formLetterOO.delete();
                        }
                        catch (Exception e) {
                        }
                    }
                }
                // continue with the next address or finish
                actionForward = finishCreateAction(actionForm, mapping);
            }
            // This is reached on the normal path and on session timeout. Each request appends one
            // status block to the log.
            writeLogFile();
            // forward to the next page
            return actionForward;
        }
        catch (Exception e) {
            e.printStackTrace(System.err);
            logFileBean.setException(e);
            writeLogFile();
            // forward to the next page
            return finishCreateAction(actionForm, mapping);
        }
    }


    /**
     * Sends the form letter via email.
     * 
     * @param fileObject the file to be sent
     * @param toAddress the address to send the file to
     * @return <CODE>true</CODE> if the form letter file could be sent successfully via email <CODE>false</CODE> otherwise
     * @throws Exception if any errors occurred
     */
    private boolean eMail(GlobalObjectClientBean fileObject, String toAddress) throws Exception {
        try {
        	StringUtils stringUtils = new StringUtils();
        	
            MailObjectSessionFacade mosf = new MailObjectSessionFacade(sessionController);
            MailDocumentObjectSessionFacade mdosf = new MailDocumentObjectSessionFacade(sessionController);

        	// * get the outbox folder of the login user
        	// ** create the mail object named after the email subject
            String outbox = new StringBuffer().append(sessionController.getLoginUser().getPrimrayUserProfile().getHomeFolder().getAnyFolderPath()).append("/Mail/outbox").toString();
            mosf.setDestinationFolder((FolderObjectClientBean) sessionController.findGlobalObjectByPath(outbox));
            mosf.setNameWithId(true);
            mosf.setWithTransaction(true);
            // "$$ID$$" together with setNameWithId(true) puts the object id into the mail name.
            // The subject is passed through strReplaceToFilename so it can serve as an object
            // name.
            mosf.setAttribute(GlobalObjectClientBean.NAME_ATTRIBUTE, stringUtils.strReplaceToFilename(new StringBuffer().append((formLetterCreateBean.getEMailSubject())).append("_").append("$$ID$$").append(".eml").toString()));
            mosf.setAttribute("MAILSTATUS", "outbox");
            mosf.setAttribute("FROMADDRESS", new String[]{formLetterCreateBean.getEMailSender()});
            mosf.setAttribute("TOADDRESS", new String[]{toAddress});
            mosf.setAttribute("SUBJECT", formLetterCreateBean.getEMailSubject());
            MailObjectClientBean mailObject = (MailObjectClientBean) mosf.create();

        	// ** create the mail body document with the email text
            mdosf.setWithTransaction(true);
            mdosf.setNameWithId(true);
            mdosf.setContentStream(stringUtils.stringToStream(formLetterCreateBean.getEMailText()));
            String fileName = "(Text) $$ID$$.txt";
            mdosf.setAttribute(GlobalObjectClientBean.NAME_ATTRIBUTE, fileName);
    
            // * move the mdoc to mail acl
            mdosf.setAccessControlList(mailObject.getAcl());
            MailDocumentObjectClientBean mdocb = (MailDocumentObjectClientBean) mdosf.create();
            // add relationship
            mailObject.addRelationship(mdocb, new MailBodyRelationObjectClientBeanDefinition(sessionController));

        	// ** create the a mdoc with the form letter file as attachment
            MailDocumentObjectSessionFacade mdosfAtta = new MailDocumentObjectSessionFacade(sessionController);
            mdosfAtta.setWithTransaction(true);
            mdosfAtta.setContentStream(((FileObjectClientBean) fileObject).getContentStream());
            mdosfAtta.setAttribute(GlobalObjectClientBean.NAME_ATTRIBUTE, formLetterCreateBean.getEMailAttaName());
            // * move it to mail acl
            mdosfAtta.setAccessControlList(mailObject.getAcl());

            // add relationship
            MailDocumentObjectClientBean mdocbAtta = (MailDocumentObjectClientBean) mdosfAtta.create();
            mailObject.addRelationship(mdocbAtta, new MailAttachmentsRelationObjectClientBeanDefinition(sessionController));

        	// * send all mails
            SendMail sm = new SendMail(sessionController);
            // This sends every mail object SendMail returns, not only the one created above.
            sm.sendAllMails(sm.getAllMailObjects());
        	return true;
        }
        catch (Exception e) {
        	logFileBean.setException(e);
        	writeLogFile();
        	return false;
        }
    }


    /**
     * Sends the form letter via fax by using the fax service.
     * 
     * @param file the file to be sent
     * @param faxNumber the fax number of the fax destination
     * @return <CODE>true</CODE> if the form letter file could be sent successfully via fax <CODE>false</CODE> otherwise
     */
    private  boolean fax(FileObjectClientBean file, String faxNumber) {
        try {
        	// load the fax client dynamically; a missing fax service is only logged
            Class c = Class.forName("valdator.faxservice.client.common.SendFax");
            SendFaxInterface sendFax = (SendFaxInterface) c.newInstance();
            sendFax.setSessionController(sessionController);
        	// * fill in all data like in the GUI
        	sendFax.setFaxServerName(formLetterCreateBean.getFaxSender());
        	sendFax.addDestinationNumber(faxNumber);
        	// A cover page is always sent, carrying the subject and text from the create bean.
        	sendFax.setCoverPage(true);
        	sendFax.setCoverPageSubject(formLetterCreateBean.getFaxSubject());
        	sendFax.setCoverPageText(formLetterCreateBean.getFaxText());
        	// * add the form letter pdf to the a fax
        	sendFax.addFaxDocument(file);
        	// * and send it (call sendFax())
        	sendFax.sendFax();
        	// * if no error
        	return true;
        }
        catch (Exception e) {
        	logFileBean.setException(e);
        	writeLogFile();
        	return false;
        }
    }


    /**
     * Sends the form letter directly to the printer.
     * 
     * @param ooFile the form letter document
     * @return <CODE>true</CODE> if the form letter file could be sent successfully to the printer <CODE>false</CODE> otherwise
     * @throws Exception if any errors occurred
     */
    private boolean print(File ooFile) throws Exception  {
        DocumentServiceWSUtils docService = new DocumentServiceWSUtils();
        try {
            docService.printDocument(sessionController.getMetaDbInstance(), "DEFAULTSERVER", "printSXW", formLetterCreateBean.getPrinterName(), ooFile);
            // if necessary, add the address to the labels print list
            if (formLetterCreateBean.getLabelsPrint()) {
                // add the item/address to the list
                formLetterCreateBean.getLabelsPrintItemList().add(itemList.get(0));
            }
            // the print job has successfully been done
            return true;
        }
        catch (Throwable t) {
            t.printStackTrace();
            logFileBean.setException(t);
            writeLogFile();
            return false;
        }
    }
    

    /**
     * Stores the form letter into document folder.
     * 
     * @param fileObject the file to be stored
     * @return <CODE>true</CODE> if the form letter file could be stored successfully into the document folder <CODE>false</CODE> otherwise
     * @throws Exception if any errors occurred
     */
    private boolean save(GlobalObjectClientBean fileObject) throws Exception {
        RoiTransactionHandler rth = new RoiTransactionHandler();
        try {
            // The move, the ACL change and the expiry reset share one transaction. rth is set to
            // null after end(), so the finally block aborts only when a step before that failed.
            rth.begin();
            RoiFileSystem rfs = new RoiFileSystem(sessionController);
            rfs.move(formLetterCreateBean.getTmpFolder(), formLetterCreateBean.getActDocFolder(), fileObject);
            // The file leaves the temporary folder's ACL and takes the target folder's ACL, so it
            // gets the document folder's access rights.
            fileObject.leaveAcl(formLetterCreateBean.getActDocFolder().getAcl(), null);
            fileObject.setExpirationDate(null);
            rth.end();
            rth = null;
            // if necessary, add the address to the labels save list
            if (formLetterCreateBean.getLabelsSave()) {
                // add the item/address to the list
                formLetterCreateBean.getLabelsSaveItemList().add(itemList.get(0));
            }
        }
        catch (Exception e) {
            logFileBean.setException(e);
            writeLogFile();
            return false;
        }
        finally {
            if (rth != null) {
                rth.abort();
            }
        }
        return true;
    }


    /**
     * Appends the status of the current address to the log file.
     */
    private void writeLogFile() {
        RoiTransactionHandler rth = new RoiTransactionHandler();
        try {
            rth.begin();
            WebContext webContext = WebContext.getInstance(request);
            WebResourcesProperties wrp = WebResourcesProperties.getInstance();
            StringUtils su = new StringUtils();
            // The whole existing log is read and rewritten with one block appended. The read and
            // the write share one transaction, so a failure leaves the previous content unchanged.
            StringBuffer logFileContent = new StringBuffer(su.streamToString(logFile.getContentStream()));
            // get text for the log file
            String status = wrp.getText(webContext.getLocale(), "valdator.d4w.editmask.addressformletter.logfile.Status");
            // Each word gets a leading space so it can be appended directly after a label or
            // status text.
            String yes = new StringBuffer().append(" ").append(wrp.getText(webContext.getLocale(), "valdator.d4w.editmask.addressformletter.logfile.Yes")).toString();
            String no = new StringBuffer().append(" ").append(wrp.getText(webContext.getLocale(), "valdator.d4w.editmask.addressformletter.logfile.No")).toString();
            String finished = new StringBuffer().append(" ").append(wrp.getText(webContext.getLocale(), "valdator.d4w.editmask.addressformletter.logfile.Finished")).toString();
            String failed = new StringBuffer().append(" ").append(wrp.getText(webContext.getLocale(), "valdator.d4w.editmask.addressformletter.logfile.Failed")).toString();
            String duplicated = new StringBuffer().append(" ").append(wrp.getText(webContext.getLocale(), "valdator.d4w.editmask.addressformletter.logfile.Duplicated")).toString();
            logFileContent.append("\n\n");
            // * set the address name and number
            logFileContent.append(new StringBuffer().append(logFileBean.getAddressNumber()).append(". ").toString());
            logFileContent.append(new StringBuffer().append(logFileBean.getAddressName()).append(" (").toString());
            logFileContent.append(wrp.getText(webContext.getLocale(), "valdator.d4w.editmask.addressformletter.logfile.At"));
            logFileContent.append(new StringBuffer().append(" ").append(new Date().toString()).append("):\n").toString());
            // * set the email status
            logFileContent.append(new StringBuffer().append("  ").append(wrp.getText(webContext.getLocale(), "valdator.d4w.editmask.addressformletter.logfile.EMail")).toString());
            // For email and fax, the status shows Failed or Finished when the action was on. When
            // it was off and the target was a duplicate, it shows Duplicated.
            logFileContent.append(logFileBean.getEMail() ? yes : no);
            if (logFileBean.getEMail()) {
                logFileContent.append(new StringBuffer().append(status).append(logFileBean.getEMailFailed() ? failed : finished).toString());
            }
            else {
                if (logFileBean.getEMailDuplicated()) {
                    logFileContent.append(new StringBuffer().append(status).append(duplicated).toString());
                }
            }
            logFileContent.append("\n");
            // * set the fax status
            logFileContent.append(new StringBuffer().append("  ").append(wrp.getText(webContext.getLocale(), "valdator.d4w.editmask.addressformletter.logfile.Fax")).toString());
            logFileContent.append(logFileBean.getFax() ? yes : no);
            if (logFileBean.getFax()) {
                logFileContent.append(new StringBuffer().append(status).append(logFileBean.getFaxFailed() ? failed : finished).toString());
            }
            else {
                if (logFileBean.getFaxDuplicated()) {
                    logFileContent.append(new StringBuffer().append(status).append(duplicated).toString());
                }
            }
            logFileContent.append("\n");
            // * set the print status
            logFileContent.append(new StringBuffer().append("  ").append(wrp.getText(webContext.getLocale(), "valdator.d4w.editmask.addressformletter.logfile.Print")).toString());
            logFileContent.append(logFileBean.getPrint() ? yes : no);
            if (logFileBean.getPrint()) {
                logFileContent.append(new StringBuffer().append(status).append(logFileBean.getPrintFailed() ? failed : finished).toString());
            }
            logFileContent.append("\n");
            // * set the save status
            logFileContent.append(new StringBuffer().append("  ").append(wrp.getText(webContext.getLocale(), "valdator.d4w.editmask.addressformletter.logfile.Save")).toString());
            logFileContent.append(logFileBean.getSave() ? yes : no);
            if (logFileBean.getSave()) {
                logFileContent.append(new StringBuffer().append(status).append(logFileBean.getSaveFailed() ? failed : finished).toString());
            }
            logFileContent.append("\n");
            // * if any exception message
            if (logFileBean.getException() != null) {
                logFileContent.append("\n");
                logFileContent.append(wrp.getText(webContext.getLocale(), "valdator.d4w.editmask.addressformletter.logfile.ExceptionOccurred"));
                ByteArrayOutputStream os = null;
                PrintStream ps = null;
                try {
                    os = new ByteArrayOutputStream();
                    ps = new PrintStream(os);
                    // The full stack trace goes into the log text through an in-memory stream.
                    logFileBean.getException().printStackTrace(ps);
                    logFileContent.append(new String(os.toByteArray()));
                }
                catch (Exception e) {
                }
                finally {
                    if (ps != null) {
                        ps.close();
                    }
                    if (os != null) {
                        os.close();
                    }
                }
                // set the error status to the form letter create bean
                if (formLetterCreateBean != null) {
                    // This error mark survives across requests in the session bean. The finish
                    // page later reads it from there.
                    formLetterCreateBean.setHasErrorOccurred(true);
                }
            }
            // * store the log file
            logFile.setContent(su.stringToStream(logFileContent.toString()));
            rth.end();
            rth = null;
        }
        catch (Exception e) {
            // Errors while writing the log are only printed. A log failure never changes the
            // forward or the result of the address.
            e.printStackTrace(System.err);
        }
        finally {
            try {
                if (rth != null) {
                    rth.abort();
                }
            }
            catch (Exception e1) {
            }
        }
    }
    
    
    /**
     * Prepares the action forward to show the create page for the next address
     * or the finished page if all addresses are done.
     * 
     * @param actionForm the form letter address create action form
     * @param mapping the action mapping
     * @return the action forward to the next page
     */
    private ActionForward finishCreateAction(D4wAddressFormLetterCreateActionForm actionForm, ActionMapping mapping) {
        ActionForward actionForward = null;
        // remove the first item - this one is done
        if (itemList != null && itemList.size() > 0) {
            // The current address is removed whether it succeeded or failed. This method is the
            // only place where the list shrinks.
            itemList.remove(0);
        }
        if (itemList != null && itemList.size() > 0) {
            // prepare the next page
            actionForm.setFormLetterCreateBeanId(actionForm.getFormLetterCreateBeanId());
            // The running number shown in the log and on the page goes up by one for each address
            // handled.
            actionForm.setFormLetterNo(actionForm.getFormLetterNo() + 1);
            try {
                actionForm.setAddressName(((GlobalObjectClientBean) itemList.get(0)).getDisplayName());
            }
            catch (Exception e) {
            }
            // store the bean with the item list back into the session,
            // to be able to receive it again in the next request
            WebHelper.getSession(request).setAttribute(actionForm.getFormLetterCreateBeanId(), formLetterCreateBean);
            // forward to show the form letter create page
            actionForward = mapping.findForward("showAddressFormLetterCreate");
        }
        else {
            // all items are proceeded
            if (formLetterCreateBean != null) {
                // create labels?
                AddressExportCsv addressExport = new AddressExportCsv();
                RoiFileSystem rfs = new RoiFileSystem(sessionController);
                RoiTransactionHandler rth = new RoiTransactionHandler();
                try {
                    rth.begin();
                    // The label CSVs are exported once, after the last address, from the lists
                    // built up over all requests. They are moved from the user's temporary folder
                    // into the document folder with that folder's ACL and no expiry.
                    FolderObjectClientBean userTmpFolder = sessionController.getLoginUser().getPrimrayUserProfile().getTmpFolder();
                    // labels?
                    if (formLetterCreateBean.getLabelsPrint() && formLetterCreateBean.getLabelsPrintItemList() != null) {
                        GlobalObjectClientBean go = addressExport.exportAsFile(formLetterCreateBean.getLabelsPrintItemList(), request, sessionController);
                        rfs.move(userTmpFolder, formLetterCreateBean.getActDocFolder(), go);
                        go.leaveAcl(formLetterCreateBean.getActDocFolder().getAcl(), null);
                        go.setExpirationDate(null);
                        // change the name according to the result
                        go.setName("PrintLabels.csv");
                    }
                    // save?
                    if (formLetterCreateBean.getLabelsSave() && formLetterCreateBean.getLabelsSaveItemList() != null) {
                        GlobalObjectClientBean go = addressExport.exportAsFile(formLetterCreateBean.getLabelsSaveItemList(), request, sessionController);
                        rfs.move(userTmpFolder, formLetterCreateBean.getActDocFolder(), go);
                        go.leaveAcl(formLetterCreateBean.getActDocFolder().getAcl(), null);
                        go.setExpirationDate(null);
                        // change the name according to the result
                        go.setName("SaveLabels.csv");
                    }
                    // Both label exports share one transaction. A failure in either one aborts
                    // both, and it is only printed.
                    rth.end();
                    rth = null;
                }
                catch (Exception e) {
                    e.printStackTrace(System.err);
                }
                finally {
                    try {
                        if (rth != null) {
                            rth.abort();
                        }
                    }
                    catch (Exception e) {
                    }
                }
            }
            // create the finished bean
            FormLetterFinishedBean finishedBean = new FormLetterFinishedBean();
            // error status
            if (formLetterCreateBean != null) {
                finishedBean.setHasErrorOccurred(formLetterCreateBean.getHasErrorOccurred());
            }
            // log file id
            try {
                // The id is taken in a try block so that a missing log file does not block the
                // finish page.
                finishedBean.setLogFileId(logFile.getId());
            }
            catch (Exception e) {
            }
            // remove the create bean from the session
            WebHelper.getSession(request).removeAttribute(actionForm.getFormLetterCreateBeanId());
            // store the bean into the request to be able to receive it on the finished page
            request.setAttribute("FormLetterFinishedBean", finishedBean);
            // forward to show the form letter finished  page
            actionForward = mapping.findForward("showAddressFormLetterFinished");
        }
        return actionForward;
    }


    
}
