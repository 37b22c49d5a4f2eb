package valdator.roiprotocols.smb.service;

/**
 * Handles first-level NetBIOS encoding, where each byte becomes two letters from 'A' to 'P'.
 */
public class NetbiosName {
	/**
	 * data .
	 */
	private byte[] data = null;
	/**
	 * offset.
	 */
	private int offset = 0;

	/**
	 * name.
	 */
	private String name = null;
	/**
	 * dataLen.
	 */
	private int dataLen = 0;
	/**
	 * type.
	 */
	private int type = 0;

	/**
	 * Create a NetBIOS name from the data packet.
	 * 
	 * @param data
	 * @param off
	 */
	public NetbiosName(byte[] data, int off) {
		this.data = data;
		offset = off;
		decode();
	}

	/**
	 * Create a NetBIOS name using the specified name and type
	 * 
	 * @param nam
	 * @param typ
	 */
	public NetbiosName(String nam, int typ) {
		name = nam;
		type = typ;
	}

	/**
	 * Decode the NetBIOS name to create the public part of the name.
	 */
	private void decode() {
		char[] nbname = new char[255];
		char c1, c2;
		int idx = 0;
		int nbi = 0;

		// Get the NetBIOS name length
		int len = data[offset] & 0xFF;

		int totlen = 1 + len;

		// Work out how much space the NetBIOS name takes up
		nbi = offset + 1;
		// Stops one byte short of the end so data[nbi + 1] stays in range.
		while (len > 0 && nbi < data.length - 1) {
			// Get the two characters that make up the next part of the NetBIOS name
			c1 = (char) data[nbi];
			c2 = (char) data[nbi + 1];

			// Check for the terminating NetBIOS name character
			if (c1 < 'A' || c1 > 'P' || c2 < 'A' || c2 > 'P')
				break;

			// Convert the character pair to an 8bit character value
			int val = ((c1 - 'A') << 4) + (c2 - 'A');

			nbname[idx++] = (char) val;

			// Update the buffer pointer/length
			nbi += 2;
			len--;
		}

		// Check if the last character of the name is the type
		if (idx == 16) {
			// A full 16-character name uses its last byte as the type; shorter names keep type 0.
			type = (int) nbname[idx - 1];
			idx--;
		}

		// Strip spaces from the end of the name
		while (idx > 0 && nbname[idx - 1] == ' ')
			idx--;
		name = new String(nbname, 0, idx);

		// Set the data length that was used to store the NetBIOS name
		dataLen = totlen + 1;
	}

	/**
	 * Copy the name to the specified buffer in the correct encoded format.
	 * 
	 * @param buf
	 * @param off
	 * @return Length of the encoded NetBIOS name.
	 */
	public int encode(byte[] buf, int off) {
		// Encode the NB name
		int idx = off;
		// Encode the NB name length
		buf[idx++] = (byte) 32;

		// Encode the name, padded with spaces, and the type as the last character
		char ch;
		for (int i = 0; i < 16; i++) {
			// Characters past 15 are dropped and shorter names are padded with spaces, so the
			// output is always 34 bytes.
			if (i < 15 && i < name.length())
				ch = name.charAt(i);
			else if (i == 15)
				ch = (char) type;
			else
				ch = (char) 0x20;

			// Only the low eight bits of each character encode correctly.
			buf[idx++] = (byte) ('A' + (ch >> 4));
			buf[idx++] = (byte) ('A' + (ch & 0x0F));
		}
		// Set the NB name zero terminator
		buf[idx++] = (byte) 0x00;

		// Return the encoded length
		return idx - off;
	}

	/**
	 * Return the name
	 * 
	 * @return String
	 */
	public String getName() {
		return name;
	}

	/**
	 * Return the type.
	 * 
	 * @return int
	 */
	public int getType() {
		return type;
	}

	/**
	 * Return the data length used for the name.
	 * 
	 * @return int
	 */
	public int getDataLen() {
		return dataLen;
	}
}
