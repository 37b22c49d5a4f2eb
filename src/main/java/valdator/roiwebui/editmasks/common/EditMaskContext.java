package valdator.roiwebui.editmasks.common;

import java.util.HashMap;

/**
 * <code>EditMaskContext</code> is handed from tab to tab while an edit mask is loaded or saved:
 * the generic load and save actions create one per request, put the current tab under
 * "tabControl", and the tabs leave values here for the tabs after them (e.g. "sessionFacade",
 * "create", "modifiedObject").
 * 
 * @see valdator.roiwebui.editmasks.common.EditMaskLoadActionInterface
 * @see valdator.roiwebui.editmasks.common.EditMaskSaveActionInterface
 */
public class EditMaskContext {

    private HashMap attributes = new HashMap();

    public void setAttribute(String key, Object value) {
        attributes.put(key, value);
    }

    public Object getAttribute(String key) {
        return attributes.get(key);
    }
}
