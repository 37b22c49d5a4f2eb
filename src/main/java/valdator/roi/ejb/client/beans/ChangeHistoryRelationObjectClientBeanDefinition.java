package valdator.roi.ejb.client.beans;

import valdator.roi.ejb.common.SessionController;

import java.io.Serializable;

/**
 * Definition for CHANGEHISTORYRELATIONOBJECT beans.
 */
public class ChangeHistoryRelationObjectClientBeanDefinition extends RelationObjectClientBeanDefinition implements Serializable
{
  public ChangeHistoryRelationObjectClientBeanDefinition(SessionController aSessionController) throws Exception{
    super(aSessionController, ChangeHistoryRelationObjectClientBean.CLASS_NAME);
  }
  public ChangeHistoryRelationObjectClientBeanDefinition(SessionController aSessionController, String ClassName) throws Exception{
    super(aSessionController, ClassName);
  }
}
