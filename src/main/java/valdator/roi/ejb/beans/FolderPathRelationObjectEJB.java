/*
 * Session bean for folder path relations that adds an admin-only rebuild of the cycle checker. The
 * rebuild runs through CycleUtils on a connection opened by ConnectionUtils, and that connection
 * is closed afterwards.
 */
package valdator.roi.ejb.beans;

import valdator.roi.common.utils.CycleUtils;
import valdator.roi.ejb.client.beans.FolderPathRelationObjectClientBeanDefinition;
import valdator.roi.ejb.common.ConnectionUtils;
import valdator.roi.ejb.common.ExceptionUtils;
import valdator.roi.ejb.common.SessionController;

import java.rmi.RemoteException;

import javax.ejb.SessionBean;

public class FolderPathRelationObjectEJB extends FolderRelationObjectEJB implements SessionBean
{

	public void rebuildCycleCeck( SessionController sessionController, FolderPathRelationObjectClientBeanDefinition def ) throws RemoteException, Exception
	{
		CycleUtils cu = null;
		ConnectionUtils cou = null;
		try
		{
			// Non-admin sessions get an admin-access error from ExceptionUtils; admin sessions
			// rebuild only when the definition carries the RebuildCycleChecker option, and
			// otherwise nothing happens.
			if ( sessionController.isAdminEnabled() )
			{
				if ( def.getSystemOption( "RebuildCycleChecker" ) != null )
				{
					cu = new CycleUtils( sessionController );
					cou = new ConnectionUtils( sessionController );

					cu.rebuildCycleChecker(cou.getConnection());
				}
			}
			else
			{
				ExceptionUtils.handleException( "You need admin access" , "valdator.roi.remote.exception.AdminAccessNeeded", ExceptionUtils.ADMINACCESSNEEDED_CODE);
			}
		}
		catch ( Exception e)
		{
			ExceptionUtils.handleException( e );
		}
		finally
		{
			// The connection is closed whether the rebuild succeeds or fails, and errors while
			// closing are ignored.
			try
			{
				if ( cou != null )
				{
					cou.closeConnection();
				}
			}
			catch ( Exception e)
			{

			}
		}
	}
	
}
