package valdator.roiprotocols.webdav.common;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * One WebDAV method (OPTIONS, PROPFIND, GET, PUT, LOCK, ...) run for a request of a session.
 */
public interface WebDavMethod
{
    /**
     * Answers the request; a failure that ends it with an HTTP status is thrown as a
     * WebDavException carrying that status.
     */
    public void run(WebDavSession webDavSession, HttpServletRequest req,
                    HttpServletResponse resp) throws WebDavException;
}
