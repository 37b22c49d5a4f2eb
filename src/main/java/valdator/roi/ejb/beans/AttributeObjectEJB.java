/*
 * Session bean that adds nothing to DataBaseObjectEJB; all behaviour is inherited.
 */
package valdator.roi.ejb.beans;

public class AttributeObjectEJB
    extends valdator.roi.ejb.beans.DataBaseObjectEJB
    implements javax.ejb.SessionBean {

}
