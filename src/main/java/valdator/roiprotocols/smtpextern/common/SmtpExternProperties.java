/*
 * Supplies the class names used to create mail storage and SMTP session objects, read from a
 * resource bundle with a built-in default for each key.
 */
package valdator.roiprotocols.smtpextern.common;

import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

public class SmtpExternProperties
{
  private String mailStorageClass = null;
  private String smtpSessionClass = null;

  /**
   * Builds a fresh instance on every call, so the bundle is read again each time.
   */
  public static SmtpExternProperties getInstance()
  {
    SmtpExternProperties smtpProp = new SmtpExternProperties();
    ResourceBundle bundle = null;
    try
    {
      // If the bundle cannot be loaded it stays null, so each getString below throws and the
      // default is used.
      bundle = PropertyResourceBundle.getBundle("valdator.roiprotocols.smtpextern.server.properties.SmtpExtern");
    }
    catch (Exception e)
    {
    }

    try
    {
      // A missing key throws MissingResourceException, which selects the default class name.
      smtpProp.setMailStorageClass(bundle.getString("valdator.roiprotocols.smtpextern.server.MailStorageClass"));
    }
    catch (Exception e)
    {
      smtpProp.setMailStorageClass("valdator.roiprotocols.smtpextern.storage.RoiMailStorage");
    }

    try
    {
      smtpProp.setSmtpSessionClass(bundle.getString("valdator.roiprotocols.smtpextern.server.SmtpSessionClass"));
    }
    catch (Exception e)
    {
      smtpProp.setSmtpSessionClass("valdator.roiprotocols.smtpextern.common.RoiSmtpExternSession");
    }
    return smtpProp;
  }

  public String getSmtpSessionClass()
  {
    return smtpSessionClass;
  }

  public void setSmtpSessionClass(String smtpSessionClass)
  {
    this.smtpSessionClass = smtpSessionClass;
  }

  public String getMailStorageClass()
  {
    return mailStorageClass;
  }

  public void setMailStorageClass(String mailStorageClass)
  {
    this.mailStorageClass = mailStorageClass;
  }
}
