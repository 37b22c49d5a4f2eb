package valdator.desk4web.address.ejb.client.beans;

import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roi.ejb.client.beans.SuperObjectClientBeanDefinition;
import valdator.roi.ejb.common.SessionController;

import java.io.Serializable;

/**
 * An address that is a folder (organisation, department, address folder). Its data, emails,
 * phones and links are held by the container in the D4WADDRESSCONTAINER attribute; the methods
 * here hand on to it and give null when the address has no container.
 */
public class D4wAddressClientBean extends FolderObjectClientBean implements Serializable {

  public static String CLASS_NAME = "D4WADDRESS";

  public static final String D4WADDRESSCONTAINER_ATTRIBUTE = "D4WADDRESSCONTAINER";

  public SuperObjectClientBeanDefinition getNewDefinition(SessionController sessionController) throws Exception {
    return new D4wAddressClientBeanDefinition(sessionController);
  }

  public D4wAddressContainerClientBean getD4wAddressContainer() throws Exception {
    return (D4wAddressContainerClientBean) getAttribute(D4WADDRESSCONTAINER_ATTRIBUTE).getGlobalObjectClientBean(sessionController);
  }

  public D4wAddressDataClientBean getD4wAddressData() throws Exception {
    D4wAddressContainerClientBean container = getD4wAddressContainer();
    return (container != null ? container.getD4wAddressData() : null);
  }

  public D4wAddressEmailClientBean[] getMyD4wAddressEmail(String type, boolean defaultOnly) throws Exception {
    D4wAddressContainerClientBean container = getD4wAddressContainer();
    return (container != null ? container.getMyD4wAddressEmail(type, defaultOnly) : null);
  }

  public D4wAddressEmailClientBean[] getAllD4wAddressEmail(String type, boolean defaultOnly) throws Exception {
    D4wAddressContainerClientBean container = getD4wAddressContainer();
    return (container != null ? container.getAllD4wAddressEmail(type, defaultOnly) : null);
  }

  public D4wAddressPhoneClientBean[] getMyD4wAddressPhone(String type, boolean defaultOnly) throws Exception {
    D4wAddressContainerClientBean container = getD4wAddressContainer();
    return (container != null ? container.getMyD4wAddressPhone(type, defaultOnly) : null);
  }

  public D4wAddressPhoneClientBean[] getAllD4wAddressPhone(String type, boolean defaultOnly) throws Exception {
    D4wAddressContainerClientBean container = getD4wAddressContainer();
    return (container != null ? container.getAllD4wAddressPhone(type, defaultOnly) : null);
  }

  public D4wAddressLinkClientBean[] getMyD4wAddressLink(boolean defaultOnly) throws Exception {
    D4wAddressContainerClientBean container = getD4wAddressContainer();
    return (container != null ? container.getMyD4wAddressLink(defaultOnly) : null);
  }

  public D4wAddressLinkClientBean[] getAllD4wAddressLink(boolean defaultOnly) throws Exception {
    D4wAddressContainerClientBean container = getD4wAddressContainer();
    return (container != null ? container.getAllD4wAddressLink(defaultOnly) : null);
  }
}
