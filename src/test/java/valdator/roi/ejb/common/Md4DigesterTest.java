package valdator.roi.ejb.common;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/**
 * The NT password hash of the credential managers is MD4; these are the test vectors of RFC 1320.
 */
class Md4DigesterTest {

	@Test
	void digestMatchesTheStandardVectors() {
		assertEquals("31d6cfe0d16ae931b73c59d7e0c089c0", hex(""));
		assertEquals("a448017aaf21d8525fc10ae87aa6729d", hex("abc"));
		assertEquals("d9130a8164549fe818874806e1c7014b", hex("message digest"));
		assertEquals("e33b4ddc9c38f2199c3e7b164fcc0536",
				hex("12345678901234567890123456789012345678901234567890123456789012345678901234567890"));
	}

	private static String hex(String s) {
		StringBuffer sb = new StringBuffer();
		byte[] d = new Md4Digester().digest(s.getBytes());
		for (int i = 0; i < d.length; i++) {
			sb.append(Integer.toHexString((d[i] & 0xff) | 0x100).substring(1));
		}
		return sb.toString();
	}
}
