package valdator.roi.interfaces.webservices.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import org.junit.jupiter.api.Test;

import valdator.roi.interfaces.webservices.client.beans.login.LoginRequestBean;
import valdator.roi.interfaces.webservices.client.beans.login.LoginResponseBean;
import valdator.roi.interfaces.webservices.client.beans.system.EndTransactionRequestBean;
import valdator.roi.interfaces.webservices.client.beans.system.TransactionResponseBean;
import valdator.roi.interfaces.webservices.client.common.WebServiceErrorKeys;

/**
 * A request that names a transaction runs only inside that transaction: one the session has not
 * begun (or that has ended) is refused before the service runs.
 */
class NgFSWebServiceTest {

	@Test
	void aRequestInAnUnknownTransactionIsRefused() {
		NgFSWebService ws = new NgFSWebService();

		LoginRequestBean login = new LoginRequestBean();
		login.setUserName("user");
		login.setTransactionId("WSTID_unknown");
		LoginResponseBean resp = ws.login(login);
		assertEquals(WebServiceErrorKeys.TRANSACTION_INVALID, resp.getErrorKey());
		assertNotNull(resp.getWsSessionId());

		EndTransactionRequestBean end = new EndTransactionRequestBean();
		end.setWsSessionId(resp.getWsSessionId());
		end.setTransactionId("WSTID_unknown");
		TransactionResponseBean endResp = ws.endTransaction(end);
		assertEquals(WebServiceErrorKeys.TRANSACTION_INVALID, endResp.getErrorKey());
		assertEquals(resp.getWsSessionId(), endResp.getWsSessionId());
	}
}
