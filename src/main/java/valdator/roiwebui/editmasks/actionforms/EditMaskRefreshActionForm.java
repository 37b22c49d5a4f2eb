/*
 * Struts form bean holding one request value, the session context id, which EditMaskRefreshAction
 * reads to look up a cached context.
 */
package valdator.roiwebui.editmasks.actionforms;

import org.apache.struts.action.ActionForm;

public class EditMaskRefreshActionForm extends ActionForm {
    private String sessionContextId = null;

    public String getSessionContextId() {
        return sessionContextId;
    }

    public void setSessionContextId(String sessionContextId) {
        this.sessionContextId = sessionContextId;
    }
}
