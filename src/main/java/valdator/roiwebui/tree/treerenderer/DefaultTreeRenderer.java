/*
 * Picks the icon for a plain tree node: the root gets base.gif and every other node gets
 * folder.gif, and the inherited RoiTreeRenderer adds the image servlet path when it draws the
 * node.
 */
package valdator.roiwebui.tree.treerenderer;

import valdator.roiwebui.tree.treenode.DefaultTreeNode;
import valdator.webcomponents.common.WebContext;
import valdator.webcomponents.tree.common.TreeIcon;

public class DefaultTreeRenderer extends RoiTreeRenderer
{
    
    
    public DefaultTreeRenderer( WebContext webContext )
    {
        super( webContext );
    }
    
    public TreeIcon getIcon()
    {
        TreeIcon ti = new TreeIcon();
        // The cast assumes the renderer is attached to a DefaultTreeNode; any other node type
        // throws ClassCastException here, because no catch surrounds this check.
        if ( ( ( DefaultTreeNode ) this.treeNode ).isRoot() )
            ti.setImageUrl( "base.gif" );
        else
            ti.setImageUrl( "folder.gif" );
        return ti;
    }
    
}
