package valdator.desk4web.address.ejb.client.beans;

import valdator.roi.ejb.client.beans.NoteFileObjectClientBeanDefinition;
import valdator.roi.ejb.common.SessionController;

import java.io.Serializable;

public class D4wAddressNoteFileClientBeanDefinition extends NoteFileObjectClientBeanDefinition implements Serializable {

  public D4wAddressNoteFileClientBeanDefinition(SessionController sessionController) throws Exception {
    super(sessionController, D4wAddressNoteFileClientBean.CLASS_NAME);
  }

  public D4wAddressNoteFileClientBeanDefinition(SessionController sessionController, String className) throws Exception {
    super(sessionController, className);
  }
}
