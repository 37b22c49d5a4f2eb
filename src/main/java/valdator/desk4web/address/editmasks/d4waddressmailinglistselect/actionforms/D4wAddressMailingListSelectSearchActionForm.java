/*
 * Struts form bean for the mailing-list search: the search action reads the query text from it and
 * writes the sorted hits back into the same instance.
 */
package valdator.desk4web.address.editmasks.d4waddressmailinglistselect.actionforms;

import java.util.ArrayList;

import org.apache.struts.action.ActionForm;

public class D4wAddressMailingListSelectSearchActionForm extends ActionForm {

    private String mailingListQuery = null;
    /**
     * Filled by the search action with AddressMailingListInfoBean entries sorted by name, and null
     * until a search has run.
     */
    private ArrayList result = null;

    public String getMailingListQuery() {
        return mailingListQuery;
    }

    public void setMailingListQuery(String mailingListQuery) {
        this.mailingListQuery = mailingListQuery;
    }

    public ArrayList getResult() {
        return result;
    }

    public void setResult(ArrayList result) {
        this.result = result;
    }
}
