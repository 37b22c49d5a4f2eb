package valdator.roiwebui.ejb.client.beans;

import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roi.ejb.client.beans.SuperObjectClientBeanDefinition;
import valdator.roi.ejb.common.SessionController;

import java.io.Serializable;

/**
 * The folder that holds the pull-down menu of an area; REFERENCEAREANAME names the area.
 */
public class PullDownMenuAreaClientBean extends FolderObjectClientBean implements Serializable {

  public static String CLASS_NAME = "PULLDOWNMENUAREA";

  public static final String REFERENCEAREANAME_ATTRIBUTE = "REFERENCEAREANAME";

  public SuperObjectClientBeanDefinition getNewDefinition(SessionController sessionController) throws Exception {
    return new PullDownMenuAreaClientBeanDefinition(sessionController);
  }
}
