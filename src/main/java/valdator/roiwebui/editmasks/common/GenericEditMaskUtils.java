package valdator.roiwebui.editmasks.common;

import valdator.commons.cache.GenericCache;
import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.editmasks.actionforms.GenericEditMaskActionForm;
import valdator.roiwebui.editmasks.actionforms.SessionContext;

/**
 * <code>GenericEditMaskUtils</code> is an object containing some utility functions for the Edit masks These functions
 * can be used throughout the ActionClasses.
 * 
 */

public class GenericEditMaskUtils {

    /**
     * Constructor
     */
    public GenericEditMaskUtils() {
        super();
    }

    /**
     * returns the cache holding the session contexts of the given session.
     * 
     * @param sc
     *            the session controller of the currently logged in user
     * @return the GenericCache that holds our session Contexts
     */
    public GenericCache getSessionContextCache(SessionController sc) {
        // There is one cache per session id, so contexts of different sessions are kept apart. The
        // numeric limits are passed through unchanged.
        return GenericCache.getInstance("EditMaskSessionContext_" + sc.getSessionId(), 10000, 10000, 60000); //$NON-NLS-1$
    }

    /**
     * This SessionContext holds all values that are for all EditMaskTabs relevant. This can be all Objects that are
     * edited currently and the associated, confirmed ACL.
     * 
     * @param actionForm
     *            the EditMask ActionForm. This is used to pass over the context id so multiple session contexts can be
     *            stored. This id is stored in the context attribute "sessionContextId".
     * @param sessionController
     *            the session controller of the currently logged in user
     * @return the session context, which is also set in the actionForm
     */
    public SessionContext getSessionContext(GenericEditMaskActionForm actionForm, SessionController sessionController) {
        String scId = (String) actionForm.getAttribute("sessionContextId"); //$NON-NLS-1$
        SessionContext sessionContext = null;
        GenericCache gc = getSessionContextCache(sessionController);

        // The first request of a mask has no id yet. A new context is created, cached, and its id
        // written back to the form, so later requests of the same form find it again.
        if (scId == null) {
            // Ok. Brandnew, get a new context now
            scId = "" + System.currentTimeMillis(); //$NON-NLS-1$
            sessionContext = new SessionContext();
            gc.put(scId, sessionContext);
            actionForm.setAttribute("sessionContextId", scId); //$NON-NLS-1$
        } else
            sessionContext = (SessionContext) gc.get(scId);

        // The form receives the returned context on both the create and the lookup path.
        actionForm.setSessionContext(sessionContext);
        return sessionContext;
    }

}
