package valdator.roiprotocols.smb.service;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

public class NetbiosServer extends Thread {

  public NetbiosServer() {
    SmbConstants.loadSettings();
  }

  /**
   * Thread - waits for datagrams and handles the datagram
   * Pass datagram to NetBIOS protocol handler, it processes the datagram,
   * building a response if required.
   * If the NetBIOS protocol handler created a response datagram, send the
   * response to the sender of the original request.
   */
  public void run() {
    try {
      // Create the name server listening socket
	  InetAddress addr = InetAddress.getByName(SmbConstants.BIND_TO);
      DatagramSocket netBiosSocket = new DatagramSocket( SmbConstants.NETBIOS_PORT, addr);
      // Datagrams longer than 576 bytes are truncated to the buffer.
      byte[] buffer = new byte[576]; // Datagram buffer size is 576 bytes
      DatagramPacket packet = new DatagramPacket( buffer, buffer.length);
      while(true){
        System.err.println("Waiting for incoming UDP Packet...");
        // receive shrinks the length to the last datagram, so it is reset each time or later
        // datagrams would be cut short.
        packet.setLength(buffer.length);
        netBiosSocket.receive( packet);
        // One handler per datagram; its constructor resolves BIND_TO again and stores this socket
        // for broadcast.
        try {
          NetbiosProtocol netBiosProtocol=new NetbiosProtocol(netBiosSocket);
          DatagramPacket replyPacket = netBiosProtocol.handlePacket(packet);
          if(replyPacket != null){
          	netBiosSocket.send(replyPacket);
          }
        }
        catch (Exception e) {
          // A datagram that cannot be handled is dropped and the loop goes on.
          e.printStackTrace(System.err);
        }
      }
    }
    catch (Exception e) {
      // An exception from socket setup or receive leaves the loop and ends the thread.
      e.printStackTrace(System.err);
    }
  }

  public static void main(String[] args) throws Exception {
    NetbiosServer netbiosServer=new NetbiosServer();
    netbiosServer.start();
    // runs until the name server ends (RunInstaller ends its JVM when main returns)
    netbiosServer.join();
  }
}
