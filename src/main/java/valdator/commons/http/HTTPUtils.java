package valdator.commons.http;

import valdator.commons.string.StringUtils;

import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.apache.commons.httpclient.Header;
import org.apache.commons.httpclient.HostConfiguration;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpState;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.UsernamePasswordCredentials;
import org.apache.commons.httpclient.auth.AuthScope;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.protocol.Protocol;
import org.apache.commons.httpclient.protocol.SSLProtocolSocketFactory;

/**
 * This utility class provides a couple of methods to act as an HTTP client.
 */
public class HTTPUtils
{
	/**
	 * The optional HTTP-Body for Post-Requests.
	 */
	private String body = null;

	/**
	 * The username for HTTP basic authentication.
	 */
	private String authUser = null;

	/**
	 * The password for HTTP basic authentication.
	 */
	private String authPassword = null;

	/**
	 * The timeout for connecting and reading.
	 */
	private int timeout = 0;

	/**
	 * Whether to keep the connection alive after client request is done.
	 */
	private boolean keepAlive = false;

	/**
	 * Registered HTTPS already?
	 */
	private boolean httpsIsRegistered = false;

	/**
	 * The HTTP-Response-Code
	 */
	private int responseCode = 0;

	/**
	 * The HTTP-Response-Headers
	 */
	private Hashtable responseHeaders = null;

	/**
	 * This static table holds all connections to remote systems that can be shared.
	 * The keys are [protocol]//[host]:[port] and the values are Vectors of HttpClients
	 */
	public static Hashtable connectionPooling = new Hashtable();

	/**
	 * The maximal provided retry count for connection failures.
	 */
	private static final int MAX_RETRY_COUNT = 3;

	private String responseCharset = null;

	private Header[] responseHeaderArray = null;
	
	private long responseContentLength = 0;
	
	/**
	 * Cleared by setUseRetries(false) to allow a single attempt. checkErrors sets it back to true
	 * on a 501.
	 */
	private boolean useRetries = true;

	/**
	 * Register an HTTPS connection before using it.
	 *
	 * @param address The HTTPS-URL
	 */
	public void registerHttpsConnection( String address )
	{
		// Exceptions are only logged, so a bad address does not stop the caller.
		try
		{
			regHttps( address );
		}
		catch( Exception e )
		{
			e.printStackTrace( System.err );
		}
	}

	// ---------------------------------------------------------------------------------------------

	/**
	 * Sends an HTTP request to a remote HTTP server.
	 *
	 * @param address The URL for the remote HTTP server
	 * @return The return-body of the HTTP-Request (if available)
	 * @throws Exception In case of errors
	 */
	public String sendRequest( String address ) throws Exception
	{
		// Each attempt runs at most MAX_RETRY_COUNT (3) times. The loop only ends by returning, by
		// reaching the count or by a break when retries are off, so globalException is never null
		// at the throw below.
		int retry = 0;
		Exception globalException = null;
		while ( retry < MAX_RETRY_COUNT )
		{
			try
			{
				regHttps( address );

				HttpClient client = null;
				try
				{
					client = acquireConnection( address, timeout );
					URL url = new URL( address );

					String query = "";
					String rawQuery = url.getQuery();
					if ( rawQuery != null && rawQuery.length() != 0 )
					{
						query = "?" + url.getQuery();
					}
					CustomHttpPost httppost = new CustomHttpPost( url.getPath() + query );

					// Set User-Agent
					httppost.setRequestHeader( "User-Agent", "Mozilla/5.0 (Windows; U; Windows NT 5.0; en-US; rv:1.6) Gecko/20040206 Firefox/0.8" );

					if ( keepAlive )
					{
						httppost.setRequestHeader( "Connection", "Keep-Alive" );
						httppost.setRequestHeader( "Keep-Alive", "timeout=15, max=100" );
					}
					HttpState initialState = new HttpState();

					if ( body != null )
					{
						httppost.setRequestBody( body );
						httppost.setRequestContentLength( body.length() );
					}

					// Preemptive auth is set only when both user and password are present. The
					// pooled client's state is replaced first, so nothing from a previous user
					// stays there.
					client.setState( initialState );
					if ( authUser != null && authPassword != null )
					{
						client.getState().setAuthenticationPreemptive( true );
						AuthScope authScope = new AuthScope( AuthScope.ANY_HOST, -1, AuthScope.ANY_REALM, AuthScope.ANY_SCHEME );
						client.getState().setCredentials( authScope, new UsernamePasswordCredentials( authUser, authPassword ) );
					}
					client.executeMethod( httppost );
					String response = null;
					// The body is read before buildResponse and checkErrors, so it is already
					// consumed when a 501 is detected.
					response = httppost.getResponseBodyAsString();
					buildResponse( httppost );
					checkErrors( client );
					httppost.releaseConnection();
					return response;
				}
				finally
				{
					if( client != null )
					{
						// The client goes back to the pool in every case, including after an
						// exception or a 501.
						releaseConnection( address, client );
					}
				}
			}
			catch( Exception e )
			{
				globalException = e;
				retry++;
				// With retries off, the first failure is rethrown after a single attempt.
				if( !isUseRetries() )
				{
					break;
				}
				System.err.println( "Connection-Error, retrying: " + retry + "/" + MAX_RETRY_COUNT );
			}
		}
		globalException.printStackTrace( System.err );
		throw globalException;
	}

	// ---------------------------------------------------------------------------------------------

	/**
	 * Build response object from executed HTTP method
	 *
	 * @param httpPost The HTTP response
	 */
	private void buildResponse( CustomHttpPost httpPost ) throws Exception
	{
		// Copy from method
		responseCharset = httpPost.getResponseCharSet();
		// These fields describe only the most recent request on this instance, and each call
		// overwrites them.
		responseContentLength = httpPost.getResponseContentLength();
		responseHeaderArray = httpPost.getResponseHeaders();

		responseCode = httpPost.getStatusCode();

		// Create own headers
		responseHeaders = new Hashtable();
		// Header names are used as keys exactly as received, so a repeated header keeps only its
		// last value here. responseHeaderArray keeps every occurrence.
		Header headers[] = httpPost.getResponseHeaders();
		if ( headers != null )
		{
			int len = headers.length;
			for ( int i = 0; i < len; i++ )
			{
				String name = headers[i].getName();
				String value = headers[i].getValue();
				responseHeaders.put( name, value );
			}
		}
	}

	// ---------------------------------------------------------------------------------------------

	/**
	 * Build response GET object from executed HTTP method with stream
	 *
	 * @param httpGet The HTTP GET response
	 */
	private void buildResponse( GetMethod httpGet ) throws Exception
	{
		// Copy from method
		responseCharset = httpGet.getResponseCharSet();
		responseContentLength = httpGet.getResponseContentLength();
		responseHeaderArray = httpGet.getResponseHeaders();

		responseCode = httpGet.getStatusCode();

		// Create own headers
		responseHeaders = new Hashtable();
		// Header names are used as keys exactly as received, so a repeated header keeps only its
		// last value here. responseHeaderArray keeps every occurrence.
		Header headers[] = httpGet.getResponseHeaders();
		if ( headers != null )
		{
			int len = headers.length;
			for ( int i = 0; i < len; i++ )
			{
				String name = headers[i].getName();
				String value = headers[i].getValue();
				responseHeaders.put( name, value );
			}
		}
	}

	// ---------------------------------------------------------------------------------------------

	/**
	 * Executes a HTTP POST request and returns the result as an InputStream.
	 *
	 * @param address The URL for the remote HTTP server
	 * @return The return-body stream of the HTTP-Request (if available). Use the provided wrapper-class to close the inputstream!
	 * @throws Exception In case of errors
	 */
	public InputStream sendPostRequest( String address ) throws Exception
	{
		return ( sendPostRequest( address, null ) );
	}

	// ---------------------------------------------------------------------------------------------

	/**
	 * Executes a HTTP POST request and returns the result as an InputStream.
	 *
	 * @param address        The URL for the remote HTTP server
	 * @param requestHeaders The HTTP headers for the request
	 * @return The return-body stream of the HTTP-Request (if available). Use the provided wrapper-class to close the inputstream!
	 * @throws Exception In case of errors
	 */
	public InputStream sendPostRequest( String address, Hashtable requestHeaders ) throws Exception
	{
		int retry = 0;
		Exception globalException = null;
		while ( retry < MAX_RETRY_COUNT )
		{
			try
			{
				regHttps( address );
				HttpClient client = null;
				// This client is not released in this method. It travels in the wrapper, which is
				// responsible for returning it.
				client = acquireConnection( address, timeout );
				URL url = new URL( address );

				// Get the query, ensure a proper value
				String query = "";
				String rawQuery = url.getQuery();
				if ( rawQuery != null && rawQuery.length() != 0 )
				{
					query = "?" + url.getQuery();
				}
				CustomHttpPost httppost = new CustomHttpPost( url.getPath() + query );

				// Set User-Agent
				httppost.setRequestHeader( "User-Agent", "Mozilla/5.0 (Windows; U; Windows NT 5.0; en-US; rv:1.6) Gecko/20040206 Firefox/0.8" );
				if ( keepAlive )
				{
					httppost.setRequestHeader( "Connection", "Keep-Alive" );
					httppost.setRequestHeader( "Keep-Alive", "timeout=15, max=100" );
				}
				// Supplied headers are set after the defaults, so a caller can override User-Agent
				// or the keep-alive headers.
				if ( requestHeaders != null )
				{
					// Set supplied request headers to method
					Enumeration keys = requestHeaders.keys();
					while ( keys.hasMoreElements() )
					{
						String name = (String) keys.nextElement();
						String value = (String) requestHeaders.get( name );
						httppost.setRequestHeader( name, value );
					}
				}
				HttpState initialState = new HttpState();

				if ( body != null )
				{
					httppost.setRequestBody( body );
					httppost.setRequestContentLength( body.length() );
				}
				client.setState( initialState );
				if ( authUser != null && authPassword != null )
				{
					client.getState().setAuthenticationPreemptive( true );
					AuthScope authScope = new AuthScope( AuthScope.ANY_HOST, -1, AuthScope.ANY_REALM, AuthScope.ANY_SCHEME );
					client.getState().setCredentials( authScope, new UsernamePasswordCredentials( authUser, authPassword ) );
				}
				client.executeMethod( httppost );
				InputStream response = null;
				buildResponse( httppost );
				checkErrors( client );
				// The stream is taken only after checkErrors, so a 501 never reaches the caller as
				// a stream.
				response = httppost.getResponseBodyAsStream();

				// Wrap the response stream together with the client and its address
				ResponseStreamWrapper wrapper = new ResponseStreamWrapper();
				wrapper.setAddress( address );
				wrapper.setClient( client );
				wrapper.setHttpUtils( this );
				wrapper.setWrappedStream( response );
				return ( wrapper );
			}
			catch( Exception e )
			{
				globalException = e;
				retry++;
				if( !isUseRetries() )
				{
					break;
				}
				System.err.println( "Connection-Error, retrying: " + retry + "/" + MAX_RETRY_COUNT );
			}
		}
		globalException.printStackTrace( System.err );
		throw globalException;
	}

	// ---------------------------------------------------------------------------------------------

	/**
	 * If an error status code is reported, throw away the connection.
	 *
	 * @param client The HTTP-Client, containing the connection
	 */
	private void checkErrors( HttpClient client ) throws Exception
	{
		// A 501 status is the only code treated as a failure. It forces retries back on, closes
		// the underlying connection and throws, so the caller's retry loop opens the request
		// again.
		if ( getResponseCode() == HttpStatus.SC_NOT_IMPLEMENTED )
		{
			setUseRetries( true );
			try {
				System.err.println( "Closing connection, because of error 501" );
				// A failure while closing is only logged, so the 501 exception below is still
				// thrown.
				client.getHttpConnectionManager().getConnection( client.getHostConfiguration() ).close();
			}
			catch( Exception e )
			{
				e.printStackTrace( System.err );
			}
			throw new Exception( "Error 501, throw away connection" );
		}
	}

	// ---------------------------------------------------------------------------------------------

	/**
	 * Executes a HTTP-GET request and returns the result as an InputStream.
	 *
	 * @param address        The URL for the remote HTTP server
	 * @param requestHeaders The HTTP headers for the request
	 * @return The return-body stream of the HTTP-Request (if available). Use the provided wrapper-class to close the inputstream!
	 * @throws Exception In case of errors
	 */
	public InputStream sendGetRequest( String address, Hashtable requestHeaders ) throws Exception
	{
		int retry = 0;
		Exception globalException = null;
		while ( retry < MAX_RETRY_COUNT )
		{
			// Try MAX_RETRY_COUNT times to execute request
			try
			{
				regHttps( address );
				HttpClient client = null;
				client = acquireConnection( address, timeout );
				URL url = new URL( address );

				// Get the query, ensure a proper value
				String query = "";
				String rawQuery = url.getQuery();
				if ( rawQuery != null && rawQuery.length() != 0 )
				{
					query = "?" + url.getQuery();
				}
				// Only httpGet is executed. httppost is built from the same path and then not
				// used.
				GetMethod httpGet = new GetMethod( url.getPath() + query );

				CustomHttpPost httppost = new CustomHttpPost( url.getPath() + query );

				// Set User-Agent
				httpGet.setRequestHeader( "User-Agent", "Mozilla/5.0 (Windows; U; Windows NT 5.0; en-US; rv:1.6) Gecko/20040206 Firefox/0.8" );
				if ( keepAlive )
				{
					httpGet.setRequestHeader( "Connection", "Keep-Alive" );
					httpGet.setRequestHeader( "Keep-Alive", "timeout=15, max=100" );
				}
				if ( requestHeaders != null )
				{
					// Set supplied request headers to method
					Enumeration keys = requestHeaders.keys();
					while ( keys.hasMoreElements() )
					{
						String name = (String) keys.nextElement();
						String value = (String) requestHeaders.get( name );
						httpGet.setRequestHeader( name, value );
					}
				}
				HttpState initialState = new HttpState();
				client.setState( initialState );

				if ( authUser != null && authPassword != null )
				{
					client.getState().setAuthenticationPreemptive( true );
					AuthScope authScope = new AuthScope( AuthScope.ANY_HOST, -1, AuthScope.ANY_REALM, AuthScope.ANY_SCHEME );
					client.getState().setCredentials( authScope, new UsernamePasswordCredentials( authUser, authPassword ) );
				}
				client.executeMethod( httpGet );
				InputStream response = null;
				buildResponse( httpGet );
				checkErrors( client );
				response = httpGet.getResponseBodyAsStream();

				// Wrap the response stream together with the client and its address
				ResponseStreamWrapper wrapper = new ResponseStreamWrapper();
				wrapper.setAddress( address );
				wrapper.setClient( client );
				wrapper.setHttpUtils( this );
				wrapper.setWrappedStream( response );
				return ( wrapper );
			}
			catch( Exception e )
			{
				globalException = e;
				retry++;
				if( !isUseRetries() )
				{
					break;
				}
				System.err.println( "Connection-Error, retrying: " + retry + "/" + MAX_RETRY_COUNT );
			}
		}
		globalException.printStackTrace( System.err );
		throw globalException;
	}

	// ---------------------------------------------------------------------------------------------

	/**
	 * @return The recent HTTP-Response-Code
	 */
	public int getResponseCode()
	{
		return responseCode;
	}

	// ---------------------------------------------------------------------------------------------

	/**
	 * @return The recent HTTP-Response-Headers
	 */
	public Hashtable getResponseHeaders()
	{
		return responseHeaders;
	}

	// ---------------------------------------------------------------------------------------------

	public long getResponseContentLength()
	{
		return responseContentLength;
	}

	// ---------------------------------------------------------------------------------------------

	/**
	 * Performs the HTTPS-Registry stuff.
	 *
	 * @param address The HTTP- or HTTPS-Address
	 * @throws Exception In case of errors.
	 */
	private void regHttps( String address ) throws Exception
	{
		// The flag is per instance and is set before the scheme check. Only the first address seen
		// by this instance can trigger registration, even if it is plain HTTP.
		if ( !httpsIsRegistered )
		{
			httpsIsRegistered = true;
			// If we have a https-connection, register the standard SSL socket-factory
			if ( address.toUpperCase().startsWith( "HTTPS://" ) )
			{
				URL url = new URL( address );
				int port = url.getPort();
				if ( port == -1 )
				{
					port = 443; // https
				}
				// This replaces the process-wide "https" protocol with the standard default port
				// 443. An explicit port in an address is still used by its own host configuration.
				Protocol.registerProtocol( "https", new Protocol( "https", new SSLProtocolSocketFactory(), 443 ) );
			}
		}
	}

	// ---------------------------------------------------------------------------------------------

	/**
	 * Executes a HTTP GET request and returns the result as an InputStream.
	 *
	 * @param address The URL for the remote HTTP server
	 * @return The return-body stream of the HTTP-Request (if available). ATTENTION: Always close the HTTPClient manually, when using this function!!!
	 * @throws Exception In case of errors
	 */
	public InputStream sendGetRequest( String address ) throws Exception
	{
		int retry = 0;
		Exception globalException = null;
		while ( retry < MAX_RETRY_COUNT )
		{
			try
			{
				regHttps( address );

				HttpClient client = null;
				client = acquireConnection( address, timeout );
				URL url = new URL( address );

				// Get the query, ensure a proper value
				String query = "";
				String rawQuery = url.getQuery();
				if ( rawQuery != null && rawQuery.length() != 0 )
				{
					query = "?" + url.getQuery();
				}
				GetMethod httpGet = new GetMethod( url.getPath() + query );

				// Set User-Agent
				httpGet.setRequestHeader( "User-Agent", "Mozilla/5.0 (Windows; U; Windows NT 5.0; en-US; rv:1.6) Gecko/20040206 Firefox/0.8" );

				// Unlike the other methods, this one sends no keep-alive headers and runs no
				// checkErrors, so a 501 is returned as a normal stream.
				HttpState initialState = new HttpState();
				client.setState( initialState );

				if ( authUser != null && authPassword != null )
				{
					client.getState().setAuthenticationPreemptive( true );
					AuthScope authScope = new AuthScope( AuthScope.ANY_HOST, -1, AuthScope.ANY_REALM, AuthScope.ANY_SCHEME );
					client.getState().setCredentials( authScope, new UsernamePasswordCredentials( authUser, authPassword ) );
				}
				client.executeMethod( httpGet );

				// Wrap the response stream together with the client and its address
				ResponseStreamWrapper wrapper = new ResponseStreamWrapper();
				wrapper.setAddress( address );
				wrapper.setClient( client );
				wrapper.setHttpUtils( this );
				// The client is handed to the wrapper and not released here.
				wrapper.setWrappedStream( httpGet.getResponseBodyAsStream() );
				return ( wrapper );
			}
			catch( Exception e )
			{
				globalException = e;
				retry++;
				if( !isUseRetries() )
				{
					break;
				}
				System.err.println( "Connection-Error, retrying: " + retry + "/" + MAX_RETRY_COUNT );
			}
		}
		globalException.printStackTrace( System.err );
		throw globalException;
	}

	// ---------------------------------------------------------------------------------------------

	/**
	 * Streams the data provided to the Inputstream to the address specified and returns the result.
	 *
	 * @param input   The InputStream containing the data to send
	 * @param length  The length of the input data
	 * @param address The address to stream the data to
	 * @return The response data to the stream sent to the address provided
	 * @throws Exception In case of errors.
	 */
	public String sendStream( InputStream input, long length, String address ) throws Exception
	{
		int retry = 0;
		Exception globalException = null;
		while ( retry < MAX_RETRY_COUNT )
		{
			try
			{
				regHttps( address );
				String result = null;
				StringUtils stringUtils = new StringUtils();

				HttpClient client = null;
				try
				{
					// Timeout 0 is passed instead of the instance timeout.
					client = acquireConnection( address, 0 );
					URL url = new URL( address );

					String query = "";
					String rawQuery = url.getQuery();
					if ( rawQuery != null && rawQuery.length() != 0 )
					{
						query = "?" + url.getQuery();
					}
					CustomHttpPost httppost = new CustomHttpPost( url.getPath() + query );
					HttpState initialState = new HttpState();
					// A fresh state replaces the pooled client's state, which drops any
					// credentials stored there. This method sends no auth.
					client.setState( initialState );

					httppost.setRequestBody( input );
					httppost.setRequestContentLength( (int)length );

					try
					{
						client.executeMethod( httppost );
					}
					catch( Exception e )
					{
						// Errors while sending are passed on to the retry loop
						throw e;
					}

					Object objRet = null;
					InputStream responseStream = null;
					try
					{
						buildResponse( httppost );
						try
						{
							checkErrors( client );
						}
						catch( Exception e2 )
						{
							// Clearing client keeps a connection that returned 501 out of the
							// pool, and rethrowing passes it through the handler below.
							client = null;
							throw e2;
						}
						responseStream = httppost.getResponseBodyAsStream();
						result = stringUtils.streamToString( responseStream );
					}
					catch( Exception e )
					{
						// Errors while reading the response are passed on to the retry loop
						throw e;
					}
					finally
					{
						if ( responseStream != null )
						{
							responseStream.close();
						}
					}
					httppost.releaseConnection();
					return result;
				}
				finally
				{
					if ( client != null )
					{
						releaseConnection( address, client );
					}
				}
			}
			catch( Exception e )
			{
				globalException = e;
				retry++;
				if( !isUseRetries() )
				{
					break;
				}
				System.err.println( "Connection-Error, retrying: " + retry + "/" + MAX_RETRY_COUNT );
			}
		}
		globalException.printStackTrace( System.err );
		throw globalException;
	}

	// ---------------------------------------------------------------------------------------------

	/**
	 * Streams the data provided to the Inputstream to the address specified and returns the result.
	 *
	 * @param input   The InputStream containing the data to send
	 * @param length  The length of the input data
	 * @param address The address to stream the data to
	 * @return The response data to the stream sent to the address provided
	 * @throws Exception In case of errors.
	 */
	public InputStream sendGetStream( InputStream input, long length, String address ) throws Exception
	{
		return ( sendGetStream( input, length, address, null ) );
	}

	// ---------------------------------------------------------------------------------------------

	/**
	 * Streams the data provided to the Inputstream to the address specified and returns the result.
	 *
	 * @param input   The InputStream containing the data to send
	 * @param length  The length of the input data
	 * @param address The address to stream the data to
	 * @param headers The headers to send to the remote system
	 * @return The response data to the stream sent to the address provided
	 * @throws Exception In case of errors.
	 */
	public InputStream sendGetStream( InputStream input, long length, String address, Hashtable headers ) throws Exception
	{
		int retry = 0;
		Exception globalException = null;
		while ( retry < MAX_RETRY_COUNT )
		{
			try
			{
				regHttps( address );
				String result = null;
				StringUtils stringUtils = new StringUtils();

				HttpClient client = null;
				client = acquireConnection( address, 0 );
				URL url = new URL( address );

				String query = "";
				String rawQuery = url.getQuery();
				if ( rawQuery != null && rawQuery.length() != 0 )
				{
					query = "?" + url.getQuery();
				}
				CustomHttpPost httppost = new CustomHttpPost( url.getPath() + query );
				if ( headers != null )
				{
					Enumeration keys = headers.keys();
					while ( keys.hasMoreElements() )
					{
						String key = (String) keys.nextElement();
						String value = (String) headers.get( key );
						httppost.setRequestHeader( key, value );
					}

				}
				HttpState initialState = new HttpState();
				// A fresh state drops any credentials stored on the pooled client.
				client.setState( initialState );

				httppost.setRequestBody( input );
				httppost.setRequestContentLength( (int)length );

				try
				{
					client.executeMethod( httppost );
				}
				catch( Exception e )
				{
					// Errors while sending are passed on to the retry loop
					throw e;
				}


				InputStream responseStream = null;

				// Get response-content-stream
				buildResponse( httppost );
				// Here a 501 is not swallowed: it propagates to the retry loop, and the client is
				// neither pooled nor wrapped.
				checkErrors( client );
				responseStream = httppost.getResponseBodyAsStream();

				ResponseStreamWrapper wrapper = new ResponseStreamWrapper();
				wrapper.setAddress( address );
				wrapper.setClient( client );
				wrapper.setHttpUtils( this );
				wrapper.setWrappedStream( responseStream );
				return ( wrapper );
			}
			catch( Exception e )
			{
				globalException = e;
				retry++;
				if( !isUseRetries() )
				{
					break;
				}
				System.err.println( "Connection-Error, retrying: " + retry + "/" + MAX_RETRY_COUNT );
			}
		}
		globalException.printStackTrace( System.err );
		throw globalException;
	}

	// ---------------------------------------------------------------------------------------------

	/**
	 * Sets some additional body-contents for Post-Requests.
	 *
	 * @param body The body to set
	 */
	public void setBody( String body )
	{
		this.body = body;
	}

	// ---------------------------------------------------------------------------------------------

	/**
	 * Sets a username for HTTP Basic Auth.
	 *
	 * @param authUser The username to set
	 */
	public void setAuthUser( String authUser )
	{
		this.authUser = authUser;
	}

	// ---------------------------------------------------------------------------------------------

	/**
	 * Sets a password for HTTP Basic Auth.
	 *
	 * @param authPassword The password to set
	 */
	public void setAuthPassword( String authPassword )
	{
		this.authPassword = authPassword;
	}

	// ---------------------------------------------------------------------------------------------

	/**
	 * This timeout will be used for connecting and reading in the request methods.
	 *
	 * @param timeout The timeout in milliseconds
	 */
	public void setTimeout( int timeout )
	{
		this.timeout = timeout;
	}

	// ---------------------------------------------------------------------------------------------

	/**
	 * Sets the keep-alive-behaviour.
	 *
	 * @param keepAlive <code>true</code> when the connection should be alive
	 */
	public void keepConnectionAlive( boolean keepAlive )
	{
		this.keepAlive = keepAlive;
	}

	/**
	 * Acquires an already existing http-client or creates a new one, when necessary.
	 *
	 * @param address The address to send the data to
	 * @param timeout The timeout in milliseconds
	 * @return A valid and ready to use HTTP-Client object
	 */
	public static synchronized HttpClient acquireConnection( String address, int timeout ) throws Exception
	{
		URL url = new URL( address );
		// The key is built the same way in releaseConnection, so a client always returns to the
		// list it was taken from.
		String key = url.getProtocol() + "//" + url.getHost() + ":" + url.getPort();
		HttpClient client = null;
		if ( connectionPooling.containsKey( key ) )
		{
			Vector connections = (Vector) connectionPooling.get( key );
			if ( connections.size() > 0 )
			{
				// Clients are handed out from the head and appended at the tail by
				// releaseConnection, so the pool is used in first-in, first-out order.
				client = (HttpClient) connections.elementAt( 0 );
				connections.remove( 0 );
			}
		}
		if ( client == null )
		{
			// A new client is only bound to the host and port of this address. Any later address
			// with the same key reuses it.
			client = new HttpClient();
			HostConfiguration hostConfig = new HostConfiguration();
			hostConfig.setHost( url.getHost(), url.getPort(), url.getProtocol() );
			client.setHostConfiguration( hostConfig );
		}
		// Timeouts are set on every acquire, because a pooled client keeps whatever timeout its
		// previous user gave it. The stream methods pass 0 here instead of the instance timeout.
		client.setTimeout( timeout );
		client.setConnectionTimeout( timeout );
		// Cookies are ignored, so no server cookie carries over between requests sharing a pooled
		// client.
		client.getParams().setCookiePolicy( "ignoreCookies" );
		return ( client );
	}

	// ---------------------------------------------------------------------------------------------

	/**
	 * Releases the already open HttpClient to the pool, so it can be reused later.
	 *
	 * @param address The address of the remote system, just needed for the key
	 * @param client  The HTTP-CLient
	 */
	public static synchronized void releaseConnection( String address, HttpClient client ) throws Exception
	{
		URL url = new URL( address );
		String key = url.getProtocol() + "//" + url.getHost() + ":" + url.getPort();
		Vector connections = null;
		// The list for a key is created lazily on first release. Nothing here limits its size or
		// checks for a client added twice.
		if ( connectionPooling.containsKey( key ) )
		{
			connections = (Vector) connectionPooling.get( key );
		}
		else
		{
			connections = new Vector();
			connectionPooling.put( key, connections );
		}
		connections.addElement( client );
	}

	// ---------------------------------------------------------------------------------------------

	/**
	 * @return The response-headers
	 */
	public Header[] getResponseHeaderArray()
	{
		return responseHeaderArray;
	}

	public void setResponseHeaderArray( Header[] responseHeaderArray )
	{
		this.responseHeaderArray = responseHeaderArray;
	}

	// ---------------------------------------------------------------------------------------------

	public String getResponseCharset()
	{
		return responseCharset;
	}

	public void setResponseCharset( String responseCharset )
	{
		this.responseCharset = responseCharset;
	}

	public boolean isUseRetries() {
		return useRetries;
	}

	public void setUseRetries( boolean useRetries ) {
		this.useRetries = useRetries;
	}

	// ---------------------------------------------------------------------------------------------
}

//----------------------------------------------------------------------------------------------
