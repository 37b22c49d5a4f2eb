/*
 * Struts form carrying the comma-separated address ids read by the CSV export action; it defaults
 * to an empty string.
 */
package valdator.desk4web.address.editmasks.d4waddressexport.actionforms;

import org.apache.struts.action.ActionForm;

public class D4wAddressExportActionForm extends ActionForm
{

	private String addressIds = "";


	public String getAddressIds()
	{
		return addressIds;
	}


	public void setAddressIds(String addressIds)
	{
		this.addressIds = addressIds;
	}

}
