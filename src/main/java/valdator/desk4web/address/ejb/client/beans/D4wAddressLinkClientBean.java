package valdator.desk4web.address.ejb.client.beans;

import valdator.roi.ejb.client.beans.LinkObjectClientBean;
import valdator.roi.ejb.client.beans.SuperObjectClientBeanDefinition;
import valdator.roi.ejb.common.SessionController;

import java.io.Serializable;

/**
 * Web address of a container.
 */
public class D4wAddressLinkClientBean extends LinkObjectClientBean implements Serializable {

  public static String CLASS_NAME = "D4WADDRESSLINK";

  public static final String DEFAULTLINK_ATTRIBUTE = "DEFAULTLINK";

  public SuperObjectClientBeanDefinition getNewDefinition(SessionController sessionController) throws Exception {
    return new D4wAddressLinkClientBeanDefinition(sessionController);
  }

  public boolean getDefaultLink() throws Exception {
    return getAttribute(DEFAULTLINK_ATTRIBUTE).getBoolean();
  }

  /**
   * Set on entries that the container of an organisation or department hands to the addresses
   * below it; such entries are shown but not edited there.
   */
  private transient boolean readOnly = false;

  public boolean isReadOnly() {
    return readOnly;
  }

  void setReadOnly(boolean readOnly) {
    this.readOnly = readOnly;
  }
}
