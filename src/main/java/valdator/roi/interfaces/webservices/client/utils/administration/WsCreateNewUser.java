/*
 * Creates a user by writing an XML object list from the fields set through the setters and sending
 * it with the inherited doParsXMLService. The list has a NewUser element with the user data,
 * optional profile entries and a destination folder, followed by a DirectoryUserObject element.
 * That element refers to the same user name with return value ID. Text values pass through
 * escapeXml before they are embedded.
 */
package valdator.roi.interfaces.webservices.client.utils.administration;

import valdator.roi.interfaces.webservices.client.beans.common.ObjectLookupBean;
import valdator.roi.interfaces.webservices.client.beans.login.LoginResponseBean;
import valdator.roi.interfaces.webservices.client.beans.parsexml.ParseXMLResponseBean;
import valdator.roi.interfaces.webservices.client.utils.common.WsXmlParserUtils;

/**
 * <p>
 * Webservice class for creation of new users. 
 * 
 * 
 */
public class WsCreateNewUser extends WsXmlParserUtils {

	public WsCreateNewUser(LoginResponseBean loginResponseBean, String url,String transactionId) {
		super(loginResponseBean, url, transactionId);
	}
	
	public String getUserName() {
		return userName;
	}

	private String userName = null;

	private String passWord = null;

	/**
	 * Each string field from here to mandatorIdentifier is written to the XML only when it is not
	 * null.
	 */
	private String directoryUserDescription = null;

	/**
	 * Defaults to false and is always written, as the text true or false.
	 */
	private boolean adminEnabled = false;

	private String emailAddresses = null;

	private String givenName = null;

	private String familyName = null;

	private String language = null;

	private String mandatorIdentifier = null;

	private ObjectLookupBean destinationFolder = null;

	private String[] eventAssistancePaths = null;

	public ParseXMLResponseBean doWs() throws Exception {

		StringBuffer sb = new StringBuffer();
		sb.append("<ObjectList>\n");
		// UserName and Password are always written. escapeXml returns null for null, and string
		// concatenation turns that into the text null.
		sb.append("<NewUser>\n");
		// <NewUser>
		sb.append("<UserName>" + escapeXml(getUserName()) + "</UserName>\n");
		sb.append("<Password>" + escapeXml(getPassWord()) + "</Password>\n");
		sb.append("<AdminEnabled>" + getAdminEnabled()+ "</AdminEnabled>\n");
		// Each optional element below follows the same rule: a null value omits the whole element,
		// while an empty string gives an empty element.
		if (getDirectoryUserDescription() != null) {
			sb.append("<DirectoryUserDescription>"
					+ escapeXml(getDirectoryUserDescription()) + "</DirectoryUserDescription>\n");
		}
		if (getEmailAddresses() != null) {
			sb.append("<EmailAddresses>" + escapeXml(getEmailAddresses())
					+ "</EmailAddresses>\n");
		}
		if (getGivenName() != null) {
			sb.append("<GivenName>" + escapeXml(getGivenName()) + "</GivenName>\n");
		}
		if (getFamilyName() != null) {
			sb.append("<FamilyName>" + escapeXml(getFamilyName()) + "</FamilyName>\n");
		}
		if (getLanguage() != null) {
			sb.append("<Language>" + escapeXml(getLanguage()) + "</Language>\n");
		}
		if (getMandatorIdentifier() != null) {
			sb.append("<MandatorIdentifier>" + escapeXml(getMandatorIdentifier()) + "</MandatorIdentifier>\n");
		}
		
		// The destination folder is written with the inherited tag builder under the name
		// DestinationFolder, with no null check here.
		sb.append(createTagFromObjectLookupBean(getDestinationFolder(),
				"DestinationFolder"));

		// Each path becomes one AppUserProfile with application EventAssistance, the escaped path
		// as a Keyword and an empty Value. Two paths give one AddAppUserProfiles element with two
		// profiles, and a null or empty array gives none.
		if (getEventAssistancePaths() != null) {
			String[] eap = getEventAssistancePaths();
			int len = eap.length;
			if (len > 0) {
				sb.append("<AddAppUserProfiles>\n");
				for (int i = 0; i < len; i++) {
					sb.append("<AppUserProfile>\n");
					sb.append("<Application>EventAssistance</Application>\n");
					sb.append("<Keyword RefType=\"Path\" ToString=\"ID\">"
							+ escapeXml(eap[i]) + "</Keyword>\n");
					sb.append("<Value></Value>\n");
					sb.append("</AppUserProfile>\n");
				}
				sb.append("</AddAppUserProfiles>\n");
			}

		}
		// </NewUser>

		sb.append("</NewUser>\n");
		// Refers to the new user by Name with ClassName DirectoryUserObject. This uses the
		// userName field directly, which holds the same value as getUserName.
		sb.append("<DirectoryUserObject>\n");
		// <DirectoryUserObject>
		sb.append("<XMLReturn RefType=\"Name\" ClassName=\"DirectoryUserObject\">"
				+ escapeXml(userName) + "</XMLReturn>\n");
		sb.append("<XMLReturnValue>ID</XMLReturnValue>\n");
		// </DirectoryUserObject>
		sb.append("</DirectoryUserObject>\n");
		sb.append("</ObjectList>\n");

		// The XML must be stored before the service call, which receives only the transaction ID.
		setXml(sb.toString());

		return doParsXMLService(getTransactionId());

	}

	/**
	 * Replaces the five XML special characters with entities so values can go into element text
	 * and attributes; for example, a<b&"c" becomes a&lt;b&amp;&quot;c&quot;. Null is passed
	 * through unchanged.
	 */
	private static String escapeXml(String value) {
		if (value == null) {
			return value;
		}
		// Starts with the input length as capacity. The buffer grows as each entity replaces one
		// character with four to six.
		StringBuffer out = new StringBuffer(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			// Every character other than the five listed is copied unchanged, including non-ASCII
			// ones.
			switch (c) {
			case '&':
				out.append("&amp;");
				break;
			case '<':
				out.append("&lt;");
				break;
			case '>':
				out.append("&gt;");
				break;
			case '"':
				out.append("&quot;");
				break;
			case '\'':
				out.append("&apos;");
				break;
			default:
				out.append(c);
			}
		}
		return out.toString();
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassWord() {
		return passWord;
	}

	public void setPassWord(String passWord) {
		this.passWord = passWord;
	}

	public String getDirectoryUserDescription() {
		return directoryUserDescription;
	}

	public void setDirectoryUserDescription(String directoryUserDescription) {
		this.directoryUserDescription = directoryUserDescription;
	}


	public String getEmailAddresses() {
		return emailAddresses;
	}

	public void setEmailAddresses(String emailAddresses) {
		this.emailAddresses = emailAddresses;
	}

	public String getGivenName() {
		return givenName;
	}

	public void setGivenName(String givenName) {
		this.givenName = givenName;
	}

	public String getFamilyName() {
		return familyName;
	}

	public void setFamilyName(String familyName) {
		this.familyName = familyName;
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public String getMandatorIdentifier() {
		return mandatorIdentifier;
	}

	public void setMandatorIdentifier(String mandatorIdentifier) {
		this.mandatorIdentifier = mandatorIdentifier;
	}

	public String[] getEventAssistancePaths() {
		return eventAssistancePaths;
	}

	public void setEventAssistancePaths(String[] eventAssistancePaths) {
		this.eventAssistancePaths = eventAssistancePaths;
	}

	public boolean getAdminEnabled() {
		return adminEnabled; 
	}

	public void setAdminEnabled(boolean adminEnabled) {
		this.adminEnabled = adminEnabled;
	}

	public ObjectLookupBean getDestinationFolder() {
		return destinationFolder;
	}

	public void setDestinationFolder(ObjectLookupBean destinationFolder) {
		this.destinationFolder = destinationFolder;
	}
	
	
}
