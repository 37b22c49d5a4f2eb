package valdator.desk4web.address.list.entrybeans;

import valdator.desk4web.address.ejb.client.beans.D4wAddressMailingListClientBean;
import valdator.roiwebui.list.entrybeans.DefaultEntryBean;

/**
 * Row of the export and mailing list lists: an address with the organisation, department and
 * address book it lies in.
 */
public class D4wAddressExportEntryBean extends DefaultEntryBean {

  private String addressbook = null;
  private String city = null;
  private String department = null;
  private String departmentFolderId = null;
  private String departmentId = null;
  private String email = null;
  private String folderId = null;
  private boolean isMasterDataLinked = false;
  private String organisation = null;
  private String organisationFolderId = null;
  private String organisationId = null;
  private D4wAddressMailingListClientBean parentObject = null;
  private String startFolderId = null;
  private String street = null;
  private String zip = null;

  public D4wAddressExportEntryBean(Object object) {
    super(object);
  }

  public String getAddressbook() {
    return addressbook;
  }

  public void setAddressbook(String addressbook) {
    this.addressbook = addressbook;
  }

  public String getCity() {
    return city;
  }

  public void setCity(String city) {
    this.city = city;
  }

  public String getDepartment() {
    return department;
  }

  public void setDepartment(String department) {
    this.department = department;
  }

  public String getDepartmentFolderId() {
    return departmentFolderId;
  }

  public void setDepartmentFolderId(String departmentFolderId) {
    this.departmentFolderId = departmentFolderId;
  }

  public String getDepartmentId() {
    return departmentId;
  }

  public void setDepartmentId(String departmentId) {
    this.departmentId = departmentId;
  }

  public String getEmail() {
    return email;
  }

  public void setEmail(String email) {
    this.email = email;
  }

  public String getFolderId() {
    return folderId;
  }

  public void setFolderId(String folderId) {
    this.folderId = folderId;
  }

  public boolean getIsMasterDataLinked() {
    return isMasterDataLinked;
  }

  public void setIsMasterDataLinked(boolean isMasterDataLinked) {
    this.isMasterDataLinked = isMasterDataLinked;
  }

  public String getOrganisation() {
    return organisation;
  }

  public void setOrganisation(String organisation) {
    this.organisation = organisation;
  }

  public String getOrganisationFolderId() {
    return organisationFolderId;
  }

  public void setOrganisationFolderId(String organisationFolderId) {
    this.organisationFolderId = organisationFolderId;
  }

  public String getOrganisationId() {
    return organisationId;
  }

  public void setOrganisationId(String organisationId) {
    this.organisationId = organisationId;
  }

  public D4wAddressMailingListClientBean getParentObject() {
    return parentObject;
  }

  public void setParentObject(D4wAddressMailingListClientBean parentObject) {
    this.parentObject = parentObject;
  }

  public String getStartFolderId() {
    return startFolderId;
  }

  public void setStartFolderId(String startFolderId) {
    this.startFolderId = startFolderId;
  }

  public String getStreet() {
    return street;
  }

  public void setStreet(String street) {
    this.street = street;
  }

  public String getZip() {
    return zip;
  }

  public void setZip(String zip) {
    this.zip = zip;
  }
}
