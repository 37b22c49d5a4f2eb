package valdator.roi.ejb.beans;

import javax.ejb.SessionBean;

/**
 * Bean implementation class for Enterprise Bean: LinkObject
 */
public class LinkObjectEJB extends FolderObjectEJB implements SessionBean {
}
