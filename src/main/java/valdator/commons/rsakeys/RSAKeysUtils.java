package valdator.commons.rsakeys;

import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

import javax.crypto.Cipher;

/**
 * An RSA key pair (1024 bits) and the encryption of short strings with it: encodeString encrypts
 * the UTF-8 bytes with the public key (PKCS#1 padding) to Base64 text of 172 characters, which
 * an Encrypted MetaDb entry keeps in STRINGVALUE (VARCHAR 255), decodeString turns that back with
 * the private key. The keys are handed out and taken in encoded form (public X.509,
 * private PKCS#8).
 */
public class RSAKeysUtils
{
	private static final int KEY_SIZE = 1024;
	private static final String CIPHER = "RSA/ECB/PKCS1Padding";

	private PublicKey publicKey = null;
	private PrivateKey privateKey = null;

	public RSAKeysUtils()
	{
	}

	/**
	 * The most bytes encodeString can take (the key size less the 11 bytes of padding).
	 */
	public static int getMaxEncodingLength()
	{
		return KEY_SIZE / 8 - 11;
	}

	public void generateKeys() throws Exception
	{
		KeyPairGenerator kpg = KeyPairGenerator.getInstance("RSA");
		kpg.initialize(KEY_SIZE);
		KeyPair kp = kpg.generateKeyPair();
		publicKey = kp.getPublic();
		privateKey = kp.getPrivate();
	}

	public byte[] getPublicKey()
	{
		return publicKey == null ? null : publicKey.getEncoded();
	}

	public byte[] getPrivateKey()
	{
		return privateKey == null ? null : privateKey.getEncoded();
	}

	public void setPublicKey(byte[] key) throws Exception
	{
		publicKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(key));
	}

	public void setPrivateKey(byte[] key) throws Exception
	{
		privateKey = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(key));
	}

	public String encodeString(String s) throws Exception
	{
		Cipher c = Cipher.getInstance(CIPHER);
		c.init(Cipher.ENCRYPT_MODE, publicKey);
		return Base64.getEncoder().encodeToString(c.doFinal(s.getBytes("UTF-8")));
	}

	public String decodeString(String s) throws Exception
	{
		Cipher c = Cipher.getInstance(CIPHER);
		c.init(Cipher.DECRYPT_MODE, privateKey);
		return new String(c.doFinal(Base64.getMimeDecoder().decode(s)), "UTF-8");
	}
}
