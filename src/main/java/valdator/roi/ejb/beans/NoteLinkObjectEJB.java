package valdator.roi.ejb.beans;

import javax.ejb.SessionBean;

/**
 * Bean implementation class for Enterprise Bean: NoteLinkObject
 */
public class NoteLinkObjectEJB extends LinkObjectEJB implements SessionBean {
}
