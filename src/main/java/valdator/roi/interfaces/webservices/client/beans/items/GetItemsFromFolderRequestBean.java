/*
 * Carries the parameters for listing the contents of one folder: a lookup that identifies the
 * folder, plus three sort settings. Paging and requested attributes are set through the methods
 * inherited from BaseItemsRequestBean. TestWebServiceItems fills one of these and sends it to the
 * "getItemsFromFolder" operation.
 */
package valdator.roi.interfaces.webservices.client.beans.items;

import valdator.roi.interfaces.webservices.client.beans.common.BaseItemsRequestBean;
import valdator.roi.interfaces.webservices.client.beans.common.ObjectLookupBean;

public class GetItemsFromFolderRequestBean extends BaseItemsRequestBean
{
	private ObjectLookupBean folder = null;
	/**
	 * Stored as plain strings and not checked here; TestWebServiceItems passes "NAME",
	 * "GLOBALOBJECT" and "ascending_ignorecase" for the attribute, class name and order.
	 */
	private String sortAttribute = null;
	private String sortClassname = null;
	private String sortOrder = null;

	public GetItemsFromFolderRequestBean()
	{
	}

	public ObjectLookupBean getFolder()
	{
		return folder;
	}

	public void setFolder(ObjectLookupBean folder)
	{
		this.folder = folder;
	}

	public String getSortAttribute()
	{
		return sortAttribute;
	}

	public void setSortAttribute(String sortAttribute)
	{
		this.sortAttribute = sortAttribute;
	}

	public String getSortClassname() {
		return sortClassname;
	}

	public void setSortClassname(String sortClassname) {
		this.sortClassname = sortClassname;
	}

	public String getSortOrder() {
		return sortOrder;
	}

	public void setSortOrder(String sortOrder) {
		this.sortOrder = sortOrder;
	}

}
