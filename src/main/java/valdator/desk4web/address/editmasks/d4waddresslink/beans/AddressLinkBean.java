package valdator.desk4web.address.editmasks.d4waddresslink.beans;

/**
 * One web address of the container edited in the link tab.
 */
public class AddressLinkBean {

  private String linkId = null;
  private String subject = null;
  private String link = null;
  private boolean defaultLink = false;

  public String getLinkId() {
    return linkId;
  }

  public void setLinkId(String linkId) {
    this.linkId = linkId;
  }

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
