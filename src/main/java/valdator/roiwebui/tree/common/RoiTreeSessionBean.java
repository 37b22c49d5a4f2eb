package valdator.roiwebui.tree.common;

import valdator.roi.ejb.common.SessionController;
import valdator.webcomponents.tree.common.TreeSessionBean;

/**
 * Tree session bean that holds the session controller for the tree.
 */
public class RoiTreeSessionBean extends TreeSessionBean {

    /**
     * Set by DefaultTreeLoadAction from the request's login before the tree is generated; it is
     * null until then.
     */
    private SessionController sessionController;

    public SessionController getSessionController() {
        return this.sessionController;
    }

    public void setSessionController( SessionController newSessionController ) {
        this.sessionController = newSessionController;
    }

}
