package valdator.desk4web.address.ejb.client.beans;

import valdator.roi.ejb.client.beans.NoteObjectClientBean;
import valdator.roi.ejb.client.beans.SuperObjectClientBeanDefinition;
import valdator.roi.ejb.common.SessionController;

import java.io.Serializable;

/**
 * A note kept at an address container.
 */
public class D4wAddressNoteClientBean extends NoteObjectClientBean implements Serializable {

  public static String CLASS_NAME = "D4WADDRESSNOTE";

  public SuperObjectClientBeanDefinition getNewDefinition(SessionController sessionController) throws Exception {
    return new D4wAddressNoteClientBeanDefinition(sessionController);
  }
}
