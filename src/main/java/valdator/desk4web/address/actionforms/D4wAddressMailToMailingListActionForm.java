package valdator.desk4web.address.actionforms;

import org.apache.struts.action.ActionForm;

/**
 * Form that starts a mail to the addresses of a mailing list.
 */
public class D4wAddressMailToMailingListActionForm extends ActionForm {

  private String folderId = null;
  private String mailingList = null;

  public String getFolderId() {
    return folderId;
  }

  public void setFolderId(String folderId) {
    this.folderId = folderId;
  }

  public String getMailingList() {
    return mailingList;
  }

  public void setMailingList(String mailingList) {
    this.mailingList = mailingList;
  }
}
