/*
 * Holds one SMB message as header fields, parameter words and a data buffer, and links messages
 * into AndX chains through parent and chained references. readMessage parses a 33-byte header off
 * the socket stream, then readBody reads the words and data and, for AndX commands,
 * readChainedMessage skips to the next command's offset and reads only its word count; readMessage
 * keeps reading bodies down the chain and then discards unread bytes of the packet. Replies come
 * from the copy constructor, which links request and reply both ways. sendMessage writes a length
 * prefix, the header and each chained message, patching each AndX offset with the running byte
 * count, and messageCommandLength counts bytes consumed while reading and bytes produced while
 * sending.
 */
package valdator.roiprotocols.smb.service;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.Socket;

/**
 * Class to hold an SMB packet
 */
public class SmbMessage {

	// SmbHeader Fields
	private int messageCommand;
	/**
	 * Total packet length passed in by the caller; getPacketLength recomputes it for replies or
	 * when it is zero.
	 */
	private int messagePacketLength;
	/**
	 * Bytes of this message counted so far: header or word-count byte, words, byte count, data and
	 * skipped padding.
	 */
	private int messageCommandLength;
	/**
	 * Filled in lazily by getSmbName.
	 */
	private String messageName;

	private int messageErrorClass;
	private int messageErrorCode;
	public int messageFlags;
	public int messageFlags2;
	public int messageTreeId;
	public int messageProcessId;
	public int messageUserId;
	public int messageMessageId;

	// Misc fields

	private int messageWordCount;
	/**
	 * Parameter words followed by the two-byte byte count, so its length is messageWordCount * 2 +
	 * 2.
	 */
	public byte[] messageWordVals;

	public DataBuffer messageDataBuffer;
	
	public boolean messageIsUnicode;

	private boolean messageIsReply;
	/**
	 * Set on both sides by the copy constructor: the reply points at its request and the request
	 * at its reply.
	 */
	private SmbMessage messageReplyMessage;
	/**
	 * Zero for the first message of a packet, which gets the 33-byte header; a higher count means
	 * a chained message, which has only a one-byte word count in front.
	 */
	private int messageChainCount;
	private SmbMessage messageChainedMessage;
	/**
	 * readChainedMessage and getDataOffset walk these links up to work out byte positions inside
	 * the packet.
	 */
	private SmbMessage messageParentMessage;
	private boolean sendAnswer = true;

	// Constructors for a message
	public SmbMessage(int command, int length) {
		messageCommand = command;
		messagePacketLength = length;
		// messageIsUnicode still holds its default false at this point, so the buffer starts out
		// non-Unicode; readBody switches it once flags2 is known.
		messageDataBuffer = new DataBuffer(getMessageIsUnicode());
		messageIsUnicode = false;
	}

	public SmbMessage(SmbMessage smbMessage, int eClass, int eCode) {
		this(smbMessage, true);
		setError(eClass, eCode);
	}

	public SmbMessage(SmbMessage smbMessage, SmbError smbError) {
		this(smbMessage, true);
		
		// A zero class is sent as class 0x02, code 0x01, so this error reply never goes out with
		// its class left at zero.
		if (smbError.getErrorClass() == 0) {
			setError(0x02, 0x01);
		} else {
			setError(smbError.getErrorClass(), smbError.getErrorCode());
		}
	}
	
	public SmbMessage(SmbMessage smbMessage, boolean isReply) {
		messageCommand = smbMessage.getMessageCommand();
		// The buffer starts non-Unicode; only the reply branch below copies the request's Unicode
		// setting.
		messageDataBuffer = new DataBuffer(getMessageIsUnicode());
		messageTreeId = smbMessage.getMessageTreeId();
		messageProcessId = smbMessage.getMessageProcessId();
		messageUserId = smbMessage.getMessageUserId();
		messageMessageId = smbMessage.getMessageMessageId();
		// Copying the chain count makes a reply to a chained request be sent as a chained message
		// too, with a one-byte word count in place of the header.
		messageChainCount = smbMessage.getMessageChainCount();

		if (isReply) {
			// Header bits for a reply
			messageFlags = 0x88;
			// Fixed reply flags; bit 0x8000 of flags2 is added only when the request used Unicode.
			messageFlags2 = 1;
			if (smbMessage.getMessageIsUnicode()) {
				messageDataBuffer.setIsUniCode(smbMessage.getMessageIsUnicode());
				messageFlags2 |= 0x8000;
				messageIsUnicode = true;
			}
			messageIsReply = true;
		}

		// Links request and reply in both directions.
		messageReplyMessage = smbMessage;
		smbMessage.setMessageReplyMessage(this);
	}

	public SmbMessage(SmbMessage smbMessage, boolean isReply, int paramCount) {
		this(smbMessage, isReply);
		// setWordCount also allocates messageWordVals, which sendMessage and setWordVal need.
		setWordCount(paramCount);
	}

	/**
	 * Reads a complete message from the input stream and tries to parse it.
	 */
	static SmbMessage readMessage(Socket clientSocket, InputStream inputStream, int len, UserConnection userConnection) {

		// Header layout used below: tag at 0, command at 4, error class at 5, error code at 7,
		// flags at 9, flags2 at 10, tree, process, user and message ids at 24 to 30, word count at
		// 32.
		byte[] header = new byte[33];
		SmbMessage smbMessage = null;
		try {
			int br = SmbUtils.read(inputStream, header);
			if (br < 33) {
				SmbLog.log(1, "Incomplete header:", userConnection);
				// With at least four bytes the tag can still be checked, but only to log a
				// misaligned stream before failing.
				if (br >= 4) {
					if (SmbUtils.compareBytes(header, 0, SmbConstants.HEADER_TAG, 0, 4) != 0) {
						SmbLog.log(1, "SMB header tag not aligned.", userConnection);
					}
				}
				// InterruptedIOException is an IOException, so the catch at the end turns this
				// into a null return.
				throw new InterruptedIOException();
			}

			// The 60-second read timeout is applied only once a full header has arrived, and it
			// stays on the socket for later reads.
			clientSocket.setSoTimeout(60000);

			if (SmbUtils.compareBytes(header, 0, SmbConstants.HEADER_TAG, 0, 4) != 0) {
				SmbLog.log(1, "SMB header tag not valid.", userConnection);
				return null;
			} else {
				int cmd = header[4] & 0xFF;
				smbMessage = new SmbMessage(cmd, len);
				smbMessage.setMessageErrorClass(header[5] & 0xFF);
				smbMessage.setMessageErrorCode(SmbUtils.byteToShort(header, 7));
				smbMessage.setMessageFlags(header[9] & 0xFF);
				smbMessage.setMessageFlags2(SmbUtils.byteToShort(header, 10));
				smbMessage.setMessageTreeId(SmbUtils.byteToShort(header, 24));
				smbMessage.setMessageProcessId(SmbUtils.byteToShort(header, 26));
				smbMessage.setMessageUserId(SmbUtils.byteToShort(header, 28));
				smbMessage.setMessageMessageId(SmbUtils.byteToShort(header, 30));
				// Starts the consumed-byte count at the 33 header bytes.
				smbMessage.setMessageCommandLength(br);
				smbMessage.setMessageWordCount(header[32] & 0xFF);
				smbMessage.readBody(inputStream, userConnection);
				// Each readBody may create the next chained message, so this loop reads the body
				// of every link just created until the chain ends.
				for (SmbMessage chained = smbMessage.getLink(); chained != null; chained = chained.getLink()) {
					chained.readBody(inputStream, userConnection);
				}

				// Example: packet length 100 with 93 bytes consumed by all messages leaves 7
				// padding bytes to discard, so the next read starts at the next packet.
				int leftOver = smbMessage.getMessagePacketLength() - smbMessage.getAllMessageCommandLength();

				while (leftOver > 0) {
					int skipped;
					SmbLog.log(1, "Bytes left over: " + leftOver, userConnection);
					skipped = (int) inputStream.skip(leftOver);
					// skip may return 0 before end of stream; a single read then consumes one byte
					// or detects the end.
					if (skipped <= 0) {
						if (inputStream.read() < 0) {
							throw new InterruptedIOException();
						}
						skipped = 1;
					}
					leftOver = leftOver - skipped;
				}
			}
		} catch (IOException e) {
			e.printStackTrace(System.err);
			return null;
		}

		return smbMessage;
	}

	/**
	 * Reads the parameter words and the data of the message and the start of
	 * any chained AndX message.
	 */
	private void readBody(InputStream inputStream, UserConnection userConnection) throws IOException {
		// Bytes of the packet still available to this message beyond what it has already counted.
		int len = messagePacketLength - messageCommandLength;
		// If the words do not fit, the body is left unread without an exception; readMessage then
		// skips the rest of the packet.
		if (len < messageWordCount * 2) {
			SmbLog.log(1, "SMB packet too short", userConnection);
			return;
		}

		// Parameter words plus the byte count
		int readSz = messageWordCount * 2 + 2;
		messageWordVals = new byte[readSz];
		int br = SmbUtils.read(inputStream, messageWordVals);
		messageCommandLength += br;
		if (br < readSz) {
			SmbLog.log(1, "Packet incomplete: " + br, userConnection);
			throw new InterruptedIOException();
		}

		// Records where this message's data begins, measured by the bytes counted so far.
		messageDataBuffer.setDataOffset(messageCommandLength);
		// Unicode mode comes from bit 0x8000 of flags2 and must reach the buffer before its data
		// is read.
		messageIsUnicode = (messageFlags2 & 0x8000) != 0;
		messageDataBuffer.setIsUniCode(messageIsUnicode);

		// The byte count sits right after the words, at offset wordCount * 2.
		int bc = SmbUtils.byteToShort(messageWordVals, messageWordCount * 2);
		if (bc > 0) {
			SmbLog.log(4, "Reading " + bc + " bytes of buffer data (" + inputStream.available() + " ready).",
					userConnection);
			br = messageDataBuffer.read(inputStream, bc);
			messageCommandLength += br;
			if (br < bc) {
				SmbLog.log(4, "Read " + br + " bytes out of " + bc + ".", userConnection);
				throw new InterruptedIOException();
			}
		}

		// AndX commands may carry a chained command
		switch (messageCommand) {
		case 36:
		case 45:
		case 46:
		case 115:
		case 116:
		case 117:
		case 162: {
			// The first byte of the words is the next command, with 0xFF meaning none, and word 1
			// is the offset of the chained command in the packet.
			int nextCommand = messageWordVals[0] & 0xFF;
			int cmdOffset = SmbUtils.byteToShort(messageWordVals, 2);
			if (nextCommand != 0xFF) {
				SmbLog.log(3, "Chained Command: 0x" + SmbUtils.padHexString(nextCommand, 2) + " offset "
						+ SmbUtils.byteToShort(messageWordVals, 2), userConnection);
				// Only the word count of the chained message is read here; its body is read by the
				// loop in readMessage.
				messageChainedMessage = readChainedMessage(inputStream, nextCommand, cmdOffset, userConnection);
				messageChainedMessage.setMessageParentMessage(this);
			}
			break;
		}
		default:
			break;
		}

		// Only logs a shortfall; leftover bytes are skipped by readMessage.
		if (messageChainedMessage == null && messageCommandLength < len) {
			SmbLog.log(4, "Read " + messageCommandLength + " out of " + messagePacketLength + " bytes.",
					userConnection);
		}
	}

	/**
	 * Reads the start of a chained message at the given offset of the packet.
	 */
	private SmbMessage readChainedMessage(InputStream inputStream, int command, int offset,
			UserConnection userConnection) throws IOException {
		byte[] wc = new byte[1];
		// Remaining packet bytes from this message's point of view become the chained message's
		// packet length.
		int len = messagePacketLength - messageCommandLength;
		SmbMessage smbMessage = new SmbMessage(command, len);
		smbMessage.setMessageTreeId(messageTreeId);
		smbMessage.setMessageProcessId(messageProcessId);
		smbMessage.setMessageUserId(messageUserId);
		smbMessage.setMessageMessageId(messageMessageId);
		smbMessage.setMessageFlags(messageFlags);
		smbMessage.setMessageFlags2(messageFlags2);

		// Skip up to the offset of the chained command
		int start = 0;
		// The offset counts from the start of the header, so the bytes of all parents plus this
		// message give the current position. Example: a first message that consumed 61 bytes with
		// offset 64 reads and discards 3 bytes.
		for (SmbMessage parent = messageParentMessage; parent != null; parent = parent.messageParentMessage) {
			start += parent.messageCommandLength;
		}
		// If the offset is already behind the current position, nothing is skipped.
		while (start + messageCommandLength < offset) {
			if (inputStream.read() < 0) {
				throw new InterruptedIOException();
			}
			messageCommandLength++;
		}

		int br = inputStream.read(wc);
		if (br < 1) {
			throw new InterruptedIOException();
		}
		smbMessage.setMessageWordCount(wc[0] & 0xFF);
		// The chained message's count starts at 1 for its word-count byte.
		smbMessage.setMessageCommandLength(br);
		// A count above zero makes it behave as chained when lengths are computed and when it is
		// sent.
		smbMessage.setMessageChainCount(messageChainCount + 1);
		return smbMessage;
	}

	/**
	 * Utility method to print message; debugging
	 */
	public void printMessage(UserConnection userConnection) {
		// Only a nonzero error class is logged.
		if (messageErrorClass != 0) {
			SmbLog.log(3, "Messag Error, class: " + messageErrorClass, userConnection);
		}
		SmbLog.log(4, "\n[" + messageChainCount + "]: " + getSmbName() + "(0x" 
				+ SmbUtils.padHexString(messageCommand, 2) + ") Len = "
				+ getPacketLength(), userConnection);

		SmbLog.log(4, "Cls=" + messageErrorClass + " Err=" + messageErrorCode + " F1=" + messageFlags
				+ " F2=" + messageFlags2 + "\n" + "tid=" + messageTreeId + " pid=" + messageProcessId
				+ " mid=" + messageMessageId + " uid=" + messageUserId + " wcnt="
				+ messageWordCount + " bcnt=" + messageDataBuffer.length(),
				userConnection);

		// Words print in two columns. Example: 5 words gives midPt 3, pairing words 0 and 3, 1 and
		// 4, with word 2 alone.
		int midPt = (messageWordCount + 1) / 2;
		for (int ii = 0; ii < midPt; ii++) {
			String line = printWord(ii);
			if (ii + midPt < messageWordCount) {
				line = SmbUtils.padString(line, 40) + printWord(ii + midPt);
			}
			SmbLog.log(4, line, userConnection);
		}
		int dataLen = messageDataBuffer.length();

		switch (messageCommand) {
		case 10:
		case 11:
		case 46:
		case 47:
			// For these commands the hex dump is capped at 64 bytes.
			if (dataLen > 64) {
				dataLen = 64;
			}
			break;
		default:
			break;
		}
		messageDataBuffer.hexDump(dataLen, userConnection);
		SmbLog.log(4, "", userConnection);
	}

	public String printWord(int word) {
		// Each word is printed as its value and its two raw bytes at word * 2.
		int val = getWordVal(word);
		return "Word " + word + ": " + val + " (0x" + SmbUtils.padHexString(val, 4)
				+ ")  " + ((int) messageWordVals[word * 2] & 0xFF) + " "
				+ ((int) messageWordVals[word * 2 + 1] & 0xFF);
	}

	public int getWordVal(int offset) {
		return SmbUtils.byteToShort(messageWordVals, offset * 2);
	}

	public void setMessageWordVal(int offset, int value) {
		SmbUtils.shortToByte(messageWordVals, offset * 2, value);
	}

	public SmbMessage getLink() {
		return messageChainedMessage;
	}

	/**
	 * Append a reply message to this message as its chained message and take
	 * over its error, flags, tree id and user id.
	 */
	public void appendReply(SmbMessage replyMessage) {
		if (replyMessage == null) {
			return;
		}
		// Replaces any chained message already set.
		messageChainedMessage = replyMessage;
		replyMessage.setMessageParentMessage(this);

		// Error and flags are always taken from the reply; tree and user ids only when nonzero, so
		// an unset id in the reply does not clear this message's id.
		this.messageErrorClass = replyMessage.getMessageErrorClass();
		this.messageErrorCode = replyMessage.getMessageErrorCode();
		this.messageFlags = replyMessage.getMessageFlags();
		if (replyMessage.getMessageTreeId() != 0) {
			this.messageTreeId = replyMessage.getMessageTreeId();
		}

		if (replyMessage.getMessageUserId() != 0) {
			this.messageUserId = replyMessage.getMessageUserId();
		}
	}

	/**
	 * Send this message and its chained messages to the output stream.
	 */
	public int sendMessage(OutputStream out, UserConnection userConnection) throws Exception {
		// The first message starts with no bytes sent; the result is the total bytes written,
		// excluding the length prefix.
		return sendMessage(out, 0, userConnection);
	}

	/**
	 * Returns a name for the message. The name is the type of command done with
	 * this message
	 */
	String getSmbName() {
		if (messageName == null) {
			messageName = "Command_" + messageCommand;
		}
		return messageName;
	}

	/**
	 * Cumulative length of the all of the chained messages.
	 */
	public int getPacketLength() {
		// Replies and messages without a known length compute it: words, byte count and data, plus
		// chained lengths, plus 33 for the header or 1 for a word-count byte. Example: a first
		// message with 2 words, 10 data bytes and no chain gives 4 + 2 + 10 + 33 = 49.
		if ((messageIsReply || messagePacketLength == 0)) {
			int len = 2 * messageWordCount + 2 + messageDataBuffer.length();
			if (messageChainedMessage != null) {
				len += messageChainedMessage.getPacketLength();
			}
			if (messageChainCount == 0) {
				len += 33;
			} else {
				len += 1;
			}
			return len;
		}
		return messagePacketLength;
	}

	/**
	 * Output message to an outputstream, followed by its chained messages.
	 */
	private int sendMessage(OutputStream out, int pktDataSent, UserConnection userConnection) throws Exception {
		// Locks the stream so concurrent senders do not interleave bytes; chained messages lock
		// their own local buffer.
		synchronized (out) {
			// Setup for output of the message
			byte[] len = new byte[4];
			ByteArrayOutputStream baos = new ByteArrayOutputStream();

			if (messageChainCount == 0) {
				// Put a header on this message
				byte[] header = new byte[33];

				// Finish off message, set out packet length
				messagePacketLength = getPacketLength();

				// Write out the fixed length of the message
				len[3] = (byte) (messagePacketLength & 0xFF);
				// The length is written big-endian in the three low bytes with the first byte
				// zero, so the field holds 24 bits.
				len[2] = (byte) ((messagePacketLength >> 8) & 0xFF);
				len[1] = (byte) ((messagePacketLength >> 16) & 0xFF);
				len[0] = 0;
				baos.write(len);

				System.arraycopy(SmbConstants.HEADER_TAG, 0, header, 0, 4);
				header[4] = (byte) messageCommand;
				header[5] = (byte) messageErrorClass;

				boolean logInfo = SmbLog.isLog(3, userConnection);
				if (logInfo) {
					SmbLog.log(3, "errorClass: " + messageErrorClass, userConnection);
				}
				header[6] = (byte) 0; // High error
				SmbUtils.shortToByte(header, 7, messageErrorCode);
				if (logInfo) {
					SmbLog.log(3, "errorCode: " + messageErrorCode, userConnection);
				}
				header[9] = (byte) messageFlags;
				if (logInfo) {
					SmbLog.log(3, "flags: " + messageFlags, userConnection);
				}
				SmbUtils.shortToByte(header, 10, messageFlags2);
				if (logInfo) {
					SmbLog.log(3, "flags2: " + messageFlags2, userConnection);
				}

				SmbUtils.shortToByte(header, 24, messageTreeId);
				if (logInfo) {
					SmbLog.log(3, "tid: " + messageTreeId, userConnection);
				}
				SmbUtils.shortToByte(header, 26, messageProcessId);
				if (logInfo) {
					SmbLog.log(3, "pid: " + messageProcessId, userConnection);
				}
				SmbUtils.shortToByte(header, 28, messageUserId);
				if (logInfo) {
					SmbLog.log(3, "uid: " + messageUserId, userConnection);
				}
				SmbUtils.shortToByte(header, 30, messageMessageId);
				if (logInfo) {
					SmbLog.log(3, "mid: " + messageMessageId, userConnection);
				}
				header[32] = (byte) messageWordCount;
				if (logInfo) {
					SmbLog.log(3, "wordCount: " + messageWordCount, userConnection);
				}
				baos.write(header);

				// Counts from the tag and excludes the 4-byte prefix, matching how AndX offsets
				// are measured when reading.
				messageCommandLength = 33;
			} else {
				// Put a separator on this message
				byte[] wc = new byte[1];
				// Finish off message, set out packet length
				wc[0] = (byte) messageWordCount;
				baos.write(wc);
				messageCommandLength = 1;
			}

			boolean hasChained = false;

			// Example: a header message with 3 words and 10 data bytes counts 33 + 6 + 2 + 10 =
			// 51.
			messageCommandLength += 2 * messageWordCount + 2 + messageDataBuffer.length();

			if (messageChainedMessage != null) {
				// Patches the AndX words: next command, then the offset of the chained message,
				// which is the bytes before plus this message, e.g. 0 + 51 = 51.
				messageWordVals[0] = (byte) messageChainedMessage.getMessageCommand();
				messageWordVals[1] = 0;
				setWordVal(1, pktDataSent + messageCommandLength);
				hasChained = true;
			}

			if (messageWordCount == 0) {
				// With no words only the byte-count slot is needed.
				messageWordVals = new byte[2];
			}

			// write out the message
			SmbUtils.shortToByte(messageWordVals, messageWordCount * 2, messageDataBuffer.length());
			baos.write(messageWordVals, 0, messageWordCount * 2 + 2);
			messageDataBuffer.write(baos);

			int sent = pktDataSent + messageCommandLength;
			out.write(baos.toByteArray(), 0, baos.size());
			out.flush();

			// Now send the rest of the messages
			if (messageChainedMessage != null) {
				baos = new ByteArrayOutputStream();
				// The chained message adds its own bytes to the running total and returns the new
				// total.
				sent = messageChainedMessage.sendMessage( baos , sent, userConnection);
				out.write(baos.toByteArray(), 0, baos.size());
				out.flush();
			}
			return sent;
		}
	}

	/**
	 * Releases the data of this message and its chained messages.
	 */
	public void release() {
		// Walks the whole chain so every data buffer is released.
		for (SmbMessage message = this; message != null; message = message.messageChainedMessage) {
			message.messageDataBuffer.release();
		}
	}

	/**
	 * Sets the error on the message. The main method to set the error on the
	 * message.
	 */
	void setError(int eClass, int eCode) {
		this.messageErrorClass = eClass;
		this.messageErrorCode = eCode;
	}

	/**
	 * Sets the word count on the message.
	 */
	void setWordCount(int wordCount) {
		this.messageWordCount = wordCount;
		// Allocates words plus the two-byte byte count; earlier word values are lost.
		messageWordVals = new byte[wordCount * 2 + 2];

		// Fewer than two words leave no room for the next command and offset.
		if (wordCount < 2) {
			return;
		}

		switch (this.messageCommand) {
		case 36:
		case 45:
		case 46:
		case 47:
		case 115:
		case 116:
		case 117:
		case 162:
			// 0xFF marks no chained command; sendMessage overwrites it when a chained message
			// exists.
			messageWordVals[0] = (byte) 0xFF; // Outgoing has nextCommand added
		}
	}

	/**
	 * Set word value in packet
	 */
	public void setWordVal(int offset, int value) {
		SmbUtils.shortToByte(messageWordVals, offset * 2, value);
	}

	/** Misc data access methods * */
	public int getMessageCommand() {
		return messageCommand;
	}

	public int getMessagePacketLength() {
		return messagePacketLength;
	}

	public int getMessageCommandLength() {
		return messageCommandLength;
	}

	void setupUnicode() {
		// Bit 0x8000 marks Unicode; the setting is applied down the whole chain.
		this.messageFlags2 |= 0x8000;
		this.messageIsUnicode = true;
		messageDataBuffer.setIsUniCode(messageIsUnicode);

		if (messageChainedMessage != null) {
			messageChainedMessage.setupUnicode();
		}
	}

	public int getAllMessageCommandLength() {
		int len = 0;
		// Sums consumed bytes over the chain; readMessage compares this with the packet length to
		// find padding.
		for (SmbMessage message = this; message != null; message = message.messageChainedMessage) {
			len += message.messageCommandLength;
		}
		return len;
	}

	public String getMessageName() {
		return messageName;
	}

	public int getMessageErrorClass() {
		return messageErrorClass;
	}

	public int getMessageErrorCode() {
		return messageErrorCode;
	}

	public int getMessageFlags() {
		return messageFlags;
	}

	public int getMessageFlags2() {
		return messageFlags2;
	}

	public int getMessageTreeId() {
		return messageTreeId;
	}

	public int getMessageProcessId() {
		return messageProcessId;
	}

	public int getMessageUserId() {
		return messageUserId;
	}

	public int getMessageMessageId() {
		return messageMessageId;
	}

	public int getMessageWordCount() {
		return messageWordCount;
	}

	public byte[] getMessageWordVals() {
		return messageWordVals;
	}

	public DataBuffer getMessageDataBuf() {
		return messageDataBuffer;
	}

	public int getMessageChainCount() {
		return messageChainCount;
	}

	public void setMessageChainCount(int chainCount) {
		messageChainCount = chainCount;
	}

	public boolean getMessageIsUnicode() {
		return messageIsUnicode;
	}

	public void setMessageIsUnicode(boolean isUnicode) {
		messageIsUnicode = isUnicode;
	}

	public SmbMessage getMessageReplyMessage() {
		return messageReplyMessage;
	}

	public void setMessageReplyMessage(SmbMessage replyMessage) {
		messageReplyMessage = replyMessage;
	}

	public void setMessageErrorCode(int code) {
		messageErrorCode = code;
	}
	
	public void setMessageFlags(int flags) {
		messageFlags = flags;
	}
	
	public void setMessageFlags2(int flags2) {
		messageFlags2 = flags2;
	}
	
	public void setMessageErrorClass(int error) {
		messageErrorClass = error;
	}
	
	public void setMessageUserId(int id) {
		messageUserId = id;
	}

	public void setMessageProcessId(int pid) {
		messageProcessId = pid;
	}

	public void setMessageMessageId(int id) {
		messageMessageId = id;
	}

	public void setMessageCommandLength(int cLength) {
		messageCommandLength = cLength;
	}

	public void setMessageWordCount(int wordCount) {
		messageWordCount = wordCount;
	}

	public void setMessageTreeId(int tid) {
		messageTreeId = tid;
	}

	public SmbMessage getMessageParentMessage() {
		return messageParentMessage;
	}

	public void setMessageParentMessage(SmbMessage parentMessage) {
		messageParentMessage = parentMessage;
	}

	public void setMessageWordVals(byte[] bs) {
		messageWordVals = bs;
	}

	public int getDataOffset() {
		int offset = 0;
		// Example: a parent with 2 words has data at 33 + 6 = 39; with 10 data bytes, a child with
		// 3 words has data at 39 + 10 + 1 + 8 = 58.
		if (messageParentMessage != null) {
			offset += messageParentMessage.getDataOffset() + messageParentMessage.getMessageDataBuf().length() + 1;
		} else {
			offset += 33;
		}
		offset += (messageWordCount * 2) + 2;
		return offset;
	}

	public void setIsLongName() {
		// Sets bit 0x40 of flags2.
		messageFlags2 |= 0x40;
	}

	public int getDataLength() {
		return messageDataBuffer.length();
	}

	public boolean getSendAnswer() {
		return sendAnswer;
	}

	public void setSendAnswer(boolean sendAnswer) {
		this.sendAnswer = sendAnswer;
	}
}
