package valdator.roi.ejb.common;

/**
 * Protokollklasse fuer den Arbeitsweise bzw. Ablauf der Klasse FolderTreeAccessStructure.
 */
public class FolderTreeAccessStructureProtocolBean
{
  /**
   * Display name of the grantee, taken from the directory object.
   */
  private String grantee = null;
  private Long granteeId = null;
  private Long granteeFolderId = null;
  private String granteeStartId = null; // ID des Stammordners zum Grantee
  private String granteeChainId = null; // Konkatenizierter String der DVB IDs vom Grantee bis zum Stammordner

  /**
   * Either "user" or "group", decided by whether the grantee is a DirectoryUserObjectClientBean.
   */
  private String type = null; // user oder group

  /**
   * Name of the ACL on the ancestor folder where the grantee lacks the tested right.
   */
  private String acl = null;
  private Long aclId = null;
  private String aclStartId = null; // ID des Stammordners zum betroffenen Ordner, wo der Grantee problematisch ist
  private String aclChainId = null; // Konkatenizierter String der DVB IDs von Grantee bis zum Stammordner

  /**
   * Path of that ancestor folder as given by getAnyFolderPath. With several paths to the folder,
   * only one of them appears here.
   */
  private String path = null;
  private Long pathId = null;
  private String pathStartId = null; // ID des Stammordners zum betroffenen Ordner, wo der Grantee problematisch ist
  private String pathChainId = null; // Konkatenizierter String der DVB IDs von Grantee bis zum Stammordner

  /**
   * Name of the ACL in which the grantee was found granted. It stays the same for every entry
   * produced by one upward walk.
   */
  private String originAcl = null;
  private Long originAclId = null;
  private String originAclStartId = null; // ID des Stammordners zum betroffenen Ordner, wo der Grantee problematisch ist
  private String originAclChainId = null; // Konkatenizierter String der DVB IDs von Grantee bis zum Stammordner

  /**
   * Path of the folder where the grant was found. Together with path it shows which stretch of the
   * tree breaks the inheritance.
   */
  private String originPath = null;
  /**
   * Id of the origin folder, useful for grouping entries that come from the same grant.
   */
  private Long originPathId = null;
  private String originPathStartId = null; // ID des Stammordners zum betroffenen Ordner, wo der Grantee problematisch ist
  private String originPathChainId = null; // Konkatenizierter String der DVB IDs von Grantee bis zum Stammordner

  public String getGrantee()
  {
    return grantee;
  }

  public void setGrantee(String grantee)
  {
    this.grantee = grantee;
  }

  public Long getGranteeId()
  {
    return granteeId;
  }

  public void setGranteeId(Long granteeId)
  {
    this.granteeId = granteeId;
  }

  public Long getGranteeFolderId()
  {
    return granteeFolderId;
  }

  public void setGranteeFolderId(Long granteeFolderId)
  {
    this.granteeFolderId = granteeFolderId;
  }

  public String getGranteeStartId()
  {
    return granteeStartId;
  }

  public void setGranteeStartId(String granteeStartId)
  {
    this.granteeStartId = granteeStartId;
  }

  public String getGranteeChainId()
  {
    return granteeChainId;
  }

  public void setGranteeChainId(String granteeChainId)
  {
    this.granteeChainId = granteeChainId;
  }

  public String getType()
  {
    return type;
  }

  public void setType(String type)
  {
    this.type = type;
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

  public String getPath()
  {
    return path;
  }

  public void setPath(String path)
  {
    this.path = path;
  }

  public Long getPathId()
  {
    return pathId;
  }

  public void setPathId(Long pathId)
  {
    this.pathId = pathId;
  }

  public String getPathStartId()
  {
    return pathStartId;
  }

  public void setPathStartId(String pathStartId)
  {
    this.pathStartId = pathStartId;
  }

  public String getPathChainId()
  {
    return pathChainId;
  }

  public void setPathChainId(String pathChainId)
  {
    this.pathChainId = pathChainId;
  }

  public String getOriginAcl()
  {
    return originAcl;
  }

  public void setOriginAcl(String originAcl)
  {
    this.originAcl = originAcl;
  }

  public Long getOriginAclId()
  {
    return originAclId;
  }

  public void setOriginAclId(Long originAclId)
  {
    this.originAclId = originAclId;
  }

  public String getOriginAclStartId()
  {
    return originAclStartId;
  }

  public void setOriginAclStartId(String originAclStartId)
  {
    this.originAclStartId = originAclStartId;
  }

  public String getOriginAclChainId()
  {
    return originAclChainId;
  }

  public void setOriginAclChainId(String originAclChainId)
  {
    this.originAclChainId = originAclChainId;
  }

  public String getOriginPath()
  {
    return originPath;
  }

  public void setOriginPath(String originPath)
  {
    this.originPath = originPath;
  }

  public Long getOriginPathId()
  {
    return originPathId;
  }

  public void setOriginPathId(Long originPathId)
  {
    this.originPathId = originPathId;
  }

  public String getOriginPathStartId()
  {
    return originPathStartId;
  }

  public void setOriginPathStartId(String originPathStartId)
  {
    this.originPathStartId = originPathStartId;
  }

  public String getOriginPathChainId()
  {
    return originPathChainId;
  }

  public void setOriginPathChainId(String originPathChainId)
  {
    this.originPathChainId = originPathChainId;
  }
}
