package valdator.roiprotocols.webdav.common;

/**
 * Ends a WebDAV request with the HTTP status it carries; the servlet answers it with sendError.
 */
public class WebDavException extends Exception
{
    private int status;

    public WebDavException(int status)
    {
        super(status + " " + WebDavStatus.getStatusText(status));
        this.status = status;
    }

    /**
     * @return the HTTP status the request is answered with
     */
    public int getStatus()
    {
        return status;
    }
}
