package valdator.roi.ejb.beans;

import javax.ejb.SessionBean;

/**
 * Bean implementation class for Enterprise Bean: PermissionBundleObject
 */
public class PermissionBundleObjectEJB extends InternalObjectEJB implements SessionBean {
}
