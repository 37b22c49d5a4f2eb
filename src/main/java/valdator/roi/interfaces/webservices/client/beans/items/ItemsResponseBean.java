/*
 * Response type with no members of its own; the test clients pass ItemsResponseBean.class so that
 * replies come back as this type.
 */
package valdator.roi.interfaces.webservices.client.beans.items;

import valdator.roi.interfaces.webservices.client.beans.common.BaseItemsResponseBean;

/**
 * Response-Bean for {@link GetItemsAttributesRequestBean}
 * 
 */
public class ItemsResponseBean extends BaseItemsResponseBean
{
	public ItemsResponseBean()
	{
		super();
	}
}
