/*
 * Reads the storage and session class names from the Smtp resource bundle into a new object on
 * each getInstance call; ResourceBundle.getBundle caches the loaded bundle by default. A missing
 * bundle or key throws MissingResourceException to the caller.
 */
package valdator.roiprotocols.smtp.common;

import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

public class SmtpProperties
{
	private String mailStorageClass = null;
	private String smtpSessionClass = null;

	public static SmtpProperties getInstance()
	{
		SmtpProperties smtpProp = new SmtpProperties();

		// get properties from file
		ResourceBundle bundle = PropertyResourceBundle.getBundle("valdator.roiprotocols.smtp.server.properties.Smtp");
		smtpProp.setMailStorageClass(bundle.getString("valdator.roiprotocols.smtp.server.MailStorageClass"));
		smtpProp.setSmtpSessionClass(bundle.getString("valdator.roiprotocols.smtp.server.SmtpSessionClass"));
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
