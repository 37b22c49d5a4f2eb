/*
 * Struts form bean that carries two tab numbers and the to, cc and bcc recipient strings, through
 * plain getters and setters that neither check nor convert the values.
 */
package valdator.desk4web.address.editmasks.d4waddressmailaddressbook.beans;

import org.apache.struts.action.ActionForm;

public class AddAddressInfoBean extends ActionForm {

    // ================================================================================================================
    // member variables
    private String actualTabNumber = null;
    /**
     * Unlike actualTabNumber, which starts null, this defaults to "0". The three recipient strings
     * below default to empty, so their getters return "" rather than null until a setter runs.
     */
    private String portalTabNumber = "0";
    private String toStr = "";
    private String ccStr = "";
    private String bccStr = "";

    
    // ================================================================================================================
    // public Methods
    public String getActualTabNumber() {
        return actualTabNumber;
    }

    public void setActualTabNumber(String actualTabNumber) {
        this.actualTabNumber = actualTabNumber;
    }

    public String getPortalTabNumber() {
        return portalTabNumber;
    }

    public void setPortalTabNumber(String portalTabNumber) {
        this.portalTabNumber = portalTabNumber;
    }

    public String getToStr() {
        return toStr;
    }

    public void setToStr(String toStr) {
        this.toStr = toStr;
    }

    public String getCcStr() {
        return ccStr;
    }

    public void setCcStr(String ccStr) {
        this.ccStr = ccStr;
    }

    public String getBccStr() {
        return bccStr;
    }

    public void setBccStr(String bccStr) {
        this.bccStr = bccStr;
    }

}
