package valdator.desk4web.address.list.entrybeans;

import valdator.desk4web.address.ejb.client.beans.D4wAddressPersonClientBean;

/**
 * Row of a person (address container) in a list, with its main address, phone, mail and web
 * address: a department's row, the person and whether its master data are linked.
 */
public class D4wAddressContainerEntryBean extends D4wAddressDepartmentEntryBean {

  private D4wAddressPersonClientBean addressPerson = null;
  private boolean isMasterDataLinked = false;

  public D4wAddressContainerEntryBean(Object object) {
    super(object);
  }

  public D4wAddressPersonClientBean getAddressPerson() {
    return addressPerson;
  }

  public void setAddressPerson(D4wAddressPersonClientBean addressPerson) {
    this.addressPerson = addressPerson;
  }

  public boolean getIsMasterDataLinked() {
    return isMasterDataLinked;
  }

  public void setIsMasterDataLinked(boolean isMasterDataLinked) {
    this.isMasterDataLinked = isMasterDataLinked;
  }
}
