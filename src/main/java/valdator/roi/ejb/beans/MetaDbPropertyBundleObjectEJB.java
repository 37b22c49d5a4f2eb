package valdator.roi.ejb.beans;

import javax.ejb.SessionBean;

/**
 * Bean implementation class for Enterprise Bean: MetaDbPropertyBundleObject
 */
public class MetaDbPropertyBundleObjectEJB extends FolderObjectEJB implements SessionBean {
}
