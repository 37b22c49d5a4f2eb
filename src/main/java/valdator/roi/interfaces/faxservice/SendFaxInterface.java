/*
 * Declares what a fax sender offers: a fax server name, a list of destination numbers, a list of
 * documents, a session controller and cover-page settings, each set through its setter or adder,
 * plus sendFax, which may throw any Exception. Both lists are raw ArrayLists.
 */
package valdator.roi.interfaces.faxservice;

import valdator.roi.ejb.client.beans.FileObjectClientBean;
import valdator.roi.ejb.common.SessionController;

import java.util.ArrayList;

public interface SendFaxInterface {

	public void sendFax() throws Exception;

	public String getFaxServerName();

	public void setFaxServerName(String faxServerName);

	public ArrayList getDestinationNumbers();

	public void setDestinationNumbers(ArrayList destinationNumbers);

	public void addDestinationNumber(String faxDestination);

	public ArrayList getFaxDocuments();

	public void setFaxDocuments(ArrayList faxDocuments);

	public void addFaxDocument(FileObjectClientBean faxDocument);

	public void setSessionController(SessionController sessionController);

	public void setCoverPage(boolean coverPage);

	public void setCoverPageSubject(String coverPageSubject);

	public void setCoverPageText(String coverPageText);

}
