/*
 * Before a link object is created, sets its folder flag to false when the definition carries no
 * value. An explicit value is left as given, then CustomFolderObjectCallBack continues.
 */
package valdator.roi.ejb.callback;

import valdator.roi.ejb.client.beans.LinkObjectClientBeanDefinition;
import valdator.roi.ejb.client.beans.SuperObjectClientBeanDefinition;
import valdator.roi.ejb.common.SessionController;

public class LinkObjectCallBack extends CustomFolderObjectCallBack
{

    @Override
    public void executeBeforeCreate(SessionController sessionController, SuperObjectClientBeanDefinition def) throws Exception
    {
        LinkObjectClientBeanDefinition locbd = (LinkObjectClientBeanDefinition) def;
        if (locbd.getIsFolderAV() == null)
        {
            locbd.setIsFolder(false);
        }
        super.executeBeforeCreate(sessionController, def);
    }

}
