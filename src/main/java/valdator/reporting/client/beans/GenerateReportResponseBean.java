/*
 * Holds the reply to a report-generation call: the names of the returned report files and a report
 * ticket, both null until the response is filled in.
 */
package valdator.reporting.client.beans;

import valdator.agceptit.dynawebservices.client.beans.DynaGenericResponseBean;

public class GenerateReportResponseBean extends DynaGenericResponseBean {

	private String[] returnedReports = null;
	private String reportTicket = null;
	

	public String[] getReturnedReports() {
		return returnedReports;
	}
	public void setReturnedReports(String[] returnedReports) {
		this.returnedReports = returnedReports;
	}
	/**
	 * @return Returns the reportTicket.
	 */
	public String getReportTicket() {
		return reportTicket;
	}
	/**
	 * @param reportTicket The reportTicket to set.
	 */
	public void setReportTicket(String reportTicket) {
		this.reportTicket = reportTicket;
	}
	
}
