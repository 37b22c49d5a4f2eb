package valdator.roi.ejb.beans;

import javax.ejb.SessionBean;

/**
 * Bean implementation class for Enterprise Bean: NoteMediaObject
 */
public class NoteMediaObjectEJB extends ObjectMediaObjectEJB implements SessionBean {
}
