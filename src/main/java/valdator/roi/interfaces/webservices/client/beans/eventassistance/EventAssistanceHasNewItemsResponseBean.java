/*
 * Response bean with a single flag. The flag reads false until setHasNewItems is called, and the
 * getter uses the get prefix, not is.
 */
package valdator.roi.interfaces.webservices.client.beans.eventassistance;

import valdator.roi.interfaces.webservices.client.beans.common.BaseResponseBean;

public class EventAssistanceHasNewItemsResponseBean extends BaseResponseBean
{
    private boolean hasNewItems = false;
    
    public boolean getHasNewItems()
    {
        return this.hasNewItems;
    }
    
    public void setHasNewItems(boolean hasNewItems)
    {
        this.hasNewItems = hasNewItems;
    }
}
