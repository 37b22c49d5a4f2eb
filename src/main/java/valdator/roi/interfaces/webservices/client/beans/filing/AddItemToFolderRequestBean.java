/*
 * Request bean that holds a target folder and an object, both as object lookups, with no paging
 * fields.
 */
package valdator.roi.interfaces.webservices.client.beans.filing;

import valdator.roi.interfaces.webservices.client.beans.common.BaseRequestBean;
import valdator.roi.interfaces.webservices.client.beans.common.ObjectLookupBean;

public class AddItemToFolderRequestBean extends BaseRequestBean
{
    /**
     * Defaults to null. Each lookup can name its target by id, by path, or by class name and name,
     * as ObjectLookupBean allows.
     */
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
