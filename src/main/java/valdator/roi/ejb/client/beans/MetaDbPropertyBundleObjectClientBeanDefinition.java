/*
 * Definition counterpart of the bundle bean: a folder definition whose one-argument constructor
 * passes the bundle bean's CLASS_NAME to its superclass.
 */
package valdator.roi.ejb.client.beans;

import valdator.roi.ejb.common.SessionController;

import java.io.Serializable;

public class MetaDbPropertyBundleObjectClientBeanDefinition extends FolderObjectClientBeanDefinition implements Serializable
{
  public MetaDbPropertyBundleObjectClientBeanDefinition(SessionController sessionController) throws Exception
  {
    super(sessionController, MetaDbPropertyBundleObjectClientBean.CLASS_NAME);
  }

  /**
   * Lets a subclass pass its own class name up instead of the bundle name.
   */
  public MetaDbPropertyBundleObjectClientBeanDefinition(SessionController sessionController, String className) throws Exception
  {
    super(sessionController, className);
  }

}
