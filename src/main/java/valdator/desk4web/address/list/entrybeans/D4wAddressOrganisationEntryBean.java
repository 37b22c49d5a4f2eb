package valdator.desk4web.address.list.entrybeans;

import valdator.desk4web.address.ejb.client.beans.D4wAddressDataClientBean;
import valdator.roiwebui.list.entrybeans.DefaultEntryBean;

/**
 * Row of an organisation in a list, with its main address, phone, mail and web address.
 */
public class D4wAddressOrganisationEntryBean extends DefaultEntryBean {

  private D4wAddressDataClientBean addressData = null;
  private String city = null;
  private String country = null;
  private String email = null;
  private String link = null;
  private String linkSubject = null;
  private String mobile = null;
  private String street = null;
  private String telephone = null;
  private String zip = null;

  public D4wAddressOrganisationEntryBean(Object object) {
    super(object);
  }

  public D4wAddressDataClientBean getAddressData() {
    return addressData;
  }

  public void setAddressData(D4wAddressDataClientBean addressData) {
    this.addressData = addressData;
  }

  public String getCity() {
    return city;
  }

  public void setCity(String city) {
    this.city = city;
  }

  public String getCountry() {
    return country;
  }

  public void setCountry(String country) {
    this.country = country;
  }

  public String getEmail() {
    return email;
  }

  public void setEmail(String email) {
    this.email = email;
  }

  public String getLink() {
    return link;
  }

  public void setLink(String link) {
    this.link = link;
  }

  public String getLinkSubject() {
    return linkSubject;
  }

  public void setLinkSubject(String linkSubject) {
    this.linkSubject = linkSubject;
  }

  public String getMobile() {
    return mobile;
  }

  public void setMobile(String mobile) {
    this.mobile = mobile;
  }

  public String getStreet() {
    return street;
  }

  public void setStreet(String street) {
    this.street = street;
  }

  public String getTelephone() {
    return telephone;
  }

  public void setTelephone(String telephone) {
    this.telephone = telephone;
  }

  public String getZip() {
    return zip;
  }

  public void setZip(String zip) {
    this.zip = zip;
  }
}
