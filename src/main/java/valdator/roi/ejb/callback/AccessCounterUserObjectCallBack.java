/*
 * Before creation, seeds a per-user access counter at one instead of zero and stamps the first and
 * last access dates with the current time. Each date comes from its own new Date(), so the two can
 * differ by a few milliseconds.
 */
package valdator.roi.ejb.callback;

import valdator.roi.ejb.client.beans.SuperObjectClientBeanDefinition;
import valdator.roi.ejb.common.AttributeValue;
import valdator.roi.ejb.common.SessionController;

import java.util.Date;

public class AccessCounterUserObjectCallBack extends CustomInternalObjectCallBack {

  public void executeBeforeCreate(SessionController sessionController, SuperObjectClientBeanDefinition def) throws Exception {
    def.setAttribute("ACCESSCOUNTER", AttributeValue.newAttributeValueObject(
      new Long(1)));
    def.setAttribute("LASTACCESSDATE", AttributeValue.newAttributeValueObject(
      new Date()));
    def.setAttribute("FIRSTACCESSDATE", AttributeValue.newAttributeValueObject(
      new Date()));
    super.executeBeforeCreate(sessionController, def);
  }
}
