/*
 * Definition for file relation objects: the one-argument constructor uses FILERELATIONOBJECT as
 * the class name, and the other takes any name the caller gives.
 */
package valdator.roi.ejb.client.beans;

import valdator.roi.ejb.common.SessionController;

import java.io.Serializable;

public class FileRelationObjectClientBeanDefinition extends AllocationRelationObjectClientBeanDefinition implements Serializable {

  public FileRelationObjectClientBeanDefinition(SessionController sessionController) throws Exception {
    super(sessionController, FileRelationObjectClientBean.CLASS_NAME);
  }

  public FileRelationObjectClientBeanDefinition(SessionController sessionController,
                                               String className) throws Exception {
    super(sessionController, className);
  }
}
