package valdator.roi.ejb.beans;

import javax.ejb.SessionBean;

/**
 * NoteRelationObjectEntityBean
 */
public class NoteRelationObjectEJB extends AllocationRelationObjectEJB implements SessionBean{
}
