/*
 * Update hook for note objects that calls leaveAclToThisObject before the inherited file-object
 * update logic runs.
 */
package valdator.roi.ejb.callback;

import valdator.roi.ejb.client.beans.SuperObjectClientBean;
import valdator.roi.ejb.client.beans.SuperObjectClientBeanDefinition;
import valdator.roi.ejb.common.SessionController;

public class NoteObjectCallBack extends CustomFileObjectCallBack 
{

  public NoteObjectCallBack() {
    super();
  }
  
  
  public void executeBeforeUpdate(SessionController sessionController, SuperObjectClientBeanDefinition updateClientBeanDefinition, SuperObjectClientBean clientBean) throws Exception 
  {
    // Runs first; if it throws, the base update is never reached.
    leaveAclToThisObject(sessionController, updateClientBeanDefinition, clientBean);
    super.executeBeforeUpdate(sessionController, updateClientBeanDefinition, clientBean);
  }

}
