package valdator.desk4web.address.ejb.client.beans;

import valdator.roi.ejb.client.beans.SuperObjectClientBeanDefinition;
import valdator.roi.ejb.common.SessionController;

import java.io.Serializable;

/**
 * A department of an organisation.
 */
public class D4wAddressDepartmentClientBean extends D4wAddressClientBean implements Serializable {

  public static String CLASS_NAME = "D4WADDRESSDEPARTMENT";

  public SuperObjectClientBeanDefinition getNewDefinition(SessionController sessionController) throws Exception {
    return new D4wAddressDepartmentClientBeanDefinition(sessionController);
  }
}
