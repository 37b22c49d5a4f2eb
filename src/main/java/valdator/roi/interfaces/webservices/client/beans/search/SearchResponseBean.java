/*
 * Search reply type with no members beyond BaseItemsResponseBean; its constructor only calls
 * super.
 */
package valdator.roi.interfaces.webservices.client.beans.search;

import valdator.roi.interfaces.webservices.client.beans.common.BaseItemsResponseBean;

public class SearchResponseBean extends BaseItemsResponseBean
{
	public SearchResponseBean()
	{
		super();
	}

}
