package valdator.roiprotocols.editmasks.unclosedsmbobjectsfilter.actionforms;

import org.apache.struts.action.ActionForm;

public class UnclosedSmbObjectsFilterPrepareActionForm extends ActionForm
{
    /**
     * -1 means no portal tab number has been set.
     */
    private int portalTabNumber = -1;
    private String windowId = null;
    
    public UnclosedSmbObjectsFilterPrepareActionForm()
    {
        super();
    }

    /**
     * @return the portalTabNumber
     */
    public int getPortalTabNumber()
    {
        return this.portalTabNumber;
    }

    /**
     * @param portalTabNumber the portalTabNumber to set
     */
    public void setPortalTabNumber(int portalTabNumber)
    {
        this.portalTabNumber = portalTabNumber;
    }

    /**
     * @return the windowId
     */
    public String getWindowId()
    {
        return this.windowId;
    }

    /**
     * @param windowId the windowId to set
     */
    public void setWindowId(String windowId)
    {
        this.windowId = windowId;
    }

}
