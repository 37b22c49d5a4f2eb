/*
 * Request bean that holds an input stream, a destination folder lookup, a name string and an
 * object lookup, all null until set.
 */
package valdator.roi.interfaces.webservices.client.beans.filing;

import valdator.roi.interfaces.webservices.client.beans.common.BaseRequestBean;
import valdator.roi.interfaces.webservices.client.beans.common.ObjectLookupBean;

import java.io.InputStream;

public class UploadFileRequestBean extends BaseRequestBean
{
    /**
     * Held only by reference. This bean neither reads nor closes the stream, so whoever supplies
     * it keeps ownership.
     */
    private InputStream inStream = null;
    
    private ObjectLookupBean destinationFolder = null;
    private String name = null;
    
    /**
     * Set independently of destinationFolder and name, and nothing here requires any of them to be
     * filled in.
     */
    private ObjectLookupBean object = null;
    
    public InputStream getInStream()
    {
        return this.inStream;
    }
    
    public void setInStream(InputStream inStream)
    {
        this.inStream = inStream;
    }
    
    public ObjectLookupBean getDestinationFolder()
    {
        return this.destinationFolder;
    }
    
    public void setDestinationFolder(ObjectLookupBean destinationFolder)
    {
        this.destinationFolder = destinationFolder;
    }
    
    public String getName()
    {
        return this.name;
    }
    
    public void setName(String name)
    {
        this.name = name;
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
