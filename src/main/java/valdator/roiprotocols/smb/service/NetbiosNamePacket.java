package valdator.roiprotocols.smb.service;

import java.util.Enumeration;
import java.util.Vector;

/**
 *  This class contains the structure and methods for Netbios name packets.
 *
 */
public class NetbiosNamePacket extends NetbiosPacket {

  private int nameTrnId = 0;
  private boolean response = false;
  private int opCode = 0;
  private int flag = 0;
  private int rCode = 0;

  /**
   * Holds AddressEntry objects; it is created in the constructor, so addAddress and toByteArray
   * never see null.
   */
  private Vector address = null;

  // Question record fields

  private NetbiosName qName = null;
  private int qType = 0;
  private int qClass = 0;

  // Resource record fields

  private NetbiosName rrName = null;
  private int rrType = 0;
  private int rrClass = 0;
  private int rrTtl = 0;

  // Section counts

  private int anCount = 0;
  private int qdCount = 0;
  private int nsCount = 0;
  private int arCount = 0;

  private NetbiosName resourceRecord = null;
  
  /**
   * Constructor.
   *  
   * @param trnId Transaction Id
   * @param resp Response packet, true indicates it is a response
   * @param oc Operational status code for the packet being sent
   * @param fl Flag bits for this packet
   * @param rc Response code, for response packets
   */
  public NetbiosNamePacket( int trnId, boolean resp, int oc, int fl, int rc) {
    nameTrnId = trnId;
    response = resp;
    opCode = oc;
    flag = fl;
    rCode = rc;

    address = new Vector();
  }

  /**
   * Constructor.  Sets the transaction Id field automatically.
   *  
   * @param resp Response packet, true indicates it is a response
   * @param oc Operational status code for the packet being sent
   * @param fl Flag bits for this packet
   * @param rc Response code, for response packets
   */
  public NetbiosNamePacket( boolean resp, int oc, int fl, int rc) {

    // Takes the next value of the shared counter in NetbiosProtocol; only its low 16 bits reach
    // the packet.
    this( NetbiosProtocol.nextTransactionId(), resp, oc, fl, rc);
  }

  /**
   * Add an IP address to the reply packet.
   *  
   * @param flags int
   * @param ipAddr byte[]
   */
  public void addAddress( int flags, byte[] ipAddr) {
    address.addElement( new AddressEntry( flags, ipAddr));
  }
  
  /**
   * Return the flag field.
   *
   * @return int
   */
  public int getFlagField() {
    // Layout: bit 15 is the response bit, bits 11-14 the opcode, bits 4-10 the flag and bits 0-3
    // rCode. Example: a response query with flag 0x40 and rCode 0 gives 0x10 << 11 | 0x40 << 4 =
    // 0x8400.
    int oc = opCode;

    // If this is a response packet set bit 4
    if ( response == true)
      oc |= 0x10;

    // Build the packet field

    return ( oc << 11) | ( flag << 4) | rCode;
  }

  /**
   * Set the question record.
   *  
   * The question type will be set to 0x0020 and the class to 0x0001.
   *  
   * @param nbName NetbiosName
   */
  public void setQuestion( NetbiosName nbName) {
    // 0x0020 is the NB record type and 0x0001 the IN class.
    setQuestion( nbName, 0x0020, 0x0001);
  }
  
  /**
   * Set the question record with the specified NETBIOS name, name type and class.
   *
   * @param nbName NetbiosName
   * @param dnsType int
   * @param dnsClass int
   */
  public void setQuestion( NetbiosName nbName, int dnsType, int dnsClass) {
    qName  = nbName;
    qType  = dnsType;
    qClass = dnsClass;
  }

  /**
   * Set the resource record using the default type, class and TTL values.
   *  
   * @param nbName NetbiosName
   */
  public void setResourceRecord( NetbiosName nbName) {
    // The default TTL is 60 * 60 = 3600 seconds.
    setResourceRecord( nbName, 0x0020, 0x0001, 60 * 60);
  }

  /**
   * Set the resource record fields.
   *
   * @param nbName NetbiosName
   * @param dnsType int
   * @param dnsClass int
   * @param rTtl int
   */
  void setResourceRecord( NetbiosName nbName, int dnsType, int dnsClass, int rTtl) {
    rrName = nbName;
    rrType = dnsType;
    rrClass = dnsClass;
    rrTtl = rTtl;
  }

  /**
   * Returns the DNS packet in a byte array
   *
   * @return Byte array containing the encoded packet
   */
  public byte[] toByteArray() {

    // Allocate a buffer to build the packet in.
    byte[] buf = new byte[256];
    // qptr keeps the offset of the question name so that a matching resource record can point back
    // to it.
    int qptr = 0, len = 0;

    // Build the fixed part of the packet
    len += NetbiosProtocol.putBEShort( buf, len, nameTrnId);      // 2
    // The fixed header is six big-endian 16-bit fields, 12 bytes in total.
    len += NetbiosProtocol.putBEShort( buf, len, getFlagField()); // 4
    len += NetbiosProtocol.putBEShort( buf, len, qdCount);        // 6
    len += NetbiosProtocol.putBEShort( buf, len, anCount);        // 8
    len += NetbiosProtocol.putBEShort( buf, len, nsCount);        // 10
    len += NetbiosProtocol.putBEShort( buf, len, arCount);        // 12

    // Build the question records
    if ( qName != null) {
      qptr = len;
      len += qName.encode( buf, len);
      len += NetbiosProtocol.putBEShort( buf, len, qType);
      len += NetbiosProtocol.putBEShort( buf, len, qClass);
    }

    // Build the resource record(s)
    if ( rrName != null) {

      // This is an identity test, not equals: only the very NetbiosName object used as the
      // question is compressed. The two-byte pointer is 0xC000 plus the question offset, e.g.
      // 0xC00C for a question right after the header.
      if ( rrName == qName) {
        int cmp = (0xC000 | qptr);
        len += NetbiosProtocol.putBEShort( buf, len, cmp);
      }
      else {
        len += rrName.encode( buf, len);
      }
      len += NetbiosProtocol.putBEShort( buf, len, rrType);
      len += NetbiosProtocol.putBEShort( buf, len, rrClass);
      len += NetbiosProtocol.putBEInt( buf, len, rrTtl);
    }

    // Build the address resource data section
    int rdLength = address.size() * 6;

    // Each entry is 6 bytes, 2 flag bytes and a 4-byte address, so two addresses give 12. With no
    // addresses even the length field is left out.
    if (rdLength > 0) {

      // Add the records length
      len += NetbiosProtocol.putBEShort( buf, len, rdLength);

      // Enumerate the addresses and write each entry
      Enumeration addrs = address.elements();

      while ( addrs.hasMoreElements()) {

        // Get the current address entry
        AddressEntry addr = (AddressEntry) addrs.nextElement();

        // Write the address entry to the packet buffer
        len += addr.write( buf, len);
      }
    }

    // Copy the packet details to the return buffer
    byte[] finalBuf = new byte[len];
    // Trims the 256-byte work buffer to the bytes actually written.
    System.arraycopy( buf, 0, finalBuf, 0, len);

    // Return the packet buffer

    return finalBuf;
  }

  /**
   * Return the number of answer records in this packet.
   *
   * @return int
   */
  public int getAnCount() {
    return anCount;
  }
  
  /**
   * Set the number of answer records in this packet.
   *  
   * @param an int
   */
  public void setAnCount( int an) {
    anCount = an;
  }
  
  /**
   * Return the resource record of a response packet
   *
   * @return NetbiosName
   */
  public NetbiosName getResourceRecord() {
    return resourceRecord;
  }

}
