package valdator.roi.ejb.beans;

import javax.ejb.SessionBean;

/**
 * Bean implementation class for Enterprise Bean: RecyclingObject
 */
public class RecyclingObjectEJB extends FolderObjectEJB implements SessionBean {
}
