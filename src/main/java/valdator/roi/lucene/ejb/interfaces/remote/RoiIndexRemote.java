/*
 * Remote EJB interface for index work: building, searching, extracting text from an object,
 * optimizing, exporting and reopening the searcher. Every method takes the caller's
 * SessionController first and may throw RemoteException or any Exception.
 */
package valdator.roi.lucene.ejb.interfaces.remote;

import valdator.roi.ejb.common.SessionController;

import java.rmi.RemoteException;
import java.util.Hashtable;
import java.util.Vector;

import javax.ejb.EJBObject;

public interface RoiIndexRemote
	extends EJBObject
{
	boolean buildIndex(SessionController sessionController, int buildMode) throws RemoteException,
		Exception;

	/**
	 * Results come back as an untyped Vector; maxResults and displaySearchResults are passed
	 * through to the bean.
	 */
	Vector search(SessionController sessionController, String query, int maxResults,
		boolean displaySearchResults) throws RemoteException, Exception;

	Hashtable getTextFromObject(SessionController sessionController, String objectId,
		Hashtable htTextfileNames) throws RemoteException, Exception;

	boolean optimize(SessionController sessionController) throws RemoteException, Exception;

	void exportIndex(SessionController sessionController) throws RemoteException, Exception;

	void reopenIndexSearcher(SessionController sessionController) throws Exception, RemoteException;
}
