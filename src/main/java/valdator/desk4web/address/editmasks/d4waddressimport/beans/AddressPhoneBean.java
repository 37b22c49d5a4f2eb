package valdator.desk4web.address.editmasks.d4waddressimport.beans;

/**
 * A phone number read from an import file, split into its parts.
 */
public class AddressPhoneBean {

  private String phoneType = null;
  private String countryCode = null;
  private String prefix = null;
  private String number = null;
  private String directAccess = null;
  private boolean defaultNumber = false;

  public String getPhoneType() {
    return phoneType;
  }

  public void setPhoneType(String phoneType) {
    this.phoneType = phoneType;
  }

  public String getCountryCode() {
    return countryCode;
  }

  public void setCountryCode(String countryCode) {
    this.countryCode = countryCode;
  }

  public String getPrefix() {
    return prefix;
  }

  public void setPrefix(String prefix) {
    this.prefix = prefix;
  }

  public String getNumber() {
    return number;
  }

  public void setNumber(String number) {
    this.number = number;
  }

  public String getDirectAccess() {
    return directAccess;
  }

  public void setDirectAccess(String directAccess) {
    this.directAccess = directAccess;
  }

  public boolean getDefaultNumber() {
    return defaultNumber;
  }

  public void setDefaultNumber(boolean defaultNumber) {
    this.defaultNumber = defaultNumber;
  }
}
