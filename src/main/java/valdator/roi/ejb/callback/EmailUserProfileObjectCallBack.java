/*
 * Callback for e-mail user profiles: before creation an unnamed profile is named after its class
 * name, and after creation or update an update event is sent for the profile's directory user. In
 * both cases the event goes out before the superclass hook runs.
 */
package valdator.roi.ejb.callback;

import valdator.roi.ejb.client.beans.EmailUserProfileObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.client.beans.SuperObjectClientBean;
import valdator.roi.ejb.client.beans.SuperObjectClientBeanDefinition;
import valdator.roi.ejb.common.AttributeValueString;
import valdator.roi.ejb.common.SessionController;

public class EmailUserProfileObjectCallBack extends CustomExtendedUserProfileObjectCallBack {

	public EmailUserProfileObjectCallBack() {
		super();
	}

	public void executeBeforeCreate(SessionController sessionController, SuperObjectClientBeanDefinition def) throws Exception {
		// ohne Namen wird der Klassenname als Name gesetzt
		if (def.getAttribute(GlobalObjectClientBean.NAME_ATTRIBUTE) == null) {
			def.setAttribute(GlobalObjectClientBean.NAME_ATTRIBUTE,
					new AttributeValueString(EmailUserProfileObjectClientBean.CLASS_NAME));
		}
		super.executeBeforeCreate(sessionController, def);
	}

	public void executeAfterUpdate(SessionController sessionController, SuperObjectClientBeanDefinition def,
			SuperObjectClientBean clientBean) throws Exception
	{
		// update event fuer den Benutzer senden
		eventForTextIndex(sessionController, def, clientBean);
		super.executeAfterUpdate(sessionController, def, clientBean);
	}

	public void executeAfterCreate(SessionController sessionController, SuperObjectClientBeanDefinition def,
			SuperObjectClientBean clientBean) throws Exception
	{
		eventForTextIndex(sessionController, def, clientBean);
		super.executeAfterCreate(sessionController, def, clientBean);
	}

	/**
	 * Looks up the directory user that owns the profile and sends the update event for that user
	 * rather than for the profile itself.
	 */
	private void eventForTextIndex(SessionController sessionController,
			SuperObjectClientBeanDefinition def, SuperObjectClientBean clientBean) throws Exception {
		EmailUserProfileObjectClientBean emailUserProfile = (EmailUserProfileObjectClientBean) clientBean;
		sendUpdateEvent(emailUserProfile.getDirectoryUserObject(sessionController), def);
	}
}
