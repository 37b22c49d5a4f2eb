/*
 * Carries one output row for a single folder in the per-user access tree. buildDObjectResultList
 * fills a row for each visible folder node in depth-first order, parents before their children.
 * printDObjectProtocol then prints the rows in list order as an indented outline with name, ACL
 * and access level.
 */
package valdator.roi.ejb.common;

import valdator.roi.ejb.client.beans.FolderObjectClientBean;

/**
 * Protokollklasse fuer den Arbeitsweise bzw. Ablauf der Klasse FolderTreeAccessStructure fuer ein bestimmtes Verzeichnisobjekt (Benutzer bzw. Gruppe)
 */
public class FolderTreeDObjectAccessStructureProtocolBean
{
  private String name = null;

  /**
   * Stays null when the folder node has no ACL of its own, that is when it inherits the one above
   * it; the printout then leaves out the ACL part.
   */
  private String acl = null;
  private Long aclId = null;
  private String aclStartId = null; // ID des Stammordners zum betroffenen Ordner, wo der Grantee problematisch ist
  private String aclChainId = null; // Konkatenizierter String der DVB IDs von Grantee bis zum Stammordner

  private Long folderId = null;
  private Long startFolderId = null; // Stammofrdner eines solchen Ordner-Baums

  private String inset = "";
  /**
   * Copied from the tree node; printDObjectProtocol indents by two spaces per level, so depth 2
   * gives four spaces.
   */
  private int depth = 0;

  private FolderObjectClientBean folderObject = null;

  /**
   * Ranges 0 to 4, taken from the strongest effective right found: delete gives 4, set-content 3,
   * add-item 2, discover 1, otherwise 0. A user with set-content but not delete gets 3, printed as
   * write.
   */
  private long accessLevel = 0;

  // Baumdurchsuchungsinfo
  private Object pathInfo = null;

  public String getName()
  {
    return name;
  }

  public void setName(String name)
  {
    this.name = name;
  }

  public String getAcl()
  {
    return acl;
  }

  public void setAcl(String acl)
  {
    this.acl = acl;
  }

  public Long getAclId()
  {
    return aclId;
  }

  public void setAclId(Long aclId)
  {
    this.aclId = aclId;
  }

  public String getAclStartId()
  {
    return aclStartId;
  }

  public void setAclStartId(String aclStartId)
  {
    this.aclStartId = aclStartId;
  }

  public String getAclChainId()
  {
    return aclChainId;
  }

  public void setAclChainId(String aclChainId)
  {
    this.aclChainId = aclChainId;
  }

  public Long getFolderId()
  {
    return folderId;
  }

  public void setFolderId(Long folderId)
  {
    this.folderId = folderId;
  }

  public Long getStartFolderId()
  {
    return startFolderId;
  }

  public void setStartFolderId(Long startFolderId)
  {
    this.startFolderId = startFolderId;
  }

  public FolderObjectClientBean getFolderObject()
  {
    return folderObject;
  }

  public void setFolderObject(FolderObjectClientBean folderObject)
  {
    this.folderObject = folderObject;
  }

  public long getAccessLevel()
  {
    return accessLevel;
  }

  public void setAccessLevel(long accessLevel)
  {
    this.accessLevel = accessLevel;
  }

  public int getDepth()
  {
    return depth;
  }

  public void setDepth(int depth)
  {
    this.depth = depth;
  }

  public String getInset()
  {
    return inset;
  }

  public void setInset(String inset)
  {
    this.inset = inset;
  }

  public Object getPathInfo()
  {
    return pathInfo;
  }

  public void setPathInfo(Object pathInfo)
  {
    this.pathInfo = pathInfo;
  }
}
