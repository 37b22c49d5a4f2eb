/*
 * Selects icons for a tree of MetaDb property bundles and groups. It reads each node's object type
 * and compares it with the upper-cased class names of the two client bean types; the root gets
 * base.gif and unmatched types get folder.gif.
 */
package valdator.roiwebui.tree.treerenderer;

import valdator.roi.ejb.client.beans.MetaDbPropertyBundleObjectClientBean;
import valdator.roi.ejb.client.beans.MetaDbPropertyGroupObjectClientBean;
import valdator.roiwebui.tree.treenode.DefaultTreeNode;
import valdator.webcomponents.common.WebContext;
import valdator.webcomponents.tree.common.TreeIcon;

public class MetaDbPropertyTreeRenderer extends RoiTreeRenderer
{
    
    
    public MetaDbPropertyTreeRenderer( WebContext webContext )
    {
        super( webContext );
    }
    
    public TreeIcon getIcon()
    {
        TreeIcon ti = new TreeIcon();
        if ( ( ( DefaultTreeNode ) this.treeNode ).isRoot() )
            ti.setImageUrl( "base.gif" );
        else
            try
            {
                String nodeName = ( ( DefaultTreeNode ) this.treeNode ).getTreeNodeObjectType();
                // The node type must match the upper-cased CLASS_NAME exactly, so a type stored in
                // lower or mixed case gets folder.gif; a null type throws, and the catch also
                // shows folder.gif.
                if ( nodeName.equals( MetaDbPropertyBundleObjectClientBean.CLASS_NAME.toUpperCase() ) )
                    ti.setImageUrl( "metadb_bundle_small.gif" );
                else
                    if ( nodeName.equals( MetaDbPropertyGroupObjectClientBean.CLASS_NAME.toUpperCase() ) )
                        ti.setImageUrl( "metadb_group_small.gif" );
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
