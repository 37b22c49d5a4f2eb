package valdator.desk4web.address.list.entrybeans;

import valdator.roiwebui.list.entrybeans.DefaultEntryBean;

/**
 * Row of an address book in a list.
 */
public class D4wAddressBookEntryBean extends DefaultEntryBean {

  public D4wAddressBookEntryBean(Object object) {
    super(object);
  }
}
