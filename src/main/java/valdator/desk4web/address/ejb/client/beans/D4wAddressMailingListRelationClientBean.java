package valdator.desk4web.address.ejb.client.beans;

import valdator.roi.ejb.client.beans.RelationObjectClientBean;
import valdator.roi.ejb.client.beans.SuperObjectClientBeanDefinition;
import valdator.roi.ejb.common.SessionController;

import java.io.Serializable;

/**
 * Relation from a mailing list (left) to one of its entries (right). USECHILDS tells that the
 * addresses below an organisation or department entry belong to the list too.
 */
public class D4wAddressMailingListRelationClientBean extends RelationObjectClientBean implements Serializable {

  public static String CLASS_NAME = "D4WADDRESSMAILINGLISTRELATION";

  public static final String USECHILDS_ATTRIBUTE = "USECHILDS";

  public SuperObjectClientBeanDefinition getNewDefinition(SessionController sessionController) throws Exception {
    return new D4wAddressMailingListRelationClientBeanDefinition(sessionController);
  }

  public boolean getUseChilds() throws Exception {
    return getAttribute(USECHILDS_ATTRIBUTE).getBoolean();
  }
}
