/*
 * A mutable holder for a single search count, which starts at zero.
 */
package valdator.roi.ejb.common;

public class IndexSearchInfoBean
{
    private long searchCount = 0;

    public long getSearchCount()
    {
        return searchCount;
    }

    public void setSearchCount(long searchCount)
    {
        this.searchCount = searchCount;
    }

}
