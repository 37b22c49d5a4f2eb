package valdator.roiprotocols.smb.service;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

/**
 * Handles the NetBIOS protocol requests
 *
 */
public class NetbiosProtocol {

  /** My hostname */
  private String hostName = "roihost";
  
  /** My ip address */
  private byte[] myIpAddress = null; 

  /**
   * Name service socket
   */
  private static DatagramSocket nameServerSocket = null;

  /**
   * Next transaction id
   */
  private static int nextTransactionId = 0x1100;

  /**
   * Constructor for the name service handler.
   *
   * @param socket DatagramSocket
   * @exception Exception
   */
  public NetbiosProtocol( DatagramSocket socket) throws Exception {

    // Throws if BIND_TO cannot be resolved; the raw bytes become the address in query replies.
    myIpAddress = InetAddress.getByName(SmbConstants.BIND_TO).getAddress();
    // The socket is static, so each new instance replaces the one used by NetbiosPacket.broadcast.
    nameServerSocket = socket;
  }

  /**
   * Handle a packet.
   *
   * @param packet DatagramPacket
   * @return the reply datagram, or null if no reply is sent
   * @exception Exception
   */
  public DatagramPacket handlePacket( DatagramPacket packet) throws Exception {

      InetAddress srcAddr = packet.getAddress();
      byte[] buffer = packet.getData();
      int len = packet.getLength();
      
      System.err.println("UDP Packet received: "+new String(buffer));
      
      // Check if the packet is long enough
      if ( len < 50) {
          System.err.println("Packet to short");
          return null;
      }

      // Get the DNS type, ie. query or response
      int nameTrnId = getBEShort( buffer, 0);
      // Byte 2 holds the response bit (0x80) and the opcode (bits 3-6); masking after the shift
      // drops sign-extended bits.
      int opCode = ((buffer[2] >> 3) & 0x000F);
      boolean responsePacket = (buffer[2] & 0x80) != 0 ? true : false;
      // The 7 flag bits span the low 3 bits of byte 2 and the high 4 of byte 3, mirroring flag <<
      // 4 in NetbiosNamePacket. Example: bytes 0x01, 0x10 give 0x11.
      int flags = (((buffer[2] & 0x07) << 4) + ((buffer[3] >> 4) & 0x000F));
      int respCode = (buffer[3] & 0x000F);

      // Get the section counts
      int qdCount = getBEShort( buffer, 4);
      int anCount = getBEShort( buffer, 6);
      int nsCount = getBEShort( buffer, 8);
      int arCount = getBEShort( buffer, 10);

      // Ignore opcode 7
      if ( opCode == 0x07) {
          System.err.println("opCode==7, ignore");
          return null;
      }

      
      int queryType;
      if ( opCode != 0x05 && opCode != 0x00) {
        // only query or registration are supported
        return null;
      }

      // Check if the packet has too many questions
      if ( qdCount > 1) {
          // multiple questions, ignore
          return null;
      }

      int pos = 12;
      // The question name starts right after the 12-byte header; its length decides where type and
      // class are read.
      NetbiosName name = new NetbiosName( buffer, pos);
      pos += name.getDataLen();

      // Get the query type
      queryType = getBEShort( buffer, pos);
      pos += 2;

      // Get the class code
      int classCode = getBEShort( buffer, pos);
      pos += 2;

      // Debug
      if ( responsePacket == true) {
          if ( opCode == 0x05) {
              if ( respCode == 0x00) {
                System.err.println("Positive Name Registration Response: '"+ name.getName() + "' Name Type: 0x" +
                                                 SmbUtils.padHexString( name.getType(), 2));
              }
              else {
                System.err.println("Negative Name Registration Response: '" + name.getName() + "' Name Type: 0x" +
                                    SmbUtils.padHexString( name.getType(), 2) + " Rcode: 0x" + SmbUtils.padHexString( respCode, 1));
              }
          }
      }
      else {
          System.err.println("Query Type " + queryType + " Name: '" + name.getName() + "' Name Type: 0x"
                           + SmbUtils.padHexString( name.getType(), 2));
      }

      // Check if we have to provide hostname, ip
      if ( hostName == null || myIpAddress == null) {
          // not initialized yet
          return null;
      }

      // Check if the datagram is a name query request packet
      if ( opCode == 0x00 && queryType == 0x20) {

          // Accepts name type 0x20 or 0x00 and compares the name with hostName ignoring case.
          if ( (name.getType() == 0x20 || name.getType() == 0x0) && name.getName().equalsIgnoreCase(hostName)) {
            // name matches, build the reply
            NetbiosNamePacket namePacket = new NetbiosNamePacket( nameTrnId, true, opCode,
			              0x40, 0);

            namePacket.setAnCount( 1);
            // A new NetbiosName object, so toByteArray writes the name in full rather than a
            // pointer; no question is set.
            namePacket.setResourceRecord( new NetbiosName(hostName, 0x20));

            namePacket.addAddress( 0x00, myIpAddress );

            // Get the raw data for the reply
            byte[] replyBuf = namePacket.toByteArray();
            DatagramPacket reply = new DatagramPacket( replyBuf,
			              replyBuf.length);

            // Set the destination address and port
            reply.setAddress( srcAddr);
            // Sent back to the port the request came from, which need not be 137.
            reply.setPort(packet.getPort());
            
            // Return the reply
            return reply;
          }
          else {
              // not for us, do not return anything
              return null;
          }
      }
      else {
          // all other requests, return empty data
          return null;
      }
  }

  /**
   * Extract the integer value from a byte array at the specified position.
   *
   * @param ba byte[]
   * @param offset int
   * @return int
   */
  static int getBEShort( byte[] ba, int offset) {
    // Masking with 0xFF stops sign extension; results run from 0 to 65535, e.g. bytes 0xFF 0xFE
    // give 65534.
    return ( (ba[offset] & 0xFF) << 8) + ( ba[offset + 1] & 0xFF);
  }

  /**
   * Set the integer value in the byte array at the specified position.
   * Returns the number of bytes written.
   * 
   * @param ba
   *          byte[]
   * @param offset
   *          int
   * @param value
   *          int
   * @return int
   */
  static int putBEShort( byte[] ba, int offset, int value) {
    // Only the low 16 bits are written, so 0x11100 comes out as 0x1100.
    ba[offset] = (byte) ((value >> 8) & 0xFF);
    ba[offset + 1] = (byte) (value & 0xFF);
    return 2;
  }

  /**
   * Set the integer value in the byte array at the specified position.
   * Returns the number of bytes written.
   * 
   * @param ba
   *          byte[]
   * @param offset
   *          int
   * @param value
   *          int
   * @return int
   */
  static int putBEInt( byte[] ba, int offset, int value) {
    ba[offset] = (byte) ((value >> 24) & 0xFF);
    ba[offset + 1] = (byte) ((value >> 16) & 0xFF);
    ba[offset + 2] = (byte) ((value >> 8) & 0xFF);
    ba[offset + 3] = (byte) (value & 0xFF);
    return 4;
  }

  /**
   * Return an IP address as a string
   *
   * @param ip byte[]
   * @return String
   */
  public static String ipToString( byte[] ip) {
    // Reads only the first four bytes, so it expects an IPv4 address.
    return "" + (ip[0] & 0xFF) + "." + (ip[1] & 0xFF) + "." + (ip[2] & 0xFF)
        + "." + (ip[3] & 0xFF);
  }

  /**
   * Return the name server socket
   * 
   * @return DatagramSocket
   */
  public static DatagramSocket getNameServerSocket() {
    return nameServerSocket;
  }

  /**
   * Return the next transaction id for a name request packet
   * 
   * @return int
   */
  protected final static int nextTransactionId() {
    // Post-increment, so the first call returns 0x1100.
    return nextTransactionId++;
  }

}
