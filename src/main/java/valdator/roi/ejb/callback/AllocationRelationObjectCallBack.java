/*
 * After a relation is created, the right-hand object is given the left-hand object's main object.
 * For example, if the left object's main object is M, the right object's main object becomes M. A
 * doNotLeaveMainObject system option with any non-null value skips this copy. A null definition
 * still copies, and the superclass hook always runs afterwards.
 */
package valdator.roi.ejb.callback;

import valdator.roi.ejb.client.beans.AllocationRelationObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.client.beans.SuperObjectClientBean;
import valdator.roi.ejb.client.beans.SuperObjectClientBeanDefinition;
import valdator.roi.ejb.common.SessionController;

public class AllocationRelationObjectCallBack extends CustomRelationObjectCallBack {

  public void executeAfterCreate(SessionController sessionController
    , SuperObjectClientBeanDefinition def, SuperObjectClientBean clientBean) throws Exception {

    boolean leaveMainObj = true;
    if (def != null) {
      if (def.getSystemOption("doNotLeaveMainObject") != null) {
        leaveMainObj = false;
      }
    }

    if (leaveMainObj) {
      AllocationRelationObjectClientBean arocb = (AllocationRelationObjectClientBean) clientBean;
      GlobalObjectClientBean rightObject = arocb.getRightObject();
      rightObject.setMainObject(arocb.getLeftObject().getMainObject());
    }
    super.executeAfterCreate(sessionController, def, clientBean);
  }
}
