/*
 * Hooks for generic relation objects. Before creation the relation is named after the class names
 * of its two ends and gets its own id as sort sequence. After creation and before deletion it
 * publishes an addRelationListener or removeRelationListener message with both ids and class
 * names. Any exception while building or publishing the message is caught and dropped, so the base
 * handling still runs.
 */
package valdator.roi.ejb.callback;

import valdator.roi.ejb.client.beans.RelationObjectClientBean;
import valdator.roi.ejb.client.beans.RelationObjectClientBeanDefinition;
import valdator.roi.ejb.client.beans.SuperObjectClientBean;
import valdator.roi.ejb.client.beans.SuperObjectClientBeanDefinition;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.ejb.messaging.common.MessageBean;
import valdator.roi.ejb.messaging.common.MessageUtils;

public class RelationObjectCallBack extends CustomInternalObjectCallBack 
{

  public RelationObjectCallBack() {
      super();
  }
  
  /**
   * The name becomes "<left class>,<right class>", e.g. ends of classes Note and Media give
   * "Note,Media". The sortSequence copies the definition's id.
   */
  public void executeBeforeCreate(SessionController sessionController, SuperObjectClientBeanDefinition createClientBeanDefinition) throws Exception 
  {
      ((RelationObjectClientBeanDefinition)createClientBeanDefinition).setName(((RelationObjectClientBeanDefinition)createClientBeanDefinition).getLeftObject().getClassName()+","+((RelationObjectClientBeanDefinition)createClientBeanDefinition).getRightObject().getClassName());
      ((RelationObjectClientBeanDefinition)createClientBeanDefinition).setSortSequence(createClientBeanDefinition.getId());
      super.executeBeforeCreate(sessionController, createClientBeanDefinition);
  }

  public void executeAfterCreate(SessionController sessionController, SuperObjectClientBeanDefinition createClientBeanDefinition, SuperObjectClientBean clientBean) throws Exception 
  {
        //send a TopicMessage
        try{
            // The cast and the message building sit inside the try, so a ClassCastException or a
            // null end only skips the message.
            RelationObjectClientBean relation = (RelationObjectClientBean) clientBean;
            Long leftId = relation.getLeftObject().getId();

            final MessageUtils mu = new MessageUtils();
            final MessageBean mb = new MessageBean();            
            // "value" holds the left id and "valueRightObject" the right id; the class names of
            // both ends are added as well.
            mb.setObjectProperty("value", leftId); 
            mb.setObjectProperty("eventType", "addRelationListener");
            mb.setObjectProperty("valueRightObject", relation.getRightObject().getId()); 
            mb.setObjectProperty("classNameLeftObject", relation.getLeftObject().getClassName());
            mb.setObjectProperty("classNameRightObject", relation.getRightObject().getClassName());
            // The topic name and eventType are the same string, as in the delete hook.
            mu.publishToTopic("addRelationListener",mb,true);
        }
        catch (Exception ex){}
        
      // Reached whether or not the message was sent.
      super.executeAfterCreate(sessionController, createClientBeanDefinition, clientBean);
  }

  public void executeBeforeDelete(SessionController sessionController, SuperObjectClientBeanDefinition deleteClientBeanDefinition, SuperObjectClientBean clientBean) throws Exception 
  {
        //send a TopicMessage
        try{
            // Published before super deletes the relation, while both ends can still be read from
            // it.
            RelationObjectClientBean relation = (RelationObjectClientBean) clientBean;
            Long leftId = relation.getLeftObject().getId();
            final MessageUtils mu = new MessageUtils();
            final MessageBean mb = new MessageBean();            
            mb.setObjectProperty("value", leftId); 
            mb.setObjectProperty("valueRightObject", relation.getRightObject().getId()); 
            mb.setObjectProperty("eventType", "removeRelationListener");
            mb.setObjectProperty("classNameLeftObject", relation.getLeftObject().getClassName());
            mb.setObjectProperty("classNameRightObject", relation.getRightObject().getClassName());
            mu.publishToTopic("removeRelationListener",mb,true);
        }
        catch (Exception ex){}
      // Reached whether or not the message was sent.
      super.executeBeforeDelete(sessionController, deleteClientBeanDefinition, clientBean);
  }
}
