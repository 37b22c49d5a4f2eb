package valdator.roi.ejb.client.beans;

import valdator.roi.ejb.common.SessionController;

import java.io.Serializable;

/**
 * Relation from an object (left) to one of its change history copies (right).
 */
public class ChangeHistoryRelationObjectClientBean extends RelationObjectClientBean implements Serializable
{
  static public String CLASS_NAME = "CHANGEHISTORYRELATIONOBJECT";

  public ChangeHistoryRelationObjectClientBean() {
    super();
  }
  public SuperObjectClientBeanDefinition getNewDefinition(SessionController aSessionController) throws Exception{
    return new ChangeHistoryRelationObjectClientBeanDefinition(aSessionController);
  }
}
