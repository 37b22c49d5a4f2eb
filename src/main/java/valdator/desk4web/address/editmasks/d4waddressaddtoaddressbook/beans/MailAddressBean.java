package valdator.desk4web.address.editmasks.d4waddressaddtoaddressbook.beans;

/**
 * A mail address with the name of its owner, taken into an address book.
 */
public class MailAddressBean {

  private String firstName = null;
  private String lastName = null;
  private String mailAddress = null;

  public String getFirstName() {
    return firstName;
  }

  public void setFirstName(String firstName) {
    this.firstName = firstName;
  }

  public String getLastName() {
    return lastName;
  }

  public void setLastName(String lastName) {
    this.lastName = lastName;
  }

  public String getMailAddress() {
    return mailAddress;
  }

  public void setMailAddress(String mailAddress) {
    this.mailAddress = mailAddress;
  }
}
