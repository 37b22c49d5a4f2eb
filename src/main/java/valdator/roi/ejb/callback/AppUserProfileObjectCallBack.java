/*
 * Before creation, a profile with no name gets one built from the text ApplicationProfile followed
 * by the logged-in user's name. For a user named admin, this gives ApplicationProfile admin. A
 * name that was explicitly supplied is left as it is.
 */
package valdator.roi.ejb.callback;

import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.client.beans.SuperObjectClientBeanDefinition;
import valdator.roi.ejb.common.AttributeValue;
import valdator.roi.ejb.common.SessionController;

public class AppUserProfileObjectCallBack extends CustomExtendedUserProfileObjectCallBack {

  public void executeBeforeCreate(SessionController sessionController
    , SuperObjectClientBeanDefinition def) throws Exception {

    if (def.getAttribute(GlobalObjectClientBean.NAME_ATTRIBUTE) == null) {
      def.setAttribute(GlobalObjectClientBean.NAME_ATTRIBUTE, AttributeValue.newAttributeValueObject("ApplicationProfile " + sessionController.getLoginUser().getName()));
    }
    super.executeBeforeCreate(sessionController, def);
  }
}
