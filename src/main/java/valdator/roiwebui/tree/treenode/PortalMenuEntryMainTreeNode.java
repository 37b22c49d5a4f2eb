package valdator.roiwebui.tree.treenode;

import valdator.roiwebui.ejb.client.beans.PortalMenuEntryMainClientBean;
import valdator.webcomponents.common.WebContext;

/**
 * class to define a treenode for PortalMenuEntryMain objects. these tree nodes are based on {@link DefaultTreeNode}. 
 * this class only creates its own code to create an unique sort string
 *
 */
public class PortalMenuEntryMainTreeNode extends DefaultTreeNode {
    public PortalMenuEntryMainTreeNode(WebContext webContext) {
        super(webContext);
    }

    /**
     * get sort string for tree nodes. based on RoiTreeNode. here additional information is provided
     * 
     * @return sort string 
     * @throws Exception 
     */
    public String getSortLabel() throws Exception {
        // The cast fails if the loaded object is not a PortalMenuEntryMainClientBean; the
        // exception goes to the caller.
        PortalMenuEntryMainClientBean f = (PortalMenuEntryMainClientBean) folder;
        String sortOrder = "" + f.getSortorder();
        // Pads the sort order with zeros to 10 digits so text order matches number order, for
        // example 42 becomes "0000000042". Longer values get no padding.
        int addZeros = 10 - sortOrder.length();
        for(int i = 0; i < addZeros; i++) {
            sortOrder = "0" + sortOrder;
        }
        // The "ZZZZZ" prefix sorts these entries after labels that start with lower letters or
        // digits, then by sort order, then by name.
        return "ZZZZZ" + sortOrder + "_" + f.getName();
    }

}
