/*
 * Holds one user's account and directory data in nullable fields and converts it to and from XML
 * text. getXml writes a UserManagerBean element with one CDATA-wrapped child for each non-null
 * field, and always writes the Aliasesset and IsAssoiciatedRolesNameSet flags. fillFromXml parses
 * such text with Xerces and passes the root element to setDataToBean, which routes each child by
 * case-insensitive name to its setter; email and alias lists go through helper methods.
 * getNodeValue joins the CDATA sections that setTag splits, and trim uses the su helper that only
 * fillFromXml creates, so setDataToBean must run after fillFromXml on the same instance.
 */
package valdator.roi.ejb.common;

import valdator.commons.string.StringUtils;

import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;

import org.apache.xerces.parsers.DOMParser;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * UserManagerBean is a bean containing all information about a roi user.
 * the bean can be stored in an xml string
 * the bean can be filled from an xml string
 */
public class UserManagerBean implements Serializable
{
	private String credentialManager				= null;
	private String directoryUserName				= null;
	private String userName 						= null;
	private String passWord 						= null;
	private Boolean adminEnabled					= null;
	private String description						= null;
	private String [] emailAddresses				= null;
	private String givenName						= null;
	private String familyName						= null;
	private String language							= null;
	private String mandatorIdentifier				= null;
	private String destinationFolder				= null;
	/**
	 * Filled one element at a time by addToAppUserProfile(bean). It is not part of the XML form:
	 * getXml never writes it and setDataToBean never reads it.
	 */
	private Vector addToAppUserProfile				= new Vector();	// is a vector of UserManagerAppUserProfileBean
	private String defaultRoleName					= null;
	private String assoiciatedRolesName				= null;
	/**
	 * Set to true by setAssoiciatedRolesName even when the name is null, so it tells "set to null"
	 * apart from "never set". getXml always writes it.
	 */
	private boolean isAssoiciatedRolesNameSet		= false;
	private String isRole							= null;
	private String metaDbGroupPath					= null;
	private String metaDbServerSettings				= null;
	private String metaDbServerSettingsType			= null;
	private String lockstate						= null;
	private String makeUpdateFromUserName			= null;
	/**
	 * Created by fillFromXml and used by trim when values are read from XML; it stays null until
	 * then.
	 */
	private StringUtils su							= null;
	private String [] aliases 						= null;
	/**
	 * Turned on by setAliases. getXml writes the Aliases list only while this is true and aliases
	 * is non-null.
	 */
	private boolean aliasesset						= false;
	/**
	 * Only its caller id is written to XML, as CallerId. Reading the XML back builds a new
	 * CredentialCallerBean from that id alone.
	 */
	private CredentialCallerBean credentialCaller	= null;
	/**
	 * Kept only in memory: getXml does not write it and setDataToBean does not read it.
	 */
	private boolean noErrorIfExist					= false;
	
	
	/**
	 * Copies field by field through the setters, so the copy is shallow. The arrays, the profile
	 * Vector and credentialCaller are shared with this bean, so changing one of them through
	 * either bean shows in both.
	 */
	public Object clone ()
	{
		UserManagerBean umb = new UserManagerBean();
		
		umb.setCredentialManager(this.credentialManager);
		umb.setDirectoryUserName(this.directoryUserName);
		umb.setUserName(this.userName);
		umb.setPassWord(this.passWord);
		umb.setAdminEnabled(this.adminEnabled);
		umb.setDescription(this.description);
		umb.setEmailAddresses(this.emailAddresses);
		umb.setGivenName(this.givenName);
		umb.setFamilyName(this.familyName);
		umb.setLanguage(this.language);
		umb.setMandatorIdentifier(this.mandatorIdentifier);
		umb.setDestinationFolder(this.destinationFolder);
		// The same Vector instance is stored, so addToAppUserProfile on the copy also adds to this
		// bean's list.
		umb.setAddToAppUserProfile(this.addToAppUserProfile);
		umb.setDefaultRoleName(this.defaultRoleName);
		// setAssoiciatedRolesName also writes this flag, so the flag is copied after that setter
		// to keep the original value.
		umb.setAssoiciatedRolesName(this.assoiciatedRolesName);
		umb.setIsAssoiciatedRolesNameSet(this.isAssoiciatedRolesNameSet);
		umb.setIsRole(this.isRole);
		umb.setMetaDbGroupPath(this.metaDbGroupPath);
		umb.setMetaDbServerSettings(this.metaDbServerSettings);
		umb.setMetaDbServerSettingsType(this.metaDbServerSettingsType);
		umb.setLockstate(this.lockstate);
		umb.setMakeUpdateFromUserName(this.makeUpdateFromUserName);
		umb.setAliases(this.aliases);
		// setAliases has just set aliasesset to true, even for a null array. This restores the
		// source flag, for example false when aliases were never set.
		umb.setAliasesset(this.aliasesset);
		umb.setCredentialCaller(this.credentialCaller);
		
		return umb;
	}
	
	public void setPassWord(String newPassWord)
	{
		passWord = newPassWord;
	}
	public void setUserName(String newUserName)
	{
		userName = newUserName;
	}
	
	public void setAdminEnabled(Boolean newAdminEnabled)
	{
		adminEnabled = newAdminEnabled;
	}
	
	public void setDescription(String newDescription)
	{
		description = newDescription;
	}

	public void setEmailAddresses(String [] newEmailAddresses)
	{
		emailAddresses = newEmailAddresses;
	}
	
	/**
	 * A null result means the flag was never set; getXml then omits AdminEnabled.
	 */
	public Boolean isAdminEnabled ()
	{
		return this.adminEnabled;	
	}

	public String getDescription ()
	{
		return this.description;
	}
	
	public String getPassWord ()
	{
		return this.passWord;
	}
	public String getUserName ()
	{
		return this.userName;
	}

	public String [] getEmailAddresses()
	{
		return this.emailAddresses;
	}

	public  String getGivenName() 
	{
		return givenName;
	}

	public void setGivenName(String givenName) 
	{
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

	public String getDestinationFolder() {
		return destinationFolder;
	}

	public void setDestinationFolder(String destinationFolder) {
		this.destinationFolder = destinationFolder;
	}

	public Vector getAddToAppUserProfile() {
		return addToAppUserProfile;
	}

	/**
	 * Appends to whatever Vector is currently held, which may be shared with a clone or with a
	 * caller that passed it to setAddToAppUserProfile.
	 */
	public void addToAppUserProfile(UserManagerAppUserProfileBean bean) 
	{
		addToAppUserProfile.addElement(bean);
	}
	
	public void setAddToAppUserProfile(Vector addToAppUserProfile) {
		this.addToAppUserProfile = addToAppUserProfile;
	}

	public String getDefaultRoleName() {
		return defaultRoleName;
	}

	public void setDefaultRoleName(String defaultRoleName) {
		this.defaultRoleName = defaultRoleName;
	}
	
	public String getAssoiciatedRolesName() {
		return assoiciatedRolesName;
	}

	/**
	 * The flag becomes true even when the argument is null.
	 */
	public void setAssoiciatedRolesName(String assoiciatedRolesName) {
		this.assoiciatedRolesName = assoiciatedRolesName;
		this.isAssoiciatedRolesNameSet = true;
	}

	public String getIsRole() {
		return isRole;
	}

	public void setIsRole(String isRole) {
		this.isRole = isRole;
	}

	public String getMetaDbGroupPath() {
		return metaDbGroupPath;
	}

	public void setMetaDbGroupPath(String metaDbGroupPath) {
		this.metaDbGroupPath = metaDbGroupPath;
	}

	public String getMetaDbServerSettings() {
		return metaDbServerSettings;
	}

	public void setMetaDbServerSettings(String metaDbServerSettings) {
		this.metaDbServerSettings = metaDbServerSettings;
	}

	public String getMetaDbServerSettingsType() {
		return metaDbServerSettingsType;
	}

	public void setMetaDbServerSettingsType(String metaDbServerSettingsType) {
		this.metaDbServerSettingsType = metaDbServerSettingsType;
	}

	public boolean isIsAssoiciatedRolesNameSet() {
		return isAssoiciatedRolesNameSet;
	}

	public void setIsAssoiciatedRolesNameSet(boolean isAssoiciatedRolesNameSet) {
		this.isAssoiciatedRolesNameSet = isAssoiciatedRolesNameSet;
	}

	public String getMakeUpdateFromUserName() 
	{
		return makeUpdateFromUserName;
	}

	public void setMakeUpdateFromUserName(String string) 
	{
		makeUpdateFromUserName = string;
	}

	/**
	 * Same output as the four-argument form with no additional tags.
	 */
	public String getXml(String oldUserName, Hashtable allSystemOptions, String methodeName)
	{
		return getXml(oldUserName, allSystemOptions, methodeName, null);
	}
	
	/**
	 * Builds the XML text with an empty base indent and child elements indented by two spaces, in
	 * a fixed order, skipping null fields. For example, a bean with only userName "u" and called
	 * with null arguments yields the root, UserName, Aliasesset false and
	 * IsAssoiciatedRolesNameSet false, then the closing tag.
	 */
	public String getXml(String oldUserName, Hashtable allSystemOptions, String methodeName, ArrayList additionalTags)
	{
		int len;
		StringBuffer sb = new StringBuffer();
		String offset = "";
		
		sb.append(offset + "<" + "UserManagerBean" + ">\n");
		
		// Each entry is cast to String and appended verbatim, without escaping or a newline, right
		// after the opening tag. Callers must supply complete markup, and a non-String entry
		// throws ClassCastException.
		if (additionalTags != null)
		{
			len = additionalTags.size();
			
			for (int i = 0; i < len; i++)
			{
				sb.append(offset  + (String)additionalTags.get(i));
			}
		}
		
		if (methodeName != null)
		{
			try
			{
				sb.append(setTag(offset  + "  ", "CallerMethode", methodeName));
			}
			catch (Exception e) {}
		}
		// The DirectoryUserName element takes the oldUserName argument. The bean's own
		// directoryUserName field is never written, although setDataToBean reads this element back
		// into that field.
		if (oldUserName != null)
		{
			try
			{
				sb.append(setTag(offset  + "  ", "DirectoryUserName", oldUserName));
			}
			catch (Exception e) {}
		}
		if (userName != null)
		{
			sb.append(setTag(offset  + "  ", "UserName", this.getUserName()));
		}
		if (passWord != null)
		{
			sb.append(setTag(offset  + "  ", "PassWord", this.getPassWord()));
		}
		if (credentialManager != null)
		{
			sb.append(setTag(offset  + "  ", "CredentialManager", this.getCredentialManager()));
		}

		if (adminEnabled != null)
		{
			// Written as "true" or "false", which setDataToBean turns back into a Boolean.
			sb.append(setTag(offset  + "  ", "AdminEnabled", this.adminEnabled.booleanValue() + ""));
		}
		if (description != null)
		{
			sb.append(setTag(offset  + "  ", "Description", this.getDescription()));
		}

		// for email addresses
		if (this.emailAddresses != null)
		{
			// open tag
			sb.append(offset  + "  " + "<" + "EmailAddresses" + ">\n");

			len = this.emailAddresses.length;
			
			for (int i = 0; i < len; i++)
			{
				if (this.emailAddresses[i] != null)
				{
					sb.append(setTag(offset  + "    ", "EmailAddress", this.emailAddresses[i]));
				}
			}
			
			// close tag
			sb.append(offset  + "  " + "</" + "EmailAddresses" + ">\n");		
		}

		// Always written, but setDataToBean has no branch for it. On reading, aliasesset becomes
		// true only when fillAliases finds at least one non-blank alias.
		sb.append(setTag(offset  + "  ", "Aliasesset", getAliasesset() + ""));

		// for aliases
		if (this.aliasesset && this.aliases != null)
		{
			// open tag
			sb.append(offset  + "  " + "<" + "Aliases" + ">\n");

			len = this.aliases.length;
			
			for (int i = 0; i < len; i++)
			{
				if (this.aliases[i] != null)
				{
					sb.append(setTag(offset  + "    ", "Alias", this.aliases[i]));
				}
			}
			
			// close tag
			sb.append(offset  + "  " + "</" + "Aliases" + ">\n");		
		}


		if (givenName != null)
		{
			sb.append(setTag(offset  + "  ", "GivenName", this.getGivenName()));
		}
		if (familyName != null)
		{
			sb.append(setTag(offset  + "  ", "FamilyName", this.getFamilyName()));
		}
		if (language != null)
		{
			sb.append(setTag(offset  + "  ", "Language", this.language));
		}
		if (mandatorIdentifier != null)
		{
			sb.append(setTag(offset  + "  ", "MandatorIdentifier", this.mandatorIdentifier));
		}
		if (destinationFolder != null)
		{
			sb.append(setTag(offset  + "  ", "DestinationFolder", this.destinationFolder));
		}
		if (defaultRoleName != null)
		{
			sb.append(setTag(offset  + "  ", "DefaultRoleName", this.defaultRoleName));
		}
		if (assoiciatedRolesName != null)
		{
			sb.append(setTag(offset  + "  ", "AssoiciatedRolesName", this.assoiciatedRolesName));
		}
		// Written after AssoiciatedRolesName. Because setDataToBean applies elements in document
		// order, this later value overrides the true that setAssoiciatedRolesName sets on reading.
		sb.append(setTag(offset  + "  ", "IsAssoiciatedRolesNameSet", this.isAssoiciatedRolesNameSet + ""));
		
		if (isRole != null)
		{
			sb.append(setTag(offset  + "  ", "IsRole", this.isRole + ""));
		}

		if (metaDbGroupPath != null)
		{
			sb.append(setTag(offset  + "  ", "MetaDbGroupPath", this.metaDbGroupPath ));
		}
		if (metaDbServerSettings != null)
		{
			sb.append(setTag(offset  + "  ", "MetaDbServerSettings", this.metaDbServerSettings));
		}
		if (metaDbServerSettingsType != null)
		{
			sb.append(setTag(offset  + "  ", "MetaDbServerSettingsType", this.metaDbServerSettingsType));
		}
		if (makeUpdateFromUserName != null)
		{
			sb.append(setTag(offset  + "  ", "MakeUpdateFromUserName", this.makeUpdateFromUserName));
		}
		if (lockstate != null)
		{
			sb.append(setTag(offset  + "  ", "Lockstate", this.lockstate));
		}

		// Omitted when there is no caller or its id is null.
		if (credentialCaller != null && credentialCaller.getCallerId() != null)
		{
			sb.append(setTag(offset  + "  ", "CallerId", this.credentialCaller.getCallerId()));
		}

		sb.append(offset + "</" + "UserManagerBean" + ">\n");	

		return sb.toString();
	}
	
	/**
	 * Wraps the value in CDATA and splits any "]]>" inside it across two sections. For "a]]>b" it
	 * produces sections "a]]" and ">b", which getNodeValue joins again. A null value gives an
	 * empty element, which reads back as "".
	 */
	private String setTag(String offset, String tag, String value)
	{
		return(offset + "<" + tag + "><![CDATA[" + (value == null ? "" : value.replace("]]>", "]]]]><![CDATA[>")) + "]]></" + tag + ">\n");
	}

	/**
	 * Parse errors are thrown to the caller. Only a top-level element named exactly
	 * "UserManagerBean" is used; that match is case-sensitive, unlike the child names. Fields
	 * whose elements are absent keep their current values.
	 */
	public void fillFromXml(String xml) throws Exception
	{
		// Must be created before setDataToBean runs, because getNodeValue calls trim, which uses
		// su.
		su = new StringUtils();
		InputStream is = su.stringToStream(xml);
		DOMParser parser = new DOMParser();
		// no DOCTYPE, so no external entities are resolved
		parser.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		parser.parse(new InputSource(is));
		Document document = parser.getDocument();
		NodeList nodelist = document.getChildNodes();
		int len = nodelist.getLength();
		Node node = null;
		
		for (int i = 0; i < len; i++)
		{
			node = nodelist.item(i);
			
			if (node.getNodeName().equals("UserManagerBean"))
			{
				setDataToBean(node);
			}
		}
	}
	
	/**
	 * Applies the children in document order, so a repeated element overrides the earlier one.
	 * Names that match no branch, such as whitespace text nodes ("#text") or Aliasesset, are
	 * ignored. The node parameter is reused as the loop variable after its child list has been
	 * taken.
	 */
	public void setDataToBean(Node node) throws Exception
	{
		int len;
		NodeList nodelist = node.getChildNodes();
		len = nodelist.getLength();

		for (int i = 0; i < len; i++)
		{
			node = nodelist.item(i);
			String value = null;
				
			if (node.getNodeName().equalsIgnoreCase("DirectoryUserName"))
			{
				value = getNodeValue(node); 
				setDirectoryUserName(value);
			}
			else if (node.getNodeName().equalsIgnoreCase("UserName"))
			{
				value = getNodeValue(node); 
				setUserName(value);
			}
			else if (node.getNodeName().equalsIgnoreCase("PassWord"))
			{
				value = getNodeValue(node); 
				setPassWord(value);
			}
			else if (node.getNodeName().equalsIgnoreCase("CredentialManager"))
			{
				value = getNodeValue(node); 
				setCredentialManager(value);
			}
			else if (node.getNodeName().equalsIgnoreCase("AdminEnabled"))
			{
				value = getNodeValue(node); 
				// new Boolean(value) is true only for "true" in any case, so an empty element, or
				// any other text, sets FALSE rather than null.
				setAdminEnabled(new Boolean(value));
			}
			else if (node.getNodeName().equalsIgnoreCase("Description"))
			{
				value = getNodeValue(node); 
				setDescription(value);
			}
			else if (node.getNodeName().equalsIgnoreCase("EmailAddresses"))
			{
				// If no non-blank EmailAddress child is found, the field keeps its previous value.
				fillEmailAddresses(node);
			}
			else if (node.getNodeName().equalsIgnoreCase("Aliases"))
			{
				fillAliases(node);
			}
			else if (node.getNodeName().equalsIgnoreCase("GivenName"))
			{
				value = getNodeValue(node); 
				setGivenName(value);
			}
			else if (node.getNodeName().equalsIgnoreCase("FamilyName"))
			{
				value = getNodeValue(node); 
				setFamilyName(value);
			}
			else if (node.getNodeName().equalsIgnoreCase("Language"))
			{
				value = getNodeValue(node); 
				setLanguage(value);
			}
			else if (node.getNodeName().equalsIgnoreCase("MandatorIdentifier"))
			{
				value = getNodeValue(node); 
				setMandatorIdentifier(value);
			}
			else if (node.getNodeName().equalsIgnoreCase("DestinationFolder"))
			{
				value = getNodeValue(node); 
				setDestinationFolder(value);
			}
			else if (node.getNodeName().equalsIgnoreCase("DefaultRoleName"))
			{
				value = getNodeValue(node); 
				setDefaultRoleName(value);
			}
			else if (node.getNodeName().equalsIgnoreCase("AssoiciatedRolesName"))
			{
				value = getNodeValue(node); 
				setAssoiciatedRolesName(value);
			}
			else if (node.getNodeName().equalsIgnoreCase("IsAssoiciatedRolesNameSet"))
			{
				value = getNodeValue(node); 
				// Any text other than "true" in any case gives false. Coming after
				// AssoiciatedRolesName, this replaces the true that setter stored.
				setIsAssoiciatedRolesNameSet(new Boolean(value).booleanValue());
			}
			else if (node.getNodeName().equalsIgnoreCase("IsRole"))
			{
				value = getNodeValue(node); 
				setIsRole(value);
			}
			else if (node.getNodeName().equalsIgnoreCase("MetaDbGroupPath"))
			{
				value = getNodeValue(node); 
				setMetaDbGroupPath(value);
			}
			else if (node.getNodeName().equalsIgnoreCase("MetaDbServerSettings"))
			{
				value = getNodeValue(node); 
				setMetaDbServerSettings(value);
			}
			else if (node.getNodeName().equalsIgnoreCase("MetaDbServerSettingsType"))
			{
				value = getNodeValue(node); 
				setMetaDbServerSettingsType(value);
			}
			else if (node.getNodeName().equalsIgnoreCase("MakeUpdateFromUserName"))
			{
				value = getNodeValue(node); 
				setMakeUpdateFromUserName(value);
			}
			else if (node.getNodeName().equalsIgnoreCase("Lockstate"))
			{
				value = getNodeValue(node); 
				setLockstate(value);
			}
			else if (node.getNodeName().equalsIgnoreCase("CallerId"))
			{
				value = getNodeValue(node); 
				// Only the id is available from the XML, so the caller bean is rebuilt from it
				// alone.
				CredentialCallerBean credentialCaller = new CredentialCallerBean(value);
			
				setCredentialCaller(credentialCaller);
			}
		}
	}
	
	/**
	 * Collects the non-blank EmailAddress children, trimmed with String.trim after getNodeValue
	 * has already stripped spaces. For children " a@x ", "" and "b@y" it stores {"a@x", "b@y"}.
	 * With none it does not call the setter, so a fresh bean keeps null rather than an empty
	 * array.
	 */
	private void fillEmailAddresses(Node node) throws Exception
	{
		int len;
		NodeList nodelist = node.getChildNodes();
		len = nodelist.getLength();
		Vector vEmailAddresses = new Vector();
		Node subNode = null;
		String value = null;
		
		for (int i = 0; i < len; i++)
		{
			subNode = nodelist.item(i);
				
			value = null;
				
			if (subNode.getNodeName().equalsIgnoreCase("EmailAddress"))
			{
				value = getNodeValue(subNode); 
					
				if (value != null)
				{
					value = value.trim();
						
					if (value.length() > 0)
					{
						vEmailAddresses.addElement(value);
					}
				}
			}
		}
		
		String emailAddresses[] = null;
		len = vEmailAddresses.size();
		
		if (len > 0)
		{
			emailAddresses = new String[len];
			
			for (int i = 0; i < len; i++)
			{
				emailAddresses[i] = (String)vEmailAddresses.elementAt(i);
			}
			
			this.setEmailAddresses(emailAddresses);
		}
	}

	/**
	 * Works like fillEmailAddresses on Alias children. Because setAliases also sets aliasesset,
	 * the flag becomes true only when at least one non-blank alias is present.
	 */
	private void fillAliases(Node node) throws Exception
	{
		int len;
		NodeList nodelist = node.getChildNodes();
		len = nodelist.getLength();
		Vector vAliases = new Vector();
		Node subNode = null;
		String value = null;
		
		for (int i = 0; i < len; i++)
		{
			subNode = nodelist.item(i);
				
			value = null;
				
			if (subNode.getNodeName().equalsIgnoreCase("Alias"))
			{
				value = getNodeValue(subNode); 
					
				if (value != null)
				{
					value = value.trim();
						
					if (value.length() > 0)
					{
						vAliases.addElement(value);
					}
				}
			}
		}
		
		String aliases[] = null;
		len = vAliases.size();
		
		if (len > 0)
		{
			aliases = new String[len];
			
			for (int i = 0; i < len; i++)
			{
				aliases[i] = (String)vAliases.elementAt(i);
			}
			
			this.setAliases(aliases);
		}
	}
	
	/**
	 * Reads the first child, joined with any CDATA sections directly following it. For setTag
	 * output this is the CDATA text, which is returned. An empty element returns "", never null.
	 */
	private String getNodeValue(Node node) throws Exception
	{
		Node childnode = node.getFirstChild();
		String sRet = "";

		if (childnode != null)
		{
			String text = childnode.getNodeValue();
			// a value containing the CDATA end marker is written as adjacent CDATA sections
			while (text != null && childnode.getNodeType() == Node.CDATA_SECTION_NODE
				&& childnode.getNextSibling() != null
				&& childnode.getNextSibling().getNodeType() == Node.CDATA_SECTION_NODE)
			{
				childnode = childnode.getNextSibling();
				text += childnode.getNodeValue();
			}
			// If the first child is an element rather than text, its node value is null and null
			// is returned.
			sRet = trim(text);
		}


		return sRet;
	}

	/**
	 * Strips only leading and trailing space characters, using su. Tabs and line breaks stay, and
	 * null is passed through unchanged. su must already be non-null, which fillFromXml ensures.
	 */
	private String trim(String s)
	{
		String sRet = s;
		
		if (sRet != null)
		{
			sRet = su.strTrimRight(su.strTrimLeft(sRet, " "), " ");
		}

		return sRet;
	}

	public String getDirectoryUserName() {
		return directoryUserName;
	}

	public void setDirectoryUserName(String string) {
		directoryUserName = string;
	}

	public String getLockstate() {
		return lockstate;
	}

	public void setLockstate(String string) {
		lockstate = string;
	}

	public String[] getAliases() {
		return aliases;
	}

	/**
	 * Marks aliases as set even for a null array, so getXml writes Aliasesset true.
	 */
	public void setAliases(String[] strings) {
		aliases = strings;
		setAliasesset(true);
	}

	public boolean getAliasesset() {
		return aliasesset;
	}

	public void setAliasesset(boolean aliasesset) {
		this.aliasesset = aliasesset;
	}

	public String getCredentialManager() {
		return credentialManager;
	}

	public void setCredentialManager(String credentialManager) {
		this.credentialManager = credentialManager;
	}
	public CredentialCallerBean getCredentialCaller() {
		return credentialCaller;
	}

	public void setCredentialCaller(CredentialCallerBean credentialCaller) {
		this.credentialCaller = credentialCaller;
	}

	public boolean getNoErrorIfExist() 
	{
		return this.noErrorIfExist;
	}

	public void setNoErrorIfExist(boolean noErrorIfExist) 
	{
		this.noErrorIfExist = noErrorIfExist;
	}

}
