package valdator.desk4web.exeman.list.entrybeans;

import valdator.roiwebui.list.entrybeans.DefaultEntryBean;

public class D4wExeManExtensionEntryBean extends DefaultEntryBean {

  public D4wExeManExtensionEntryBean(Object object) {
    super(object);
  }
}
