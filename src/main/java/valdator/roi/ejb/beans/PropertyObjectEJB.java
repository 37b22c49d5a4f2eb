package valdator.roi.ejb.beans;

import javax.ejb.SessionBean;

/**
 * Bean implementation class for Enterprise Bean: PropertyObject
 */
public class PropertyObjectEJB extends GlobalObjectEJB implements SessionBean {
}
