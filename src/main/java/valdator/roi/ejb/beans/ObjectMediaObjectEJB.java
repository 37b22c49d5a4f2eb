package valdator.roi.ejb.beans;

import javax.ejb.SessionBean;

/**
 * Bean implementation class for Enterprise Bean: ObjectMediaObject
 */
public class ObjectMediaObjectEJB extends FileObjectEJB implements SessionBean {
}
