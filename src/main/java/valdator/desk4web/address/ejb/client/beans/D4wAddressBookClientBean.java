package valdator.desk4web.address.ejb.client.beans;

import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roi.ejb.client.beans.SuperObjectClientBeanDefinition;
import valdator.roi.ejb.common.SessionController;

import java.io.Serializable;

/**
 * An address book: the folder that holds organisations, departments, address folders and the
 * containers of persons.
 */
public class D4wAddressBookClientBean extends FolderObjectClientBean implements Serializable {

  public static String CLASS_NAME = "D4WADDRESSBOOK";

  public SuperObjectClientBeanDefinition getNewDefinition(SessionController sessionController) throws Exception {
    return new D4wAddressBookClientBeanDefinition(sessionController);
  }
}
