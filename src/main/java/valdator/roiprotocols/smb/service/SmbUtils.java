package valdator.roiprotocols.smb.service;

import java.io.IOException;
import java.io.InputStream;
import java.net.SocketTimeoutException;

public class SmbUtils {

	static String padHexString( int intVal, int pad )
	{
		return zeroPad( Integer.toHexString( intVal ), pad );
	}

	static String padHexString( long longVal, int pad )
	{
		return zeroPad( Long.toHexString( longVal ), pad );
	}

  /**
   * Prepends zeros, at most 16 per pass, until str is at least pad characters long; a longer str
   * is returned unchanged. For example, zeroPad("1f", 4) gives "001f".
   */
  static String zeroPad(String str, int pad)
	{

		while ( str.length() < pad )
		{
			int len = pad - str.length();

			if ( len > "0000000000000000".length() )
				len = "0000000000000000".length();

			str = "0000000000000000".substring( 0, len ) + str;
		}

		return str;
	}

	/**
	 * Reads the specified number of bytes from an input stream.
	 * 
	 * @return int Number of actual bytes read, -1 if the stream ended before any byte was read.
	 */
	public static final int read(InputStream in, byte buf[]) throws IOException, SocketTimeoutException {

		int len = buf.length;

		int pos = 0, rdlen = 0;

		while (pos < len) {
			rdlen = in.read(buf, pos, len - pos);

			// If the stream ends after some bytes were read, the partial count is returned, so
			// callers must compare the result with buf.length. An empty buf returns 0 without
			// reading.
			if (rdlen < 0) {
				if (pos <= 0)
					return -1;

				return pos;
			}

			// Update the read position

			pos += rdlen;
		}
		return pos;
	}

	/**
	 * Pads with spaces to len, but never adds more spaces than the literal holds. A string longer
	 * than len gets a single trailing space instead, so it stays separated from what follows; an
	 * equal length is returned unchanged.
	 */
	static String padString( String str, int len )
	{
		if ( str.length() > len )
			return str + " ";

		if ( len - str.length() > "                                                                    ".length() )
			len = str.length() + "                                                                    ".length();

		return str + "                                                                    ".substring( 0, len - str.length() );
	}

	/**
	 * Converts a little endian two-byte unsigned word in a byte array to a java
	 * int.
	 *
	 * @param buf
	 *          A byte array.
	 * @param offset
	 *          The offset of the word in the byte array.
	 * @return A java int with the unsigned value of the word in the byte array.
	 */
	static int byteToShort(byte buf[], int offset)
	{
		// Masking keeps both bytes unsigned, so bytes 0x34 0x12 give 0x1234 (4660), never a
		// negative value.
		return (buf[offset] & 0xff) + ((buf[offset+1] & 0xff) << 8 );
	}

	/**
	 * Bytes are compared as signed Java bytes, so 0x80 sorts below 0x7F. Returns 1 or -1 at the
	 * first difference, and 0 if all len bytes match or len is 0.
	 */
	static int compareBytes(byte[] buf1, int ofs1, byte[] buf2, int ofs2, int len)
	{
		for (int i = 0;i < len;i++)
			if (buf1[ofs1 + i] != buf2[i + ofs2])
				return (buf1[ofs1 + i] >= buf2[i + ofs2])?1:-1;

		return 0;
	}

  /**
   * Compares unsigned byte values (0..255) with int entries, so an entry outside that range never
   * matches.
   */
  static int compateBytes(byte[] buf, int ofs, int[] buf2, int ofs2, int len) {
    for( int i = 0; i < len; i++ )
      if( ( buf[ofs + i] & 0xff ) != buf2[i + ofs2] )
        return ( buf[ofs + i] & 0xff ) >= buf2[i + ofs2] ? 1 : -1;

    return 0;
  }

	/**
	 * Converts a byte array to a String value.
	 *
	 * @param buf
	 *          A byte array.
	 * @param offset
	 *          The offset of the String in the byte array.
	 * @return The String value from the byte array.
	 */
	public static String byteToString(byte buf[], int offset) {
		int pos = 0;
		// Stops at the first zero byte or at the end of the array. An offset equal to buf.length
		// yields an empty string; the bytes are decoded with the platform default charset.
		for (pos = 0; offset + pos < buf.length; pos++) {
			if (buf[offset + pos] == 0) {
				break;
			}
		}
		return new String(buf, offset, pos);
	}

	/**
	 * Converts a short to two bytes in a byte array. The least significant byte
	 * of the short is stored in the first byte of the array, and the most
	 * significant byte in the second byte of the array.
	 *
	 * @param i
	 *          A java short.
	 * @param buf
	 *          A byte array which is at least two bytes long.
	 * @param offset
	 *          The offset in the byte array to store the short.
	 */
	public static void shortToByte(byte buf[], int offset, int i) {
		// Only the low 16 bits of i are stored, so 0x1234 is written as 34 12.
		buf[offset] = (byte) (i & 0xFF);
		buf[offset + 1] = (byte) ((i >> 8) & 0xFF);
	}

	/**
	 * Converts a long to four bytes in a byte array. The least significant byte
	 * of the long is stored in the first byte of the array, and the most
	 * significant byte in the fourth byte of the array.
	 *
	 * @param l
	 *          A java long.
	 * @param buf
	 *          A byte array which is at least four bytes long.
	 * @param offset
	 *          The offset in the byte array to store the first byte.
	 */
    public static void intToByte(byte buf[], int offset, long l) {
		// Only the low 32 bits of l are stored; higher bits are dropped.
		buf[offset] = (byte) (l & 0xFF);
		buf[offset + 1] = (byte) ((l >> 8) & 0xFF);
    buf[offset + 2] = (byte) ((l >> 16) & 0xFF);
    buf[offset + 3] = (byte) ((l >> 24) & 0xFF);
	}
  
	/**
	 * Converts a long to eigth bytes in a byte array. The least significant byte
	 * of the long is stored in the first byte of the array, and the most
	 * significant byte in the eigth byte of the array.
	 *
	 * @param l
	 *          A java long.
	 * @param buf
	 *          A byte array which is at least eight bytes long.
	 * @param offset
	 *          The offset in the byte array to store the first byte.
	 */
	public static void longToByte(byte buf[], int offset, long l) {

		// Little endian: 0x0102030405060708L is written as 08 07 06 05 04 03 02 01.
		buf[offset] = (byte) (l & 0xFF);
		buf[offset + 1] = (byte) ((l >> 8) & 0xFF);
		buf[offset + 2] = (byte) ((l >> 16) & 0xFF);
		buf[offset + 3] = (byte) ((l >> 24) & 0xFF);
		buf[offset + 4] = (byte) ((l >> 32) & 0xFF);
		buf[offset + 5] = (byte) ((l >> 40) & 0xFF);
		buf[offset + 6] = (byte) ((l >> 48) & 0xFF);
		buf[offset + 7] = (byte) ((l >> 56) & 0xFF);
	}

	/**
	 * Converts a String to little endian Unicode bytes in a byte array,
	 * terminated by two null bytes.
	 *
	 * @param buf
	 *          The byte array to store the String.
	 * @param offset
	 *          The offset in the byte array to store the first byte.
	 * @param str
	 *          The String to convert.
	 * @return The number of bytes written to the buffer.
	 */
	public static int unicodeToByte(byte buf[], int offset, String str) {
		// Each char is stored as one UTF-16 code unit; buf needs 2 * str.length() + 2 bytes from
		// offset.
		int pos = offset;
		for (int i = 0; i < str.length(); i++) {
			char ch = str.charAt(i);
			buf[pos++] = (byte) (ch & 0xFF);
			buf[pos++] = (byte) ((ch >> 8) & 0xFF);
		}
		// Write two nulls to finish the Unicode string
		buf[pos++] = 0;
		buf[pos++] = 0;
		// For example, "ab" writes 61 00 62 00 00 00 and returns 6.
		return pos - offset;
	}

	/**
	 * Converts a String to a null terminated byte array.
	 *
	 * @param str
	 *          String to convert to byte array format
	 *
	 * @return The byte array holding the String and a null byte at the end
	 */
	public static byte[] stringToByte(String str) {
		byte[] buf = new byte[str.length()+1];
		stringToByte(buf, 0, str);
		return buf;
	}

	/**
	 * Converts a String a byte array, and copies it to the supplied byte array
	 * buffer. A null byte is stored after the String.
	 *
	 * @param str
	 *          String to convert to byte array format
	 *
	 * @param buf
	 *          Byte array, should be large enough for the full String and a null
	 *          byte at the end
	 *
	 * @param pos
	 *          Position to store the String in the byte array
	 *
	 * @return Number of bytes copied
	 */
	public static int stringToByte(byte[] buf, int pos, String str) {
		// Copy the string, and don't forget to store the null byte
		int i;
		for (i = 0; i < str.length(); i++) {
			// Each char keeps only its low 8 bits, so characters above 0xFF are not preserved. buf
			// needs str.length() + 1 bytes from pos.
			buf[pos + i] = (byte) str.charAt(i);
		}
		buf[pos + i] = (byte) '\0';
		return i+1;
	}

	/**
	 * Dumps some bytes to logging if said logging speaks leet.
	 *
	 * @param p
	 *          The packet to dump
	 */
	public static void dumpData(byte[] p, UserConnection uc) {
		dumpData(p, 0, p.length, uc);
	}

  /**
	 * Dumps some bytes to logging if said logging speaks leet.
	 *
	 * @param p
	 *          The packet to dump
	 */
  public static void dumpData( byte[] p, int offset, int len, UserConnection uc )
  {
    dumpData( p, offset, len, 2048, uc );
  }

	/**
	 * Dumps some bytes to logging if said logging speaks leet.
	 *
	 * @param p
	 *          The packet to dump
	 */
	public static void dumpData(byte[] p, int offset, int len, int maxLen, UserConnection uc) {

    // Nothing is formatted unless level 4 logging is enabled for this connection.
    if( SmbLog.isLog( 4, uc ) == false )
      return;

		String hexas = "", chars = "";
		int startOffset = offset;

		// Output is capped at maxLen bytes; the overloads without maxLen use 2048.
		if ( len > maxLen )
			len = maxLen;

		for( int i = 0; i < len; i++ ) {

			// b is sign-extended, so bytes 0x80..0xFF are negative here. The check below then
			// shows them as '.', while the hex column masks with 0xFF.
			int b = p[i];
			char ch = (char) b;

			// Each log line covers one 16-aligned block of offsets, with an extra space between
			// the 8th and 9th column. A new line starts at the first byte and at every offset
			// divisible by 16.
			if (i != 0 && (offset % 16) != 0) {
				if ((offset % 8) == 0 && (offset % 16) != 0) {
					hexas += " ";
					chars += " ";
				}
			} else {
				// The offset label is padded to 3 hex digits; offsets from 0x1000 upward make the
				// label wider.
				hexas = new String("[" + padHexString( offset, 3 ) + "] ");
				chars = new String();

				// A dump starting mid-block is indented by one blank column per skipped position,
				// so the columns stay aligned with offset % 16.
				int j = (offset % 16);

				while( j > 0 )
				{
					hexas += "   ";

					if ( j == 8 )
					{
						hexas += " ";
						chars += " ";
					}

					chars += " ";

					j--;
				}
			}

			hexas += padHexString( b & 0xFF, 2 ) + " ";

			if (Character.isIdentifierIgnorable(ch) || b < 0x20)
				chars += ".";
			else
				chars += ch;

			// The last byte or the end of a 16-byte block flushes the line. A short final line is
			// padded to full width so the character column lines up.
			if ( i == len - 1 ||
			     ((offset % 16) == 15))  {

				int j = (15 - (offset % 16));

				while( j > 0 )
				{
					hexas += "   ";

					if ( j == 8 )
					{
						hexas += " ";
						chars += " ";
					}

					chars += " ";

					j--;
				}

				// The last line also carries the end offset startOffset + len.
				SmbLog.log( 4,
						hexas + " " + chars +
						(i == (len-1) ? (" " + (startOffset + len)) : ""),
						uc );
			}

			// Next
			offset++;
		}

	}

	/**
	 * Reads four bytes from a byte array, and turns them to an integer.
	 *
	 * @param b
	 *          The byte array to get the integer from.
	 * @param o
	 *          The offset in the byte array to start reading.
	 * @return The integer from the byte array.
	 */
	public static int byteToInt(byte b[], int o) {
		// The result is signed: FF FF FF FF gives -1. Use byteToUInt for the unsigned value.
		return (b[o] & 255) | ((b[o + 1] & 255) << 8) | ((b[o + 2] & 255) << 16)
		    | ((b[o + 3] & 255) << 24);
	}

	/**
	 * Reads four bytes from a byte array, and turns them to a long.
	 *
	 * @param b
	 *          The byte array to get the long from.
	 * @param o
	 *          The offset in the byte array to start reading.
	 * @return The long from the byte array.
	 */
	public static long byteToUInt(byte b[], int o) {
	  // interpretiere ein Byte als long weil es andere Effekte hat
	  long l = (long)(b[o] & 255);
	  l = l | ((b[o + 1] & 255) << 8);
	  l = l | ((b[o + 2] & 255) << 16);
	  // The cast is needed here: 0x80 << 24 in int arithmetic is negative and would widen to a
	  // negative long. The two shifts above stay below 2^31 and need no cast. FF FF FF FF gives
	  // 4294967295.
	  l = l | ((long)(b[o + 3] & 255) << 24);

	  return l;
	}

	/**
	 * Aligns an offset on the next two-byte boundary.
	 *
	 * @param o
	 *          The offset.
	 * @return The offset aligned to the next two-byte boundary.
	 */
	public static int alignOnShort(int o) {
		// Adds 1 only to odd offsets: 5 becomes 6, and 6 stays 6.
		return o + (o & 1);
	}

	/**
	 * Reads UTF-16LE chars until a zero char or until fewer than two bytes remain; a trailing odd
	 * byte is ignored.
	 */
	public static String byteToUnicode(byte[] buf, int pos) {
		StringBuffer sb = new StringBuffer(32);
		while (pos <= buf.length-2) {
			// The high byte is sign-extended by the shift, but the char cast keeps only the low 16
			// bits, so 0x41 0x00 gives 'A'.
			char ch = (char) ((buf[pos] & 255) | (buf[pos + 1] << 8));
			if (ch == 0) {
				break;
			}
			sb.append(ch);
			pos += 2;
		}
		return sb.toString();
	}

	/**
	 * Aligns an offset on the next four-byte boundary.
	 *
	 * @param o
	 *          The offset.
	 * @return The offset aligned to the next four-byte boundary.
	 */
	static int alignOnInt(int o) {
		// For example, 5 becomes 8, and 8 stays 8.
		return ((o & 3) != 0) ? o + (4 - (o & 3)) : o;
	}

	/**
	 * Aligns an offset on the next eight-byte boundary.
	 *
	 * @param o
	 *          The offset.
	 * @return The offset aligned to the next eight-byte boundary.
	 */
	static int alignOnLong(int o) {
		// (8 - o) & 7 is the distance to the next multiple of 8: for o = 13, -5 & 7 = 3, giving
		// 16.
		return ((o & 7) != 0) ? o + ((8 - o) & 7) : o;
	}

	/**
	 * Reads eigth bytes from a byte array, and turns them to a long.
	 *
	 * @param b
	 *          The byte array to get the long from.
	 * @param o
	 *          The offset in the byte array to start reading.
	 * @return The long from the byte array.
	 */
	public static long byteToLong(byte b[], int o) {
		long loval = (b[o] & 255) | ((b[o + 1] & 255) << 8) | ((b[o + 2] & 255) << 16) | ((long) (b[o + 3] & 255) << 24);
		// This int expression is sign-extended when byte 7 is 0x80 or more. The shift by 32 below
		// discards the extended upper half, so 01 00 00 00 00 00 00 80 still gives
		// 0x8000000000000001.
		long hival = (b[o + 4] & 255) | ((b[o + 5] & 255) << 8) | ((b[o + 6] & 255) << 16) | ((b[o + 7] & 255) << 24);
		return loval + (hival << 32);
	}

	public static String byteToUnicode(byte[] buf, int pos, int cnt) {

		StringBuffer sb = new StringBuffer(32);

		// Stops after cnt chars, at a zero char, or at the end of the buffer; a cnt of 0 or less
		// yields an empty string.
		while (sb.length() < cnt && pos <= buf.length-2) {
			char ch = (char) ((buf[pos] & 255) | (buf[pos + 1] << 8));
			if (ch == 0) {
				break;
			}
			sb.append(ch);
			pos += 2;
		}
		return sb.toString();
	}

  /**
   * Returns the file name unchanged as its short name.
   *
   * @param name
   *          String
   * @return String
   */
  public static String generateShortName(String name) {
    return name;
  }
}
