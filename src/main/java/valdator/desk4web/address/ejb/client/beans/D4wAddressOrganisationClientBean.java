package valdator.desk4web.address.ejb.client.beans;

import valdator.roi.ejb.client.beans.SuperObjectClientBeanDefinition;
import valdator.roi.ejb.common.SessionController;

import java.io.Serializable;

/**
 * An organisation (company) of an address book; departments and persons lie in it.
 */
public class D4wAddressOrganisationClientBean extends D4wAddressClientBean implements Serializable {

  public static String CLASS_NAME = "D4WADDRESSORGANISATION";

  public static final String CUSTOMERNUMBER_ATTRIBUTE = "CUSTOMERNUMBER";
  public static final String SALESTAXIDENTIFICATIONNUMBER_ATTRIBUTE = "SALESTAXIDENTIFICATIONNUMBER";
  public static final String TAXNUMBER_ATTRIBUTE = "TAXNUMBER";

  public SuperObjectClientBeanDefinition getNewDefinition(SessionController sessionController) throws Exception {
    return new D4wAddressOrganisationClientBeanDefinition(sessionController);
  }

  public String getCustomerNumber() throws Exception {
    return getAttribute(CUSTOMERNUMBER_ATTRIBUTE).getString();
  }

  public String getTaxNumber() throws Exception {
    return getAttribute(TAXNUMBER_ATTRIBUTE).getString();
  }

  public String getSalesTaxIdentificationNumber() throws Exception {
    return getAttribute(SALESTAXIDENTIFICATIONNUMBER_ATTRIBUTE).getString();
  }
}
