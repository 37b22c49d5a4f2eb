package valdator.roi.ejb.beans;

import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBeanDefinition;
import valdator.roi.ejb.client.beans.RelationObjectClientBean;
import valdator.roi.ejb.client.beans.RelationObjectClientBeanDefinition;
import valdator.roi.ejb.client.beans.SuperObjectClientBean;
import valdator.roi.ejb.client.beans.SuperObjectClientBeanDefinition;
import valdator.roi.ejb.common.AttributeValue;
import valdator.roi.ejb.common.SessionController;

import java.rmi.RemoteException;

import javax.ejb.SessionBean;

/**
 * RelationObjectEntityBean
 */
public class RelationObjectEJB extends InternalObjectEJB implements SessionBean{
	public void copyRightObject(SessionController sessionController, SuperObjectClientBeanDefinition def, RelationObjectClientBean relation,
			SuperObjectClientBean newLeftObject) throws RemoteException, Exception {
		copyRelationObject(sessionController,def,relation,newLeftObject,false);
	}

	public void copyRelationObject(SessionController sessionController,SuperObjectClientBeanDefinition def, RelationObjectClientBean relation,
			SuperObjectClientBean newLeftObject,boolean onlyRelation) throws Exception {
		GlobalObjectClientBean ro=relation.getRightObject();
		// A relation without a right object copies nothing.
		if (ro!=null) {
			if(onlyRelation) {
				((GlobalObjectClientBean)newLeftObject).addRelationship(ro,(RelationObjectClientBeanDefinition)relation.getNewDefinition(sessionController));				
			} else {
				// The ACL and carried attributes must be set on this definition before it is
				// passed to ro.copy.
				GlobalObjectClientBeanDefinition gocbd=(GlobalObjectClientBeanDefinition)ro.getDefinition(sessionController);
				gocbd.setAcl(((GlobalObjectClientBean)newLeftObject).getAcl());

				leaveAttributesByCopy(def, gocbd);
				GlobalObjectClientBean goAtt=(GlobalObjectClientBean)ro.copy(gocbd);
				((GlobalObjectClientBean)newLeftObject).addRelationship(goAtt,(RelationObjectClientBeanDefinition)relation.getNewDefinition(sessionController));				
			}
		}

	}

	protected void leaveAttributesByCopy(SuperObjectClientBeanDefinition def, SuperObjectClientBeanDefinition newDef) throws Exception {
		// The option must hold a String array or this cast fails. For names a and b where the
		// source has only a, just a is set on the new definition.
		String[] leaveAttributes=(String[])def.getSystemOption("leaveAttributesByCopy");
		if (leaveAttributes!=null) {
			int len=leaveAttributes.length;
			for (int i=0;i<len;i++) {
				AttributeValue av=def.getAttribute(leaveAttributes[i]);
				if (av!=null) {
					newDef.setAttribute(leaveAttributes[i],av);
				}
			}
			newDef.setSystemOption("leaveAttributesByCopy",leaveAttributes);

		}
		// Passed on whether or not leaveAttributesByCopy is set, even when the source value is
		// null.
		newDef.setSystemOption("LinkLinksInsteadOfCopy",def.getSystemOption("LinkLinksInsteadOfCopy"));
	}

}
