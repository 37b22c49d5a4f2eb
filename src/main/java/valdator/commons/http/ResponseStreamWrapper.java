package valdator.commons.http;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.httpclient.HttpClient;

/**
 * The response stream of a HTTPUtils request together with the client that read it: close()
 * closes the stream and gives the client back to HTTPUtils' pool for its address.
 */
public class ResponseStreamWrapper extends InputStream
{
	private InputStream wrappedStream = null;
	private HttpClient client = null;
	private String address = null;
	private HTTPUtils httpUtils = null;

	public ResponseStreamWrapper()
	{
	}

	public void setWrappedStream(InputStream wrappedStream)
	{
		this.wrappedStream = wrappedStream;
	}

	public void setClient(HttpClient client)
	{
		this.client = client;
	}

	public void setAddress(String address)
	{
		this.address = address;
	}

	public void setHttpUtils(HTTPUtils httpUtils)
	{
		this.httpUtils = httpUtils;
	}

	public int read() throws IOException
	{
		return wrappedStream == null ? -1 : wrappedStream.read();
	}

	public int read(byte[] b, int off, int len) throws IOException
	{
		return wrappedStream == null ? -1 : wrappedStream.read(b, off, len);
	}

	public int available() throws IOException
	{
		return wrappedStream == null ? 0 : wrappedStream.available();
	}

	/**
	 * Closes the stream and releases the client (once).
	 */
	public void close() throws IOException
	{
		try
		{
			if (wrappedStream != null)
				wrappedStream.close();
		}
		finally
		{
			wrappedStream = null;
			if (client != null)
			{
				HttpClient c = client;
				client = null;
				try
				{
					HTTPUtils.releaseConnection(address, c);
				}
				catch (Exception e)
				{
					IOException ioe = new IOException("Release of the connection failed: " + e);
					ioe.initCause(e);
					throw ioe;
				}
			}
		}
	}
}
