package valdator.roi.ejb.beans;

import javax.ejb.SessionBean;

/**
 * MailObjectEntityBean
 */
public class MailObjectEJB extends FolderDocumentObjectEJB implements SessionBean{
}
