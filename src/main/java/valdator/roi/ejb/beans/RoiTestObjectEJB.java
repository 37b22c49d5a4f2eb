/*
 * Declares a session bean that takes all its behavior from FileObjectEJB.
 */
package valdator.roi.ejb.beans;

import javax.ejb.SessionBean;

public class RoiTestObjectEJB extends FileObjectEJB implements SessionBean {


}
