package valdator.desk4web.address.editmasks.d4waddressimport.beans;

/**
 * A mail address read from an import file.
 */
public class AddressEmailBean {

  private String email = null;
  private boolean defaultEmail = false;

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
