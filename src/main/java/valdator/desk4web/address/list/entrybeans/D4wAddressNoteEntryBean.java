package valdator.desk4web.address.list.entrybeans;

import valdator.roiwebui.list.entrybeans.DefaultEntryBean;

public class D4wAddressNoteEntryBean extends DefaultEntryBean {

  public D4wAddressNoteEntryBean(Object object) {
    super(object);
  }
}
