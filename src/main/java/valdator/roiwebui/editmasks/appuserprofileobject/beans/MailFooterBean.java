/*
 * Form bean adding a masked sender address and a mail footer text to the inherited sender address
 * fields.
 */
package valdator.roiwebui.editmasks.appuserprofileobject.beans;

import valdator.roi.common.beans.SenderAddressBean;

public class MailFooterBean extends SenderAddressBean
{
  /**
   * Starts as null, while the footer text starts as an empty string, so an unset footer never
   * reads as null.
   */
  private String fromAddressMasked = null;
  private String mailFooterText = "";

  public MailFooterBean()
  {
  }

  public String getFromAddressMasked()
  {
    return fromAddressMasked;
  }

  public void setFromAddressMasked(String fromAddressMasked)
  {
    this.fromAddressMasked = fromAddressMasked;
  }

  public String getMailFooterText()
  {
    return mailFooterText;
  }

  public void setMailFooterText(String mailFooterText)
  {
    this.mailFooterText = mailFooterText;
  }
}
