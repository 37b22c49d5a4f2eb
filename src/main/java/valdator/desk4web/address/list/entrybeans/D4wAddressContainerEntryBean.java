package valdator.desk4web.address.list.entrybeans;

import valdator.roiwebui.list.entrybeans.DefaultEntryBean;

public class D4wAddressContainerEntryBean extends DefaultEntryBean {

  public D4wAddressContainerEntryBean(Object object) {
    super(object);
  }
}
