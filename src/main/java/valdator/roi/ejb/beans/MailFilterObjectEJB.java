package valdator.roi.ejb.beans;

import javax.ejb.SessionBean;

/**
 * MailFilterObjectEntityBean
 */
public class MailFilterObjectEJB extends FileObjectEJB implements SessionBean{
}
