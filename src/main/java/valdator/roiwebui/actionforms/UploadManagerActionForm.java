/*
 * Form bean for the upload manager page that adds a tab number, an SSL flag and a path to the base
 * window form. AttachmentUploadManagerLoadAction fills the SSL flag from the request URL.
 */
package valdator.roiwebui.actionforms;

public class UploadManagerActionForm extends BaseWindowActionForm {

  private String tabNumber = null;
  private boolean isSSL = false;
  private String path = null;

  public String getTabNumber() {
    return this.tabNumber;
  }

  public void setTabNumber(String newTabNumber) {
    this.tabNumber = newTabNumber;
  }

  public boolean getIsSSL() {
    return this.isSSL;
  }

  public void setIsSSL(boolean newIsSSL) {
    this.isSSL = newIsSSL;
  }

  public String getPath() {
    return this.path;
  }

  public void setPath(String newPath) {
    this.path = newPath;
  }

}
