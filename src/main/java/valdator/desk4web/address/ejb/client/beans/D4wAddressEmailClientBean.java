package valdator.desk4web.address.ejb.client.beans;

import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.client.beans.SuperObjectClientBeanDefinition;
import valdator.roi.ejb.common.AttributeValue;
import valdator.roi.ejb.common.SessionController;

import java.io.Serializable;

/**
 * Mail address of a container; TYPE is a value of the mail types option list (e.g. "mail").
 */
public class D4wAddressEmailClientBean extends GlobalObjectClientBean implements Serializable {

  public static String CLASS_NAME = "D4WADDRESSEMAIL";

  public static final String DEFAULTMAILADDRESS_ATTRIBUTE = "DEFAULTMAILADDRESS";
  public static final String MAILADDRESS_ATTRIBUTE = "MAILADDRESS";
  public static final String TYPE_ATTRIBUTE = "TYPE";

  public SuperObjectClientBeanDefinition getNewDefinition(SessionController sessionController) throws Exception {
    return new D4wAddressEmailClientBeanDefinition(sessionController);
  }

  public String getType() throws Exception {
    return getAttribute(TYPE_ATTRIBUTE).getString();
  }

  public String getMailAddress() throws Exception {
    return getAttribute(MAILADDRESS_ATTRIBUTE).getString();
  }

  public void setMailAddress(String value) throws Exception {
    setAttribute(MAILADDRESS_ATTRIBUTE, AttributeValue.newAttributeValueObject(value));
  }

  public boolean getDefaultMailAddress() throws Exception {
    return getAttribute(DEFAULTMAILADDRESS_ATTRIBUTE).getBoolean();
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

  /**
   * The container this entry belongs to (left object of its D4wAddressEmailRelation), or null.
   */
  public D4wAddressContainerClientBean getMyContainer() throws Exception {
    GlobalObjectClientBean[] containers = getLeftwardRelationObjects(D4wAddressEmailRelationClientBean.CLASS_NAME);
    if (containers == null || containers.length == 0) {
      return null;
    }
    return (D4wAddressContainerClientBean) containers[0];
  }
}
