package valdator.desk4web.address.ejb.client.beans;

import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.client.beans.SuperObjectClientBeanDefinition;
import valdator.roi.ejb.common.SessionController;

import java.io.Serializable;

/**
 * Postal address of a container.
 */
public class D4wAddressDataClientBean extends GlobalObjectClientBean implements Serializable {

  public static String CLASS_NAME = "D4WADDRESSDATA";

  public static final String CITY_ATTRIBUTE = "CITY";
  public static final String CITYPOSTBOX_ATTRIBUTE = "CITYPOSTBOX";
  public static final String COUNTRY_ATTRIBUTE = "COUNTRY";
  public static final String HOUSENUMBER1_ATTRIBUTE = "HOUSENUMBER1";
  public static final String HOUSENUMBER2_ATTRIBUTE = "HOUSENUMBER2";
  public static final String HOUSENUMBER3_ATTRIBUTE = "HOUSENUMBER3";
  public static final String POSTBOX_ATTRIBUTE = "POSTBOX";
  public static final String STATE_ATTRIBUTE = "STATE";
  public static final String STREET1_ATTRIBUTE = "STREET1";
  public static final String STREET2_ATTRIBUTE = "STREET2";
  public static final String STREET3_ATTRIBUTE = "STREET3";
  public static final String TYPE_ATTRIBUTE = "TYPE";
  public static final String ZIP_ATTRIBUTE = "ZIP";
  public static final String ZIPPOSTBOX_ATTRIBUTE = "ZIPPOSTBOX";

  public SuperObjectClientBeanDefinition getNewDefinition(SessionController sessionController) throws Exception {
    return new D4wAddressDataClientBeanDefinition(sessionController);
  }

  public String getType() throws Exception {
    return getAttribute(TYPE_ATTRIBUTE).getString();
  }

  public String getStreet1() throws Exception {
    return getAttribute(STREET1_ATTRIBUTE).getString();
  }

  public String getStreet2() throws Exception {
    return getAttribute(STREET2_ATTRIBUTE).getString();
  }

  public String getStreet3() throws Exception {
    return getAttribute(STREET3_ATTRIBUTE).getString();
  }

  public String getHouseNumber1() throws Exception {
    return getAttribute(HOUSENUMBER1_ATTRIBUTE).getString();
  }

  public String getHouseNumber2() throws Exception {
    return getAttribute(HOUSENUMBER2_ATTRIBUTE).getString();
  }

  public String getHouseNumber3() throws Exception {
    return getAttribute(HOUSENUMBER3_ATTRIBUTE).getString();
  }

  public String getPostBox() throws Exception {
    return getAttribute(POSTBOX_ATTRIBUTE).getString();
  }

  public String getZip() throws Exception {
    return getAttribute(ZIP_ATTRIBUTE).getString();
  }

  public String getZipPostBox() throws Exception {
    return getAttribute(ZIPPOSTBOX_ATTRIBUTE).getString();
  }

  public String getCity() throws Exception {
    return getAttribute(CITY_ATTRIBUTE).getString();
  }

  public String getCityPostBox() throws Exception {
    return getAttribute(CITYPOSTBOX_ATTRIBUTE).getString();
  }

  public String getState() throws Exception {
    return getAttribute(STATE_ATTRIBUTE).getString();
  }

  public String getCountry() throws Exception {
    return getAttribute(COUNTRY_ATTRIBUTE).getString();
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
   * The container this entry belongs to (left object of its D4wAddressDataRelation), or null.
   */
  public D4wAddressContainerClientBean getMyContainer() throws Exception {
    GlobalObjectClientBean[] containers = getLeftwardRelationObjects(D4wAddressDataRelationClientBean.CLASS_NAME);
    if (containers == null || containers.length == 0) {
      return null;
    }
    return (D4wAddressContainerClientBean) containers[0];
  }
}
