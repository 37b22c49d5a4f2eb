/*
 * Chooses the icon for nodes of a group tree, telling apart the root, directory group objects and
 * all other nodes. RoiTreeRenderer.renderTreeEntry calls getIcon while it draws each node.
 */
package valdator.roiwebui.tree.treerenderer;

import valdator.roiwebui.tree.treenode.GroupTreeNode;
import valdator.webcomponents.common.WebContext;
import valdator.webcomponents.tree.common.TreeIcon;

public class GroupTreeRenderer extends RoiTreeRenderer
{
    
    
    public GroupTreeRenderer( WebContext webContext )
    {
        super( webContext );
    }
    
    public TreeIcon getIcon()
    {
        TreeIcon ti = new TreeIcon();
        if ( ( ( GroupTreeNode ) this.treeNode ).isRoot() )
            ti.setImageUrl( "base.gif" );
        else
            try
            {
                // The type is compared as an exact uppercase string, so only a directory group
                // node gets group_small.gif; a null type or any failure in the lookup goes to the
                // catch and shows folder.gif.
                if ( ( ( GroupTreeNode ) this.treeNode ).getTreeNodeObjectType().equals( "DIRECTORYGROUPOBJECT" ) )
                    ti.setImageUrl( "group_small.gif" );
                else
                    ti.setImageUrl( "folder.gif" );
            }
            catch ( Exception e )
            {
                ti.setImageUrl( "folder.gif" );
            }
        return ti;
    }
    
}
