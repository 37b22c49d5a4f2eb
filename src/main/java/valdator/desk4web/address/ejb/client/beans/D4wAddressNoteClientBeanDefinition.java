package valdator.desk4web.address.ejb.client.beans;

import valdator.roi.ejb.client.beans.NoteObjectClientBeanDefinition;
import valdator.roi.ejb.common.SessionController;

import java.io.Serializable;

public class D4wAddressNoteClientBeanDefinition extends NoteObjectClientBeanDefinition implements Serializable {

  public D4wAddressNoteClientBeanDefinition(SessionController sessionController) throws Exception {
    super(sessionController, D4wAddressNoteClientBean.CLASS_NAME);
  }

  public D4wAddressNoteClientBeanDefinition(SessionController sessionController, String className) throws Exception {
    super(sessionController, className);
  }
}
