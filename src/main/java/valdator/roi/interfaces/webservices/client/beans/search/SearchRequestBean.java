package valdator.roi.interfaces.webservices.client.beans.search;

import valdator.roi.interfaces.webservices.client.beans.common.BaseItemsRequestBean;

/**
 * Full-text search: the index query and, optionally, the folder path the hits must lie under;
 * paging and the attributes to return come from BaseItemsRequestBean.
 */
public class SearchRequestBean extends BaseItemsRequestBean
{
    private String query = null;
    private String startPath = null;

    public String getQuery()
    {
        return this.query;
    }

    public void setQuery(String query)
    {
        this.query = query;
    }

    public String getStartPath()
    {
        return this.startPath;
    }

    public void setStartPath(String startPath)
    {
        this.startPath = startPath;
    }
}
