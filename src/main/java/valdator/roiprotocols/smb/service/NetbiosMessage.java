package valdator.roiprotocols.smb.service;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.SocketTimeoutException;

/**
 * Netbios Message.
 */
public class NetbiosMessage {
	/**
	 * message type.
	 */
	private int messageType = 0;
	/**
	 * message flags.
	 */
	private int messageFlags = 0;
	/**
	 * message length.
	 */
	private int messageLength = 0;
	/**
	 * message data.
	 */
	private byte[] messageData = null;

	/**
	 * Class constructor
	 */
	public NetbiosMessage() {
	}

	/**
	 * Class constructor
	 * 
	 * @param type int
	 * @param flags int
	 * @param len int
	 */
	public NetbiosMessage(int type, int flags, int len) {
		messageType = type;
		messageFlags = flags;
		messageLength = len;
	}

	/**
	 * Read a type packet from the input stream.
	 * 
	 * @param inputStream InputStream
	 * @return NetbiosMessage
	 * @exception IOException The exception description.
	 * @exception SocketTimeoutException The exception description.
	 */
	public static NetbiosMessage readMessage(InputStream inputStream,
			UserConnection userConnection) throws IOException,
			SocketTimeoutException {
		// Allocate the packet header
		byte[] buffer = new byte[4];

		// Read the packet header 
		SmbLog.log(4, "beginning read from inputstream", userConnection);
		long beginTime = System.currentTimeMillis();
		int read = SmbUtils.read(inputStream, buffer);
		long endTime = System.currentTimeMillis();
		SmbLog.log(4, "Time Read (1): " + (endTime - beginTime), userConnection);
		// A short header read means end of stream, so null is returned rather than an exception
		// thrown.
		if (read < 4)
			return null;

		// Validate the packet header
		int typ = ((int) buffer[0]) & 0xFF;
		int flg = 0;
		int len = 0;
		// Type 0 is a session message with a 24-bit length; its body is not read here and is left
		// on the stream for the caller.
		if (typ == 0) {

			// Session Message packet. The length field also uses the flags byte to give the main SMB
			// packet length.
			flg = 0;
			// Length bytes 0x01 0x00 0x10 give 65552.
			len = (((int) buffer[1]) & 0xFF) << 16;
			len += (((int) buffer[2]) & 0xFF) << 8;
			len += ((int) buffer[3]) & 0xFF;
		} else {

			// Session Request/Response packets
			flg = ((int) buffer[1]) & 0xFF;
			// Other types carry one flags byte and a 16-bit length, so 0x00 0x44 gives 68.
			len = (((int) buffer[2]) & 0xFF) << 8;
			len += ((int) buffer[3]) & 0xFF;
		}

		// Create the packet
		NetbiosMessage pkt = new NetbiosMessage(typ, flg, len);

		// If there is data to read then setup to read the data
		if (typ != 0 && len > 0) {
			beginTime = System.currentTimeMillis();
			pkt.readData(inputStream, len);
			endTime = System.currentTimeMillis();
			SmbLog.log(4, "Time Read (2): " + (endTime - beginTime), userConnection);
		}
		// Return the packet
		return pkt;
	}

	/**
	 * Read the data part of the packet.
	 * 
	 * @param inputStream InputStream
	 * @param len int
	 * @exception IOException The exception description.
	 */
	private void readData(InputStream inputStream, int len) throws IOException {

		messageData = new byte[len];
		// Read until the whole body has arrived; an end of stream before that is an error.
		int pos = 0;
		while (pos < len) {
			int n = inputStream.read(messageData, pos, len - pos);
			if (n < 0)
				throw new IOException("Unexpected end of stream reading packet data");
			pos += n;
		}
		messageLength = pos;
	}

	/**
	 * Send a packet to the specified output stream.
	 * 
	 * @param outputStream OutputStream
	 * @return int
	 * @exception IOException The exception description.
	 */
	public int sendMessage(OutputStream outputStream) throws IOException {

		// Write the packet header to the output stream
		byte[] packet = new byte[4];

		// Counts the four header bytes plus the data array, not messageLength.
		int totlen = 0;
		// Pack the packet header
		if (messageType == 0)
			throw new IOException("Packet type invalid" + messageType);
		packet[0] = (byte) (messageType & 0xFF);
		packet[1] = (byte) (messageFlags & 0xFF);
		// Only 16 length bits are written, so a messageLength above 65535 is truncated.
		packet[2] = (byte) ((messageLength >> 8) & 0xFF);
		packet[3] = (byte) (messageLength & 0xFF);

		// Write the packet header
		outputStream.write(packet);
		totlen += 4;
		// If there is data to write then send it
		if (messageData != null) {
			outputStream.write(messageData);
			totlen += messageData.length;
		}
		return totlen;
	}

	/**
	 * Return the message type.
	 * 
	 * @return int
	 */
	public int getMessageType() {
		return messageType;
	}

	/**
	 * Return the message flags.
	 * 
	 * @return int
	 */
	public int getMessageFlags() {
		return messageFlags;
	}

	/**
	 * Return the message length.
	 * 
	 * @return int
	 */
	public int getMessageLength() {
		return messageLength;
	}

	/**
	 * Return the message data buffer.
	 * 
	 * @return byte[]
	 */
	public byte[] getMessageData() {
		return messageData;
	}
}
