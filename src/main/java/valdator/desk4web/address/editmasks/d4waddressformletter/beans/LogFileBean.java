/*
 * Records the outcome for one address in a form-letter log: which address it was, which channels
 * (e-mail, fax, print, save) were requested, whether each failed, whether the e-mail or fax was a
 * duplicate, and any exception. The fields are independent and the setters only store values, so
 * each flag is filled by the caller.
 */
package valdator.desk4web.address.editmasks.d4waddressformletter.beans;

import java.util.Date;

public class LogFileBean {

    private int addressNumber = 0;
    /**
     * The name defaults to an empty string and the number to 0, so an unset record still yields
     * non-null text.
     */
    private String addressName = "";
    private Date timeStamp    = null;

    private boolean eMail     = false;
    private boolean fax       = false;
    private boolean print     = false;
    private boolean save      = false;

    /**
     * The failure flags start true, so a channel reads as failed until code explicitly sets its
     * flag to false. For example, a fresh record reports eMail false and eMailFailed true.
     */
    private boolean eMailFailed  = true;
    private boolean faxFailed    = true;
    private boolean printFailed  = true;
    private boolean saveFailed   = true;

    private boolean eMailDuplicated = false;
    private boolean faxDuplicated   = false;

    /**
     * Holds the Throwable as given; null means none was stored.
     */
    private Throwable exception     = null;


    public int getAddressNumber() {
        return addressNumber;
    }

    public void setAddressNumber(int addressNumber) {
        this.addressNumber = addressNumber;
    }


    public String getAddressName() {
        return addressName;
    }

    public void setAddressName(String addressName) {
        this.addressName = addressName;
    }


    public boolean getEMail() {
        return eMail;
    }

    public void setEMail(boolean eMail) {
        this.eMail = eMail;
    }

    public boolean getFax() {
        return fax;
    }

    public void setFax(boolean fax) {
        this.fax = fax;
    }

    public boolean getPrint() {
        return print;
    }

    public void setPrint(boolean print) {
        this.print = print;
    }

    public boolean getSave() {
        return save;
    }

    public void setSave(boolean save) {
        this.save = save;
    }


    public boolean getEMailFailed() {
        return eMailFailed;
    }

    public void setEMailFailed(boolean eMailFailed) {
        this.eMailFailed = eMailFailed;
    }

    public boolean getFaxFailed() {
        return faxFailed;
    }

    public void setFaxFailed(boolean faxFailed) {
        this.faxFailed = faxFailed;
    }

    public boolean getPrintFailed() {
        return printFailed;
    }

    public void setPrintFailed(boolean printFailed) {
        this.printFailed = printFailed;
    }

    public boolean getSaveFailed() {
        return saveFailed;
    }

    public void setSaveFailed(boolean saveFailed) {
        this.saveFailed = saveFailed;
    }


    public boolean getEMailDuplicated() {
        return eMailDuplicated;
    }

    public void setEMailDuplicated(boolean eMailDuplicated) {
        this.eMailDuplicated = eMailDuplicated;
    }

    public boolean getFaxDuplicated() {
        return faxDuplicated;
    }

    public void setFaxDuplicated(boolean faxDuplicated) {
        this.faxDuplicated = faxDuplicated;
    }


    public Throwable getException() {
        return this.exception;
    }

    public void setException(Throwable exception) {
        this.exception = exception;
    }

}
