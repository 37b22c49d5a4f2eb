/*
 * Serializable holder for one search hit. It carries an id and two formatted forms of a person's
 * name and mail address: one for an e-mail header, and one for display and sorting in the result
 * list.
 */
package valdator.roiwebui.editmasks.mailaddressbook.beans;

import java.io.Serializable;

/**
 *
 * used to show a mail address in the search result
 *
 */
public class MailAddressBookSearchItem implements Serializable {

	private long id = 0;

	private String emailAddressStr = null;

	private String listAddressStr = null;


    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getEmailAddressStr() {
        return emailAddressStr;
    }

    public void setEmailAddressStr(String emailAddressStr) {
        this.emailAddressStr = emailAddressStr;
    }

    public String getListAddressStr() {
        return listAddressStr;
    }

    public void setListAddressStr(String listAddressStr) {
        this.listAddressStr = listAddressStr;
    }
}
