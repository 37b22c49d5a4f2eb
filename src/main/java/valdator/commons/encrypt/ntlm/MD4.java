package valdator.commons.encrypt.ntlm;

/**
 * The MD4 message digest (RFC 1320), which the NTLM password hash is built on and which the JDK
 * does not offer.
 */
public class MD4
{
	public MD4()
	{
	}

	private static int rotl(int x, int s)
	{
		return (x << s) | (x >>> (32 - s));
	}

	private static int f(int x, int y, int z)
	{
		return (x & y) | (~x & z);
	}

	private static int g(int x, int y, int z)
	{
		return (x & y) | (x & z) | (y & z);
	}

	private static int h(int x, int y, int z)
	{
		return x ^ y ^ z;
	}

	/**
	 * The 16-byte MD4 digest of in.
	 */
	public static byte[] mdfour(byte[] in)
	{
		long bitLen = (long) in.length * 8;
		int padLen = ((in.length + 8) / 64 + 1) * 64;
		byte[] msg = new byte[padLen];
		System.arraycopy(in, 0, msg, 0, in.length);
		msg[in.length] = (byte) 0x80;
		for (int i = 0; i < 8; i++)
			msg[padLen - 8 + i] = (byte) (bitLen >>> (8 * i));

		int a = 0x67452301, b = 0xefcdab89, c = 0x98badcfe, d = 0x10325476;
		int[] x = new int[16];
		for (int blk = 0; blk < padLen; blk += 64)
		{
			for (int i = 0; i < 16; i++)
				x[i] = (msg[blk + i * 4] & 0xff) | ((msg[blk + i * 4 + 1] & 0xff) << 8) | ((msg[blk + i * 4 + 2] & 0xff) << 16) | ((msg[blk + i * 4 + 3] & 0xff) << 24);
			int aa = a, bb = b, cc = c, dd = d;

			int[] s1 = { 3, 7, 11, 19 };
			for (int i = 0; i < 16; i++)
			{
				int t = rotl(a + f(b, c, d) + x[i], s1[i % 4]);
				a = d; d = c; c = b; b = t;
			}
			int[] s2 = { 3, 5, 9, 13 };
			for (int i = 0; i < 16; i++)
			{
				int k = (i % 4) * 4 + i / 4;
				int t = rotl(a + g(b, c, d) + x[k] + 0x5a827999, s2[i % 4]);
				a = d; d = c; c = b; b = t;
			}
			int[] s3 = { 3, 9, 11, 15 };
			int[] k3 = { 0, 8, 4, 12, 2, 10, 6, 14, 1, 9, 5, 13, 3, 11, 7, 15 };
			for (int i = 0; i < 16; i++)
			{
				int t = rotl(a + h(b, c, d) + x[k3[i]] + 0x6ed9eba1, s3[i % 4]);
				a = d; d = c; c = b; b = t;
			}
			a += aa; b += bb; c += cc; d += dd;
		}
		byte[] out = new byte[16];
		int[] r = { a, b, c, d };
		for (int i = 0; i < 4; i++)
			for (int j = 0; j < 4; j++)
				out[i * 4 + j] = (byte) (r[i] >>> (8 * j));
		return out;
	}
}
