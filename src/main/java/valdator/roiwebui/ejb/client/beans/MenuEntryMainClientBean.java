package valdator.roiwebui.ejb.client.beans;

import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roi.ejb.client.beans.SuperObjectClientBeanDefinition;
import valdator.roi.ejb.common.AttributeValue;
import valdator.roi.ejb.common.SessionController;

import java.io.Serializable;

/**
 * A main menu: the folder that holds the entries of one menu, shown with its text key.
 */
public class MenuEntryMainClientBean extends FolderObjectClientBean implements Serializable {

  public static String CLASS_NAME = "MENUENTRYMAIN";

  public static final String PARAMETERIDENTIFIER_ATTRIBUTE = "PARAMETERIDENTIFIER";
  public static final String TEXTKEY_ATTRIBUTE = "TEXTKEY";
  public static final String SORTORDER_ATTRIBUTE = "SORTORDER";

  public SuperObjectClientBeanDefinition getNewDefinition(SessionController sessionController) throws Exception {
    return new MenuEntryMainClientBeanDefinition(sessionController);
  }

  public String getParameterIdentifier() throws Exception {
    return getAttribute(PARAMETERIDENTIFIER_ATTRIBUTE).getString();
  }

  public String getTextKey() throws Exception {
    return getAttribute(TEXTKEY_ATTRIBUTE).getString();
  }

  public void setSortorder(long value) throws Exception {
    setAttribute(SORTORDER_ATTRIBUTE, AttributeValue.newAttributeValueObject(value));
  }

  public long getSortorder() throws Exception {
    return getAttribute(SORTORDER_ATTRIBUTE).getLong();
  }
}
