package valdator.roi.ejb.beans;

import javax.ejb.SessionBean;

/**
 * Bean implementation class for Enterprise Bean: ObjectFileObject
 */
public class ObjectFileObjectEJB extends FileObjectEJB implements SessionBean {
}
