package valdator.desk4web.address.ejb.client.beans;

import valdator.roi.ejb.client.beans.NoteMediaObjectClientBean;
import valdator.roi.ejb.client.beans.SuperObjectClientBeanDefinition;
import valdator.roi.ejb.common.SessionController;

import java.io.Serializable;

/**
 * A media object attached to an address note.
 */
public class D4wAddressNoteMediaClientBean extends NoteMediaObjectClientBean implements Serializable {

  public static String CLASS_NAME = "D4WADDRESSNOTEMEDIA";

  public SuperObjectClientBeanDefinition getNewDefinition(SessionController sessionController) throws Exception {
    return new D4wAddressNoteMediaClientBeanDefinition(sessionController);
  }
}
