package valdator.roiwebui.viewmasks.common;

import java.util.HashMap;

/**
 * <code>ViewMaskContext</code> is handed from tab to tab while a view mask is loaded: the generic
 * view mask load action creates one per request and puts the current tab under "tabControl"; the
 * tabs leave values here for the tabs after them.
 * 
 * @see valdator.roiwebui.viewmasks.common.ViewMaskLoadActionInterface
 */
public class ViewMaskContext {

    private HashMap attributes = new HashMap();

    public void setAttribute(String key, Object value) {
        attributes.put(key, value);
    }

    public Object getAttribute(String key) {
        return attributes.get(key);
    }
}
