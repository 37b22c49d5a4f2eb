/*
 * Entity bean that loads rows using class id 1: ejbLoad passes myClassId to the inherited
 * three-argument ejbLoad, and CLASS_ID holds the same value publicly.
 */
package valdator.roi.ejb.beans;

import valdator.roi.ejb.common.DbPrimaryKey;
import valdator.roi.ejb.common.SessionController;

import java.rmi.RemoteException;

import javax.ejb.EntityBean;

public class GlobalObjectEntity extends SuperObjectEntity implements EntityBean {
	private Long myClassId=new Long(1L);

	public static Long CLASS_ID=new Long(1L);

	public void ejbLoad(SessionController sessionController, DbPrimaryKey pk) throws RemoteException, Exception{
		ejbLoad(sessionController, myClassId, pk);
	}
}
