/*
 * Response bean that returns an array of event assistance beans together with a separate integer
 * result count.
 */
package valdator.roi.interfaces.webservices.client.beans.eventassistance;

import valdator.roi.interfaces.webservices.client.beans.common.BaseResponseBean;

public class EventAssistanceGetItemsResponseBean extends BaseResponseBean
{
    private EventAssistanceBean[] eventAssistanceBeans = null;
    /**
     * Set independently of the array, so it need not equal the array's length. It stays 0 unless
     * set.
     */
    private int resultCount = 0;
    
    public EventAssistanceBean[] getEventAssistanceBeans()
    {
        return this.eventAssistanceBeans;
    }
    
    public void setEventAssistanceBeans(EventAssistanceBean[] eventAssistanceBeans)
    {
        this.eventAssistanceBeans = eventAssistanceBeans;
    }
    
    public int getResultCount()
    {
        return this.resultCount;
    }
    
    public void setResultCount(final int resultCount)
    {
        this.resultCount = resultCount;
    }
}
