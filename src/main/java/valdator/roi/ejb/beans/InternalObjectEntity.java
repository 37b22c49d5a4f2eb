/*
 * Entity bean whose ejbLoad forwards to the inherited three-argument ejbLoad with its fixed class
 * id 4 and the given primary key.
 */
package valdator.roi.ejb.beans;

import valdator.roi.ejb.common.DbPrimaryKey;
import valdator.roi.ejb.common.SessionController;

import java.rmi.RemoteException;

import javax.ejb.EntityBean;

public class InternalObjectEntity extends SuperObjectEntity implements EntityBean {
	private Long myClassId=new Long(4L);

	public void ejbLoad(SessionController sessionController, DbPrimaryKey pk) throws RemoteException, Exception{
		ejbLoad(sessionController, myClassId, pk);
	}
}
