package valdator.reporting.dynawebservice;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.apache.activemq.broker.BrokerService;
import org.junit.jupiter.api.Test;

import valdator.reporting.client.beans.GenerateReportRequestBean;
import valdator.reporting.client.beans.GenerateReportResponseBean;
import valdator.roi.ejb.common.AdministratorLoginTest;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.server.RoiServer;

/**
 * Needs the database (skipped when it cannot be reached): a report that cannot be filled answers
 * with the service's error code, not as a success without reports.
 */
public class ReportWebServiceTest {

	@Test
	public void anUnknownReportAnswersWithAnError() throws Exception {
		BrokerService broker = AdministratorLoginTest.startContainerOnReachableDatabase(RoiServer.loadSettings());
		try {
			SessionController sessionController = AdministratorLoginTest.login("roi", "roi");
			GenerateReportRequestBean request = new GenerateReportRequestBean();
			request.setReportName("NoSuchReport");
			request.setOutputFormats(new String[] { "pdf" });
			GenerateReportResponseBean response = new ReportWebService().generateReportImpl(request, null, sessionController);
			assertEquals(10, response.getErrorCode());
			assertNull(response.getReturnedReports());
			sessionController.disconnect();
		} finally {
			broker.stop();
		}
	}
}
