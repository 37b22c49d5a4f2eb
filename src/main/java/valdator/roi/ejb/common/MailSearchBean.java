/*
 * Holds one address-search hit and builds a display address from its name parts and mail address.
 */
package valdator.roi.ejb.common;

/**
 * A MailSearchBean contains all available informations of a mail-search-result and can give back an all-in-one-mail-address
 */
public class MailSearchBean {

  private String firstName = null;
  private String name = null;
  private String mailAddress = null;
  private String completeAddress = null;

  public String getFirstName() {
    return firstName;
  }

  public void setFirstName(String firstName) {
    this.firstName = firstName;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getMailAddress() {
    return mailAddress;
  }

  public void setMailAddress(String mailAddress) {
    this.mailAddress = mailAddress;
  }

  public String getCompleteAddress() {
    if (completeAddress == null) {
      String s = "";
      if (firstName != null) {
        s += firstName + " ";
      }
      if (name != null) {
        s += name + " ";
      }
      boolean sk = false;
      if (s.length() > 0) {
        s += "<";
        sk = true;
      }
      if (mailAddress != null) {
        s += mailAddress;
        s += (sk) ? ">" : "";
      }
      completeAddress = s;
    }
    return completeAddress;
  }

  public void setCompleteAddress(String completeAddress) {
    this.completeAddress = completeAddress;
  }
  
}
