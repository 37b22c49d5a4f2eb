/*
 * Computes a 16-byte MD4 digest of a byte array using only int arithmetic. digest pads the input
 * into whole 64-byte blocks. It then folds each block into four int chaining words through three
 * passes of sixteen steps and writes the words out little-endian. The class holds no state, so one
 * instance can be reused for any number of calls.
 */
package valdator.roi.ejb.common;

/**
 * MD4 Message Digest, vollstaendig auf int Basis implementiert
 */
public class Md4Digester {

	public Md4Digester() {
	}

	public byte[] digest(byte input[]) {
		// A null input is hashed as the empty array, so it returns the digest of zero bytes
		// instead of throwing.
		if (input == null)
			input = new byte[0];
		int buf_len;
		// The 0x80 marker byte and the 8-byte length must fit after the data, so a remainder of 56
		// or more spills into an extra block: 55 bytes give 64, 56 bytes give 128, and 64 bytes
		// give 128.
		if (input.length % 64 < 56)
			buf_len = (input.length / 64 + 1) * 64;
		else
			buf_len = (input.length / 64 + 2) * 64;
		byte buf[] = new byte[buf_len];
		System.arraycopy(input, 0, buf, 0, input.length);
		buf[input.length] = -128;
		for (int i = input.length + 1; i < buf_len - 8; i++)
			buf[i] = 0;

		// The bit length of the message goes into the last eight bytes of the buffer, least
		// significant byte first.
		long msg_len = input.length << 3;
		for (int i = 0; i < 8; i++)
			buf[buf_len - 8 + i] = (byte) (int) (msg_len >>> (i << 3));

		int a = 1732584193;
		int b = -271733879;
		int c = -1732584194;
		int d = 271733878;
		// Each 64-byte block updates a, b, c and d in place, and the copies saved at the start are
		// added back at the end of the block.
		for (int cnt = 0; cnt < buf_len; cnt += 64) {
			int aa = a;
			int bb = b;
			int cc = c;
			int dd = d;
			int x[] = new int[16];
			// Words are read little-endian, so bytes 01 02 03 04 become 0x04030201.
			for (int i = 0; i < 16; i++) {
				x[i] = buf[cnt + (i << 2)] & 255;
				x[i] |= (buf[(cnt + (i << 2)) + 1] & 255) << 8;
				x[i] |= (buf[(cnt + (i << 2)) + 2] & 255) << 16;
				x[i] |= (buf[(cnt + (i << 2)) + 3] & 255) << 24;
			}

			// The word order and shift amounts of the three passes must stay exactly as written,
			// because any change produces a different digest.
			a = roundOne(a, b, c, d, x[0], 3);
			d = roundOne(d, a, b, c, x[1], 7);
			c = roundOne(c, d, a, b, x[2], 11);
			b = roundOne(b, c, d, a, x[3], 19);
			a = roundOne(a, b, c, d, x[4], 3);
			d = roundOne(d, a, b, c, x[5], 7);
			c = roundOne(c, d, a, b, x[6], 11);
			b = roundOne(b, c, d, a, x[7], 19);
			a = roundOne(a, b, c, d, x[8], 3);
			d = roundOne(d, a, b, c, x[9], 7);
			c = roundOne(c, d, a, b, x[10], 11);
			b = roundOne(b, c, d, a, x[11], 19);
			a = roundOne(a, b, c, d, x[12], 3);
			d = roundOne(d, a, b, c, x[13], 7);
			c = roundOne(c, d, a, b, x[14], 11);
			b = roundOne(b, c, d, a, x[15], 19);
			a = roundTwo(a, b, c, d, x[0], 3);
			d = roundTwo(d, a, b, c, x[4], 5);
			c = roundTwo(c, d, a, b, x[8], 9);
			b = roundTwo(b, c, d, a, x[12], 13);
			a = roundTwo(a, b, c, d, x[1], 3);
			d = roundTwo(d, a, b, c, x[5], 5);
			c = roundTwo(c, d, a, b, x[9], 9);
			b = roundTwo(b, c, d, a, x[13], 13);
			a = roundTwo(a, b, c, d, x[2], 3);
			d = roundTwo(d, a, b, c, x[6], 5);
			c = roundTwo(c, d, a, b, x[10], 9);
			b = roundTwo(b, c, d, a, x[14], 13);
			a = roundTwo(a, b, c, d, x[3], 3);
			d = roundTwo(d, a, b, c, x[7], 5);
			c = roundTwo(c, d, a, b, x[11], 9);
			b = roundTwo(b, c, d, a, x[15], 13);
			a = roundThree(a, b, c, d, x[0], 3);
			d = roundThree(d, a, b, c, x[8], 9);
			c = roundThree(c, d, a, b, x[4], 11);
			b = roundThree(b, c, d, a, x[12], 15);
			a = roundThree(a, b, c, d, x[2], 3);
			d = roundThree(d, a, b, c, x[10], 9);
			c = roundThree(c, d, a, b, x[6], 11);
			b = roundThree(b, c, d, a, x[14], 15);
			a = roundThree(a, b, c, d, x[1], 3);
			d = roundThree(d, a, b, c, x[9], 9);
			c = roundThree(c, d, a, b, x[5], 11);
			b = roundThree(b, c, d, a, x[13], 15);
			a = roundThree(a, b, c, d, x[3], 3);
			d = roundThree(d, a, b, c, x[11], 9);
			c = roundThree(c, d, a, b, x[7], 11);
			b = roundThree(b, c, d, a, x[15], 15);
			a += aa;
			b += bb;
			c += cc;
			d += dd;
		}

		// The four words are emitted in the order a, b, c, d, each low byte first.
		byte res[] = new byte[16];
		res[0] = (byte) (a & 255);
		res[1] = (byte) (a >>> 8 & 255);
		res[2] = (byte) (a >>> 16 & 255);
		res[3] = (byte) (a >>> 24 & 255);
		res[4] = (byte) (b & 255);
		res[5] = (byte) (b >>> 8 & 255);
		res[6] = (byte) (b >>> 16 & 255);
		res[7] = (byte) (b >>> 24 & 255);
		res[8] = (byte) (c & 255);
		res[9] = (byte) (c >>> 8 & 255);
		res[10] = (byte) (c >>> 16 & 255);
		res[11] = (byte) (c >>> 24 & 255);
		res[12] = (byte) (d & 255);
		res[13] = (byte) (d >>> 8 & 255);
		res[14] = (byte) (d >>> 16 & 255);
		res[15] = (byte) (d >>> 24 & 255);
		return res;
	}

	private final int choose(int x, int y, int z) {
		return x & y | ~x & z;
	}

	private final int majority(int x, int y, int z) {
		return x & y | x & z | y & z;
	}

	private final int parity(int x, int y, int z) {
		return x ^ y ^ z;
	}

	/**
	 * Each step adds a mixing function of the other three words and one message word to the first
	 * word, then rotates the sum; passes two and three also add a fixed constant.
	 */
	private final int roundOne(int a, int b, int c, int d, int k, int s) {
		return rotateLeft(a + choose(b, c, d) + k, s);
	}

	private final int roundTwo(int a, int b, int c, int d, int k, int s) {
		return rotateLeft(a + majority(b, c, d) + k + 1518500249, s);
	}

	private final int roundThree(int a, int b, int c, int d, int k, int s) {
		return rotateLeft(a + parity(b, c, d) + k + 1859775393, s);
	}

	/**
	 * Every call here passes a count between 3 and 19, so neither shift reaches 32.
	 */
	private final int rotateLeft(int value, int count) {
		return value << count | value >>> 32 - count;
	}
}
