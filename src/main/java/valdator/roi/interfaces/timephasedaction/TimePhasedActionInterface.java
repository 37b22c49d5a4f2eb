/*
 * Declares two hasAccess overloads and an invoke method. One hasAccess overload takes the same
 * object and mode arguments as invoke. The other takes an event type and an additional-information
 * string. All three may throw any Exception.
 */
package valdator.roi.interfaces.timephasedaction;

import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.common.SessionController;

public interface TimePhasedActionInterface {

	public boolean hasAccess(SessionController sessionController, GlobalObjectClientBean globalObjectClientBean, String mode) throws Exception;

	public boolean hasAccess(SessionController sessionController, String eventType, String additionalInformation) throws Exception;

	public void invoke(SessionController sessionController, GlobalObjectClientBean globalObjectClientBean, String mode) throws Exception;

}
