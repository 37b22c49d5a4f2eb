/*
 * Before each update, each move to recycling and each delete of a property object, publishes a
 * deletePropertyObjectListener message naming the object's first parent, then runs the base
 * global-object handling. Listeners are therefore told the name of the enclosing bundle rather
 * than that of the property itself. The message has the same shape as the one the bundle callback
 * sends.
 */
package valdator.roi.ejb.callback;

import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.client.beans.PropertyObjectClientBean;
import valdator.roi.ejb.client.beans.SuperObjectClientBean;
import valdator.roi.ejb.client.beans.SuperObjectClientBeanDefinition;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.ejb.messaging.common.MessageBean;
import valdator.roi.ejb.messaging.common.MessageUtils;

public class PropertyObjectCallBack extends CustomGlobalObjectCallBack {

  public PropertyObjectCallBack() {
    super();
  }
  
  public void executeBeforeUpdate(SessionController sessionController, SuperObjectClientBeanDefinition updateClientBeanDefinition, SuperObjectClientBean clientBean) throws Exception 
  {
    sendDeletePropertyObjectEvent(sessionController, clientBean);
    super.executeBeforeUpdate(sessionController, updateClientBeanDefinition, clientBean);
  }
  
  public void executeBeforeDeleteToRecycling(SessionController sessionController, SuperObjectClientBeanDefinition deleteClientBeanDefinition, SuperObjectClientBean clientBean) throws Exception 
  {
    sendDeletePropertyObjectEvent(sessionController, clientBean);
    super.executeBeforeDeleteToRecycling(sessionController, deleteClientBeanDefinition, clientBean);
  }
  
  public void executeBeforeDelete(SessionController sessionController, SuperObjectClientBeanDefinition deleteClientBeanDefinition, SuperObjectClientBean clientBean) throws Exception 
  {
    sendDeletePropertyObjectEvent(sessionController, clientBean);
    super.executeBeforeDelete(sessionController, deleteClientBeanDefinition, clientBean);
  }
  
  private void sendDeletePropertyObjectEvent(SessionController sessionController, SuperObjectClientBean clientBean) throws Exception
  {
      final PropertyObjectClientBean propertyObject = (PropertyObjectClientBean)clientBean;
      GlobalObjectClientBean[] bundleObject = propertyObject.getParents();
      
      // With a null parents array no message is sent, and the calling hook just continues to
      // super.
      if(bundleObject != null){
          final GlobalObjectClientBean bundle = bundleObject[0];
          final MessageUtils mu = new MessageUtils();
          final MessageBean mb = new MessageBean();            
          // The value is the parent's name, e.g. a property inside bundle "labels" publishes
          // "labels".
          mb.setObjectProperty("value", bundle.getName()); 
          mb.setObjectProperty("eventType", "deletePropertyObjectListener");
          mu.publishToTopic("deletePropertyObjectListener",mb,true);
      }
  }

}
