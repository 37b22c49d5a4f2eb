package valdator.commons.encrypt.ntlm;

import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import valdator.commons.string.StringUtils;

/**
 * Keeps a user's password stored so that it can be read back: AES with a key made from the two
 * values given (user id and home folder id), so the stored text is bound to that user.
 * getEncodedPassword gives hex text (random IV first), getPassword turns it back. An empty stored
 * value (a credential row is created with an empty NTPASSWORD, before the user has a home folder)
 * reads back as an empty password.
 */
public class EncoderHandler
{
	private byte[] key = null;

	public EncoderHandler(String key1, String key2) throws Exception
	{
		MessageDigest md = MessageDigest.getInstance("SHA-256");
		byte[] d = md.digest((key1 + "||" + key2).getBytes("UTF-8"));
		key = new byte[16];
		System.arraycopy(d, 0, key, 0, 16);
	}

	public String getEncodedPassword(String password) throws Exception
	{
		byte[] iv = new byte[16];
		new SecureRandom().nextBytes(iv);
		Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
		c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
		byte[] enc = c.doFinal(password.getBytes("UTF-8"));
		byte[] all = new byte[iv.length + enc.length];
		System.arraycopy(iv, 0, all, 0, iv.length);
		System.arraycopy(enc, 0, all, iv.length, enc.length);
		return new StringUtils().toHexString(all);
	}

	public String getPassword(String encodedPassword) throws Exception
	{
		if (encodedPassword.length() == 0)
			return "";
		byte[] all = new StringUtils().hexToByte(encodedPassword);
		Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
		c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(all, 0, 16));
		return new String(c.doFinal(all, 16, all.length - 16), "UTF-8");
	}
}
