/*
 * Has the same two fields as GenerateReportResponseBean, returned report file names and a report
 * ticket, but the two classes share only the DynaGenericResponseBean base, so neither can be cast
 * to the other.
 */
package valdator.reporting.client.beans;

import valdator.agceptit.dynawebservices.client.beans.DynaGenericResponseBean;

public class PrintReportResponseBean extends DynaGenericResponseBean {

    private String[] returnedReports = null;
    private String reportTicket = null;

    public String[] getReturnedReports()
    {
        return returnedReports;
    }

    public void setReturnedReports(String[] returnedReports)
    {
        this.returnedReports = returnedReports;
    }

    /**
     * @return Returns the reportTicket.
     */
    public String getReportTicket()
    {
        return reportTicket;
    }
    /**
     * @param reportTicket The reportTicket to set.
     */
    public void setReportTicket(String reportTicket)
    {
        this.reportTicket = reportTicket;
    }

}
