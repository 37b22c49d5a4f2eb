/*
 * Contract for report save handlers. ReportUtils.getSaveHandler calls init once with configuration
 * parameters, and JREditAction later calls save with the session and the report ticket.
 */
package valdator.reporting.common;

import valdator.roi.ejb.common.SessionController;

import java.util.Hashtable;

public interface SaveHandlerInterface
{
	public void save(SessionController sessionController, String ticketNumber)  throws Exception;

	public void init(Hashtable parameters) throws Exception;
}
