package valdator.desk4web.address.editmasks.d4waddressmailaddressbook.actionforms;

import java.util.ArrayList;
import org.apache.struts.action.ActionForm;

/**
 * Form of the mail address book search: the query in, the found addresses out.
 */
public class D4wAddressMailAddressBookSearchActionForm extends ActionForm {

  private String query = null;
  private ArrayList result = null;

  public String getQuery() {
    return query;
  }

  public void setQuery(String query) {
    this.query = query;
  }

  public ArrayList getResult() {
    return result;
  }

  public void setResult(ArrayList result) {
    this.result = result;
  }
}
