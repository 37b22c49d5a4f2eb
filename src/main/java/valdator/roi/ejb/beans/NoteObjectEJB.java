package valdator.roi.ejb.beans;

import javax.ejb.SessionBean;

/**
 * Bean implementation class for Enterprise Bean: NoteObject
 */
public class NoteObjectEJB extends FileObjectEJB implements SessionBean {
}
