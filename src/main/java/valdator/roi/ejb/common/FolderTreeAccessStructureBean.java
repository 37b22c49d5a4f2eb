/*
 * Holds one node of the access graph that FolderTreeAccessStructure builds: an object whose ACL
 * differs from the node above it, plus links in both directions. scanAccessStructure follows
 * childs downward and checkRootContact follows parents upward.
 */
package valdator.roi.ejb.common;

import valdator.roi.ejb.client.beans.AccessControlListObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;

import java.util.ArrayList;

public class FolderTreeAccessStructureBean
{
  private GlobalObjectClientBean object = null;
  private AccessControlListObjectClientBean acl = null;
  /**
   * Null until the builder links a first parent; gains several entries when the same object is
   * reached over several paths.
   */
  private ArrayList parents = null;
  private ArrayList childs = null;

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
}
