package valdator.commons.encrypt.ntlm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

import valdator.commons.string.StringUtils;

class PasswordHashTest {

	private final StringUtils su = new StringUtils();

	@Test
	void lmAndNtHashesMatchTheKnownValues() throws Exception {
		assertEquals("E52CAC67419A9A224A3B108F3FA6CB6D0000000000", new DesEncryption().getBaseDESPassword("password"));
		assertEquals("8846F7EAEE8FB117AD06BDD830B7586C0000000000", su.toHexString(new NTLMEncryption().getNTLMHash("password")));
		assertEquals("31D6CFE0D16AE931B73C59D7E0C089C0", su.toHexString(MD4.mdfour(new byte[0])));
		assertEquals("8701C046A9095D9859870537479F91410000000000", su.toHexString(new NTLMEncryption().getNTLMHash("passwordpassword")));
	}

	@Test
	void theChallengeResponseFromTheStoredHashEqualsTheOneFromThePassword() throws Exception {
		byte[] challenge = su.hexToByte("0123456789ABCDEF");
		DesEncryption des = new DesEncryption();
		String fromBase = su.toHexString(des.getDesEncodedPasswordFromBase(des.getBaseDESPassword("secret"), challenge));
		assertEquals(des.getDesEncodedPasswordAsHexString(challenge, "secret"), fromBase);
		assertEquals(48, fromBase.length());
	}

	@Test
	void anEncodedPasswordReadsBackOnlyWithTheSameUserKeys() throws Exception {
		String enc = new EncoderHandler("12", "34").getEncodedPassword("geheim");
		assertEquals("geheim", new EncoderHandler("12", "34").getPassword(enc));
		assertThrows(Exception.class, () -> new EncoderHandler("12", "35").getPassword(enc));
		// a new credential row holds an empty NTPASSWORD until the password is set
		assertEquals("", new EncoderHandler("12", "34").getPassword(""));
	}
}
