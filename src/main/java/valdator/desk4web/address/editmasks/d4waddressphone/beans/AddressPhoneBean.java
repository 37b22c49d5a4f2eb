/*
 * Holds one phone entry as plain string fields plus a default flag, read and written through
 * getter/setter pairs so an edit mask can bind its fields to the properties by name. No method
 * checks, trims or converts its input, and the constructor leaves every field at its initial
 * value.
 */
package valdator.desk4web.address.editmasks.d4waddressphone.beans;

/**
 * Standard Bean for connection DBObject -> Editmask.
 * This Bean contains the bean methods (getFieldname / setFieldname) for the connection between
 * the fields form the DBObject and the Fields of an Editmask.
 */
public class AddressPhoneBean {
	/**
	 * Each string field stays null until its setter runs, so a mask that reads an unset bean gets
	 * null rather than an empty string.
	 */
	private String phoneId = null;
	private String phoneTypeValue = null;
	private String phoneTypeKey = null ;
	private String countryCode = null;
	private String prefix = null;
	private String number = null;
	private String directAccess = null;
	private String description = null;
	/**
	 * Starts false, so a new bean counts as not the default number until setDefaultNumber(true) is
	 * called.
	 */
	private boolean defaultNumber = false;
	
	
	/**
	 * Constructor.
	 */
	public AddressPhoneBean()
	{
	
	}

	public String getPhoneId() {
		return phoneId;
	}

	public void setPhoneId(String phoneId) {
		this.phoneId = phoneId;
	}

	public String getPhoneTypeValue() {
		return phoneTypeValue;
	}

	public void setPhoneTypeValue(String phoneTypeValue) {
		this.phoneTypeValue = phoneTypeValue;
	}

	public String getPhoneTypeKey() {
		return phoneTypeKey;
	}

	public void setPhoneTypeKey(String phoneTypeKey) {
		this.phoneTypeKey = phoneTypeKey;
	}

	public String getCountryCode() {
		return countryCode;
	}

	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}

	public String getPrefix() {
		return prefix;
	}

	public void setPrefix(String prefix) {
		this.prefix = prefix;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getDirectAccess() {
		return directAccess;
	}

	public void setDirectAccess(String directAccess) {
		this.directAccess = directAccess;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * The boolean uses a get-prefixed getter rather than is, which JavaBeans introspection also
	 * accepts, so the property is still found as defaultNumber.
	 */
	public boolean getDefaultNumber() {
		return defaultNumber;
	}

	public void setDefaultNumber(boolean defaultNumber) {
		this.defaultNumber = defaultNumber;
	}

}
