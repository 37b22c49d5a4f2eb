/*
 * Request bean that holds an array of object lookups. The array starts null and is stored by
 * reference, with no check for empty or duplicate entries.
 */
package valdator.roi.interfaces.webservices.client.beans.eventassistance;

import valdator.roi.interfaces.webservices.client.beans.common.BaseRequestBean;
import valdator.roi.interfaces.webservices.client.beans.common.ObjectLookupBean;

public class EventAssistanceDeleteItemsRequestBean extends BaseRequestBean
{
    private ObjectLookupBean[] objects = null;
    
    public ObjectLookupBean[] getObjects()
    {
        return this.objects;
    }
    
    public void setObjects(ObjectLookupBean[] objects)
    {
        this.objects = objects;
    }
}
