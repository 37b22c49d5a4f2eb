package valdator.commons.http;

import org.apache.commons.httpclient.methods.PostMethod;

/**
 * The HTTP POST method that HTTPUtils sends its requests with. A "|" in the address (the "||"
 * between name and value of the client execution server's requests) goes encoded, as the HTTP
 * client takes no bare "|".
 */
public class CustomHttpPost extends PostMethod
{
	public CustomHttpPost(String uri)
	{
		super(uri.replace("|", "%7C"));
	}
}
