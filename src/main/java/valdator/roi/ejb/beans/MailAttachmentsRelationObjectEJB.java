/*
 * Session bean for mail attachment relations that changes only how the right object is copied.
 */
package valdator.roi.ejb.beans;

import valdator.roi.ejb.client.beans.RelationObjectClientBean;
import valdator.roi.ejb.client.beans.SuperObjectClientBean;
import valdator.roi.ejb.client.beans.SuperObjectClientBeanDefinition;
import valdator.roi.ejb.common.SessionController;

import java.rmi.RemoteException;

import javax.ejb.SessionBean;

/**
 * MailAttachmentsRelationObjectEJB
 */
public class MailAttachmentsRelationObjectEJB extends AllocationRelationObjectEJB implements SessionBean {
	public void copyRightObject(SessionController sessionController,SuperObjectClientBeanDefinition def, RelationObjectClientBean relation,
			SuperObjectClientBean newLeftObject) throws RemoteException, Exception {
		// The RelationObjectEJB version copies through copyRelationObject; this one hands the work
		// to copyAllocationObject with null as its last argument.
		copyAllocationObject(sessionController,def,relation,newLeftObject,null);
	}
}
