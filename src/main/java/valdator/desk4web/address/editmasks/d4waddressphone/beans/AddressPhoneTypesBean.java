package valdator.desk4web.address.editmasks.d4waddressphone.beans;

/**
 * Bean for the allowed PhoneType list.
 */
public class AddressPhoneTypesBean {
	private String phoneType = null;
	/**
	 * Starts false, so a type reads as having no default until a caller sets it.
	 */
	private boolean hasDefault = false;
	
	/**
	 * Constructor.
	 */
	public AddressPhoneTypesBean()
	{
	
	}

	/**
	 * @return Returns the phoneType.
	 */
	public String getPhoneType() {
		return phoneType;
	}
	/**
	 * @param phoneType The phoneType to set.
	 */
	public void setPhoneType(String phoneType) {
		this.phoneType = phoneType;
	}
	/**
	 * @return Returns the hasDefault.
	 */
	public boolean isHasDefault() {
		return hasDefault;
	}
	/**
	 * @param hasDefault The hasDefault to set.
	 */
	public void setHasDefault(boolean hasDefault) {
		this.hasDefault = hasDefault;
	}
}
