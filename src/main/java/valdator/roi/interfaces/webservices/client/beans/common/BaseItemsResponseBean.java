package valdator.roi.interfaces.webservices.client.beans.common;

/**
 * Response carrying a page of items (one ItemBean each, with the requested attributes) and the
 * number of items found in all.
 */
public class BaseItemsResponseBean extends BaseResponseBean
{
    private ItemBean[] items = null;
    private int resultCount = 0;

    public ItemBean[] getItems()
    {
        return this.items;
    }

    public void setItems(ItemBean[] items)
    {
        this.items = items;
    }

    public int getResultCount()
    {
        return this.resultCount;
    }

    public void setResultCount(int resultCount)
    {
        this.resultCount = resultCount;
    }
}
