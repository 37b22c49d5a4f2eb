/*
 * Session bean that inherits all of its behavior from FolderObjectEJB unchanged.
 */
package valdator.roi.ejb.beans;

import javax.ejb.SessionBean;

public class FolderDocumentObjectEJB extends FolderObjectEJB implements SessionBean
{

}
