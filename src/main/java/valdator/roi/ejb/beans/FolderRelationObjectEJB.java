/*
 * Guards deletion of folder relations with system flags on both linked objects, and copies a
 * relation's right-hand object into a new folder. delete runs its flag checks before handing off
 * to the inherited delete. copyRelationObject replaces the base copy with one that targets the
 * folder and lets the DoNotLeaveAclByCopy option decide the ACL.
 */
package valdator.roi.ejb.beans;

import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roi.ejb.client.beans.FolderRelationObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBeanDefinition;
import valdator.roi.ejb.client.beans.RelationObjectClientBean;
import valdator.roi.ejb.client.beans.RelationObjectClientBeanDefinition;
import valdator.roi.ejb.client.beans.SuperObjectClientBean;
import valdator.roi.ejb.client.beans.SuperObjectClientBeanDefinition;
import valdator.roi.ejb.common.ExceptionUtils;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.ejb.interfaces.remote.SuperObjectEntityRemote;

import java.rmi.RemoteException;

import javax.ejb.RemoveException;
import javax.ejb.SessionBean;

public class FolderRelationObjectEJB extends RelationObjectEJB implements SessionBean {
	public void delete(SessionController sessionController, SuperObjectClientBean clientBean, SuperObjectClientBeanDefinition deleteDefinition, SuperObjectEntityRemote entityRemote) throws RemoveException,
			RemoteException, Exception {
		FolderRelationObjectClientBean rocb=(FolderRelationObjectClientBean)clientBean;
		long systemflagsLeft=rocb.getLeftObject().getSystemFlags();
		long systemflagsRight=rocb.getRightObject().getSystemFlags();
		// A flag only counts when it is set on both ends. With ADMINREMOVEITEMONLY on the left
		// object but not the right, this branch is skipped. When both carry it, only admin
		// sessions pass.
		if ((systemflagsLeft & GlobalObjectClientBean.SYSTEMFLAG_ADMINREMOVEITEMONLY) > 0 && (systemflagsRight & GlobalObjectClientBean.SYSTEMFLAG_ADMINREMOVEITEMONLY) > 0 && !sessionController.isAdminEnabled()) {
			ExceptionUtils.handleException("No Access", "valdator.roi.remote.exception.SystemFlagsAdminRemoveItemOnly", ExceptionUtils.SYSTEMFLAGS_ADMINREMOVEITEMONLY_CODE);
		} else if ((systemflagsLeft & GlobalObjectClientBean.SYSTEMFLAG_NOTREMOVEITEM) > 0 && (systemflagsRight & GlobalObjectClientBean.SYSTEMFLAG_NOTREMOVEITEM) > 0) {
			ExceptionUtils.handleException("No Access", "valdator.roi.remote.exception.SystemFlagsNotRemoveItem", ExceptionUtils.SYSTEMFLAGS_NOTREMOVEITEM_CODE);
		}
		// Reached after the checks, so if handleException throws, the inherited delete never runs.
		super.delete(sessionController, clientBean, deleteDefinition, entityRemote);
	}
	
	public void copyRelationObject(SessionController sessionController,SuperObjectClientBeanDefinition def, RelationObjectClientBean relation,
			SuperObjectClientBean newLeftObject,boolean onlyRelation) throws Exception {
		GlobalObjectClientBean ro=relation.getRightObject();
		if (ro!=null) {
			// With onlyRelation the existing right object is linked to the new left object
			// unchanged; otherwise it is copied.
			if(onlyRelation) {
				((GlobalObjectClientBean)newLeftObject).addRelationship(ro,(RelationObjectClientBeanDefinition)relation.getNewDefinition(sessionController));				
			} else {
				GlobalObjectClientBeanDefinition gocbd=(GlobalObjectClientBeanDefinition)ro.getDefinition(sessionController);
				// On the copy path newLeftObject must be a folder client bean, or this cast fails.
				gocbd.setAddToFolderOption((FolderObjectClientBean)newLeftObject);
				// When the option is absent the copy takes the new folder's ACL; when present, the
				// option is passed on to the right object's definition instead.
				if (def.getSystemOption("DoNotLeaveAclByCopy")==null) {
					gocbd.setAcl(((GlobalObjectClientBean)newLeftObject).getAcl());
				} else {
					gocbd.setSystemOption("DoNotLeaveAclByCopy",def.getSystemOption("DoNotLeaveAclByCopy"));
				}

				leaveAttributesByCopy(def, gocbd);
				GlobalObjectClientBean goAtt=(GlobalObjectClientBean)ro.copy(gocbd);
			}
		}
	}
}
