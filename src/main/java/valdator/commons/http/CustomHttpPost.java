package valdator.commons.http;

import org.apache.commons.httpclient.methods.PostMethod;

/**
 * The HTTP POST method that HTTPUtils sends its requests with.
 */
public class CustomHttpPost extends PostMethod
{
	public CustomHttpPost(String uri)
	{
		super(uri);
	}
}
