package valdator.agceptit.dynawebservices.client.metadb.beans;

import valdator.agceptit.dynawebservices.client.beans.DynaGenericResponseBean;

/**
 * Answer of getPropertyChanges: the ids of the changed properties.
 */
public class PropertyChangesResponseBean extends DynaGenericResponseBean
{
    private String[] changedIds = null;

    public String[] getChangedIds()
    {
        return this.changedIds;
    }

    public void setChangedIds(String[] changedIds)
    {
        this.changedIds = changedIds;
    }
}
