package valdator.commons.encrypt.ntlm;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * HMAC-MD5 as NTLMv2 uses it (a key longer than 64 bytes is cut to 64): update with the data, then
 * digest.
 */
public class HMACT64
{
	private Mac mac = null;

	public HMACT64(byte[] key) throws Exception
	{
		byte[] k = key;
		if (k.length > 64)
		{
			k = new byte[64];
			System.arraycopy(key, 0, k, 0, 64);
		}
		mac = Mac.getInstance("HmacMD5");
		mac.init(new SecretKeySpec(k, "HmacMD5"));
	}

	public void update(byte[] data)
	{
		mac.update(data);
	}

	public byte[] digest()
	{
		return mac.doFinal();
	}

	/**
	 * Writes the first len bytes of the digest to buf at offset; returns len.
	 */
	public int digest(byte[] buf, int offset, int len)
	{
		byte[] d = mac.doFinal();
		System.arraycopy(d, 0, buf, offset, len);
		return len;
	}
}
