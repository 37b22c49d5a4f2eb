/*
 * Holds the inputs of one form-letter creation run in one mutable object: the items to process,
 * the folders and log file involved, the template and its extension, e-mail and fax header texts,
 * the printer name, and the label print and save choices with their own item lists. Every member
 * is a plain getter/setter pair that stores or returns the reference it is given, so callers share
 * the lists and client beans with this object rather than copies. Nothing is validated, and unset
 * values stay null or false.
 */
package valdator.desk4web.address.editmasks.d4waddressformletter.beans;

import valdator.desk4web.address.editmasks.d4waddressformletter.common.FormLetterHelper;
import valdator.roi.ejb.client.beans.FileObjectClientBean;
import valdator.roi.ejb.client.beans.FolderObjectClientBean;

import java.util.ArrayList;

public class FormLetterCreateBean {

    /**
     * The helper is only carried here alongside the other settings; no method of this class calls
     * it.
     */
    private FormLetterHelper formLetterHelper             = null;
    /**
     * Raw ArrayList, so the element type is whatever the caller stores, and the setter and getter
     * hand the same list object back and forth.
     */
    private ArrayList        itemList                     = null;

    private FolderObjectClientBean        docFolder      = null;
    private FolderObjectClientBean        actDocFolder   = null;
    private FolderObjectClientBean        tmpFolder      = null;
    private FileObjectClientBean          logFile        = null;

    /**
     * The template and templateExt are set independently, and nothing here derives the extension
     * from the template.
     */
    private FileObjectClientBean template                 = null;
    private String templateExt                            = null;

    /**
     * The e-mail header texts stay null until set, and no default is substituted for them here.
     */
    private String eMailSender                            = null;
    private String eMailSubject                           = null;
    private String eMailText                              = null;
    private String eMailAttaName                          = null;

    private String faxSender                              = null;
    private String faxSubject                             = null;
    private String faxText                                = null;

    private String printerName                            = null;

    /**
     * Each label flag travels with its own item list. Setting a flag neither fills nor clears its
     * list, so only the caller keeps the two consistent.
     */
    private boolean labelsPrint                           = false;
    private ArrayList labelsPrintItemList                 = null;
    private boolean labelsSave                            = false;
    private ArrayList labelsSaveItemList                  = null;

    /**
     * Starts false and changes only through setHasErrorOccurred; this object never sets it itself.
     */
    private boolean hasErrorOccurred                      = false;


    public FormLetterHelper getFormLetterHelper() {
        return formLetterHelper;
    }

    public void setFormLetterHelper(FormLetterHelper formLetterHelper) {
        this.formLetterHelper = formLetterHelper;
    }


    public ArrayList getItemList() {
        return itemList;
    }

    public void setItemList(ArrayList itemList) {
        this.itemList = itemList;
    }


    public FolderObjectClientBean getDocFolder() {
        return docFolder;
    }

    public void setDocFolder(FolderObjectClientBean docFolder) {
        this.docFolder = docFolder;
    }


    public FolderObjectClientBean getActDocFolder() {
        return actDocFolder;
    }

    public void setActDocFolder(FolderObjectClientBean actDocFolder) {
        this.actDocFolder = actDocFolder;
    }


    public FolderObjectClientBean getTmpFolder() {
        return tmpFolder;
    }

    public void setTmpFolder(FolderObjectClientBean tmpFolder) {
        this.tmpFolder = tmpFolder;
    }


    public FileObjectClientBean getLogFile() {
        return logFile;
    }

    public void setLogFile(FileObjectClientBean logFile) {
        this.logFile = logFile;
    }


    public FileObjectClientBean getTemplate() {
        return template;
    }

    public void setTemplate(FileObjectClientBean template) {
        this.template = template;
    }


    public String getTemplateExt() {
        return templateExt;
    }

    public void setTemplateExt(String templateExt) {
        this.templateExt = templateExt;
    }


    /**
     * Under JavaBeans introspection the property derived from getEMailSender is named EMailSender,
     * not eMailSender, because names whose first two letters are capitals keep their case.
     */
    public String getEMailSender() {
        return eMailSender;
    }

    public void setEMailSender(String eMailSender) {
        this.eMailSender = eMailSender;
    }

    public String getEMailSubject() {
        return eMailSubject;
    }

    public void setEMailSubject(String eMailSubject) {
        this.eMailSubject = eMailSubject;
    }

    public String getEMailText() {
        return eMailText;
    }

    public void setEMailText(String eMailText) {
        this.eMailText = eMailText;
    }

    public String getEMailAttaName() {
        return eMailAttaName;
    }

    public void setEMailAttaName(String eMailAttaName) {
        this.eMailAttaName = eMailAttaName;
    }


    public String getFaxSender() {
        return faxSender;
    }

    public void setFaxSender(String faxSender) {
        this.faxSender = faxSender;
    }

    public String getFaxSubject() {
        return faxSubject;
    }

    public void setFaxSubject(String faxSubject) {
        this.faxSubject = faxSubject;
    }

    public String getFaxText() {
        return faxText;
    }

    public void setFaxText(String faxText) {
        this.faxText = faxText;
    }


    public String getPrinterName() {
        return printerName;
    }

    public void setPrinterName(String printerName) {
        this.printerName = printerName;
    }


    /**
     * The boolean getters use the get prefix, which JavaBeans introspection also accepts, so this
     * reads as the property labelsPrint.
     */
    public boolean getLabelsPrint() {
        return labelsPrint;
    }

    public void setLabelsPrint(boolean labelsPrint) {
        this.labelsPrint = labelsPrint;
    }

    public ArrayList getLabelsPrintItemList() {
        return labelsPrintItemList;
    }

    public void setLabelsPrintItemList(ArrayList labelsPrintItemList) {
        this.labelsPrintItemList = labelsPrintItemList;
    }

    public boolean getLabelsSave() {
        return labelsSave;
    }

    public void setLabelsSave(boolean labelsSave) {
        this.labelsSave = labelsSave;
    }

    public ArrayList getLabelsSaveItemList() {
        return labelsSaveItemList;
    }

    public void setLabelsSaveItemList(ArrayList labelsSaveItemList) {
        this.labelsSaveItemList = labelsSaveItemList;
    }


    public boolean getHasErrorOccurred() {
      return hasErrorOccurred;
    }

    public void setHasErrorOccurred(boolean hasErrorOccurred) {
        this.hasErrorOccurred = hasErrorOccurred;
    }

}
