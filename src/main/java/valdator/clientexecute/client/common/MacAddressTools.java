package valdator.clientexecute.client.common;

import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Enumeration;

/**
 * Reads the hardware addresses of the client's network interfaces.
 */
public class MacAddressTools {

    /**
     * The addresses of all interfaces but loopback ones, written like "00-1A-2B-3C-4D-5E".
     */
    public String[] getMacAddresses()
    {
        ArrayList addresses = new ArrayList();
        try
        {
            Enumeration interfaces = NetworkInterface.getNetworkInterfaces();
            while (interfaces != null && interfaces.hasMoreElements())
            {
                NetworkInterface ni = (NetworkInterface) interfaces.nextElement();
                byte[] mac = ni.getHardwareAddress();
                if (ni.isLoopback() || mac == null || mac.length == 0)
                {
                    continue;
                }
                StringBuffer sb = new StringBuffer();
                for (int i = 0; i < mac.length; i++)
                {
                    if (i > 0)
                    {
                        sb.append('-');
                    }
                    sb.append(Integer.toHexString((mac[i] & 0xFF) | 0x100).substring(1).toUpperCase());
                }
                if (!addresses.contains(sb.toString()))
                {
                    addresses.add(sb.toString());
                }
            }
        }
        catch (Exception e)
        {
            ClientExecuteLog.printException(e);
        }
        return (String[]) addresses.toArray(new String[addresses.size()]);
    }
}
