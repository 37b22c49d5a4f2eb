package valdator.roi.ejb.beans;

import javax.ejb.SessionBean;

/**
 * Bean implementation class for Enterprise Bean: MetaDbPropertyGroupObject
 */
public class MetaDbPropertyGroupObjectEJB extends FolderObjectEJB implements SessionBean {
}
