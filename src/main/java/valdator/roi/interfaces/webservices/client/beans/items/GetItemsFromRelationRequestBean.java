/*
 * Holds the parameters for reading the items linked to one object through a relation: a lookup for
 * the starting object, the relation class name and a list direction. These sit alongside the
 * inherited item-request fields. Each field is null until set, and the bean accepts any value
 * without checks.
 */
package valdator.roi.interfaces.webservices.client.beans.items;

import valdator.roi.interfaces.webservices.client.beans.common.BaseItemsRequestBean;
import valdator.roi.interfaces.webservices.client.beans.common.ObjectLookupBean;

public class GetItemsFromRelationRequestBean extends BaseItemsRequestBean
{
    private ObjectLookupBean object = null;
    private String relationClass = null;
    private String listDirection = null;

	public GetItemsFromRelationRequestBean()
	{
	}

	public String getRelationClass() {
		return relationClass;
	}

	public void setRelationClass(String relationClass) {
		this.relationClass = relationClass;
	}

	public String getListDirection() {
		return listDirection;
	}

	public void setListDirection(String listDirection) {
		this.listDirection = listDirection;
	}

	public ObjectLookupBean getObject() {
		return object;
	}

	public void setObject(ObjectLookupBean object) {
		this.object = object;
	}
}
