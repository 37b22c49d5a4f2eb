/*
 * Session bean inheriting everything from AccessControlListObjectEJB, with no members of its own.
 */
package valdator.roi.ejb.beans;

import javax.ejb.SessionBean;

public class SystemAclObjectEJB
    extends AccessControlListObjectEJB
    implements SessionBean {}
