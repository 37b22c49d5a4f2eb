package valdator.desk4web.address.editmasks.d4waddressimport.beans;

/**
 * A web address read from an import file.
 */
public class AddressLinkBean {

  private String subject = null;
  private String link = null;
  private boolean defaultLink = false;

  public String getSubject() {
    return subject;
  }

  public void setSubject(String subject) {
    this.subject = subject;
  }

  public String getLink() {
    return link;
  }

  public void setLink(String link) {
    this.link = link;
  }

  public boolean getDefaultLink() {
    return defaultLink;
  }

  public void setDefaultLink(boolean defaultLink) {
    this.defaultLink = defaultLink;
  }
}
