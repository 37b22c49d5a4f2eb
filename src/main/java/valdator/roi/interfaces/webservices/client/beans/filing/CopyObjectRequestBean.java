/*
 * Holds the same target-folder and object lookups as the add-to-folder request. It extends
 * BaseItemsRequestBean, so it also carries page size, start item, request id and attribute names.
 */
package valdator.roi.interfaces.webservices.client.beans.filing;

import valdator.roi.interfaces.webservices.client.beans.common.BaseItemsRequestBean;
import valdator.roi.interfaces.webservices.client.beans.common.ObjectLookupBean;

public class CopyObjectRequestBean extends BaseItemsRequestBean
{
    private ObjectLookupBean toFolder = null;
    private ObjectLookupBean object = null;
    
    public ObjectLookupBean getToFolder()
    {
        return this.toFolder;
    }
    
    public void setToFolder(ObjectLookupBean toFolder)
    {
        this.toFolder = toFolder;
    }
    
    public ObjectLookupBean getObject()
    {
        return this.object;
    }
    
    public void setObject(ObjectLookupBean object)
    {
        this.object = object;
    }
}
