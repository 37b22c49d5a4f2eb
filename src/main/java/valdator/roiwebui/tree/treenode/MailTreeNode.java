package valdator.roiwebui.tree.treenode;

import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.webcomponents.common.WebContext;

/**
 * class to define a tree node for mail objects.
 *
 */
public class MailTreeNode extends RoiTreeNode {
    public MailTreeNode(WebContext webContext) {
        super(webContext);
    }

    /**
     * return mail global object
     * 
     * @return mail global obejct
     */
    public GlobalObjectClientBean getNodeObject() {
        // Returns the object loaded by setId, or null if none has been loaded.
        return folder;
    }
}
