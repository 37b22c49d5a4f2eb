package valdator.roi.sessionfacade.beans;

import valdator.roi.ejb.client.beans.FolderDocumentObjectClientBean;
import valdator.roi.ejb.client.beans.FolderDocumentObjectClientBeanDefinition;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.common.ExceptionUtils;
import valdator.roi.ejb.common.RoiTransactionHandler;
import valdator.roi.ejb.common.SessionController;

import java.io.InputStream;

/**
 * <p>
 * <strong>Session Facade for FolderDocumentObject.</strong>
 * </p>
 * A folder with content; the content is stored after the object exists.
 */

public class FolderDocumentObjectSessionFacade extends FolderObjectSessionFacade
{
	public FolderDocumentObjectSessionFacade(
			final SessionController sessionController) throws Exception
	{
		super(sessionController);
		gosfc.setGlobalObjectClientBeanDefinition(new FolderDocumentObjectClientBeanDefinition(sessionController));
	}

	public void setContentStream(
			final InputStream contentStream) throws Exception
	{
		gosfc.setContentStream(contentStream);
	}

	@Override
	public GlobalObjectClientBean create() throws Exception
	{
		FolderDocumentObjectClientBean fdocb = null;
		RoiTransactionHandler rth = null;
		try
		{
			rth = getRoiTransactionHandler();
			beginTransaction(rth);
			fdocb = (FolderDocumentObjectClientBean) super.create();
			if (gosfc.getContentStream() != null)
			{
				fdocb.setContent(gosfc.getContentStream());
			}
			rth = completeTransaction(rth);
		}
		catch (final Exception e)
		{
			ExceptionUtils.handleException(e);
		}
		finally { rth = abortTransaction(rth); }
		return fdocb;
	}

	@Override
	public GlobalObjectClientBean update() throws Exception
	{
		FolderDocumentObjectClientBean fdocb = null;
		RoiTransactionHandler rth = null;
		try
		{
			rth = getRoiTransactionHandler();
			beginTransaction(rth);
			fdocb = (FolderDocumentObjectClientBean) super.update();
			if (gosfc.getContentStream() != null)
			{
				fdocb.setContent(gosfc.getContentStream());
			}
			rth = completeTransaction(rth);
		}
		catch (final Exception e)
		{
			ExceptionUtils.handleException(e);
		}
		finally { rth = abortTransaction(rth); }
		return fdocb;
	}
}
