/*
 * After a user profile is created or updated, sends an update event for the directory user object
 * the profile belongs to, together with the definition of the change. It then continues with the
 * base class.
 */
package valdator.roi.ejb.callback;

import valdator.roi.ejb.client.beans.InfoUserProfileObjectClientBean;
import valdator.roi.ejb.client.beans.SuperObjectClientBean;
import valdator.roi.ejb.client.beans.SuperObjectClientBeanDefinition;
import valdator.roi.ejb.common.SessionController;

public class InfoUserProfileObjectCallBack extends CustomExtendedUserProfileObjectCallBack
{

    @Override
    public void executeAfterUpdate(SessionController sessionController, SuperObjectClientBeanDefinition def, SuperObjectClientBean clientBean) throws Exception
    {
        eventForTextIndex(sessionController, def, clientBean);

        super.executeAfterUpdate(sessionController, def, clientBean);
    }

    @Override
    public void executeAfterCreate(SessionController sessionController, SuperObjectClientBeanDefinition def, SuperObjectClientBean clientBean) throws Exception
    {

        eventForTextIndex(sessionController, def, clientBean);

        super.executeAfterCreate(sessionController, def, clientBean);
    }

    /**
     * Shared by both hooks. The event is raised on the bean returned by getDirectoryUserObject
     * rather than on the profile itself, before the base handling runs.
     */
    private void eventForTextIndex(SessionController sessionController, SuperObjectClientBeanDefinition def, SuperObjectClientBean clientBean) throws Exception
    {

        InfoUserProfileObjectClientBean infoUserProfile = (InfoUserProfileObjectClientBean) clientBean;

        sendUpdateEvent(infoUserProfile.getDirectoryUserObject(sessionController), def);
    }

}
