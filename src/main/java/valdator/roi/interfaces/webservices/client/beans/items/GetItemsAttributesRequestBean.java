package valdator.roi.interfaces.webservices.client.beans.items;

import valdator.roi.interfaces.webservices.client.beans.common.BaseItemsRequestBean;
import valdator.roi.interfaces.webservices.client.beans.common.ObjectLookupBean;

/**
 * Requests the object(s) with the requested Attributes via the unique 
 * attribute <b>ID</b> or <b>FULLPATH</b>.
 */
public class GetItemsAttributesRequestBean extends BaseItemsRequestBean
{

	/**
	 * Stays null until setObjects is called; each entry is looked up by its ID or FULLPATH.
	 */
	private ObjectLookupBean[] objects = null;

	public GetItemsAttributesRequestBean()
	{
	}

	/**
	 * Returns an array of objects to lookup for the items.
	 * 
	 * @return an array of objects to lookup for the items
	 */
	public ObjectLookupBean[] getObjects()
	{
		return objects;
	}

	/**
	 * Sets an array of objects to lookup for the items
	 * 
	 * @param objects to lookup for the items
	 */
	public void setObjects(ObjectLookupBean[] objects)
	{
		// The array is stored by reference, so later changes to it by the caller show up in this
		// request.
		this.objects = objects;
	}

}
