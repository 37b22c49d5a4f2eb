package valdator.roiwebui.tree.treenode;

import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.webcomponents.common.WebContext;

/**
 * class to define a tree node. Class can be used for all object types which have no extra handling. 
 *
 */
public class DefaultTreeNode extends RoiTreeNode {
    public DefaultTreeNode(WebContext webContext) {
        super(webContext);
    }
    
    /**
     * get treenode object type, the upper case class name of the folder
     */
    public String getTreeNodeObjectType() {
        try {
            // Fails with an exception, caught below, when the folder has not been loaded by setId;
            // callers then get null instead of a type.
            return folder.getClassName().toUpperCase();
        } catch (Exception ex) {
            ex.printStackTrace(System.err);
            return null;
        }
    }
               
    /**
     * get folder
     * 
     * @return folder 
     */
    public GlobalObjectClientBean getFolder() {
        // Returns the object loaded by setId, or null if setId was never called or the lookup
        // failed.
        return folder;
    }    
}
