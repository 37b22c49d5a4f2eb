/*
 * Assigns icons in a role tree: the root shows base.gif, nodes whose object type is
 * CUSTOMACLOBJECT show acl_small.gif, and all other nodes show folder.gif.
 */
package valdator.roiwebui.tree.treerenderer;

import valdator.roiwebui.tree.treenode.RoleTreeNode;
import valdator.webcomponents.common.WebContext;
import valdator.webcomponents.tree.common.TreeIcon;

public class RoleTreeRenderer extends RoiTreeRenderer
{
    
    
    public RoleTreeRenderer( WebContext webContext )
    {
        super( webContext );
    }
    
    public TreeIcon getIcon()
    {
        TreeIcon ti = new TreeIcon();
        if ( ( ( RoleTreeNode ) this.treeNode ).isRoot() )
            ti.setImageUrl( "base.gif" );
        else
            try
            {
                // The comparison is exact and case-sensitive; a null object type or any error in
                // the lookup is caught below and also gives folder.gif.
                if ( ( ( RoleTreeNode ) this.treeNode ).getTreeNodeObjectType().equals( "CUSTOMACLOBJECT" ) )
                    ti.setImageUrl( "acl_small.gif" );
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
