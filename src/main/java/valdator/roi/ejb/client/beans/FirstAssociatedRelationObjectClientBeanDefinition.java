/*
 * Definition for FIRSTASSOCIATEDRELATIONOBJECT relations; the second constructor takes the class
 * name from the caller for use with another relation class.
 */
package valdator.roi.ejb.client.beans;

import valdator.roi.ejb.common.SessionController;

import java.io.Serializable;

public class FirstAssociatedRelationObjectClientBeanDefinition extends RelationObjectClientBeanDefinition implements Serializable {

  public FirstAssociatedRelationObjectClientBeanDefinition(SessionController sessionController) throws Exception {
    super(sessionController, FirstAssociatedRelationObjectClientBean.CLASS_NAME);
  }

  public FirstAssociatedRelationObjectClientBeanDefinition(SessionController sessionController,
                                                           String className) throws Exception {
    super(sessionController, className);
  }
}
