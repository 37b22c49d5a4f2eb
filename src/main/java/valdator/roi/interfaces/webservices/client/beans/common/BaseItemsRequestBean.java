/*
 * Adds four fields to the shared request base: a page size, a starting item, a request id and an
 * array of attribute names. Subclasses inherit these fields alongside their own lookups.
 */
package valdator.roi.interfaces.webservices.client.beans.common;

public class BaseItemsRequestBean extends BaseRequestBean
{
    /**
     * Both counters default to 0. No setter checks ranges, so zero and negative values are stored
     * as given.
     */
    private int itemsPerRequest = 0;
    private int startItem = 0;
    private long requestId = 0;
    /**
     * Null until set. The setter keeps the caller's array reference, so later edits to that array
     * show through here.
     */
    private String[] requestAttributes = null;
    
    public int getItemsPerRequest()
    {
        return this.itemsPerRequest;
    }
    
    public void setItemsPerRequest(int itemsPerRequest)
    {
        this.itemsPerRequest = itemsPerRequest;
    }
    
    public int getStartItem()
    {
        return this.startItem;
    }
    
    public void setStartItem(int startItem)
    {
        this.startItem = startItem;
    }
    
    public long getRequestId()
    {
        return this.requestId;
    }
    
    public void setRequestId(long requestId)
    {
        this.requestId = requestId;
    }
    
    public String[] getRequestAttributes()
    {
        return this.requestAttributes;
    }
    
    public void setRequestAttributes(String[] requestAttributes)
    {
        this.requestAttributes = requestAttributes;
    }
}
