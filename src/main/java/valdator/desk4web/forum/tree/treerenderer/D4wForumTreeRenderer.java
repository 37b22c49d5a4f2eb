package valdator.desk4web.forum.tree.treerenderer;

import valdator.roiwebui.tree.treerenderer.RoiTreeRenderer;
import valdator.webcomponents.common.WebContext;
import valdator.webcomponents.tree.common.TreeIcon;

/**
 * <p>
 * RendererClass f√ºr Forumobjekte im Tree
 * </p>
 */
public class D4wForumTreeRenderer extends RoiTreeRenderer
{
  /**
   * Konstruktor
   * 
   * @param webContext
   *          Webcontext
   */
  public D4wForumTreeRenderer(WebContext webContext)
  {
    super(webContext);
  }

  /**
   * Liefert das Icon des entsprechenden D4wForum-Objekts
   * 
   * @return TreeIcon
   */
  public TreeIcon getIcon()
  {
    // Every forum object gets the same icon, "forum.gif", whatever its state.
    TreeIcon ti = new TreeIcon();
    ti.setImageUrl("forum.gif");

    return ti;
  }
}
