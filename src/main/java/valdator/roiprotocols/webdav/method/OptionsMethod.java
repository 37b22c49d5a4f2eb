/*
 * Answers WebDAV OPTIONS with headers only: the supported methods in Public and Allow, DAV
 * compliance classes 1 and 2, an empty plain-text body and no range support. No session or request
 * data is read.
 */
package valdator.roiprotocols.webdav.method;

import valdator.roiprotocols.webdav.common.WebDavException;
import valdator.roiprotocols.webdav.common.WebDavSession;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class OptionsMethod extends AbstractWebDavMethod {

	public void run(WebDavSession webDavSession, HttpServletRequest req, HttpServletResponse resp) throws WebDavException {
		resp.addHeader("Public", "COPY, DELETE, POST, GET, MKCOL, PROPFIND, PUT, MOVE, OPTIONS, HEAD, LOCK, UNLOCK, SEARCH");
		resp.addHeader("Allow", "COPY, DELETE, GET, MKCOL, PROPFIND, MOVE, OPTIONS, HEAD, LOCK, UNLOCK, SEARCH");
		// Class 2 claims lock support under the WebDAV standard.
		resp.addHeader("DAV", "1, 2");
		resp.addHeader("MS-Author-Via", "DAV");
		resp.addHeader("Content-Type", "text/plain");
		resp.addHeader("Content-Length", "0");
		resp.addHeader("Accept-Ranges", "none");
		resp.addHeader("DASL", "");
	}

}
