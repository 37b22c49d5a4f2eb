/*
 * Before creation, seeds a new access counter: count zero, the current time as last access date,
 * and the logged-in user as last accessor. These values are set on the definition and then the
 * superclass hook runs.
 */
package valdator.roi.ejb.callback;

import valdator.roi.ejb.client.beans.SuperObjectClientBeanDefinition;
import valdator.roi.ejb.common.AttributeValue;
import valdator.roi.ejb.common.SessionController;

import java.util.Date;

public class AccessCounterObjectCallBack extends CustomInternalObjectCallBack {

  public void executeBeforeCreate(SessionController sessionController, SuperObjectClientBeanDefinition def) throws Exception {
    def.setAttribute("ACCESSCOUNTER", AttributeValue.newAttributeValueObject(
      new Long(0)));
    def.setAttribute("LASTACCESSDATE", AttributeValue.newAttributeValueObject(
      new Date()));
    def.setAttribute("LASTACCESSOR", AttributeValue.newAttributeValueObject(
      sessionController.getLoginUser()));
    super.executeBeforeCreate(sessionController, def);
  }
}
