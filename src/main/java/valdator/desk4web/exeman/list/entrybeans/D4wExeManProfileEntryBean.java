package valdator.desk4web.exeman.list.entrybeans;

import valdator.roiwebui.list.entrybeans.DefaultEntryBean;

public class D4wExeManProfileEntryBean extends DefaultEntryBean {

  public D4wExeManProfileEntryBean(Object object) {
    super(object);
  }
}
