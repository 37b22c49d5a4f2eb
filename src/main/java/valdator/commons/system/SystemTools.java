package valdator.commons.system;

import java.net.InetAddress;

/**
 * Facts of the machine the server runs on.
 */
public class SystemTools
{
	public static final String IP_KEYWORD = "${NgfsServerIp}";
	public static final String HOSTNAME_KEYWORD = "${NgfsServerName}";

	public SystemTools()
	{
	}

	/**
	 * Replaces the ip keywords in s: ${NgfsServerIp} by this machine's address and
	 * ${NgfsServerName} by its host name. null gives null; if the address can't be found the text
	 * stays as it is.
	 */
	public String replaceIp(String s)
	{
		if (s == null || (s.indexOf(IP_KEYWORD) == -1 && s.indexOf(HOSTNAME_KEYWORD) == -1))
			return s;
		try
		{
			InetAddress local = InetAddress.getLocalHost();
			s = s.replace(IP_KEYWORD, local.getHostAddress());
			s = s.replace(HOSTNAME_KEYWORD, local.getHostName());
		}
		catch (Exception e)
		{
			e.printStackTrace(System.err);
		}
		return s;
	}
}
