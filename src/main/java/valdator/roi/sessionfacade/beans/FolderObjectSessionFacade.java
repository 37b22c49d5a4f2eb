package valdator.roi.sessionfacade.beans;

import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roi.ejb.client.beans.FolderObjectClientBeanDefinition;
import valdator.roi.ejb.client.beans.GlobalObjectClientBeanDefinition;
import valdator.roi.ejb.common.SessionController;

/**
 * <p>
 * <strong>Session Facade for FolderObject.</strong>
 * </p>
 */

public class FolderObjectSessionFacade extends GlobalObjectSessionFacade
{
	public FolderObjectSessionFacade(
			final SessionController sessionController) throws Exception
	{
		super(sessionController);
		gosfc.setGlobalObjectClientBeanDefinition(new FolderObjectClientBeanDefinition(sessionController));
	}

	/**
	 * Takes the destination folder's definition for new folders, keeping the system options and
	 * attributes already set.
	 */
	@Override
	protected void setDefinitionFromFolder() throws Exception
	{
		final FolderObjectClientBean folder = gosfc.getDestinationFolder();
		if (folder != null)
		{
			takeOverDefinition((GlobalObjectClientBeanDefinition) folder.getFolderObjectCreateDefinition(folder.getSessionController(),
					this));
		}
	}
}
