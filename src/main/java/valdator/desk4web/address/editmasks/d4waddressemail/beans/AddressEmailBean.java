package valdator.desk4web.address.editmasks.d4waddressemail.beans;

/**
 * One mail address of the container edited in the email tab.
 */
public class AddressEmailBean {

  private String emailId = null;
  private String emailType = null;
  private String email = null;
  private boolean defaultEmail = false;

  public String getEmailId() {
    return emailId;
  }

  public void setEmailId(String emailId) {
    this.emailId = emailId;
  }

  public String getEmailType() {
    return emailType;
  }

  public void setEmailType(String emailType) {
    this.emailType = emailType;
  }

  public String getEmail() {
    return email;
  }

  public void setEmail(String email) {
    this.email = email;
  }

  public boolean getDefaultEmail() {
    return defaultEmail;
  }

  public void setDefaultEmail(boolean defaultEmail) {
    this.defaultEmail = defaultEmail;
  }
}
