/*
 * Session bean that adds nothing to InternalObjectEJB's inherited behaviour.
 */
package valdator.roi.ejb.beans;

import javax.ejb.SessionBean;

public class FormatObjectEJB extends InternalObjectEJB implements SessionBean {
}
