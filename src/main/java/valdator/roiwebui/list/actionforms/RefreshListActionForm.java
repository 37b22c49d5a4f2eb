/*
 * A Struts ActionForm with one property, portalTabNumber, which stays -1 until a setter call
 * replaces it.
 */
package valdator.roiwebui.list.actionforms;

import org.apache.struts.action.ActionForm;

public class RefreshListActionForm extends ActionForm
{
	private int portalTabNumber = -1;


	public int getPortalTabNumber()
	{
		return portalTabNumber;
	}

	public void setPortalTabNumber(int portalTabNumber)
	{
		this.portalTabNumber = portalTabNumber;
	}
	
}
