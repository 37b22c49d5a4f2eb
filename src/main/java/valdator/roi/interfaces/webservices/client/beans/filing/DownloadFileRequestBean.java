/*
 * Request bean that names an object by lookup and gives a target format string. It also holds an
 * OutputStream and an HttpServletResponse, which are both write targets.
 */
package valdator.roi.interfaces.webservices.client.beans.filing;

import valdator.roi.interfaces.webservices.client.beans.common.BaseRequestBean;
import valdator.roi.interfaces.webservices.client.beans.common.ObjectLookupBean;

import java.io.OutputStream;

import javax.servlet.http.HttpServletResponse;

public class DownloadFileRequestBean extends BaseRequestBean
{
    private ObjectLookupBean object = null;
    /**
     * Null unless set. The string is stored as given, with no check against any list of formats.
     */
    private String targetFormat = null;
    
    /**
     * The stream and the response are held only as references. This bean never opens, writes to or
     * closes them, so the caller keeps ownership of both.
     */
    private OutputStream outStream = null;
    private HttpServletResponse servletResponse = null;
    
    public ObjectLookupBean getObject()
    {
        return this.object;
    }
    
    public void setObject(ObjectLookupBean object)
    {
        this.object = object;
    }
    
    public String getTargetFormat()
    {
        return this.targetFormat;
    }
    
    public void setTargetFormat(String targetFormat)
    {
        this.targetFormat = targetFormat;
    }
    
    public OutputStream getOutStream()
    {
        return this.outStream;
    }
    
    public void setOutStream(OutputStream outStream)
    {
        this.outStream = outStream;
    }
    
    public HttpServletResponse getServletResponse()
    {
        return this.servletResponse;
    }
    
    public void setServletResponse(HttpServletResponse servletResponse)
    {
        this.servletResponse = servletResponse;
    }
}
