/*
 * Drives CryptKeyController operations against a live session: creating a key pair, reading a
 * public key, encrypting, decrypting and registering or unregistering classes. Each test method
 * creates a fresh controller and sets privilegedForCrypting to true just before the controller
 * call. It resets the flag to false after the call returns. For the calls that take it, the
 * instance passes itself as the CryptKeyAuthInterface argument, and isPrivilegedForCrypting
 * reports the current flag. main connects with the system credentials from RoiProperties and
 * decrypts a stored MetaDb property. It then encrypts and decrypts a 117-character string with the
 * metadb identifier.
 */
package valdator.roi.ejb.clients;

import valdator.agceptit.metadb.client.common.MetaDb;
import valdator.agceptit.metadb.client.common.MetaDbException;
import valdator.roi.ejb.common.CredentialObject;
import valdator.roi.ejb.common.CryptKeyAuthInterface;
import valdator.roi.ejb.common.CryptKeyController;
import valdator.roi.ejb.common.RoiProperties;
import valdator.roi.ejb.common.SessionController;

import java.io.Serializable;

public class TestCryptKeys implements Serializable, CryptKeyAuthInterface {

	private SessionController sessionController = null;
	/**
	 * True only while a test method is inside its controller call; read through
	 * isPrivilegedForCrypting.
	 */
	private boolean privilegedForCrypting = false;

	public TestCryptKeys(SessionController sessionController) {
		this.sessionController = sessionController;
	}

	public void testCreateCryptKeyPair() throws Exception {
		CryptKeyController keyController = new CryptKeyController();
		this.privilegedForCrypting = true;
		// The key pair is created under the identifier "metadb", the same one main later uses for
		// encrypting and decrypting.
		keyController.createCryptKeyPair("metadb", this, this.sessionController);
		this.privilegedForCrypting = false;
	}

	public void testGetPublicKey() throws Exception {
		CryptKeyController keyController = new CryptKeyController();
		this.privilegedForCrypting = true;
		byte[] key = keyController.getPublicKey("master", this.sessionController);
		this.privilegedForCrypting = false;

		// The key bytes are turned into text with the platform default charset.
		System.out.println("Public key: " + new String(key));

	}

	public String testEncrypt(String value, String ident) throws Exception {
		CryptKeyController keyController = new CryptKeyController();
		this.privilegedForCrypting = true;
		String encrypted = keyController.encrypt(value, ident, this.sessionController);
		this.privilegedForCrypting = false;
		return encrypted;
	}

	public String testDecrypt(String value, String ident) throws Exception {
		CryptKeyController keyController = new CryptKeyController();
		this.privilegedForCrypting = true;
		// Unlike encrypt, unencrypt receives this instance as its CryptKeyAuthInterface argument.
		String decrypted = keyController.unencrypt(value, ident, this, this.sessionController);
		this.privilegedForCrypting = false;
		return decrypted;
	}

	public void testRegisterClass(String ident, String className) throws Exception {
		CryptKeyController keyController = new CryptKeyController();
		this.privilegedForCrypting = true;
		// Registration is tied to the "master" identifier in addition to the given ident.
		keyController.registerClass(ident, className, "master", this, this.sessionController);
		this.privilegedForCrypting = false;
	}

	public void testUnregisterClass(String ident, String className) throws Exception {
		CryptKeyController keyController = new CryptKeyController();
		this.privilegedForCrypting = true;
		keyController.unregisterClass(ident, className, "master", this, this.sessionController);
		this.privilegedForCrypting = false;
	}

	public boolean isPrivilegedForCrypting() {
		return this.privilegedForCrypting;
	}

	public static void main(String[] args) {
		try {

			RoiProperties rp = new RoiProperties();
			CredentialObject credential = new CredentialObject();
			credential.setUserName(rp.getRoiSystemUser());
			credential.setPassWord(rp.getRoiSystemPassword());
			credential.setModulInfo("TestCryptKeys");
			SessionController sessionController = SessionController.connect(credential);

			String str = "Das ist ein einfacher String--.";
			TestCryptKeys crypter = new TestCryptKeys(sessionController);

			// crypted/uncrypted MetaDB-Value
			MetaDb mdb = null;
			String metaDbValue = null;
			try {
				mdb = sessionController.getMetaDbInstance();
				// Only the first element of the returned value array is used.
				metaDbValue = mdb.getSimplePropertyValue("MAIN_TEST/Crypted")[0];
			} catch (MetaDbException me) {
				me.printStackTrace(System.err);
			}

			System.out.println("MetaDb value: " + metaDbValue);
			// A separate instance is used, but it shares the same session controller.
			TestCryptKeys crypterMdb = new TestCryptKeys(sessionController);
			String uncryptMetaDb = crypterMdb.testDecrypt(metaDbValue, "metadb");
			System.out.println("Decrypted MetaDb value: " + uncryptMetaDb + "\n\n");

			// crypting string with 117 chars
			String allLen = "123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890"
					+ "123456789012345678901234567";
			TestCryptKeys crypter2 = new TestCryptKeys(sessionController);
			String encrypted2 = crypter2.testEncrypt(allLen, "metadb");
			System.out.println("Encrypted value2: " + encrypted2);
			// Decrypting the value just encrypted with the same identifier should give back
			// allLen.
			String uncryptedMetaDb2 = crypter2.testDecrypt(encrypted2, "metadb");
			System.out.println("Decrypted value2: " + uncryptedMetaDb2);

			System.out.println("Fertig...");
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("Exception: " + e.getMessage());
		}
		// Ends the JVM with status 0 whether or not an exception was caught above.
		System.exit(0);
	}

}
