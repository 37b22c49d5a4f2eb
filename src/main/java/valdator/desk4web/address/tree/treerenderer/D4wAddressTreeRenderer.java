/*
 * Picks the tree icon for a node in the address tree: the root gets the address icon, and other
 * nodes get an icon chosen by their object type string, with folder.gif for any type that is not
 * listed or when reading the type fails.
 */
package valdator.desk4web.address.tree.treerenderer;

import valdator.roiwebui.tree.treenode.DefaultTreeNode;
import valdator.roiwebui.tree.treerenderer.RoiTreeRenderer;
import valdator.webcomponents.common.WebContext;
import valdator.webcomponents.tree.common.TreeIcon;

public class D4wAddressTreeRenderer extends RoiTreeRenderer
{
    public D4wAddressTreeRenderer(WebContext webContext)
    {
        super(webContext);
    }

    public TreeIcon getIcon()
    {
        TreeIcon ti = new TreeIcon();
        // The cast sits outside the try, so a node that is not a DefaultTreeNode throws instead of
        // falling back to the default icon.
        if (((DefaultTreeNode) treeNode).isRoot())
        {
            ti.setImageUrl("address_small.gif");
        } else
        {
            try
            {
                // A null type makes type.equals throw, which the catch below turns into the
                // folder.gif fallback.
                String type = ((DefaultTreeNode) treeNode).getTreeNodeObjectType();

                if (type.equals("D4WADDRESSBOOK"))
                {
                    ti.setImageUrl("addressbook_small.gif");

                } else if (type.equals("D4WADDRESSORGANISATION"))
                {
                    ti.setImageUrl("addressorganisation_small.gif");

                } else if (type.equals("D4WADDRESSDEPARTMENT"))
                {
                    ti.setImageUrl("addressdepartment_small.gif");

                } else if (type.equals("D4WADDRESSFOLDER"))
                {
                    ti.setImageUrl("addressfolder_small.gif");

                } else if (type.equals("D4WADDRESSMAILINGLIST"))
                {
                    ti.setImageUrl("addressmailinglist_small.gif");

                } else if (type.equals("D4WADDRESSPERSON"))
                {
                    ti.setImageUrl("addressperson_small.gif");

                } else
                {
                    ti.setImageUrl("folder.gif");
                }
            } catch (Exception e)
            {
                ti.setImageUrl("folder.gif");
            }
        }

        return ti;
    }

}
