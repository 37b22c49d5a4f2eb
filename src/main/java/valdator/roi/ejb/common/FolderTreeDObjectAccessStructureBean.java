/*
 * Holds one folder node of the per-user access tree, linked to its parents and children.
 * changeParentState marks a node that has its own ACL, and all its ancestors, visible;
 * buildDObjectResultList emits only visible nodes and never descends below a hidden one.
 */
package valdator.roi.ejb.common;

import valdator.roi.ejb.client.beans.AccessControlListObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;

import java.util.ArrayList;

public class FolderTreeDObjectAccessStructureBean
{
  private GlobalObjectClientBean object = null;
  private AccessControlListObjectClientBean acl = null;
  private ArrayList parents = null;
  private ArrayList childs = null;
  private boolean visible = false; // Nur wenn ein Zweig an irgendeiner Stelle "sichtbar" ist, dann muss dieser auch wieder aufgebaut werden...
  /**
   * Overwritten each time the folder is reached, so with several paths it keeps the depth of the
   * last one walked; the root has 0.
   */
  private int depth = 0; // displaytiefe

  public GlobalObjectClientBean getObject()
  {
    return object;
  }

  public void setObject(GlobalObjectClientBean object)
  {
    this.object = object;
  }

  public AccessControlListObjectClientBean getAcl()
  {
    return acl;
  }

  public void setAcl(AccessControlListObjectClientBean acl)
  {
    this.acl = acl;
  }

  public ArrayList getParents()
  {
    return parents;
  }

  public void setParents(ArrayList parents)
  {
    this.parents = parents;
  }

  public ArrayList getChilds()
  {
    return childs;
  }

  public void setChilds(ArrayList childs)
  {
    this.childs = childs;
  }

  public boolean getVisible()
  {
    return visible;
  }

  public void setVisible(boolean visible)
  {
    this.visible = visible;
  }

  public int getDepth()
  {
    return depth;
  }

  public void setDepth(int depth)
  {
    this.depth = depth;
  }
}
