/*
 * Serves the wsfiling endpoint, dispatching on the action parameter. Upload and download map
 * request parameters onto request beans and hand the work to NgFSWebService, while getTemp streams
 * a temporary file itself. Failures reported by the service, and any unknown action, get HTTP 400.
 * getUniqueId hands out increasing numbers from a shared static counter.
 */
package valdator.roiwebui.servlets;

import jalbelix.io.StreamConnector;
import valdator.commons.utils.TempFile;
import valdator.roi.interfaces.webservices.client.beans.common.ObjectLookupBean;
import valdator.roi.interfaces.webservices.client.beans.filing.DownloadFileRequestBean;
import valdator.roi.interfaces.webservices.client.beans.filing.DownloadFileResponseBean;
import valdator.roi.interfaces.webservices.client.beans.filing.UploadFileRequestBean;
import valdator.roi.interfaces.webservices.client.beans.filing.UploadFileResponseBean;
import valdator.roi.interfaces.webservices.server.NgFSWebService;
import valdator.webcomponents.webservices.common.GenericWebService;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class WebServiceFileServlet extends HttpServlet {
	
	public static long uniqueId = 100;

	public void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		
        // http://localhost:8080/dynawebservices/wsfiling?[action=download|upload|getTemp]&...
		// Necessary parameters:
		// wsSessionId = long wsSessionId
		// download:objectId|objectFullPath, targetFormat=<formatname>
		// upload: objectId|objectFullPath,folderId|folderFullPath,name,wsSessionId
		// getTemp: tmpFile=<path>, deleteAfterDownload=true|false

		String objectId = request.getParameter("objectId");
		String objectFullPath = request.getParameter("objectFullPath");
		String action = request.getParameter("action");
        String wsSessionId = request.getParameter("wsSessionId");
        String transId = request.getParameter("transactionId");
		
		if ( "upload".equals(action)) {
			
			String folderId = request.getParameter("folderId");
			String folderFullPath = request.getParameter("folderFullPath");
			String name = request.getParameter("name");
			
			// create RequestBean:
			UploadFileRequestBean requestBean = new UploadFileRequestBean();
			
			ObjectLookupBean destFolder = null;
            ObjectLookupBean updateObject = null;
			
			// Folder id wins over folder path when both are given, and a non-numeric folderId
			// throws NumberFormatException out of doGet. With neither given, the destination
			// folder stays null on the bean.
			if ( folderId != null || folderFullPath != null ) {
				// destination folder set -> create lookup bean:
				destFolder = new ObjectLookupBean();
				if ( folderId != null ) {
					destFolder.setObjectId(new Long(folderId));
				} else {
					destFolder.setFullPath(folderFullPath);
				}
			}

            // if update?
            if ( objectId != null || objectFullPath != null ) {
                // object to update set -> create lookup bean:
                updateObject = new ObjectLookupBean();
                // The same precedence applies to the object to update: objectId wins over
                // objectFullPath. If neither is given, the object on the bean stays null.
                if ( objectId != null ) {
                    updateObject.setObjectId(new Long(objectId));
                } else {
                    updateObject.setFullPath(objectFullPath);
                }
            }
			
			requestBean.setDestinationFolder(destFolder);
			requestBean.setObject(updateObject);
			requestBean.setName(name);
            requestBean.setWsSessionId( wsSessionId );
            requestBean.setTransactionId( transId );
			// The raw request body is the file content, and the service reads it directly from the
			// request stream.
			requestBean.setInStream(request.getInputStream());
			
			NgFSWebService ws = new NgFSWebService();
			
            UploadFileResponseBean responseBean = ws.uploadFile(requestBean);
			
			// The service signals failure through a non-null error key, which is returned as a 400
			// whose message joins the key and the log error.
			if ( responseBean.getErrorKey() != null ) {
				response.sendError(HttpServletResponse.SC_BAD_REQUEST, responseBean.getErrorKey() + ", " + responseBean.getLogError() );
			} else {
				OutputStream output = response.getOutputStream();
				// On success the body is just the object id followed by a newline.
				output.write((responseBean.getObjectId() + "\n").getBytes());
				
				output.flush();
				output.close();
			}
		} else if ( "download".equals(action)) {
			
			String targetFormat = request.getParameter("targetFormat");
			
			DownloadFileRequestBean dlRequestBean = new DownloadFileRequestBean();
			ObjectLookupBean fileObject = new ObjectLookupBean();
			// Unlike upload, download always builds a lookup bean: without objectId it carries
			// objectFullPath, even if that is null.
			if ( objectId != null ) {
				fileObject.setObjectId(new Long(objectId));
			} else {
				fileObject.setFullPath(objectFullPath);
			}
			dlRequestBean.setObject(fileObject);
			dlRequestBean.setTargetFormat(targetFormat);
            dlRequestBean.setWsSessionId( wsSessionId );
            dlRequestBean.setTransactionId( transId );
			// The service gets both the output stream and the response, so it writes the file
			// content itself and nothing more is written here on success.
			dlRequestBean.setOutStream( response.getOutputStream() );
            dlRequestBean.setServletResponse( response );
			
			NgFSWebService ws = new NgFSWebService();
			
			DownloadFileResponseBean responseBean = ws.downloadFile( dlRequestBean );
			
			if ( responseBean.getErrorKey() != null ) {
				response.sendError(HttpServletResponse.SC_BAD_REQUEST, responseBean.getErrorKey() + ", " + responseBean.getLogError() );
			}
		} else if ( "getTemp".equals(action)) {
			
			// a temporary file that a service wrote for this web-service session (the reports of
			// generateReport): only from the temporary folder, deleted once sent if asked for
			File tmpFile = new File(request.getParameter("tmpFile"));
			// Both sides are canonicalized before comparing, so a path whose real parent is not
			// the temp folder is rejected with 400. That covers ".." segments, links resolving
			// elsewhere, and subfolders. A missing file or an unknown wsSessionId is rejected the
			// same way.
			File tmpFolder = new File(TempFile.getTempFolder()).getCanonicalFile();
			if ( GenericWebService.getWebServiceSessionBean(wsSessionId) == null || !tmpFile.isFile()
					|| !tmpFolder.equals(tmpFile.getCanonicalFile().getParentFile()) ) {
				response.sendError(HttpServletResponse.SC_BAD_REQUEST);
				return;
			}
			// The length is taken from the file before streaming.
			response.setHeader("Content-Length", "" + tmpFile.length());
			new StreamConnector(new FileInputStream(tmpFile), response.getOutputStream()).connect();
			// Deletion happens only after the copy returns and only when the parameter is exactly
			// "true".
			if ( "true".equals(request.getParameter("deleteAfterDownload")) ) {
				tmpFile.delete();
			}
		} else {
			response.sendError(HttpServletResponse.SC_BAD_REQUEST);
		}
		
	}

	/**
	 * Synchronized so concurrent callers each get a distinct value. Starting from 100, the first
	 * call returns 101, the next 102.
	 */
	public static synchronized long getUniqueId() {
		uniqueId += 1;
		return uniqueId;
	}
	
	/**
	 * POST requests go through the same action dispatch as GET.
	 */
	public void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		doGet(request, response);
	}

}
