/*
 * After an attribute relation is created, the right-hand object is updated through a fresh
 * definition so it takes the left-hand object's main object and ACL. This update runs before the
 * superclass hook. The superclass is the allocation-relation hook, which copies the main object to
 * the right object again unless doNotLeaveMainObject is set.
 */
package valdator.roi.ejb.callback;

import valdator.roi.ejb.client.beans.AttributeRelationObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBeanDefinition;
import valdator.roi.ejb.client.beans.SuperObjectClientBean;
import valdator.roi.ejb.client.beans.SuperObjectClientBeanDefinition;
import valdator.roi.ejb.common.AttributeValue;
import valdator.roi.ejb.common.SessionController;

public class AttributeRelationObjectCallBack extends CustomAllocationRelationObjectCallBack {

  public void executeAfterCreate(SessionController sessionController, SuperObjectClientBeanDefinition def, SuperObjectClientBean clientBean) throws Exception {
    AttributeRelationObjectClientBean arocb = (AttributeRelationObjectClientBean) clientBean;
    // Both attributes are gathered on one definition and written in a single update call below.
    GlobalObjectClientBeanDefinition gdef = (GlobalObjectClientBeanDefinition) arocb.getRightObject().getNewDefinition(sessionController);
    gdef.setAttribute(GlobalObjectClientBean.MAINOBJECT_ATTRIBUTE,
      AttributeValue.newAttributeValueObject(arocb.getLeftObject().getMainObject()));
    gdef.setAttribute(GlobalObjectClientBean.ACL_ATTRIBUTE,
      AttributeValue.newAttributeValueObject(arocb.getLeftObject().getAcl()));
    arocb.getRightObject().update(gdef);
    super.executeAfterCreate(sessionController, def, clientBean);
  }
}
