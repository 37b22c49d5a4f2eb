package valdator.desk4web.exeman.editmasks.d4wfilefromtemplate.actionforms;

import java.util.ArrayList;
import org.apache.struts.action.ActionForm;

/**
 * Form of the template search: the query in, the found templates out.
 */
public class D4wFileFromTemplateSearchActionForm extends ActionForm {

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
