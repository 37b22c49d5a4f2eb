package valdator.ngos.dynawebservices.client.beans.system;

import valdator.agceptit.dynawebservices.client.beans.DynaGenericResponseBean;

/**
 * Answer of getSessionInfo: the module of the session found, null when there is none.
 */
public class GetSessionInfoResponseBean extends DynaGenericResponseBean
{
    private String moduleInfo = null;

    public String getModuleInfo()
    {
        return this.moduleInfo;
    }

    public void setModuleInfo(String moduleInfo)
    {
        this.moduleInfo = moduleInfo;
    }
}
