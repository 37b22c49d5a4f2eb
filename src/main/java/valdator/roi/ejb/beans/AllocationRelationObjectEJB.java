package valdator.roi.ejb.beans;

import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBeanDefinition;
import valdator.roi.ejb.client.beans.RelationObjectClientBean;
import valdator.roi.ejb.client.beans.RelationObjectClientBeanDefinition;
import valdator.roi.ejb.client.beans.SuperObjectClientBean;
import valdator.roi.ejb.client.beans.SuperObjectClientBeanDefinition;
import valdator.roi.ejb.common.SessionController;

import java.rmi.RemoteException;

public class AllocationRelationObjectEJB
    extends valdator.roi.ejb.beans.RelationObjectEJB
    implements javax.ejb.SessionBean {

	/**
	 * newLeftObject must be a GlobalObjectClientBean, otherwise the cast throws ClassCastException
	 * before anything is copied.
	 */
	public void copyRightObject(SessionController sessionController,            
            SuperObjectClientBeanDefinition def, RelationObjectClientBean relation,
            SuperObjectClientBean newLeftObject) throws
            RemoteException, Exception {
      copyAllocationObject(sessionController, def, relation, newLeftObject, 
                           ((GlobalObjectClientBean)newLeftObject).getMainObject());
	}
	
    /**
     * A null mainObject is allowed and only skips the explicit placement; a relation without a
     * right object copies nothing and adds no relationship.
     */
    public void copyAllocationObject(SessionController sessionController,            
            SuperObjectClientBeanDefinition def, RelationObjectClientBean relation,
            SuperObjectClientBean newLeftObject, GlobalObjectClientBean mainObject) throws
            Exception {
            
      GlobalObjectClientBean ro = relation.getRightObject();
         
      // wenn vorhanden, kopiere es
      if (ro != null) {
      
	    // The definition is taken from the existing right object, so the copy starts from its
	    // values before the ACL, placement and relation attributes are applied.
	    GlobalObjectClientBeanDefinition cdef = (GlobalObjectClientBeanDefinition)ro.getDefinition(sessionController);
	
        // setzte die ACL auf die der neuen Bean.          
        cdef.setAcl(((GlobalObjectClientBean)newLeftObject).getAcl());

        // wenn vorhanden, dann lege das Objekt unter dem Haupt Objekt ab
        if (mainObject != null) {
          // The main object is handed over as a system option on the definition, so it takes
          // effect when ro.copy(cdef) runs.
          cdef.setSystemOption("setExplicitMainObject", mainObject);
        }
    
        // kopiere die Attribute vom relation Object in die Definition
        leaveAttributesByCopy(def, cdef);

        // kopiere das Objekt        
        GlobalObjectClientBean roCopy = (GlobalObjectClientBean)ro.copy(cdef);
    
        // jetzt kopiere die Relationship
        ((GlobalObjectClientBean)newLeftObject).addRelationship(roCopy, (RelationObjectClientBeanDefinition)relation.getNewDefinition(sessionController));
      }       

    }


}
