package valdator.desk4web.forum.ejb.client.beans;

import valdator.roi.ejb.client.beans.RelationObjectClientBean;
import valdator.roi.ejb.client.beans.SuperObjectClientBeanDefinition;
import valdator.roi.ejb.common.SessionController;

import java.io.Serializable;

/**
 * Relation from a forum entry (left) to an answer to it (right).
 */
public class D4wAnswerRelationClientBean extends RelationObjectClientBean implements Serializable {

  public static String CLASS_NAME = "D4WANSWERRELATION";

  public SuperObjectClientBeanDefinition getNewDefinition(SessionController sessionController) throws Exception {
    return new D4wAnswerRelationClientBeanDefinition(sessionController);
  }
}
