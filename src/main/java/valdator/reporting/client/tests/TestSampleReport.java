/*
 * Runs one report generation end to end: it logs in to get a session id, builds a MetaDb from that
 * id, and sends a GenerateReportRequestBean to the "Report"/"generateReport" service. It then
 * downloads the first two returned files with WSReportUtils. The session id from the login feeds
 * every later step, so the login has to come first. Any Throwable is printed, and "Finished" is
 * printed either way.
 */
package valdator.reporting.client.tests;

import valdator.agceptit.dynawebservices.client.beans.LoginRequestBean;
import valdator.agceptit.dynawebservices.client.beans.LoginResponseBean;
import valdator.agceptit.dynawebservices.client.common.DynaWebservicesCall;
import valdator.agceptit.metadb.client.common.MetaDb;
import valdator.agceptit.metadb.client.common.MetaDbEnvironment;
import valdator.reporting.client.beans.GenerateReportRequestBean;
import valdator.reporting.client.beans.GenerateReportResponseBean;
import valdator.reporting.client.utils.WSReportUtils;

import java.io.File;

public class TestSampleReport
{

    public static void main(String[] args)
    {
        try
        {
            String address = "http://reportserver.example";
            DynaWebservicesCall call = new DynaWebservicesCall(address + "/dynawebservices/call");
            LoginRequestBean reqBean = new LoginRequestBean();
            reqBean.setUserName("sampleuser");
            reqBean.setPassWord("PASSWORD_PLACEHOLDER");
            LoginResponseBean responseBean = call.login(null, reqBean);
            MetaDbEnvironment mdbEnv = new MetaDbEnvironment();
            mdbEnv.setParameter("wsSessionId", responseBean.getWsSessionId());
            MetaDb metaDb = MetaDb.getInstance(mdbEnv);

            GenerateReportRequestBean requestBean = new GenerateReportRequestBean();

            // Data source text: a header line with two semicolon-separated column names, then one
            // row whose first field is quoted, with doubled quotes standing for literal quotes, so
            // its value reads A Normal "DS Field".
            String cvsDS = "";

            cvsDS += "NormalField;EditAbleField\n";
            cvsDS += "\"A Normal \"\"DS Field\"\"\";Please edit me";

            requestBean.setCvsDataSourceNames(new String[] {"MainDataSource"});
            requestBean.setCvsDataSources(new String[] {cvsDS});

            requestBean.setParameterNames(new String[] {"TransferedParameter"});
            requestBean.setParameterValues(new String[] {"I am transfered"});

            requestBean.setReportName("TestReport");
            requestBean.setReturnReports(true);

            // The downloads below assume returnedReports follows this order: index 0 is saved as
            // the .pdf file and index 1 as the .rtf file.
            requestBean.setOutputFormats(new String[] { "pdf", "rtf" });

            requestBean.setSaveReport(false);

            // The cast fails with ClassCastException if the service returns another response type;
            // like every failure here, it lands in the catch below.
            GenerateReportResponseBean respBean = (GenerateReportResponseBean) call.callDynamicService(
                                                                  responseBean.getWsSessionId(),
                                                                  metaDb,
                                                                  "Report",
                                                                  "generateReport",
                                                                  requestBean);

            String reportTicket = respBean.getReportTicket();
            String[] returnedReports = respBean.getReturnedReports();

            System.err.println("ReportTicket: " + reportTicket);

            System.err.println("ReportTicket: " + reportTicket);

            WSReportUtils repUtils = new WSReportUtils();

            File outFile = new File("c:\\dummy.pdf");
            // If fewer than two reports come back, or the array is null, the indexing throws and
            // the second download never runs.
            repUtils.downloadFile(address, responseBean.getWsSessionId(), returnedReports[0], outFile);
            File outFile2 = new File("c:\\dummy.rtf");
            repUtils.downloadFile(address, responseBean.getWsSessionId(), returnedReports[1], outFile2);

        }
        catch (Throwable t)
        {

            // Catching Throwable also covers Errors, so the program still reaches the final
            // message.
            t.printStackTrace(System.err);
        }

        System.err.println("Finished");
    }
}
