package valdator.desk4web.address.ejb.client.beans;

import valdator.roi.ejb.client.beans.SuperObjectClientBeanDefinition;
import valdator.roi.ejb.common.SessionController;

import java.io.Serializable;

/**
 * A folder of an address book that groups addresses.
 */
public class D4wAddressFolderClientBean extends D4wAddressClientBean implements Serializable {

  public static String CLASS_NAME = "D4WADDRESSFOLDER";

  public SuperObjectClientBeanDefinition getNewDefinition(SessionController sessionController) throws Exception {
    return new D4wAddressFolderClientBeanDefinition(sessionController);
  }
}
