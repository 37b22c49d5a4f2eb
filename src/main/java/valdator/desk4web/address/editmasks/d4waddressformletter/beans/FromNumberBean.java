/*
 * Describes one fax sender entry: its sender name, its fax server name and whether it is the
 * default. It has plain getters and setters with null or false defaults, and it is Serializable so
 * instances can be stored in serialized form.
 */
package valdator.desk4web.address.editmasks.d4waddressformletter.beans;

import java.io.Serializable;

public class FromNumberBean implements Serializable {

    private String faxSenderName    = null;
    private String faxServerName    = null;
    private boolean defaultFromNumber = false;


    public String getFaxSenderName() {
        return this.faxSenderName;
    }

    public void setFaxSenderName(String faxSenderName) {
        this.faxSenderName = faxSenderName;
    }


    public String getFaxServerName() {
        return this.faxServerName;
    }

    public void setFaxServerName(String faxServerName) {
        this.faxServerName = faxServerName;
    }


    public boolean isDefaultFromNumber() {
        return defaultFromNumber;
    }

    public void setDefaultFromNumber(boolean defaultFromNumber) {
        this.defaultFromNumber = defaultFromNumber;
    }

}
