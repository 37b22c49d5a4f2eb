package valdator.roiwebui.ejb.client.beans;

import valdator.roi.ejb.client.beans.FolderObjectClientBean;

import java.io.Serializable;

/**
 * The folder that holds the pull-down menu of an area; REFERENCEAREANAME names the area.
 */
public class PullDownMenuAreaClientBean extends FolderObjectClientBean implements Serializable {

  public static String CLASS_NAME = "PULLDOWNMENUAREA";
}
