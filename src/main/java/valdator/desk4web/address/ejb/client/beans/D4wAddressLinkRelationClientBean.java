package valdator.desk4web.address.ejb.client.beans;

import valdator.roi.ejb.client.beans.RelationObjectClientBean;
import valdator.roi.ejb.client.beans.SuperObjectClientBeanDefinition;
import valdator.roi.ejb.common.SessionController;

import java.io.Serializable;

/**
 * Relation from a container (left) to one of its web addresses (right).
 */
public class D4wAddressLinkRelationClientBean extends RelationObjectClientBean implements Serializable {

  public static String CLASS_NAME = "D4WADDRESSLINKRELATION";

  public SuperObjectClientBeanDefinition getNewDefinition(SessionController sessionController) throws Exception {
    return new D4wAddressLinkRelationClientBeanDefinition(sessionController);
  }
}
