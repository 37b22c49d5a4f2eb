/*
 * Picks the icon for an ExeMan tree node: the base image for the root, the profile image for
 * profile objects and the folder image otherwise.
 */
package valdator.desk4web.exeman.tree.treerenderer;

import valdator.desk4web.exeman.tree.treenode.D4wExeManTreeNode;
import valdator.roiwebui.tree.treerenderer.RoiTreeRenderer;
import valdator.webcomponents.common.WebContext;
import valdator.webcomponents.tree.common.TreeIcon;

public class D4wExeManTreeRenderer extends RoiTreeRenderer {

   public D4wExeManTreeRenderer(WebContext webContext) {
      super(webContext);
   }

   public TreeIcon getIcon() {
      TreeIcon ti=new TreeIcon();
      if (((D4wExeManTreeNode)treeNode).isRoot()) {
         ti.setImageUrl("base.gif");
      } else {
         try {
            // If the object type is null, equals throws and the catch falls back to the folder
            // icon.
            if (((D4wExeManTreeNode)treeNode).getTreeNodeObjectType().equals("D4WEXEMANPROFILE"))
               ti.setImageUrl("profile_small.gif");
            else ti.setImageUrl("folder.gif");
         } catch (Exception e) {
            ti.setImageUrl("folder.gif");
         }
      }
      return ti;
   }
}
