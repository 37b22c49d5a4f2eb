/*
 * Input stream over a temporary file whose close reopens the file from the start. This lets
 * consumers that close after reading read the same content again, while reallyClose releases the
 * file for good. Mark and the long skip are not supported.
 */
package valdator.reporting.common;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class ReportingInputStream extends InputStream
{
	private InputStream wrappedStream = null;
	private File tmpFile = null;
	public ReportingInputStream(File tmpFile)
	{
		this.tmpFile = tmpFile;
		try
		{
			// If the file cannot be opened, the exception is ignored and wrappedStream stays null.
			wrappedStream = new FileInputStream(tmpFile);
		}
		catch(Exception e)
		{
			
		}
	}
	public Object clone()
	{
		System.err.println("Clone not supported");
		return null;
	}
	
	public int read() throws IOException
	{
		return wrappedStream.read();
	}
	
	public int read(byte[] buffer) throws IOException
	{
		// Delegates to the three-argument read, so both array reads go through the wrapped stream.
		return read(buffer, 0, buffer.length);
	}
	
	public int read(byte[] buffer, int pos, int len) throws IOException
	{
		return wrappedStream.read(buffer, pos, len);
	}
	
	public void reset() throws IOException
	{
		System.err.println("InputStream RESET");
		wrappedStream.reset();
	}
	
	// reopens the temp file so the stream can be read again after close
	public void close() throws IOException
	{
		System.err.println("InputStream CLOSE");
		wrappedStream.close();
		wrappedStream = new FileInputStream(tmpFile);
	}
	
	/**
	 * Closes without reopening, so later reads fail with the closed stream's IOException.
	 */
	public void reallyClose() throws IOException
	{
		System.err.println("InputStream CLOSING REALLY");
		wrappedStream.close();
	}
	
	public int available() throws IOException
	{
		return wrappedStream.available();
	}
	
	/**
	 * An overload taking int, separate from the long skip below. It skips on the wrapped stream
	 * and returns nothing.
	 */
	public void skip(int len) throws IOException
	{
		wrappedStream.skip(len);
	}
	public boolean markSupported()
	{
		return false;
	}
	
	public void mark(int readLimit)
	{
		System.err.println("ReportingInputStream: Mark not supported");
	}

	/**
	 * Overrides InputStream.skip(long) and returns -1 without moving the position.
	 */
	public long skip(long n)
	{
		System.err.println("ReportingInputStream: Long Skip not supported");
		return -1;
	}
	
}
