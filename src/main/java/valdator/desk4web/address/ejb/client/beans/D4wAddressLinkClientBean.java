package valdator.desk4web.address.ejb.client.beans;

import valdator.roi.ejb.client.beans.LinkObjectClientBean;
import valdator.roi.ejb.client.beans.SuperObjectClientBeanDefinition;
import valdator.roi.ejb.common.AttributeValue;
import valdator.roi.ejb.common.SessionController;

import java.io.Serializable;

public class D4wAddressLinkClientBean extends LinkObjectClientBean implements Serializable {

  public static String CLASS_NAME = "D4WADDRESSLINK";

  public SuperObjectClientBeanDefinition getNewDefinition(SessionController sessionController) throws Exception {
    return new D4wAddressLinkClientBeanDefinition(sessionController);
  }
}
