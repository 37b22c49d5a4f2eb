/*
 * Session bean whose behavior all comes from GlobalObjectEJB, with no members of its own.
 */
package valdator.roi.ejb.beans;

import javax.ejb.SessionBean;

public class VersionObjectEJB extends GlobalObjectEJB implements SessionBean
{
}
