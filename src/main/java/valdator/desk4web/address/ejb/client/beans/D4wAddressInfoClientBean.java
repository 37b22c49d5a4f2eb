package valdator.desk4web.address.ejb.client.beans;

import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.client.beans.SuperObjectClientBean;
import valdator.roi.ejb.client.beans.SuperObjectClientBeanDefinition;
import valdator.roi.ejb.common.SessionController;

import java.io.Serializable;

/**
 * Job information of a person at an address.
 */
public class D4wAddressInfoClientBean extends GlobalObjectClientBean implements Serializable {

  public static String CLASS_NAME = "D4WADDRESSINFO";

  public static final String ACTIVITYRATE_ATTRIBUTE = "ACTIVITYRATE";
  public static final String JOBTITLE_ATTRIBUTE = "JOBTITLE";

  public SuperObjectClientBeanDefinition getNewDefinition(SessionController sessionController) throws Exception {
    return new D4wAddressInfoClientBeanDefinition(sessionController);
  }

  public String getJobTitle() throws Exception {
    return getAttribute(JOBTITLE_ATTRIBUTE).getString();
  }

  public int getActivityRate() throws Exception {
    return getAttribute(ACTIVITYRATE_ATTRIBUTE).getInteger();
  }

  /**
   * The container whose D4WADDRESSINFO attribute holds this object, or null.
   */
  public D4wAddressContainerClientBean getMyContainer() throws Exception {
    SuperObjectClientBean[] containers = sessionController.getSuperObjectByAttribute(sessionController,
        D4wAddressContainerClientBean.D4WADDRESSINFO_ATTRIBUTE, getId(), false,
        sessionController.getClassObject(D4wAddressContainerClientBean.CLASS_NAME));
    if (containers == null || containers.length == 0) {
      return null;
    }
    return (D4wAddressContainerClientBean) containers[0];
  }
}
