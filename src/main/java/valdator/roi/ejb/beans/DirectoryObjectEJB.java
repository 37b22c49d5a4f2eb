/*
 * Directory-object session bean that adds nothing to the global-object bean it extends.
 */
package valdator.roi.ejb.beans;

import javax.ejb.SessionBean;

public class DirectoryObjectEJB extends GlobalObjectEJB implements SessionBean {}
