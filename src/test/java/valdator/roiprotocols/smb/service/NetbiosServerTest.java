package valdator.roiprotocols.smb.service;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.apache.activemq.broker.BrokerService;
import org.junit.jupiter.api.Test;

import valdator.roi.ejb.common.AdministratorLoginTest;
import valdator.roi.server.RoiServer;

class NetbiosServerTest {

	/**
	 * Needs the database that scripts/database.sh builds on this machine (skipped when it cannot be
	 * reached): the name server answers on the BindAddress of the SMB settings (the first data's
	 * 127.0.0.1), not on SmbConstants' default.
	 */
	@Test
	void loadsTheBindAddressOfTheSmbSettings() throws Exception {
		BrokerService broker = AdministratorLoginTest.startContainerOnReachableDatabase(RoiServer.loadSettings());
		try {
			SmbConstants.BIND_TO = "192.168.0.1";
			new NetbiosServer();
			assertEquals("127.0.0.1", SmbConstants.BIND_TO);
		} finally {
			broker.stop();
		}
	}
}
