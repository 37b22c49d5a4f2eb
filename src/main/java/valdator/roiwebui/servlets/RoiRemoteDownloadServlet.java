/*
 * Proxies a download of a stored object from a remote server registered in the MetaDb and hands it
 * to the browser. doGet picks a SessionController: the local login, or a still-connected
 * web-service session named by wsSessionId. getServerAddress builds the remote base URL from that
 * controller's MetaDb. doGet then logs in to the remote dynawebservices endpoint with the same
 * user's credentials, fetches the object from the remote wsfiling download URL into a temp file,
 * and sendFile streams it back. The finally block logs out the remote session if login succeeded
 * and deletes the temp file.
 */
package valdator.roiwebui.servlets;

import valdator.agceptit.dynawebservices.client.beans.LoginRequestBean;
import valdator.agceptit.dynawebservices.client.beans.LoginResponseBean;
import valdator.agceptit.dynawebservices.client.beans.LogoutRequestBean;
import valdator.agceptit.dynawebservices.client.common.DynaWebservicesCall;
import valdator.agceptit.dynawebservices.client.metadb.interfaces.MetaDbWebServiceAccessorImpl;
import valdator.agceptit.metadb.client.common.MetaDb;
import valdator.agceptit.metadb.client.common.MetaDbEnvironment;
import valdator.commons.http.HTTPUtils;
import valdator.commons.utils.TempFile;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.exception.RoiException;
import valdator.roiwebui.common.RoiWebUILogin;
import valdator.roiwebui.common.WebHelper;
import valdator.roiwebui.common.WebResourcesProperties;
import valdator.webcomponents.common.WebContext;
import valdator.webcomponents.webservices.beans.WebServiceSessionBean;
import valdator.webcomponents.webservices.common.WebServiceUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.util.Date;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class RoiRemoteDownloadServlet extends HttpServlet {
	
	private static RoiWebUILogin guestLogin = null;

	public void init( ServletConfig config ) throws ServletException {
		super.init(config);
	}

	public void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {

        LoginResponseBean loginResponseBean = null;
        MetaDb remoteMetaDb = null;
        File tmpFile = null;
        DynaWebservicesCall wsCall = null;
		try {
			// login user or guest:
			RoiWebUILogin webUILogin = null;
			boolean responseSend = false;

			webUILogin = RoiWebUILogin.getInstance(request);
			
			String showAs = request.getParameter("showAs");
			
			SessionController localSessionController = webUILogin.getSessionController();

			SessionController sessionController = localSessionController;

			// A wsSessionId parameter lets the request reuse an existing web-service session's
			// controller, but only if that controller answers isConnected without throwing. An
			// unknown session id (null bean) or a dead one leaves the local controller in place.
			if ( request.getParameter("wsSessionId") != null ) {
				WebServiceUtils wsu = new WebServiceUtils();
				WebServiceSessionBean wsb = wsu.getWebServiceSession(request.getParameter("wsSessionId"));
								
				if ( wsb != null ) {
					SessionController wsSessionController = (SessionController)wsb.getAttribute("SessionController");
					try {
					    wsSessionController.isConnected();
					    // session is alive go on:
				        sessionController = wsSessionController;
					} catch ( Exception exc ) {
						// session is dead so use local Session Controller to login remoteServer again:
					    sessionController = localSessionController;
					}
				}
			}

            MetaDb metaDb = sessionController.getMetaDbInstance();

            // The remoteServer parameter names a node under MAIN_SERVER_MANAGEMENT, so the target
            // host comes from MetaDb configuration and not from the request itself.
            String remoteServerAddress = getServerAddress(metaDb, request.getParameter("remoteServer")) ;

            // The chosen controller's own user name and password are replayed, so the remote
            // session runs as the same user that is logged in here.
            LoginRequestBean loginRequestBean = new LoginRequestBean();
            loginRequestBean.setUserName(sessionController.getLoginUser().getName());
            loginRequestBean.setPassWord(sessionController.getCredential().getPassWord());

            wsCall = new DynaWebservicesCall(remoteServerAddress + "/dynawebservices/call");
            // Once this returns, loginResponseBean is non-null, and that is what the finally block
            // checks before logging out.
            loginResponseBean = wsCall.login(null, loginRequestBean);

            String wsSessionId = loginResponseBean.getWsSessionId();

            MetaDbEnvironment mdbEnv = new MetaDbEnvironment();
            mdbEnv.setParameter("wsSessionId", wsSessionId);
            mdbEnv.setParameter("webServiceUrl", remoteServerAddress + "/dynawebservices/call");
            mdbEnv.setParameter("valdator.agceptit.metadb.JavaInterface", MetaDbWebServiceAccessorImpl.class.getName());
            remoteMetaDb = MetaDb.getInstance(mdbEnv);

            // http://<host>:<port>/dynawebservices/wsfiling?[action=download|upload]&...
            // Necessary parameters:
            // wsSessionId = long wsSessionId
            // download:objectId|objectFullPath, targetFormat=<formatname>
            // upload:
            // objectId|objectFullPath,folderId|folderFullPath,name,wsSessionId
            // download:
            String uploadDownLoadUrl = remoteServerAddress + "/dynawebservices/wsfiling?" +
                           "action=download&wsSessionId=" + wsSessionId;

            // only download:
            // Calculate id and set parameters

            Long id = null;
            String pathOrId = request.getParameter("pathOrId");

            // pathOrId is read as a numeric id when it parses as a long and as a path otherwise.
            // For example, "4711" gives "&objectId=4711", while "/a/b" fails to parse and gives
            // "&objectFullPath=%2Fa%2Fb".
            try {
                id = new Long(pathOrId);
            } catch (Exception exc) {
                // keep null
            }

            if (id != null) {
                uploadDownLoadUrl += "&objectId=" + id;
            } else {
                uploadDownLoadUrl += "&objectFullPath="
                        + URLEncoder.encode(pathOrId);
            }

            // targetFormat is passed on only when showAs is given, so without it the remote server
            // sends the object in its stored form.
            if (showAs != null) {
                uploadDownLoadUrl += "&targetFormat=" + URLEncoder.encode(showAs);
            }

            HTTPUtils httpUtils = new HTTPUtils();
            InputStream inStream = httpUtils.sendGetRequest(uploadDownLoadUrl);

            // save locally:
            tmpFile = TempFile.createTempFile(2000000L);

            FileOutputStream fos = new FileOutputStream(tmpFile);
            byte[] buffer = new byte[2048];
            int count = 0;

            while ((count = inStream.read(buffer, 0, buffer.length)) != -1) {
                fos.write(buffer, 0, count);
            }

            fos.close();
            inStream.close();

		    String nameOrId = request.getParameter("nameOrId");
		    
            // The download name gets the target format as its extension. For example, "report"
            // with showAs "pdf" becomes "report.pdf", so both the MIME lookup below and the
            // browser's file name match the converted content.
            if ( showAs != null ) {
                nameOrId = nameOrId + "."+showAs;
            }

            String mimeType = "application/octet-stream";
            // Any failure to resolve a format for the name, including a null format, falls back to
            // the generic binary type instead of aborting the download.
            try {
                mimeType = sessionController.getFormatByFileName(nameOrId).getMimeType();
            } catch ( Exception exc ) {
                // fall back to the default type
                mimeType = "application/octet-stream";
            }
            sendFile(tmpFile, mimeType, nameOrId, response, request);
			
		} catch ( Throwable exc ) {
            // A RoiException wrapped as the cause is unwrapped, so it gets the same error-page
            // handling as one thrown directly.
            if (exc.getCause() != null) {
                if (exc.getCause() instanceof RoiException) {
                    exc = ( Exception ) exc.getCause();
                }
            }

            if (exc instanceof RoiException) {
				RoiException roiException = (RoiException) exc;
				
				System.err.println("ErrorKey: " + roiException.getErrorKey());

				try {
					String errorKey = roiException.getErrorKey();

					WebResourcesProperties props = WebResourcesProperties.
							getInstance();

					WebContext wContext = WebContext.getInstance(request);
					String errorMessage = props.getText(wContext.getLocale(),
							errorKey);

					// The redirect happens only when the key resolves to a text different from the
					// key itself. Otherwise no response is sent from here and the request ends
					// after the finally block.
					if (errorMessage != null && !errorMessage.equals(errorKey)) {

						HttpSession sess = WebHelper.getSession(request);
						
                        sess.setAttribute("ErrorPageErrorMessage", errorMessage );
						
						response.sendRedirect("/roiwebui/roiwebui_module/ErrorPage.jsp");
					}
				} catch (Exception ex) {
					ex.printStackTrace(System.err);
				}

			} else {
				// Anything that is not a RoiException reaches the container as a ServletException.
				throw new ServletException( exc );
			}
		} finally {
            // Logout and temp-file deletion sit in separate guarded blocks, so a failing logout
            // cannot stop the local temp file from being deleted.
            try {

                if (loginResponseBean != null) {

                    LogoutRequestBean logoutRequestBean = new LogoutRequestBean();

                    wsCall.logout(loginResponseBean
                            .getWsSessionId(),
                            logoutRequestBean);
                }
            } catch (Throwable exc) {
                // catch all to ensure "finally" block continues
            }

            try {

                if (tmpFile != null) {
                    tmpFile.delete();
                }
            } catch (Throwable thrw) {
                ;
            }
		}
	}
	
	public String getServerAddress( MetaDb metaDb, String remoteServer ) throws Throwable {
		
		// construct server url:
		String mainServerManagementRoot = "MAIN_SERVER_MANAGEMENT/" + remoteServer;
		
		String protocol = metaDb.getSimplePropertyValue(mainServerManagementRoot+"/Protocol" )[0];
        String serverAddress = metaDb.getSimplePropertyValue(mainServerManagementRoot+"/ServerAddress" )[0];
        String serverPort = metaDb.getSimplePropertyValue(mainServerManagementRoot+"/ServerPort")[0];
		
		return protocol + "://" + serverAddress + ":" + serverPort;
		
	}
	
    /**
     * Headers are set before the output stream is first written. The file name is URL-encoded into
     * an inline Content-Disposition, so "my report.pdf" is sent as "my+report.pdf".
     */
    private void sendFile( File f, String mimeType, String fileName, 
            HttpServletResponse response,
            HttpServletRequest request ) throws Exception, IOException {

        InputStream is = null;

        try {
            is = new FileInputStream(f);

            if (is != null) {
                response.setHeader("Content-Length", "" + f.length() );
                response.setContentType(mimeType);
                response.setDateHeader("Last-Modified", new Date().getTime());
                response.setHeader("Content-Disposition","inline; filename=" + 
                        URLEncoder.encode(fileName) );

                OutputStream out = response.getOutputStream();
                byte[] buffer = new byte[2048];
                int count = 0;

                while ((count = is.read(buffer, 0, buffer.length)) != -1) {
                    out.write(buffer, 0, count);
                }
                is.close();
                out.close();
            }
            is = null;
        } finally {
            if (is != null) {

                is.close();
            }
        }
    }

	/**
	 * POST requests follow exactly the same path as GET.
	 */
	public void doPost( HttpServletRequest request, HttpServletResponse response ) throws ServletException, IOException {
		doGet(request, response);
	}

}
