package valdator.roi.ejb.callback;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import org.apache.activemq.broker.BrokerService;
import org.junit.jupiter.api.Test;

import valdator.roi.ejb.client.beans.MetaDbPropertyBundleObjectClientBean;
import valdator.roi.ejb.client.beans.MetaDbPropertyEntryObjectClientBean;
import valdator.roi.ejb.clients.TestCryptKeys;
import valdator.roi.ejb.common.AdministratorLoginTest;
import valdator.roi.ejb.common.RoiProperties;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.metadb.common.MetaDbUtils;
import valdator.roi.server.RoiServer;

class MetaDbPropertyEntryObjectCallBackTest {

	/**
	 * Needs the database that scripts/database.sh builds on this machine (skipped when it cannot be
	 * reached): an Encrypted MetaDb entry is saved with the encryption of its value under the
	 * "metadb" key (made as the start makes it, where missing), which gives the value back.
	 */
	@Test
	void anEncryptedEntryIsSavedEncrypted() throws Exception {
		BrokerService broker = AdministratorLoginTest.startContainerOnReachableDatabase(RoiServer.loadSettings());
		try {
			RoiProperties properties = new RoiProperties();
			SessionController roi = AdministratorLoginTest.login(properties.getRoiSystemUser(), properties.getRoiSystemPassword());
			TestCryptKeys crypter = new TestCryptKeys(roi);
			crypter.testCreateCryptKeyPair();
			MetaDbUtils mdbu = new MetaDbUtils(roi);
			MetaDbPropertyBundleObjectClientBean bundle = (MetaDbPropertyBundleObjectClientBean) mdbu.createMetaDbPath(new String[] {"MAIN_TEST"},
					new String[] {MetaDbPropertyBundleObjectClientBean.CLASS_NAME});
			Long id = mdbu.createMetaDbPropertyEntryObjectClientBean(bundle, "Crypted" + System.currentTimeMillis(), 8192L, "secret12").getId();
			String stored = ((MetaDbPropertyEntryObjectClientBean) roi.getGlobalObjectById(id)).getStringValue();
			assertNotEquals("secret12", stored);
			assertEquals("secret12", crypter.testDecrypt(stored, "metadb"));
			roi.disconnect();
		} finally {
			broker.stop();
		}
	}
}
