package valdator.roi.ejb.common;

import static org.junit.jupiter.api.Assertions.assertThrows;

import container.ejb.EjbContainer;
import container.naming.MemoryContextFactory;

import java.io.Serializable;

import org.junit.jupiter.api.Test;

import valdator.roi.exception.RoiException;
import valdator.roi.server.RoiServer;

/**
 * The controller reaches the CryptKey bean through the container stand-in, set up as the start
 * sets it up (no database is needed for the case below).
 */
class CryptKeyControllerTest {

	static class NotPrivileged implements CryptKeyAuthInterface, Serializable {
		public boolean isPrivilegedForCrypting() {
			return false;
		}
	}

	@Test
	void keyPairCreationRefusedByTheBeanIsPassedOn() throws Exception {
		RoiServer.bindResources(MemoryContextFactory.getRoot(), RoiServer.loadSettings());
		new EjbContainer(MemoryContextFactory.getRoot()).deploy(RoiServer.DEPLOYMENT);
		EJBHomeHolder.ejbHomeHolder = null;
		assertThrows(RoiException.class,
			() -> new CryptKeyController().createCryptKeyPair("metadb", new NotPrivileged(), null));
	}
}
