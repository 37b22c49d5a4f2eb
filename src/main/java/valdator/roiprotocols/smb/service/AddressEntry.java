package valdator.roiprotocols.smb.service;

/**
 * The IP address is held as an array, but write encodes only its first four bytes, so an entry
 * must carry an IPv4 address of at least four bytes.
 */
public class AddressEntry {
	// Flags
	// 0x0002 for a NetBIOS unique name, 0x8002 for a NetBIOS group name.
	// 0x1000 for a NetBIOS local name cache record
	// 0x0800 for a transient data record (i.e. one that did not need to be in MASTER SERVER if the server has been up for a long time)
	// These last two flags may be used to indicate how a client should cache the name. 

	/**
	 * The flags for this address entry
	 */
	private int flags;

	/**
	 * The encoded IP address
	 */
	private byte[] ipAddr;
	
	/**
	 * Create a new address entry.
	 * 
	 * @param flg int
	 * @param ip byte[]
	 */
	public AddressEntry( int flg, byte[] ip) {
		flags = flg;
		// The caller's array is copied here, so changing it after construction does not alter this
		// entry.
		ipAddr = new byte[ ip.length];
		System.arraycopy( ip, 0, ipAddr, 0, ip.length);
	}

	/**
	 * String representation
	 * 
	 * @return String
	 */
	public String toString() {
		return new StringBuffer().append(flags).append(" ").append(NetbiosProtocol.ipToString(ipAddr)).toString();
	}
	/**
	 * Encode the address entry
	 * 
	 * @param buf byte[]
	 * @param off int
	 * @return int
	 */
	public int write(byte[] buf, int off) {
		
		off += NetbiosProtocol.putBEShort(buf, off, flags);
		buf[off++] = ipAddr[0];
		buf[off++] = ipAddr[1];
		buf[off++] = ipAddr[2];
		buf[off++] = ipAddr[3];
		
		// Assumes putBEShort wrote two bytes: two flag bytes plus four address bytes always make
		// six, whatever offset was given.
		return 6;
	}
}
