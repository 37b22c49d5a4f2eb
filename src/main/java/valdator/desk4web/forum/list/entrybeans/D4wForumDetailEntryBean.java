package valdator.desk4web.forum.list.entrybeans;

import valdator.roiwebui.list.entrybeans.DefaultEntryBean;

public class D4wForumDetailEntryBean extends DefaultEntryBean {

  public D4wForumDetailEntryBean(Object object) {
    super(object);
  }
}
