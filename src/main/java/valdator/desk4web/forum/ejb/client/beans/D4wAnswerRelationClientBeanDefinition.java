package valdator.desk4web.forum.ejb.client.beans;

import valdator.roi.ejb.client.beans.RelationObjectClientBeanDefinition;
import valdator.roi.ejb.common.SessionController;

import java.io.Serializable;

public class D4wAnswerRelationClientBeanDefinition extends RelationObjectClientBeanDefinition implements Serializable {

  public D4wAnswerRelationClientBeanDefinition(SessionController sessionController) throws Exception {
    super(sessionController, D4wAnswerRelationClientBean.CLASS_NAME);
  }

  public D4wAnswerRelationClientBeanDefinition(SessionController sessionController, String className) throws Exception {
    super(sessionController, className);
  }
}
