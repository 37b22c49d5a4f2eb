package valdator.desk4web.address.list.actionforms;

import valdator.roiwebui.list.actionforms.BaseListActionForm;
import valdator.roiwebui.list.actionforms.BaseListHolderActionForm;

public class D4wAddressExportSearchListHolderActionForm extends
        BaseListHolderActionForm
{

    /**
     * Every search field starts empty instead of null, so the getters never return null unless a
     * setter stores it.
     */
    private String addressQuery = "";

    private String addressDescription = "";

    private String addressToDate = "";

    private String addressFromDate = "";

    private String addressGivenName = "";

    private String addressSurName = "";

    private String addressStreet = "";

    private String addressZip = "";

    private String addressCity = "";

    private String addressCompanyName = "";

    private String addressEmail = "";

    private String addressNote = "";

    private String query = "";

    private String addressIds = "";

    /*
     * (non-Javadoc)
     * 
     * @see valdator.roiwebui.list.actionforms.BaseListHolderActionForm#copyValues
     * (valdator.roiwebui.list.actionforms.BaseListActionForm)
     */
    public void copyValues(BaseListActionForm actionForm)
    {
        // The cast requires the search list form; any other list form type throws
        // ClassCastException.
        D4wAddressExportSearchListActionForm searchActionForm = (D4wAddressExportSearchListActionForm) actionForm;
        // Only non-empty values overwrite the session form, so an empty request field keeps the
        // earlier query and ids.
        if (this.getQuery() != null
                && !this.getQuery().equals(""))
        {
            searchActionForm.setQuery(this.getQuery());
        }
        if (this.getAddressIds() != null
                && !this.getAddressIds().equals(""))
        {
            searchActionForm
                    .setAddressIds(this.getAddressIds());
        }
        // The search-specific fields are copied before the base values.
        super.copyValues(actionForm);
    }

    /**
     * @return the addressQuery
     */
    public String getAddressQuery()
    {
        return addressQuery;
    }

    /**
     * @param addressQuery
     *            the addressQuery to set
     */
    public void setAddressQuery(String addressQuery)
    {
        this.addressQuery = addressQuery;
    }

    /**
     * @return the addressDescription
     */
    public String getAddressDescription()
    {
        return addressDescription;
    }

    /**
     * @param addressDescription
     *            the addressDescription to set
     */
    public void setAddressDescription(String addressDescription)
    {
        this.addressDescription = addressDescription;
    }

    /**
     * @return the addressToDate
     */
    public String getAddressToDate()
    {
        return addressToDate;
    }

    /**
     * @param addressToDate
     *            the addressToDate to set
     */
    public void setAddressToDate(String addressToDate)
    {
        this.addressToDate = addressToDate;
    }

    /**
     * @return the addressFromDate
     */
    public String getAddressFromDate()
    {
        return addressFromDate;
    }

    /**
     * @param addressFromDate
     *            the addressFromDate to set
     */
    public void setAddressFromDate(String addressFromDate)
    {
        this.addressFromDate = addressFromDate;
    }

    /**
     * @return the addressGivenName
     */
    public String getAddressGivenName()
    {
        return addressGivenName;
    }

    /**
     * @param addressGivenName
     *            the addressGivenName to set
     */
    public void setAddressGivenName(String addressGivenName)
    {
        this.addressGivenName = addressGivenName;
    }

    /**
     * @return the addressSurName
     */
    public String getAddressSurName()
    {
        return addressSurName;
    }

    /**
     * @param addressSurName
     *            the addressSurName to set
     */
    public void setAddressSurName(String addressSurName)
    {
        this.addressSurName = addressSurName;
    }

    /**
     * @return the addressStreet
     */
    public String getAddressStreet()
    {
        return addressStreet;
    }

    /**
     * @param addressStreet
     *            the addressStreet to set
     */
    public void setAddressStreet(String addressStreet)
    {
        this.addressStreet = addressStreet;
    }

    /**
     * @return the addressZip
     */
    public String getAddressZip()
    {
        return addressZip;
    }

    /**
     * @param addressZip
     *            the addressZip to set
     */
    public void setAddressZip(String addressZip)
    {
        this.addressZip = addressZip;
    }

    /**
     * @return the addressCity
     */
    public String getAddressCity()
    {
        return addressCity;
    }

    /**
     * @param addressCity
     *            the addressCity to set
     */
    public void setAddressCity(String addressCity)
    {
        this.addressCity = addressCity;
    }

    /**
     * @return the addressCompanyName
     */
    public String getAddressCompanyName()
    {
        return addressCompanyName;
    }

    /**
     * @param addressCompanyName
     *            the addressCompanyName to set
     */
    public void setAddressCompanyName(String addressCompanyName)
    {
        this.addressCompanyName = addressCompanyName;
    }

    /**
     * @return the addressEmail
     */
    public String getAddressEmail()
    {
        return addressEmail;
    }

    /**
     * @param addressEmail
     *            the addressEmail to set
     */
    public void setAddressEmail(String addressEmail)
    {
        this.addressEmail = addressEmail;
    }

    /**
     * @return the addressNote
     */
    public String getAddressNote()
    {
        return addressNote;
    }

    /**
     * @param addressNote
     *            the addressNote to set
     */
    public void setAddressNote(String addressNote)
    {
        this.addressNote = addressNote;
    }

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
     * @return the addressIds
     */
    public String getAddressIds()
    {
        return addressIds;
    }

    /**
     * @param addressIds
     *            the addressIds to set
     */
    public void setAddressIds(String addressIds)
    {
        this.addressIds = addressIds;
    }
}
