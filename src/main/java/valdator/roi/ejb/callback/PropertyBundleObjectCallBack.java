/*
 * Publishes a deletePropertyObjectListener message carrying the bundle's name before each update,
 * each move to recycling and each delete of a property bundle, then runs the base folder handling.
 * Because the message goes out before super, it is already sent when a later base step fails.
 */
package valdator.roi.ejb.callback;

import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.client.beans.SuperObjectClientBean;
import valdator.roi.ejb.client.beans.SuperObjectClientBeanDefinition;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.ejb.messaging.common.MessageBean;
import valdator.roi.ejb.messaging.common.MessageUtils;

public class PropertyBundleObjectCallBack extends CustomFolderObjectCallBack {

  public PropertyBundleObjectCallBack() {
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
  
  /**
   * Builds a message whose value is the bundle name and whose eventType equals the topic name,
   * then publishes it to that topic.
   */
  private void sendDeletePropertyObjectEvent(SessionController sessionController, SuperObjectClientBean clientBean) throws Exception
  {
      final MessageUtils mu = new MessageUtils();
      final MessageBean mb = new MessageBean();            
      // The bean is cast to GlobalObjectClientBean to read its name, so a bundle named "labels"
      // publishes the value "labels".
      mb.setObjectProperty("value", ((GlobalObjectClientBean) clientBean).getName()); 
      mb.setObjectProperty("eventType", "deletePropertyObjectListener");
      mu.publishToTopic("deletePropertyObjectListener",mb,true);
  }

}
