package valdator.desk4web.address.list.entrybeans;

import valdator.roiwebui.list.entrybeans.DefaultEntryBean;

public class D4wAddressDepartmentEntryBean extends DefaultEntryBean {

  public D4wAddressDepartmentEntryBean(Object object) {
    super(object);
  }
}
