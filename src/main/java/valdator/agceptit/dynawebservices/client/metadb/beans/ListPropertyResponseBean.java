package valdator.agceptit.dynawebservices.client.metadb.beans;

import valdator.agceptit.dynawebservices.client.beans.DynaGenericResponseBean;
import valdator.agceptit.metadb.client.beans.ListPropertyBean;

/**
 * Answer of listProperties: the entries and bundles of the bundle read.
 */
public class ListPropertyResponseBean extends DynaGenericResponseBean
{
    private ListPropertyBean listPropertyBean = null;

    public ListPropertyBean getListPropertyBean()
    {
        return this.listPropertyBean;
    }

    public void setListPropertyBean(ListPropertyBean listPropertyBean)
    {
        this.listPropertyBean = listPropertyBean;
    }
}
