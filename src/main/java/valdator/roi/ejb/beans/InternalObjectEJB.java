package valdator.roi.ejb.beans;

import javax.ejb.SessionBean;

/**
 * InternalObjectEntityBean
 */
public class InternalObjectEJB extends SuperObjectEJB implements SessionBean {
}
