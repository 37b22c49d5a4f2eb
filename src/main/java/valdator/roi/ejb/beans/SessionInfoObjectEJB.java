/*
 * Session bean taking InternalObjectEJB's behaviour unchanged, with no members of its own.
 */
package valdator.roi.ejb.beans;

import javax.ejb.SessionBean;

public class SessionInfoObjectEJB
    extends InternalObjectEJB
    implements SessionBean {}
