package valdator.roiwebui.list.actionforms;

/**
 * Form of a search result list: the query, the query as shown, and the number of hits.
 */
public class SearchListActionForm extends BaseListActionForm
{
    private String query = null;

    private String displayQuery = null;

    private long searchCount = 0;

    private String wsSessionId = null;

    public String getQuery()
    {
        return query;
    }

    public void setQuery(String query)
    {
        this.query = query;
    }

    public String getDisplayQuery()
    {
        return displayQuery;
    }

    public void setDisplayQuery(String displayQuery)
    {
        this.displayQuery = displayQuery;
    }

    public long getSearchCount()
    {
        return searchCount;
    }

    public void setSearchCount(long searchCount)
    {
        this.searchCount = searchCount;
    }

    public String getWsSessionId()
    {
        return wsSessionId;
    }

    public void setWsSessionId(String wsSessionId)
    {
        this.wsSessionId = wsSessionId;
    }
}
