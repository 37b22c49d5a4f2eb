package valdator.desk4web.forum.list.entrybeans;

import valdator.roiwebui.list.entrybeans.DefaultEntryBean;

public class D4wForumEntryBean extends DefaultEntryBean {

  public D4wForumEntryBean(Object object) {
    super(object);
  }
}
