package valdator.roiprotocols.smb.service;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;

/**
 * Abstract class for Netbios packets.
 */

public abstract class NetbiosPacket {

  /**
   * Broadcast the Netbios packet using UDP datagrams.
   */
  public void broadcast() {

    // Send the packet on the name server socket
    try {

      // Get the Netbios packet as a byte array
      byte[] buf = toByteArray();

      // Create the UDP datagram
      DatagramPacket packet = new DatagramPacket( buf, buf.length);

      // TODO: Get ip address
      InetAddress iNet = InetAddress.getByName(SmbConstants.broadCast);
      // The destination is the fixed address above on UDP port 137, the NetBIOS name service port.
      // Send errors are printed and not passed to the caller.
      packet.setAddress(iNet);

      // Set the destination port
      packet.setPort( SmbConstants.NETBIOS_PORT);

      // Broadcast the datagram
      NetbiosProtocol.getNameServerSocket().send( packet);
    }
    catch ( IOException ex) {

      // Display the error
      ex.printStackTrace( System.err);
    }
  }
  
  /**
   * Return the Netbios packet as a byte array.
   * @return Netbios packet as byte array.
   */
  public abstract byte[] toByteArray();
}
