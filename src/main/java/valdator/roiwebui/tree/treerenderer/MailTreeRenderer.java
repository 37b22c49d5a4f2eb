/*
 * Maps mail folder nodes to icons by the name of the object behind each node. The root uses
 * base.gif, four known folder names get their own mail images, and any other name, or any failure
 * while reading the name, uses folder.gif.
 */
package valdator.roiwebui.tree.treerenderer;

import valdator.roiwebui.tree.treenode.MailTreeNode;
import valdator.webcomponents.common.WebContext;
import valdator.webcomponents.tree.common.TreeIcon;

public class MailTreeRenderer extends RoiTreeRenderer
{
    
    
    public MailTreeRenderer( WebContext webContext )
    {
        super( webContext );
    }
    
    public TreeIcon getIcon()
    {
        TreeIcon ti = new TreeIcon();
        if ( ( ( MailTreeNode ) this.treeNode ).isRoot() )
            ti.setImageUrl( "base.gif" );
        else
            try
            {
                // A null node object or a null name throws inside the try and is caught below,
                // which gives folder.gif.
                String treeNodeName = ( ( MailTreeNode ) this.treeNode ).getNodeObject().getName();
                // Names are matched exactly and by case, so "Inbox" or "drafts" fall through to
                // folder.gif, while "inbox" and "Drafts" get their mail icons.
                if ( treeNodeName.equals( "inbox" ) )
                    ti.setImageUrl( "mail_inbox_small.gif" );
                else
                    if ( treeNodeName.equals( "outbox" ) )
                        ti.setImageUrl( "mail_outbox_small.gif" );
                    else
                        if ( treeNodeName.equals( "sentbox" ) )
                            ti.setImageUrl( "mail_sentbox_small.gif" );
                        else
                            if ( treeNodeName.equals( "Drafts" ) )
                                ti.setImageUrl( "mail_drafts_small.gif" );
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
