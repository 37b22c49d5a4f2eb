package valdator.desk4web.address.ejb.client.beans;

import valdator.roi.ejb.client.beans.NoteLinkObjectClientBean;
import valdator.roi.ejb.client.beans.SuperObjectClientBeanDefinition;
import valdator.roi.ejb.common.SessionController;

import java.io.Serializable;

/**
 * A link attached to an address note.
 */
public class D4wAddressNoteLinkClientBean extends NoteLinkObjectClientBean implements Serializable {

  public static String CLASS_NAME = "D4WADDRESSNOTELINK";

  public SuperObjectClientBeanDefinition getNewDefinition(SessionController sessionController) throws Exception {
    return new D4wAddressNoteLinkClientBeanDefinition(sessionController);
  }
}
