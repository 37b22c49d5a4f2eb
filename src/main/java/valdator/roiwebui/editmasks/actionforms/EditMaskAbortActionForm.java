package valdator.roiwebui.editmasks.actionforms;

import org.apache.struts.action.ActionForm;

public class EditMaskAbortActionForm extends ActionForm {
    /**
     * Defaults to "0" so a request without this parameter still yields a tab number to close.
     */
    private String portalTabNumber = "0";

    /**
     * @return Returns the portalTabNumber.
     */
    public String getPortalTabNumber() {
        return portalTabNumber;
    }

    /**
     * @param portalTabNumber The portalTabNumber to set.
     */
    public void setPortalTabNumber(String portalTabNumber) {
        this.portalTabNumber = portalTabNumber;
    }
}
