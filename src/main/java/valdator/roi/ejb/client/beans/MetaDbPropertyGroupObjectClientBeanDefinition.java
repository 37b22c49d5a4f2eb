/*
 * Definition counterpart of the group bean: a folder definition whose one-argument constructor
 * passes the group bean's CLASS_NAME to its superclass.
 */
package valdator.roi.ejb.client.beans;

import valdator.roi.ejb.common.SessionController;

import java.io.Serializable;

public class MetaDbPropertyGroupObjectClientBeanDefinition extends FolderObjectClientBeanDefinition implements Serializable
{
  public MetaDbPropertyGroupObjectClientBeanDefinition(SessionController sessionController) throws Exception
  {
    super(sessionController, MetaDbPropertyGroupObjectClientBean.CLASS_NAME);
  }

  /**
   * Lets a subclass pass its own class name up instead of the group name.
   */
  public MetaDbPropertyGroupObjectClientBeanDefinition(SessionController sessionController, String className) throws Exception
  {
    super(sessionController, className);
  }

}
