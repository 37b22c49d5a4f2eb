package valdator.desk4web.forum.list.entrybeans;

import valdator.roiwebui.list.entrybeans.DefaultEntryBean;

/**
 * Row of a forum entry in a forum list.
 */
public class D4wForumEntryBean extends DefaultEntryBean {

  private int contributionsCount = -1;

  public D4wForumEntryBean(Object object) {
    super(object);
  }

  public int getContributionsCount() {
    return contributionsCount;
  }

  public void setContributionsCount(int contributionsCount) {
    this.contributionsCount = contributionsCount;
  }
}
