/*
 * Session bean that returns a class's effective attributes by asking the session controller for
 * all attributes of the given class id.
 */
package valdator.roi.ejb.beans;

import valdator.roi.ejb.common.SessionController;

import java.rmi.RemoteException;
import java.util.Hashtable;

public class ClassObjectEJB extends DataBaseObjectEJB implements
		javax.ejb.SessionBean {

	public Hashtable getEffectiveAttributes(SessionController sessionController,
			Long id) throws RemoteException, Exception {
		return sessionController.getAllAttributesFromClassId(id);
	}
}
