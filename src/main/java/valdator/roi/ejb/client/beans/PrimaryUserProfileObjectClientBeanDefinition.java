/*
 * Definition counterpart of PrimaryUserProfileObjectClientBean. It writes the home folder, temp
 * folder and default ACL attributes that the bean reads back as referenced objects. The
 * one-argument constructor fixes the class name; the two-argument one takes it from the caller.
 */
package valdator.roi.ejb.client.beans;

import valdator.roi.ejb.common.AttributeValue;
import valdator.roi.ejb.common.SessionController;

import java.io.Serializable;

public class PrimaryUserProfileObjectClientBeanDefinition extends
    UserProfileObjectClientBeanDefinition implements Serializable {

  /**
   * PrimaryUserProfileObjectClientBeanDefinition
   *
   * @param sessionController SessionController
   * @throws Exception
   */
  public PrimaryUserProfileObjectClientBeanDefinition(final SessionController sessionController)
      throws Exception {
    // Defaults the class name to PrimaryUserProfileObjectClientBean.CLASS_NAME.
    super(sessionController, PrimaryUserProfileObjectClientBean.CLASS_NAME);
  }

  /**
   * PrimaryUserProfileObjectClientBeanDefinition
   *
   * @param sessionController SessionController
   * @param className String
   * @throws Exception
   */
  public PrimaryUserProfileObjectClientBeanDefinition(final SessionController sessionController,
      final String className) throws Exception {
    // Passes the caller's class name through unchanged.
    super(sessionController, className);
  }

  /**
   * Stores the folder bean itself as the attribute value; the bean's getHomeFolder resolves it
   * back through the session controller.
   */
  public void setHomeFolder(final FolderObjectClientBean folder) throws Exception {
    setAttribute(PrimaryUserProfileObjectClientBean.HOMEFOLDER_ATTRIBUTE,
        AttributeValue.newAttributeValueObject(folder));
  }

  /**
   * Stores the folder under TMPFOLDER_ATTRIBUTE, which getTmpFolder reads.
   */
  public void setTmpFolder(final FolderObjectClientBean folder) throws Exception {
    setAttribute(PrimaryUserProfileObjectClientBean.TMPFOLDER_ATTRIBUTE,
        AttributeValue.newAttributeValueObject(folder));
  }

  /**
   * Stores the ACL under DEFAULTACLS_ATTRIBUTE, which getDefaultAcl reads.
   */
  public void setDefaultAcl(final AccessControlListObjectClientBean acl) throws Exception {
    setAttribute(PrimaryUserProfileObjectClientBean.DEFAULTACLS_ATTRIBUTE,
        AttributeValue.newAttributeValueObject(acl));
  }
}
