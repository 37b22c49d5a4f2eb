package valdator.desk4web.address.list.entrybeans;

import valdator.roiwebui.list.entrybeans.DefaultEntryBean;

public class D4wAddressOrganisationEntryBean extends DefaultEntryBean {

  public D4wAddressOrganisationEntryBean(Object object) {
    super(object);
  }
}
