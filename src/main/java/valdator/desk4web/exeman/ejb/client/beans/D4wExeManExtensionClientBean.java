package valdator.desk4web.exeman.ejb.client.beans;

import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.client.beans.SuperObjectClientBeanDefinition;
import valdator.roi.ejb.common.SessionController;

import java.io.Serializable;

/**
 * How a file extension (EXTENSION, upper case) of a profile is opened, created and printed on
 * the client: the program COMMAND and its parameters.
 */
public class D4wExeManExtensionClientBean extends GlobalObjectClientBean implements Serializable {

  public static String CLASS_NAME = "D4WEXEMANEXTENSION";

  public static final String COMMAND_ATTRIBUTE = "COMMAND";
  public static final String EXTENSION_ATTRIBUTE = "EXTENSION";
  public static final String PARAMETERNEW_ATTRIBUTE = "PARAMETERNEW";
  public static final String PARAMETEROPEN_ATTRIBUTE = "PARAMETEROPEN";
  public static final String PARAMETERPRINT_ATTRIBUTE = "PARAMETERPRINT";

  public SuperObjectClientBeanDefinition getNewDefinition(SessionController sessionController) throws Exception {
    return new D4wExeManExtensionClientBeanDefinition(sessionController);
  }

  public String getExtension() throws Exception {
    return getAttribute(EXTENSION_ATTRIBUTE).getString();
  }

  public String getCommand() throws Exception {
    return getAttribute(COMMAND_ATTRIBUTE).getString();
  }

  public String getParameterOpen() throws Exception {
    return getAttribute(PARAMETEROPEN_ATTRIBUTE).getString();
  }

  public String getParameterNew() throws Exception {
    return getAttribute(PARAMETERNEW_ATTRIBUTE).getString();
  }

  public String getParameterPrint() throws Exception {
    return getAttribute(PARAMETERPRINT_ATTRIBUTE).getString();
  }
}
