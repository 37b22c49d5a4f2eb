package valdator.roiprotocols.smb.service;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

// Data buffer class

public class DataBuffer {
	/**
	 * SMB use unicode?
	 */
	private boolean isUniCode = false;

	/**
	 * SMB Header's Len key
	 */
	private int dataOffset = 0;
	/**
	 * Size of the message's DataBuffer
	 */
	private int messageDataCount = 0;
	/**
	 * Data buffer
	 */
	private byte[] messageDataBuffer = null;
	/**
	 * Pointer within the buffered data
	 */
	private int dataPointer = 0;

	/**
	 * Class constructor
	 * 
	 * @param uniCode boolean
	 */
	public DataBuffer(boolean uniCode) {
		isUniCode = uniCode;
	}

	/**
	 * Read data from the stream into the buffer
	 * 
	 * @param inputStream InputStream
	 * @param len int
	 * @return int
	 * @exception IOException The exception description.
	 */
	int read(InputStream inputStream, int len) throws IOException {

		messageDataCount = 0;

		// The pooled buffer may be longer than len; only messageDataCount bytes are valid.
		messageDataBuffer = BufferPool.getBuffer(len);

		int br;
		int totlen = len;

		// Keep reading from the stream until the request has completed
		while (totlen > 0) {

			// Read the data from the network session
			br = inputStream.read(messageDataBuffer, messageDataCount, totlen);

			// At end of stream the loop stops early, so the returned count can be less than len.
			if (br < 0)
				break;
			messageDataCount += br;
			totlen -= br;
		}
		// Return the actual I/O length
		return messageDataCount;
	}

	/**
	 * Return the unicode flag
	 * 
	 * @return boolean true
	 */
	public boolean getIsUniCode() {
		return isUniCode;
	}

	/**
	 * Set the unicode state.
	 * 
	 * @param val boolean
	 */
	public void setIsUniCode(boolean val) {
		isUniCode = val;
	}

	/**
	 * Return the buffer's offset
	 * 
	 * @return int
	 */
	public int getDataOffset() {
		return dataOffset;
	}

	/**
	 * Set the buffer offset
	 * 
	 * @param offset int
	 */
	public void setDataOffset(int offset) {
		dataOffset = offset;
	}

	// Methods to get data values from the buffer

	/**
	 * Return the available length in bytes.
	 * 
	 * @return int
	 */
	public int available() {
		return messageDataCount - dataPointer;
	}

	/**
	 * Returns the next byte from the data buffer.
	 * 
	 * @return The next byte from the buffer.
	 */
	public int readByte() {
		return ((int) messageDataBuffer[dataPointer++]) & 0xFF;
	}

	/**
	 * Returns the next bytes from the data buffer, cut at the end of the buffer.
	 * 
	 * @param len int
	 * @return byte[]
	 */
	public byte[] readBytes(int len) {
		// Clipped against messageDataCount, so only the valid data is returned.
		if (messageDataCount < dataPointer + len)
			len = messageDataCount - dataPointer;
		byte[] bytes = new byte[len];
		System.arraycopy(messageDataBuffer, dataPointer, bytes, 0, len);
		dataPointer += len;
		return bytes;
	}
	
	/**
	 * Skip n bytes
	 * @param n
	 */
	public void skip(int n) {
		dataPointer += n;
	}

	/**
	 * Get a string from the buffer, Unicode or ASCII depending upon the client setting.
	 * 
	 * @return String
	 */
	public String readString() {

		String unicode;

		if (isUniCode == false)
			return readAscii();
		// Align the current buffer pointer on at least a word boundary
		dataPointer = SmbUtils.alignOnShort(dataOffset + dataPointer)
				- dataOffset;
		// Extract the service string
		unicode = SmbUtils.byteToUnicode(messageDataBuffer, dataPointer);
		// Update the buffer pointer
		dataPointer += (unicode.length() + 1) * 2;
		// Return the string
		return unicode;
	}

	public String readStringZ() {
		// Discards one leading byte before the string.
		readByte();
		return readString();
	}

	/**
	 * Return a ASCII string from the message buffer.
	 * 
	 * @return String
	 */
	public String readAscii() {

		String ascii;

		// Extract the ASCII string
		ascii = SmbUtils.byteToString(messageDataBuffer, dataPointer);
		// Update the buffer pointer
		dataPointer += ascii.length() + 1;
		// Return the string
		return ascii;
	}

	/**
	 * Add bytes to the data buffer.
	 * 
	 * @param byts byte[]
	 */
	void addBytes(byte[] byts) {
		addBytes(byts, 0, byts.length);
	}

	/**
	 * Add bytes to the data buffer
	 * 
	 * @param byts byte[]
	 * @param offset int
	 * @param len int
	 */
	void addBytes(byte[] byts, int offset, int len) {

		// Make the data buffer large enough
		extend(len);

		// Append to the existing data buffer
		System.arraycopy(byts, offset, messageDataBuffer, dataPointer, len);

		// Update the current data buffer pointer
		dataPointer += len;

		// Update the data buffer actual length
		if (dataPointer > messageDataCount)
			messageDataCount = dataPointer;
	}

	/**
	 * Extend the data buffer to allow for more data.
	 * 
	 * @param len int
	 */
	void extend(int len) {

		// Check if the buffer is valid
		if (messageDataBuffer == null) {

			// Allocate the data buffer
			messageDataBuffer = BufferPool.getBuffer(len + 128);
		} else {

			// Check if the buffer is large enough
			if (messageDataBuffer.length >= dataPointer + len)
				return;

			// Allocate the new buffer
			byte[] bytnew = BufferPool.getBuffer(messageDataBuffer.length + dataPointer + len + 128);

			// Copy the current data buffer to the new buffer
			System.arraycopy(messageDataBuffer, 0, bytnew, 0, messageDataBuffer.length);
			// Return the original buffer to the pool
			BufferPool.releaseBuffer(messageDataBuffer);
			// Set the new data buffer
			messageDataBuffer = bytnew;
		}
	}

	/**
	 * Return the data buffer length.
	 * 
	 * @return int
	 */
	public int length() {
		return messageDataCount;
	}

	/**
	 * Write the data buffer to an output stream.
	 * 
	 * @param outputStream OutputStream
	 * @exception IOException I/O errors
	 */
	public void write(OutputStream outputStream) throws IOException {

		// If there is data to write then send it
		if (messageDataCount > 0) {
			
			outputStream.write(messageDataBuffer, 0, messageDataCount);
		}
	}

	/**
	 * Dump the data buffer in hex.
	 * 
	 * @param length int
	 */
	public void hexDump(int length, UserConnection userConnection) {

		SmbUtils.dumpData(messageDataBuffer, 0, length, userConnection);
	}

	/**
	 * Release the data buffer back to the pool.
	 */
	public void release() {

		// Release the buffer
		if (messageDataBuffer != null)
			BufferPool.releaseBuffer(messageDataBuffer);
		// Clearing the reference stops the same array from going back to the pool twice.
		messageDataBuffer = null;
	}

	/**
	 * Add a string to the data buffer; if the Unicode flag is set then align the string on a word boundary
	 * 
	 * @param str String
	 * @return int
	 */
	public int addString(String str) {
		if (isUniCode == false)
			return addAscii(str);
		// Make the data buffer large enough to store the string, null and
		// potential padding byte
		extend((str.length() + 1) * 2 + 1);

		// Copy the string characters to the data buffer
		int len = SmbUtils.unicodeToByte(messageDataBuffer, dataPointer, str);
		// Update the current position
		dataPointer += len;

		// Update the data buffer valid length
		if (dataPointer > messageDataCount)
			messageDataCount = dataPointer;
		return len;
	}

	public int addAscii(String str) {
		// Make the data buffer large enough to store the string and null
		extend(str.length() + 1);

		// Copy the string characters to the data buffer
		int len = SmbUtils.stringToByte(messageDataBuffer, dataPointer, str);

		// Update the current position
		dataPointer += len;

		// Update the data buffer valid length
		if (dataPointer > messageDataCount)
			messageDataCount = dataPointer;
		return len;
	}

	void setPointer(int newDataPointer) {
		dataPointer = newDataPointer;
	}

	public int readShort() {
		int val = SmbUtils.byteToShort(messageDataBuffer, dataPointer);
		dataPointer += 2;
		return val;
	}

	public int readInt() {
		int val = SmbUtils.byteToInt(messageDataBuffer, dataPointer);
		dataPointer += 4;

		return val;
	}

	/**
	 * Fills a number of bytes in the data buffer.
	 * 
	 * @param numberOfZeroBytes
	 *            - number of zero bytes
	 */
	void fill(int numberOfZeroBytes) {

		// Make the data buffer large enough to store the zero bytes
		extend(numberOfZeroBytes);

		// fill with zeros until the number of zero bytes has been reached
		while (numberOfZeroBytes-- > 0) {
			// Write a zero byte to the data buffer
			messageDataBuffer[dataPointer++] = (byte) 0;
		}

		// Update the data buffer valid length
		if (dataPointer > messageDataCount)
			messageDataCount = dataPointer;
	}

	/**
	 * Aligns data buffer to short boundaries.
	 *
	 * @return new dataPointer or the value if no change
	 */
	int alignToShort() {
		// Returns the absolute position, not the buffer-relative pointer.
		dataPointer = SmbUtils.alignOnShort(dataOffset + dataPointer) - dataOffset;
		return dataPointer + dataOffset;
	}

	public int getDataPointer() {
		return dataPointer;
	}

	public void setDataPointer(int dataPointer) {
		this.dataPointer = dataPointer;
	}

	void addDataBuf(DataBuffer dataBuffer) {
	    // Copies the other buffer's valid bytes starting at offset 0, ignoring its read pointer.
	    addBytes(dataBuffer.getMessageDataBuffer(), 0, dataBuffer.getMessageDataCount());
	}

	public int getMessageDataCount() {
		return messageDataCount;
	}

	public void setMessageDataCount(int messageDataCount) {
		this.messageDataCount = messageDataCount;
	}

	public byte[] getMessageDataBuffer() {
		return messageDataBuffer;
	}

	public void setMessageDataBuffer(byte[] messageDataBuffer) {
		this.messageDataBuffer = messageDataBuffer;
	}

	/**
	 * Aligns data buffer to extra integer (4 octet values).
	 *
	 * @return new dataPointer or the value if no change
	 */
	int alignToInt() {
		dataPointer = SmbUtils.alignOnInt(dataOffset + dataPointer) - dataOffset;
		return dataPointer + dataOffset;
	}

	/**
	 * Aligns data buffer to extra long (8 octet values).
	 *
	 * @return new dataPointer or the value if no change
	 */
	int alignToLong() {
		dataPointer = SmbUtils.alignOnLong(dataOffset + dataPointer) - dataOffset;
		return dataPointer + dataOffset;
	}

	/**
	 * Add a short to data buffer.
	 *
	 * @param val A short value
	 */
	public void addShort(int val) {

		// Make the data buffer large enough to store the short
		extend(2);

		// Copy the short to the data buffer
		SmbUtils.shortToByte(messageDataBuffer, dataPointer, val);

		// Update the current position
		dataPointer += 2;

		// Update the data buffer valid length
		if (dataPointer > messageDataCount)
			messageDataCount = dataPointer;
	}

	/**
	 * Add a 32 bit value to the data buffer
	 *
	 * @param val An int value
	 */
	public void addInt(int val) {

		// Make the data buffer large enough to store the int
		extend(4);

		// Copy the int to the data buffer
		SmbUtils.intToByte(messageDataBuffer, dataPointer, val);

		// Update the current position
		dataPointer += 4;

		// Update the data buffer valid length
		if (dataPointer > messageDataCount)
			messageDataCount = dataPointer;
	}

	/**
	 * Add a byte to the data buffer.
	 *
	 * @param val An int value
	 */
	public void addByte(int val) {

		// Make the data buffer large enough to store the byte
		extend(1);

		// Copy the byte to the data buffer
		messageDataBuffer[dataPointer++] = (byte) val;

		// Update the data buffer valid length
		if (dataPointer > messageDataCount)
			messageDataCount = dataPointer;
	}

	/**
	 * Add a 64 bit value to the data buffer
	 *
	 * @param val An long value
	 */
	public void addLong(long val) {

		// Make the data buffer large enough to store the long
		extend(8 * 2);
		// Convert the long value to two ints and copy to the buffer
		int lo = (int) (val & 0xFFFFFFFFL);
		// Low word first, then the high word, giving an eight-byte little-end-first layout when
		// intToByte is little-endian.
		SmbUtils.intToByte(messageDataBuffer, dataPointer, lo);
		int hi = (int) ((val >> 32) & 0xFFFFFFFFL);
		SmbUtils.intToByte(messageDataBuffer, dataPointer + 4, hi);

		// Update the pointer
		dataPointer += 8;

		// Update the data buffer valid length
		if (dataPointer > messageDataCount)
			messageDataCount = dataPointer;
	}

	/**
	 * Add a string to the data buffer
	 *
	 * @param str String
	 */
	public int addUnicode(String str) {

		// Make the data buffer large enough to store the string, null and
		// byte count values
		extend((str.length() + 1) * 2 + 1);

		// Copy the string characters to the data buffer
		int len = SmbUtils.unicodeToByte(messageDataBuffer, dataPointer, str);

		// Update the current position
		dataPointer += len - 2;

		// Update the data buffer valid length
		if (dataPointer > messageDataCount)
			messageDataCount = dataPointer;
		return len;
	}

	/**
	 * Aligns data buffer to extra integer (4 octet values).
	 * first it tries to align - if it fails because of
	 * end of buffer, it would Add zero bytes to data buffer
	 * and align after
	 *
	 * @return new dataPointer or the value if no change
	 */
	public int fillToInt() {

		// first align without filling anything
		alignToInt();
		// if alignment succeeds without stepping over the end of buffer
		// ( before the align, end of buffer is the same with dataPointer
		// the addByte function increments both, and dataPointer would not be
		// aligned.
		// if end of buffer is still less than dataPointer add byte
		// and then try to align again - repeat as long as needed
		extend(0);
		while (messageDataCount < dataPointer) {
			// Alignment may move the pointer past the valid data; zero bytes are written up to the
			// pointer so the gap is filled.
			messageDataBuffer[messageDataCount++] = (byte) 0;
		}
		return dataPointer + dataOffset;
	}

	/**
	 * Aligns data buffer to extra long (8 octet values).
	 * first it tries to align - if it fails because of
	 * end of buffer, it would Add zero bytes to data buffer
	 * and align after
	 *
	 * @return new dataPointer or the value if no change
	 */
	public int fillToLong() {

		// first align without filling anything
		alignToLong();
		// if alignment succeeds without stepping over the end of buffer
		// ( before the align, end of buffer is the same with dataPointer
		// the addByte function increments both, and dataPointer would not be
		// aligned.
		// if end of buffer is still less than dataPointer add byte
		// and then try to align again - repeat as long as needed
		extend(0);
		while (messageDataCount < dataPointer) {
			messageDataBuffer[messageDataCount++] = (byte) 0;
		}
		return dataPointer + dataOffset;
	}

	/**
	 * Add a boolean to message (just adding a byte).
	 *
	 * @param val A true/false value
	 */
	public void addBoolean(boolean val) {
		addByte(val ? 1 : 0);
	}

	/**
	 * Read a aligned unicode string.
	 *
	 * It will align pointer on short must be used only
	 * for fixed length Strings with fixed length!
	 *
	 * @param len int Length of the string to be read (in bytes)
	 * @return Unicode string from the buffer
	 */
	public String readString(int len) {

		String uninicodeReadString;

		if (! isUniCode)
			return readAscii(len);
		// Align the current buffer pointer on at least a word boundary
		dataPointer = SmbUtils.alignOnShort(dataOffset + dataPointer)
				- dataOffset;

		// Extract the service string
		uninicodeReadString = SmbUtils.byteToUnicode(messageDataBuffer, dataPointer, len / 2);

		// Update the buffer pointer
		dataPointer += uninicodeReadString.length() * 2;

		// Return the string
		return uninicodeReadString;
	}

	/**
	 * Read a fixed length ascii string.
	 *
	 * It will not compute length - must be used only
	 * for fixed length Strings with fixed length!
	 *
	 * @param len int Length of the string to be read.
	 * @return the string (not ended with ZERO byte)
	 */
	public String readAscii(int len) {
		// if string to add goes over end of buffer
		// cut it to end of buffer
		if (dataPointer + len > messageDataCount) {
			// Clipped to the valid data, so a read at the end returns a shorter string.
			len = messageDataCount - dataPointer;
		}

		String asciiReadString = new String(messageDataBuffer, dataPointer, len);
		// Advances by the decoded string length, which can differ from the bytes consumed under a
		// multi-byte default charset.
		dataPointer += asciiReadString.length();
		return asciiReadString;
	}

	/**
	 * Read 64 bit long from message.
	 *
	 * @return long value
	 */
	public long readLong() {
		long val = SmbUtils.byteToLong(messageDataBuffer, dataPointer);
		dataPointer += 8;
		return val;
	}
}
