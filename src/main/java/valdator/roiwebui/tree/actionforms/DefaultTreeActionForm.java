/*
 * Struts form bean that carries tree-display state on top of the base tree form: whether the tree
 * is active, a display identifier with the query fragment built from it, and the object id the
 * tree resolved to. The load action reads displayIdentifier and writes displayIdentifierString and
 * realObjectId.
 */
package valdator.roiwebui.tree.actionforms;

import valdator.webcomponents.tree.actionforms.BaseTreeActionForm;

/**
 * This class extends the BaseTreeActionForm and controls the tree display
 * 
 * @see valdator.webcomponents.tree.actionforms.BaseTreeActionForm
 */

public class DefaultTreeActionForm extends BaseTreeActionForm {

    private boolean treeActive = true;

    /**
     * Holds "&displayIdentifier=" plus the identifier, or an empty string when there is none, as
     * set by the load action.
     */
    private String displayIdentifierString = null;

    private String displayIdentifier = null;

    private String realObjectId = null;

    public boolean getTreeActive() {
        return this.treeActive;
    }

    public void setTreeActive( boolean treeActive ) {
        this.treeActive = treeActive;
    }

    public String getDisplayIdentifierString() {
        return this.displayIdentifierString;
    }

    public void setDisplayIdentifierString( String displayIdentifierString ) {
        this.displayIdentifierString = displayIdentifierString;
    }

    public String getDisplayIdentifier() {
        return this.displayIdentifier;
    }

    public void setDisplayIdentifier( String displayIdentifier ) {
        this.displayIdentifier = displayIdentifier;
    }

    public String getRealObjectId() {
        return this.realObjectId;
    }

    public void setRealObjectId( String realObjectId ) {
        this.realObjectId = realObjectId;
    }
}
