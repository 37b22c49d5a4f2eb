package valdator.commons.system;

import java.net.InetAddress;

/**
 * Facts of the machine the server runs on.
 */
public class SystemTools
{
	/**
	 * Start of an ip keyword: "${IP:roihost}" stands for the address of the host roihost.
	 */
	public static final String IP_KEYWORD = "${IP:";

	public SystemTools()
	{
	}

	/**
	 * Replaces every ip keyword in s by the address of the host it names, e.g.
	 * "https://${IP:roihost}/dynawebservices/call" by "https://10.0.0.5/dynawebservices/call"; a
	 * host name that can't be resolved is put in as it is. null gives null.
	 */
	public String replaceIp(String s)
	{
		if (s == null)
			return null;
		int start = s.indexOf(IP_KEYWORD);
		while (start != -1)
		{
			int end = s.indexOf('}', start);
			if (end == -1)
				break;
			String host = s.substring(start + IP_KEYWORD.length(), end);
			String ip = host;
			try
			{
				ip = InetAddress.getByName(host).getHostAddress();
			}
			catch (Exception e)
			{
				System.err.println("Unknown host in ip keyword: " + host);
			}
			s = s.substring(0, start) + ip + s.substring(end + 1);
			start = s.indexOf(IP_KEYWORD, start + ip.length());
		}
		return s;
	}
}
