package valdator.roiprotocols.smb.service;

import java.util.Vector;

/**
 * Share point manager abstract class.
 *
 */
public abstract class SharePointManager {

  /**
   * List the available share points.
   *
   * @param sess UserConnection
   * @exception Exception
   * @return Vector of ShareInfo
   */
  public abstract Vector listSharePoints( UserConnection sess)
  	throws Exception;

  /**
   * Return the share information for a path
   *
   * @param sess UserConnection
   * @param searchPath Path to look up
   * @exception Exception
   * @return ShareInfo
   */
  public abstract ShareInfo getShareInfoByPath( UserConnection sess, String searchPath)
  	throws Exception;
  	
}
