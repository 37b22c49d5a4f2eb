package valdator.desk4web.address.ejb.client.beans;

import valdator.roi.ejb.client.beans.RelationObjectClientBean;
import valdator.roi.ejb.client.beans.SuperObjectClientBeanDefinition;
import valdator.roi.ejb.common.SessionController;

import java.io.Serializable;

/**
 * Relation from a person (left) to the system user it was made from (right).
 */
public class D4wAddressUserRelationClientBean extends RelationObjectClientBean implements Serializable {

  public static String CLASS_NAME = "D4WADDRESSUSERRELATION";

  public SuperObjectClientBeanDefinition getNewDefinition(SessionController sessionController) throws Exception {
    return new D4wAddressUserRelationClientBeanDefinition(sessionController);
  }
}
