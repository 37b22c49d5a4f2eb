/*
 * Request bean that names a source folder, a target folder and an object, each as an object
 * lookup.
 */
package valdator.roi.interfaces.webservices.client.beans.filing;

import valdator.roi.interfaces.webservices.client.beans.common.BaseRequestBean;
import valdator.roi.interfaces.webservices.client.beans.common.ObjectLookupBean;

public class MoveObjectRequestBean extends BaseRequestBean
{
    /**
     * All three lookups default to null and are set independently. Nothing here checks that any of
     * them is set or that the source and target folders differ.
     */
    private ObjectLookupBean fromFolder = null;
    private ObjectLookupBean toFolder = null;
    private ObjectLookupBean object = null;
    
    public ObjectLookupBean getFromFolder()
    {
        return this.fromFolder;
    }
    
    public void setFromFolder(ObjectLookupBean fromFolder)
    {
        this.fromFolder = fromFolder;
    }
    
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
