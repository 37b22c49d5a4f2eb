package valdator.roi.ejb.common;

import valdator.agceptit.metadb.client.common.MetaDb;

/**
 * Provides access to the Roi properties stored in the MetaDb.
 * 
 */
public class RoiPropertiesMetaDb
{
	private MetaDb	metaDb	= null;

	public RoiPropertiesMetaDb(SessionController sessionController) throws Exception
	{
		try {
			if (sessionController != null) {
				// metaDb stays null when sessionController is null or the lookup fails. Each
				// getter then throws NullPointerException inside its try, and the catch returns
				// the default.
				metaDb = sessionController.getMetaDbInstance();
			}
		}
		catch (Throwable t) {
			t.printStackTrace(System.err);
		}
	}

	public String getDefaultLanguage() throws Exception
	{
		String val = "de";
		try {
			// Only the first element of the returned array is used. An empty array throws, and the
			// default is kept.
			val = metaDb.getSimplePropertyValue("MAIN_MODULE_MANAGEMENT/roi/control/DefaultLanguage")[0];
		}
		catch (Throwable t) {
			// TODO behaendeln
		}
		return val;
	}

	/**
	 * Fetches the mail domain.
	 *
	 * @return an string with the mail domain.
	 */
	public String getEmailDomain() throws Exception
	{
		String val = null;
		try {
			val = metaDb.getSimplePropertyValue("MAIN_MODULE_MANAGEMENT/roi/control/mail/EmailDomain")[0];
		}
		catch (Throwable t) {
			// Unlike most getters, a failure here goes to handleException instead of silently
			// returning a default.
			ExceptionUtils.handleException(t);
		}
		return val;
	}

	/**
	 * Fetches the mail server address.
	 *
	 * @return an string with the mail server name or IP address.
	 */
	public String getMailserverHostaddress() throws Exception
	{
		String val = null;
		try {
			val = metaDb.getSimplePropertyValue("MAIN_MODULE_MANAGEMENT/roi/control/mail/MailserverHostaddress")[0];
		}
		catch (Throwable t) {
			ExceptionUtils.handleException(t);
		}
		return val;
	}

	/**
	 * Fetches the mail server port.
	 *
	 * @return an string with the mail server port.
	 */
	public String getMailserverPort() throws Exception
	{
		String val = "25";
		try {
			val = metaDb.getSimplePropertyValue("MAIN_MODULE_MANAGEMENT/roi/control/mail/MailserverPort")[0];
		}
		catch (Throwable t) {
			// TODO behaendeln
		}
		return val;
	}

	/**
	 * Fetches the mail server user name.
	 *
	 * @return an string with the mail server user name.
	 */
	public String getMailserverUser() throws Exception
	{
		String val = null;
		try {
			val = metaDb.getSimplePropertyValue("MAIN_MODULE_MANAGEMENT/roi/control/mail/MailserverUser")[0];
		}
		catch (Throwable t) {
			// TODO behaendeln
		}
		return val;
	}

	/**
	 * Fetches the mail server password.
	 *
	 * @return an string with the mail server password.
	 */
	public String getMailserverPassword() throws Exception
	{
		String val = null;
		try {
			val = metaDb.getSimplePropertyValue("MAIN_MODULE_MANAGEMENT/roi/control/mail/MailserverPassword")[0];
		}
		catch (Throwable t) {
			// TODO behaendeln
		}
		return val;
	}

	public String getClassnameNotToTextindex()
	{
		//	TODO PROPERTY Umstellung
		// in der MetaDb muss ein Eintrag gemacht werden und der Default
		// muss verändert werden
		String val = "AppUserProfileObject,GlobalObject,USERPROFILEOBJECT,PRIMARYUSERPROFILEOBJECT,EXTENDEDUSERPROFILEOBJECT";
		try {
			val = metaDb.getSimplePropertyValue("MAIN_MODULE_MANAGEMENT/textindexservice/control/totextindex/ClassnameNotToTextindex")[0];
		}
		catch (Throwable t) {
			// TODO behaendeln
		}
		return val;
	}

	public String getNotAllowedNameChars()
	{
		// The default forbidden characters, checked byte by byte in RoiFileSystem.checkNameChars.
		String val = "<>?/\\:\"*|";
		try {
			val = metaDb.getSimplePropertyValue("MAIN_MODULE_MANAGEMENT/roi/control/NotAllowedNameChars")[0];
		}
		catch (Throwable t) {
			// TODO behaendeln
		}
		return val;
	}

	public String getNameEndNotWithChars()
	{
		String val = ".";
		try {
			val = metaDb.getSimplePropertyValue("MAIN_MODULE_MANAGEMENT/roi/control/NameEndNotWithChars")[0];
		}
		catch (Throwable t) {
			// TODO behaendeln
		}
		return val;
	}

	public int getAdapterReconnectTimeOut()
	{
		int val = 5000;
		try {
			// A missing or non-numeric value leaves the 5000 default.
			val = Integer.parseInt(metaDb.getSimplePropertyValue("MAIN_MODULE_MANAGEMENT/roi/control/AdapterReconnectTimeOut")[0]);
		}
		catch (Throwable t) {
			// TODO behaendeln
		}
		return val;
	}
}
