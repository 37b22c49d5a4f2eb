package valdator.desk4web.exeman.list.entrybeans;

import valdator.roiwebui.list.entrybeans.DefaultEntryBean;

/**
 * Row of an extension entry of a local edit profile.
 */
public class D4wExeManExtensionEntryBean extends DefaultEntryBean {

  private String command = null;
  private String extension = null;

  public D4wExeManExtensionEntryBean(Object object) {
    super(object);
  }

  public String getCommand() {
    return command;
  }

  public void setCommand(String command) {
    this.command = command;
  }

  public String getExtension() {
    return extension;
  }

  public void setExtension(String extension) {
    this.extension = extension;
  }
}
