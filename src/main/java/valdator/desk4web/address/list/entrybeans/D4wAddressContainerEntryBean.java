package valdator.desk4web.address.list.entrybeans;

import valdator.desk4web.address.ejb.client.beans.D4wAddressDataClientBean;
import valdator.desk4web.address.ejb.client.beans.D4wAddressPersonClientBean;
import valdator.roiwebui.list.entrybeans.DefaultEntryBean;

/**
 * Row of a person (address container) in a list, with its main address, phone, mail and web
 * address.
 */
public class D4wAddressContainerEntryBean extends DefaultEntryBean {

  private D4wAddressDataClientBean addressData = null;
  private D4wAddressPersonClientBean addressPerson = null;
  private String city = null;
  private String country = null;
  private String email = null;
  private boolean isMasterDataLinked = false;
  private String jobtitle = null;
  private String link = null;
  private String linkSubject = null;
  private String mobile = null;
  private String street = null;
  private String telephone = null;
  private String zip = null;

  public D4wAddressContainerEntryBean(Object object) {
    super(object);
  }

  public D4wAddressDataClientBean getAddressData() {
    return addressData;
  }

  public void setAddressData(D4wAddressDataClientBean addressData) {
    this.addressData = addressData;
  }

  public D4wAddressPersonClientBean getAddressPerson() {
    return addressPerson;
  }

  public void setAddressPerson(D4wAddressPersonClientBean addressPerson) {
    this.addressPerson = addressPerson;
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

  public boolean getIsMasterDataLinked() {
    return isMasterDataLinked;
  }

  public void setIsMasterDataLinked(boolean isMasterDataLinked) {
    this.isMasterDataLinked = isMasterDataLinked;
  }

  public String getJobtitle() {
    return jobtitle;
  }

  public void setJobtitle(String jobtitle) {
    this.jobtitle = jobtitle;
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
