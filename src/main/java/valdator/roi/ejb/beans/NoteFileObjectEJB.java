package valdator.roi.ejb.beans;

import javax.ejb.SessionBean;

/**
 * Bean implementation class for Enterprise Bean: NoteFileObject
 */
public class NoteFileObjectEJB extends ObjectFileObjectEJB implements SessionBean {
}
