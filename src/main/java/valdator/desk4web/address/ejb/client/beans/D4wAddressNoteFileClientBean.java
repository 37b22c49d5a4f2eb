package valdator.desk4web.address.ejb.client.beans;

import valdator.roi.ejb.client.beans.NoteFileObjectClientBean;
import valdator.roi.ejb.client.beans.SuperObjectClientBeanDefinition;
import valdator.roi.ejb.common.SessionController;

import java.io.Serializable;

/**
 * A file attached to an address note.
 */
public class D4wAddressNoteFileClientBean extends NoteFileObjectClientBean implements Serializable {

  public static String CLASS_NAME = "D4WADDRESSNOTEFILE";

  public SuperObjectClientBeanDefinition getNewDefinition(SessionController sessionController) throws Exception {
    return new D4wAddressNoteFileClientBeanDefinition(sessionController);
  }
}
