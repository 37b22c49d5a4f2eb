package valdator.desk4web.address.list.entrybeans;

import valdator.roiwebui.list.entrybeans.DefaultEntryBean;

/**
 * Row of an address note in a list.
 */
public class D4wAddressNoteEntryBean extends DefaultEntryBean {

  private String author = null;
  private String subject = null;

  public D4wAddressNoteEntryBean(Object object) {
    super(object);
  }

  public String getAuthor() {
    return author;
  }

  public void setAuthor(String author) {
    this.author = author;
  }

  public String getSubject() {
    return subject;
  }

  public void setSubject(String subject) {
    this.subject = subject;
  }
}
