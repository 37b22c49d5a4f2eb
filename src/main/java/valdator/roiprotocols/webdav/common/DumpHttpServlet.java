/*
 * Writes a diagnostic dump of one HTTP request to standard error when the object is constructed.
 * The sections come in this order: query arguments, init parameters, CGI-style server variables,
 * headers, form parameters and cookies, all between begin and end markers. Each section prints its
 * heading and then catches and discards any exception, so a failure cuts that section short and
 * the next one still runs. Key/value lines go through dump_NPAIR, and argument lines come from
 * getArgs.
 */
package valdator.roiprotocols.webdav.common;

import java.io.IOException;
import java.util.Enumeration;
import java.util.StringTokenizer;

import javax.servlet.ServletContext;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;

public class DumpHttpServlet extends HttpServlet
{
	public DumpHttpServlet(HttpServletRequest _request)
	{
		System.err.println("----- Dump Form  Servlet ------\n");

		// This catch only sees what the section methods let through, since each of them already
		// swallows its own exceptions.
		try
		{
			dump_args(_request);
			dumpInitParams(_request);
			dump_server_variables(_request);
			dump_headers(_request);
			dumpFormData(_request);
			dumpCookies(_request);
		}
		catch(Exception e)
		{
		}
		
		System.err.println("----- Dump Form  Servlet end --\n");
	} // end constructor

	private void dump_args(HttpServletRequest _request)
	{
		System.err.println("Arguments:\n");
		try
		{
			String qs = _request.getQueryString();
			// Without a query string no arguments are printed, only the heading.
			if(qs != null)
			{
				String args = getArgs(_request);
				if(args != null)
				{
					int counter = 0;
					// Tokens are split on whitespace, so a getArgs result such as "/dump+x" prints
					// as the single line args[0] = [/dump+x].
					StringTokenizer st = new StringTokenizer(args);
					while(st.hasMoreElements())
					{
						System.err.print("args[");
						System.err.print(counter++);
						System.err.print("] = [");
						System.err.print((String)st.nextElement());
						System.err.print("]\n");
					}
				}
			}
		}
		catch(Exception e)
		{
		}
		System.err.print("\n");
	} // end dump_args

	/**
	 * Builds "key = [value]" plus a newline, and println adds another, so each pair is followed by
	 * a blank line. A null value prints as "null".
	 */
	private void dump_NPAIR(String key, String value) throws IOException
	{
		String s;
		s = key;
		s = new StringBuffer().append(s).append(" = [").toString();
		s = new StringBuffer().append(s).append(value).toString();
		s = new StringBuffer().append(s).append("]\n").toString();
		System.err.println(s);
	} // end dump_NPAIR

	private void dump_server_variables(HttpServletRequest _request) throws IOException
	{
		System.err.println("Server Variables:\n");
		try
		{
			// The labels follow CGI variable names but each takes the nearest servlet request
			// getter; HTTPS, for example, shows the scheme, such as "http".
			dump_NPAIR("AUTH_TYPE", _request.getAuthType());
			dump_NPAIR("REQUEST_METHOD", _request.getMethod());
			dump_NPAIR("PATH_INFO", _request.getPathInfo());
			dump_NPAIR("PATH_TRANSLATED", _request.getPathTranslated());
			dump_NPAIR("QUERY_STRING", _request.getQueryString());
			dump_NPAIR("REQUEST_URI", _request.getRequestURI());
			dump_NPAIR("SCRIPT_NAME", _request.getServletPath());
			dump_NPAIR("SERVER_PROTOCOL", _request.getProtocol());
			dump_NPAIR("REMOTE_ADDR", _request.getRemoteAddr());
			dump_NPAIR("REMOTE_HOST", _request.getRemoteHost());
			dump_NPAIR("HTTPS", _request.getScheme());
			dump_NPAIR("SERVER_NAME", _request.getServerName());
			dump_NPAIR("SERVER_PORT", String.valueOf(_request.getServerPort()));
		}
		catch(Exception e)
		{
		}
		System.err.println("\n");
	} // end dump_server_variables

	private void dump_headers(HttpServletRequest _request) throws IOException
	{
		System.err.println("Headers:\n");
		try
		{
			Enumeration headers = _request.getHeaderNames();
			while(headers.hasMoreElements())
			{
				String key = (String)headers.nextElement();
				// A header sent several times prints as one line per value, all under the same
				// name.
				Enumeration values = _request.getHeaders(key);
				while(values.hasMoreElements())
				{
					dump_NPAIR(key, (String)values.nextElement());
				}
			}
		}
		catch(Exception e)
		{
		}
		System.err.println("\n");
	} // end dump_headers

	protected void dumpInitParams(HttpServletRequest _request) throws IOException
	{
		System.err.println("Init Parameters:\n");
		try
		{
			// Any exception from this cast or from the lookups ends the section right after its
			// heading.
			ServletContext config = (ServletContext)getServletConfig();
			Enumeration e = config.getInitParameterNames();
			while(e.hasMoreElements())
			{
				String key = (String)e.nextElement();
				String value = config.getInitParameter(key);
				dump_NPAIR(key, value);
			}
		}
		catch(Exception e)
		{
		}
		System.err.println("\n");
	} // end dumpInitParams

	protected void dumpFormData(HttpServletRequest _request) throws IOException
	{
		System.err.println("Form Data:\n");
		try
		{
			System.err.println(new StringBuffer().append("method = ").append(_request.getMethod()).toString());
			// The servlet API reports -1 here when the content length is unknown.
			System.err.println(new StringBuffer().append("content length = ").append(_request.getContentLength()).toString());
			// Reading parameters can make the container parse a POST form body.
			Enumeration e = _request.getParameterNames();
			while(e.hasMoreElements())
			{
				String key = (String)e.nextElement();
				String[] values = _request.getParameterValues(key);
				int length = values.length;
				for(int i = 0; i < length; i++)
				{
					System.err.print(key);
					System.err.print("(");
					System.err.print(i);
					System.err.print(") = ");
					System.err.print(values[i]);
					System.err.print("\n");
				}
			}
		}
		catch(Exception e)
		{
		}
		System.err.println("\n");
	} // end dumpFormData

	protected static final void dumpCookies(HttpServletRequest _request) throws IOException
	{
		System.err.println("Cookies:\n");
		try
		{
			// getCookies returns null when the request has no cookies. The exception this causes
			// is caught, and only the heading is printed.
			Cookie[] cookies = _request.getCookies();
			int length = cookies.length;
			for(int i = 0; i < length; i++)
			{
				System.err.print(cookies[i].getName());
				System.err.print(" = ");
				System.err.print(cookies[i].getValue());
				System.err.print("\n");
			}
		}
		catch(Exception e)
		{
		}
		System.err.println("\n");
	} // end dumpCookies

	/**
	 * Returns the servlet path, optionally followed by '+' and part of the query string. If the
	 * query has no '=', the whole query is appended. Otherwise only the text before the last '&'
	 * that comes ahead of the first '=' is appended, and nothing at all when there is no such '&'.
	 * With servlet path "/dump": "abc" gives "/dump+abc", "a=1&b=2" gives "/dump", and "x&y=2"
	 * gives "/dump+x". Any exception yields "".
	 */
	private String getArgs(HttpServletRequest request) throws IOException
	{
		try
		{
			String servletPath = request.getServletPath();
			String queryString = request.getQueryString();
			if(queryString == null)
			{
				return servletPath;
			}
			int index = queryString.indexOf('=');
			if(index == -1)
			{
				StringBuffer buffer = new StringBuffer(servletPath.length() + queryString.length() + 1);
				buffer.append(servletPath);
				buffer.append('+');
				buffer.append(queryString);
				return buffer.toString();
			}
			String prefix = queryString.substring(0, index);
			index = prefix.lastIndexOf('&');
			if(index == -1)
				return servletPath;
			StringBuffer secondBuffer = new StringBuffer(servletPath.length() + index + 1);
			secondBuffer.append(servletPath);
			secondBuffer.append('+');
			secondBuffer.append(queryString.substring(0, index));
			return secondBuffer.toString();
		}
		catch(Exception e)
		{

		}
		return "";
	} // end getArgs
} // end class DumpHttpServlet
