package valdator.commons.utils;

import java.io.InputStream;

/**
 * Hands out the content stream that a temporary file is filled from.
 */
public interface TempFileStreamHandler
{
	public InputStream getInputStream();
}
