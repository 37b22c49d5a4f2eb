/*
 * Paged request bean that pairs one user lookup with an array of object lookups. The single-object
 * variant in this package holds one object lookup instead of an array.
 */
package valdator.roi.interfaces.webservices.client.beans.eventassistance;

import valdator.roi.interfaces.webservices.client.beans.common.BaseItemsRequestBean;
import valdator.roi.interfaces.webservices.client.beans.common.ObjectLookupBean;

public class EventAssistanceUserControlObjectRequestBean extends BaseItemsRequestBean
{
    /**
     * Null until set and kept by reference, so later changes to the caller's array show through
     * this bean.
     */
    private ObjectLookupBean[] objects = null;
    private ObjectLookupBean user = null;
    
    public ObjectLookupBean[] getObjects()
    {
        return this.objects;
    }
    
    public void setObjects(final ObjectLookupBean[] objects)
    {
        this.objects = objects;
    }
    
    public ObjectLookupBean getUser()
    {
        return this.user;
    }
    
    public void setUser(final ObjectLookupBean user)
    {
        this.user = user;
    }
}
