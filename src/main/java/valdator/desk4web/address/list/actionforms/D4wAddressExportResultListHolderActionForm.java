/*
 * Holds the request values for the address export result list: a comma-separated string of address
 * ids to add and one of ids to remove. copyValues passes the add ids on to the session result
 * form, appending them to the ids that form already holds, and then runs the base class copy.
 */
package valdator.desk4web.address.list.actionforms;

import valdator.roiwebui.list.actionforms.BaseListActionForm;
import valdator.roiwebui.list.actionforms.BaseListHolderActionForm;

/**
 * 
 * <p>Titel: D4wAddressExportResultListHolderActionForm</p>
 */
public class D4wAddressExportResultListHolderActionForm extends
        BaseListHolderActionForm
{

    private String addressIds = "";

    private String removeIds = "";

    /*
     * (non-Javadoc)
     * 
     * @see valdator.roiwebui.list.actionforms.BaseListHolderActionForm#copyValues
     * (valdator.roiwebui.list.actionforms.BaseListActionForm)
     */
    public void copyValues(BaseListActionForm actionForm)
    {
        D4wAddressExportResultListActionForm resultActionForm = (D4wAddressExportResultListActionForm) actionForm;
        // Null or empty ids are skipped, so the result form's id string is not given a trailing
        // comma with nothing after it.
        if (this.getAddressIds() != null
                && !this.getAddressIds().equals(""))
        {
            resultActionForm.addAddressIds(this.getAddressIds());
        }
        super.copyValues(actionForm);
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

    /**
     * @return the removeIds
     */
    public String getRemoveIds()
    {
        return removeIds;
    }

    /**
     * @param removeIds the removeIds to set
     */
    public void setRemoveIds(String removeIds)
    {
        this.removeIds = removeIds;
    }
}
