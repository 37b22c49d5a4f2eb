package valdator.desk4web.address.ejb.client.beans;

import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roi.ejb.client.beans.SuperObjectClientBeanDefinition;
import valdator.roi.ejb.common.AttributeValue;
import valdator.roi.ejb.common.SessionController;

import java.io.Serializable;

public class D4wAddressClientBean extends FolderObjectClientBean implements Serializable {

  public static String CLASS_NAME = "D4WADDRESS";

  public SuperObjectClientBeanDefinition getNewDefinition(SessionController sessionController) throws Exception {
    return new D4wAddressClientBeanDefinition(sessionController);
  }
}
