package valdator.roi.ejb.beans;

import javax.ejb.SessionBean;

/**
 * Bean implementation class for Enterprise Bean: MetaDbPropertyEntryObject
 */
public class MetaDbPropertyEntryObjectEJB extends FileObjectEJB implements SessionBean {
}
