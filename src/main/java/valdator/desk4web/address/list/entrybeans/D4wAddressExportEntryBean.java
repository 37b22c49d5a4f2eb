package valdator.desk4web.address.list.entrybeans;

import valdator.roiwebui.list.entrybeans.DefaultEntryBean;

public class D4wAddressExportEntryBean extends DefaultEntryBean {

  public D4wAddressExportEntryBean(Object object) {
    super(object);
  }
}
