/*
 * Adapts a file object to the TempFileStreamHandler interface, so the content is only fetched from
 * the FileObjectClientBean when getInputStream is called.
 */
package valdator.roi.ejb.common;

import valdator.commons.utils.TempFileStreamHandler;
import valdator.roi.ejb.client.beans.FileObjectClientBean;

import java.io.InputStream;

/**
 * Provides the content stream of a file object.
 * 
 */
public class RoiTempFileStreamHandler implements TempFileStreamHandler
{
	private SessionController	sessionController	= null;
	private FileObjectClientBean	focb				= null;

	public RoiTempFileStreamHandler(SessionController sessionController, FileObjectClientBean focb)
	{
		this.focb = focb;
		this.sessionController = sessionController;
	}

	/* (non-Javadoc)
	 * @see valdator.commons.utils.TempFileStreamHandler#getInputStream()
	 */
	public InputStream getInputStream()
	{
		// Any failure is printed to standard error and returned as null, so callers must check for
		// a null stream.
		try {
			return focb.getContentStream();
		}
		catch (Exception e) {
			e.printStackTrace(System.err);
			return null;
		}
	}
}
