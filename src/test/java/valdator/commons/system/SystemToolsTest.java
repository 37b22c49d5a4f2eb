package valdator.commons.system;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/**
 * A MetaDb value may name a host as "${IP:<host>}" (the autoupdate writes the service URL so); it
 * is read with the host's address in its place.
 */
class SystemToolsTest {

	@Test
	void theIpKeywordGivesTheHostsAddress() {
		assertEquals("https://127.0.0.1/dynawebservices/call", new SystemTools().replaceIp("https://${IP:localhost}/dynawebservices/call"));
	}
}
