package valdator.desk4web.address.ejb.client.beans;

import valdator.roi.ejb.client.beans.RelationObjectClientBean;
import valdator.roi.ejb.client.beans.SuperObjectClientBeanDefinition;
import valdator.roi.ejb.common.SessionController;

import java.io.Serializable;

/**
 * Relation from a container (left) to one of its mail addresses (right).
 */
public class D4wAddressEmailRelationClientBean extends RelationObjectClientBean implements Serializable {

  public static String CLASS_NAME = "D4WADDRESSEMAILRELATION";

  public SuperObjectClientBeanDefinition getNewDefinition(SessionController sessionController) throws Exception {
    return new D4wAddressEmailRelationClientBeanDefinition(sessionController);
  }
}
