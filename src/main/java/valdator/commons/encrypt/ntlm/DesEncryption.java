package valdator.commons.encrypt.ntlm;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import valdator.commons.string.StringUtils;

/**
 * @class DesEncryption
 * @todo The LAN Manager password hash and the DES challenge response built on it (and on the NTLM
 *       hash, see NTLMEncryption).
 */
public class DesEncryption
{
	private static final byte[] LM_MAGIC = { 'K', 'G', 'S', '!', '@', '#', '$', '%' };

	public DesEncryption()
	{
	}

	/**
	 * A DES key from 7 bytes: each byte of the key takes 7 bits, the lowest (parity) bit stays 0.
	 */
	private byte[] getKey(byte[] b, int offset)
	{
		byte[] key = new byte[8];
		key[0] = (byte) (b[offset] >> 1);
		key[1] = (byte) (((b[offset] & 0x01) << 6) | ((b[offset + 1] & 0xff) >> 2));
		key[2] = (byte) (((b[offset + 1] & 0x03) << 5) | ((b[offset + 2] & 0xff) >> 3));
		key[3] = (byte) (((b[offset + 2] & 0x07) << 4) | ((b[offset + 3] & 0xff) >> 4));
		key[4] = (byte) (((b[offset + 3] & 0x0f) << 3) | ((b[offset + 4] & 0xff) >> 5));
		key[5] = (byte) (((b[offset + 4] & 0x1f) << 2) | ((b[offset + 5] & 0xff) >> 6));
		key[6] = (byte) (((b[offset + 5] & 0x3f) << 1) | ((b[offset + 6] & 0xff) >> 7));
		key[7] = (byte) (b[offset + 6] & 0x7f);
		for (int i = 0; i < 8; i++)
			key[i] = (byte) (key[i] << 1);
		return key;
	}

	private byte[] des(byte[] key7, int offset, byte[] data) throws Exception
	{
		Cipher c = Cipher.getInstance("DES/ECB/NoPadding");
		c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(getKey(key7, offset), "DES"));
		return c.doFinal(data);
	}

	/**
	 * The LM hash of the password (upper-cased, cut or padded to 14 bytes), padded with 5 zero
	 * bytes to 21.
	 */
	private byte[] getLMHash(String password) throws Exception
	{
		byte[] pw = new byte[14];
		byte[] b = password.toUpperCase().getBytes("ISO-8859-1");
		System.arraycopy(b, 0, pw, 0, Math.min(b.length, 14));
		byte[] p21 = new byte[21];
		System.arraycopy(des(pw, 0, LM_MAGIC), 0, p21, 0, 8);
		System.arraycopy(des(pw, 7, LM_MAGIC), 0, p21, 8, 8);
		return p21;
	}

	/**
	 * The LM hash of the password as hex (42 digits: 16 hash bytes and 5 zero bytes), the form
	 * getDesEncodedPasswordFromBase takes.
	 */
	public String getBaseDESPassword(String password) throws Exception
	{
		return new StringUtils().toHexString(getLMHash(password));
	}

	/**
	 * The 24-byte response to the 8-byte challenge: the challenge DES-encrypted with each 7 bytes
	 * of the 21-byte hash as key.
	 */
	public byte[] getDesEncodedPassword(byte[] challenge, byte[] p21) throws Exception
	{
		byte[] key = p21;
		if (key.length < 21)
		{
			key = new byte[21];
			System.arraycopy(p21, 0, key, 0, p21.length);
		}
		byte[] response = new byte[24];
		System.arraycopy(des(key, 0, challenge), 0, response, 0, 8);
		System.arraycopy(des(key, 7, challenge), 0, response, 8, 8);
		System.arraycopy(des(key, 14, challenge), 0, response, 16, 8);
		return response;
	}

	/**
	 * The response to the challenge from a hash as getBaseDESPassword gives it.
	 */
	public byte[] getDesEncodedPasswordFromBase(String baseHash, byte[] challenge) throws Exception
	{
		return getDesEncodedPassword(challenge, new StringUtils().hexToByte(baseHash));
	}

	/**
	 * The response to the challenge from the password's LM hash, as hex.
	 */
	public String getDesEncodedPasswordAsHexString(byte[] challenge, String password) throws Exception
	{
		return new StringUtils().toHexString(getDesEncodedPassword(challenge, getLMHash(password)));
	}
}
