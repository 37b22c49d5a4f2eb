/*
 * Entity bean that loads through SuperObjectEntity with a fixed class id.
 */
package valdator.roi.ejb.beans;

import valdator.roi.ejb.common.DbPrimaryKey;
import valdator.roi.ejb.common.SessionController;

import java.rmi.RemoteException;

import javax.ejb.EntityBean;

public class DataBaseObjectEntity extends SuperObjectEntity implements EntityBean 
{
	/**
	 * Passed to super.ejbLoad on every load, so callers supply only the primary key.
	 */
	private Long myClassId = new Long(8L);

        public DataBaseObjectEntity()
        {
                super();
        }

        public void ejbLoad(SessionController sessionController, DbPrimaryKey pk) throws RemoteException, Exception
        {
                super.ejbLoad(sessionController, myClassId, pk);
        }
}
