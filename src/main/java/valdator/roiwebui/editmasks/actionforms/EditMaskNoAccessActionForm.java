package valdator.roiwebui.editmasks.actionforms;

import valdator.roiwebui.actionforms.BaseWindowActionForm;

/**
 * Form for the page shown when edit access is refused.
 */
public class EditMaskNoAccessActionForm extends BaseWindowActionForm {

    private String message = null;

    /**
     * Defaults to "0" when no portal tab number is posted.
     */
    private String portalTabNumber = "0";

    /**
     * False unless set, so the page is not refreshed by default.
     */
    private boolean refresh = false;

    /**
     * @return Returns the message.
     */
    public String getMessage() {
        return message;
    }

    /**
     * @param message
     *            The message to set.
     */
    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * @return Returns the portalTabNumber.
     */
    public String getPortalTabNumber() {
        return portalTabNumber;
    }

    /**
     * @param portalTabNumber
     *            The portalTabNumber to set.
     */
    public void setPortalTabNumber(String portalTabNumber) {
        this.portalTabNumber = portalTabNumber;
    }

    public boolean getRefresh() {
        return refresh;
    }

    public void setRefresh(boolean refresh) {
        this.refresh = refresh;
    }
}
