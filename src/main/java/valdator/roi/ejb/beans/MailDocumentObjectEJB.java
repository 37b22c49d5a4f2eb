package valdator.roi.ejb.beans;

import javax.ejb.SessionBean;

/**
 * Bean implementation class for Enterprise Bean: MailDocumentObject
 */
public class MailDocumentObjectEJB extends FileObjectEJB implements SessionBean {
}
