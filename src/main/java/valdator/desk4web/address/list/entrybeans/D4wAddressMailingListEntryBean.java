package valdator.desk4web.address.list.entrybeans;

import valdator.roiwebui.list.entrybeans.DefaultEntryBean;

public class D4wAddressMailingListEntryBean extends DefaultEntryBean {

  public D4wAddressMailingListEntryBean(Object object) {
    super(object);
  }
}
