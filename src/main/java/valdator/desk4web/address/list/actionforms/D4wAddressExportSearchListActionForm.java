package valdator.desk4web.address.list.actionforms;

import valdator.roiwebui.list.actionforms.BaseListActionForm;

/**
 * 
 * <p>Titel: D4wAddressExportSearchListActionForm</p>
 * 
 * <p>
 * Zweck: ActionForm enthält die Liste der gefundenen Elemente
 * </p>
 */
public class D4wAddressExportSearchListActionForm extends BaseListActionForm
{
    /**
     * Null until a holder form passes a non-empty query.
     */
    private String query = null;

    private String addressIds = null;

    /**
     * Count of search hits; zero until set.
     */
    private long searchCount = 0;

    /**
     * @return the query
     */
    public String getQuery()
    {
        return query;
    }

    /**
     * @param query
     *            the query to set
     */
    public void setQuery(String query)
    {
        this.query = query;
    }

    /**
     * gibt die durch Komma separierte AddressIds zurück
     * 
     * @return addressIds
     */
    public String getAddressIds()
    {
        return addressIds;
    }

    /**
     * Setzt die gefundene AddressIds einer Suche
     * 
     * @param addressIds
     */
    public void setAddressIds(String addressIds)
    {
        this.addressIds = addressIds;
    }

    /**
     * Liefert die Anzahl der Suchergebnisse zurück
     * 
     * @return searchCount
     */
    public long getSearchCount()
    {
        return searchCount;
    }

    /**
     * Setzt die Anzahl der Suchergebnisse
     * 
     * @param searchCount
     */
    public void setSearchCount(long searchCount)
    {
        this.searchCount = searchCount;
    }
}
