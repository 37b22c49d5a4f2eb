package valdator.desk4web.address.viewmasks.beans;

/**
 * Bean for storing link information.
 */
public class AddressLinkBean {

  private String subject = null;
  private String link = null;
  private boolean defaultLink = false;
  private boolean isLast = false;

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

  public boolean getIsLast() {
    return isLast;
  }

  public void setIsLast(boolean isLast) {
    this.isLast = isLast;
  }
}
