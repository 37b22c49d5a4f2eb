/*
 * After a note relation is created, copies the main object of the left side onto the right side,
 * then runs the base allocation-relation handling.
 */
package valdator.roi.ejb.callback;

import valdator.roi.ejb.client.beans.NoteRelationObjectClientBean;
import valdator.roi.ejb.client.beans.SuperObjectClientBean;
import valdator.roi.ejb.client.beans.SuperObjectClientBeanDefinition;
import valdator.roi.ejb.common.SessionController;

public class NoteRelationObjectCallBack extends CustomAllocationRelationObjectCallBack {

  public NoteRelationObjectCallBack() {
    super();
  }
  
  public void executeAfterCreate(SessionController sessionController, SuperObjectClientBeanDefinition createClientBeanDefinition, SuperObjectClientBean clientBean) throws Exception
  {
    // The cast assumes the created bean is a note relation. The copy is made before super runs.
    NoteRelationObjectClientBean arocb = (NoteRelationObjectClientBean)clientBean;
    
    arocb.getRightObject().setMainObject(arocb.getLeftObject().getMainObject());
    super.executeAfterCreate(sessionController, createClientBeanDefinition, clientBean);
  }
}
