/*
 * Request bean that names one object and one user, each as an object lookup. It also carries the
 * paging fields it inherits from BaseItemsRequestBean.
 */
package valdator.roi.interfaces.webservices.client.beans.eventassistance;

import valdator.roi.interfaces.webservices.client.beans.common.BaseItemsRequestBean;
import valdator.roi.interfaces.webservices.client.beans.common.ObjectLookupBean;

public class EventAssistanceIsUserControlObjectRequestBean extends BaseItemsRequestBean
{
    /**
     * Both lookups start null, and nothing here checks that either one is set.
     */
    private ObjectLookupBean object = null;
    private ObjectLookupBean user = null;
    
    public ObjectLookupBean getObject()
    {
        return this.object;
    }
    
    public void setObject(final ObjectLookupBean object)
    {
        this.object = object;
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
