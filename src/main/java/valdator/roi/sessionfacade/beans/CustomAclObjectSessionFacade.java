/*
 * Replaces the definition that the parent access-control-list facade constructor installs with a
 * CustomAclObjectClientBeanDefinition, so the inherited operations work with that definition
 * instead.
 */
package valdator.roi.sessionfacade.beans;

import valdator.roi.ejb.client.beans.CustomAclObjectClientBeanDefinition;
import valdator.roi.ejb.common.SessionController;

public class CustomAclObjectSessionFacade extends AccessControlListObjectSessionFacade
{
	public CustomAclObjectSessionFacade(
			final SessionController sessionController) throws Exception
	{
		super(sessionController);
		setGlobalObjectClientBeanDefinition(new CustomAclObjectClientBeanDefinition(sessionController));
	}
}
