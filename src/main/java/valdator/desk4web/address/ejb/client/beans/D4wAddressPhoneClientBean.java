package valdator.desk4web.address.ejb.client.beans;

import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.client.beans.SuperObjectClientBeanDefinition;
import valdator.roi.ejb.common.SessionController;

import java.io.Serializable;

/**
 * Phone number of a container; TYPE is a value of the phone types option list (telephone, mobile, fax, ...).
 */
public class D4wAddressPhoneClientBean extends GlobalObjectClientBean implements Serializable {

  public static String CLASS_NAME = "D4WADDRESSPHONE";

  public static final String COUNTRYCODE_ATTRIBUTE = "COUNTRYCODE";
  public static final String DEFAULTNUMBER_ATTRIBUTE = "DEFAULTNUMBER";
  public static final String DIRECTACCESS_ATTRIBUTE = "DIRECTACCESS";
  public static final String NUMBER_ATTRIBUTE = "NUMBER";
  public static final String PREFIX_ATTRIBUTE = "PREFIX";
  public static final String TYPE_ATTRIBUTE = "TYPE";

  public SuperObjectClientBeanDefinition getNewDefinition(SessionController sessionController) throws Exception {
    return new D4wAddressPhoneClientBeanDefinition(sessionController);
  }

  public String getType() throws Exception {
    return getAttribute(TYPE_ATTRIBUTE).getString();
  }

  public String getCountryCode() throws Exception {
    return getAttribute(COUNTRYCODE_ATTRIBUTE).getString();
  }

  public String getPrefix() throws Exception {
    return getAttribute(PREFIX_ATTRIBUTE).getString();
  }

  public String getNumber() throws Exception {
    return getAttribute(NUMBER_ATTRIBUTE).getString();
  }

  public String getDirectAccess() throws Exception {
    return getAttribute(DIRECTACCESS_ATTRIBUTE).getString();
  }

  public boolean getDefaultNumber() throws Exception {
    return getAttribute(DEFAULTNUMBER_ATTRIBUTE).getBoolean();
  }

  /**
   * The number as country code, prefix, number and direct access, the parts that are set joined
   * by " - ", e.g. "+49 - 711 - 123456 - 7": the form the address import reads.
   */
  public String getCompleteNumber() throws Exception {
    String[] parts = {getCountryCode(), getPrefix(), getNumber(), getDirectAccess()};
    StringBuffer sb = new StringBuffer();
    for (int i = 0; i < parts.length; i++) {
      if (parts[i] != null && parts[i].trim().length() > 0) {
        if (sb.length() > 0) {
          sb.append(" - ");
        }
        sb.append(parts[i].trim());
      }
    }
    return sb.toString();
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
   * The container this entry belongs to (left object of its D4wAddressPhoneRelation), or null.
   */
  public D4wAddressContainerClientBean getMyContainer() throws Exception {
    GlobalObjectClientBean[] containers = getLeftwardRelationObjects(D4wAddressPhoneRelationClientBean.CLASS_NAME);
    if (containers == null || containers.length == 0) {
      return null;
    }
    return (D4wAddressContainerClientBean) containers[0];
  }
}
