package valdator.roi.ejb.beans;

import javax.ejb.SessionBean;

/**
 * Bean implementation class for Enterprise Bean: PropertyBundleObject
 */
public class PropertyBundleObjectEJB extends FolderObjectEJB implements SessionBean {
}
