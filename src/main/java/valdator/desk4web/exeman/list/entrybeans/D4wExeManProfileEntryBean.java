package valdator.desk4web.exeman.list.entrybeans;

import valdator.roiwebui.list.entrybeans.DefaultEntryBean;

/**
 * Row of a local edit profile; standard marks the profile the user works with.
 */
public class D4wExeManProfileEntryBean extends DefaultEntryBean {

  private boolean standard = false;

  public D4wExeManProfileEntryBean(Object object) {
    super(object);
  }

  public boolean getStandard() {
    return standard;
  }

  public void setStandard(boolean standard) {
    this.standard = standard;
  }
}
