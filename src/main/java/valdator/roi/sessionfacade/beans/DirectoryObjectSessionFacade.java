/*
 * Base session facade for directory entries; its constructor swaps the inherited definition for a
 * DirectoryObjectClientBeanDefinition, which the group subclass replaces again in its own
 * constructor.
 */
package valdator.roi.sessionfacade.beans;

import valdator.roi.ejb.client.beans.DirectoryObjectClientBeanDefinition;
import valdator.roi.ejb.common.SessionController;

/**
 * <p>
 * <strong>Session Facade for DirectoryObjects.</strong>
 * </p>
 * 
 */
public class DirectoryObjectSessionFacade extends GlobalObjectSessionFacade
{

	public DirectoryObjectSessionFacade(
			final SessionController sessionController) throws Exception
	{
		super(sessionController);
		this.gosfc.setGlobalObjectClientBeanDefinition(new DirectoryObjectClientBeanDefinition(sessionController));
	}

}
