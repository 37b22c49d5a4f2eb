/*
 * Counterpart to the add-to-folder request. It names the folder to remove from and the object,
 * each as an object lookup.
 */
package valdator.roi.interfaces.webservices.client.beans.filing;

import valdator.roi.interfaces.webservices.client.beans.common.BaseRequestBean;
import valdator.roi.interfaces.webservices.client.beans.common.ObjectLookupBean;

public class RemoveItemFromFolderRequestBean extends BaseRequestBean
{
    /**
     * Both start null. The setters accept null and store references without copying.
     */
    private ObjectLookupBean fromFolder = null;
    private ObjectLookupBean object = null;
    
    public ObjectLookupBean getFromFolder()
    {
        return this.fromFolder;
    }
    
    public void setFromFolder(ObjectLookupBean fromFolder)
    {
        this.fromFolder = fromFolder;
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
