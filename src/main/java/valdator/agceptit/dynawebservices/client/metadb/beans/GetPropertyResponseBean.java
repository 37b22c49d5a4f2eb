package valdator.agceptit.dynawebservices.client.metadb.beans;

import valdator.agceptit.dynawebservices.client.beans.DynaGenericResponseBean;
import valdator.agceptit.metadb.client.beans.GetPropertyBean;

/**
 * Answer of getProperty: the property entry read.
 */
public class GetPropertyResponseBean extends DynaGenericResponseBean
{
    private GetPropertyBean getPropertyBean = null;

    public GetPropertyBean getGetPropertyBean()
    {
        return this.getPropertyBean;
    }

    public void setGetPropertyBean(GetPropertyBean getPropertyBean)
    {
        this.getPropertyBean = getPropertyBean;
    }
}
