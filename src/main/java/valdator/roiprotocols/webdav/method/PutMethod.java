/*
 * Stores the request body for a WebDAV PUT inside one transaction. An existing object must accept
 * content and is overwritten. A missing one is created through ReuseFileHandler or, when that
 * yields nothing, through a file facade; the result is then cached or reloaded from the parent
 * folder. Once the If headers pass, it answers 201 with content type, ETag and last-modified
 * headers.
 */
package valdator.roiprotocols.webdav.method;

import valdator.roi.ejb.client.beans.FileObjectClientBean;
import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roi.ejb.client.beans.FormatObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.common.ContentInterface;
import valdator.roi.ejb.common.RoiTransactionHandler;
import valdator.roi.sessionfacade.beans.FileObjectSessionFacade;
import valdator.roiprotocols.common.ReuseFileHandler;
import valdator.roiprotocols.webdav.common.WebDavException;
import valdator.roiprotocols.webdav.common.WebDavFormater;
import valdator.roiprotocols.webdav.common.WebDavSession;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class PutMethod extends AbstractWebDavMethod {

	public void run(WebDavSession webDavSession, HttpServletRequest req,
			HttpServletResponse resp) throws WebDavException {
		RoiTransactionHandler rth = null;
		try {
			rth = new RoiTransactionHandler();
			rth.begin();

			GlobalObjectClientBean clientBean = webDavSession.getSessionController().findGlobalObjectByPath(
					getFullPath(webDavSession, req));
			if (clientBean == null) {
				FolderObjectClientBean parentFolder = getParentFolder(
						webDavSession, req);
				String name = getObjectName(webDavSession, req);

				ReuseFileHandler rfh = new ReuseFileHandler(webDavSession
						.getSessionController());
				String parentPath = getParentFolderPathFromFullPath(
						webDavSession, req, getFullPath(webDavSession, req));
				String fullPath = getFullPath(webDavSession, req);
				// Looks up the same full path a second time; only a null or file result lets a new
				// file be created.
				GlobalObjectClientBean gocb = webDavSession
						.getSessionController().findGlobalObjectByPath(
								fullPath);

				if ((gocb == null) || (gocb instanceof FileObjectClientBean)) {
					FileObjectClientBean fileObject = (FileObjectClientBean) rfh
							.createFile(parentPath, fullPath, name);
					// A null from createFile falls back to a new file made by the facade, with the
					// request body as its content stream and a format taken from the name.
					if (fileObject == null) {
						FileObjectSessionFacade facade = new FileObjectSessionFacade(
								webDavSession.getSessionController());
						facade.setWithTransaction(true);
						facade.setAttribute(
								GlobalObjectClientBean.NAME_ATTRIBUTE, name);
						facade.setDestinationFolder(parentFolder);
						facade.setFormat(webDavSession.getSessionController().getFormatByFileName(name));
						facade.setContentStream(req.getInputStream());
						clientBean = facade.create();
					}
					else {
						fileObject.setContent(req.getInputStream());
						clientBean = fileObject;
					}
				}

				// wenn das Objekt nicht nutzbar ist, jetzt aus dem Ordner nachladen
				try {
					((ContentInterface) clientBean).getContentSize();
					// Runs only when getContentSize succeeded; a null, non-content or unusable
					// object throws and takes the reload path below.
					fillInCache(webDavSession, clientBean, getFullPath(
							webDavSession, req));
				}
				catch (Exception e) {

					// The object is replaced by the first entry of a parent-folder query that
					// filters on the folder flag being false and uses the creation date as its
					// sort attribute.
					FolderObjectClientBean parentFolderHelp = getParentFolder(
							webDavSession, req);

					try {
						clientBean = parentFolderHelp
								.getItems(
										false,
										new String[] { GlobalObjectClientBean.CLASS_NAME },
										new String[] { GlobalObjectClientBean.ISFOLDER_ATTRIBUTE },
										new Object[] { new Boolean(false) },
										new int[] { 0 },
										new boolean[] { false },
										new int[] { 1 },
										new String[] { GlobalObjectClientBean.CLASS_NAME },
										new String[] { GlobalObjectClientBean.CREATEDATE_ATTRIBUTE },
										new int[] { 0 })[0];

						// cache fÃ¼llen, damit das neue Objekte abgerufen werden kann
						fillInCache(webDavSession, clientBean, getFullPath(
								webDavSession, req));
					}
					catch (Exception e1) {
						// if there is an Exception at this point, ignore it an work with clientBean from above
					}
				}
			}
			else {
				// An existing object that does not implement ContentInterface gives 403.
				if (clientBean instanceof ContentInterface) {
					ContentInterface contentInterface = (ContentInterface) clientBean;
					contentInterface.setContent(req.getInputStream());
				}
				else
					throw new WebDavException(HttpServletResponse.SC_FORBIDDEN);
			}

			// The If headers are checked after the content was written; returning here leaves rth
			// set, so the finally block aborts the transaction that holds the write.
			if (!checkIfHeaders(webDavSession, req, resp, clientBean)) {
				resp.setStatus(HttpServletResponse.SC_PRECONDITION_FAILED,
						"Check If Header failed");
				return;
			}
			resp.setStatus(HttpServletResponse.SC_CREATED);

			// contentType, contentLength, eTag und LastModifiedDate setzen
			FormatObjectClientBean format = null;
			if (clientBean instanceof ContentInterface) {
				ContentInterface contentInterface = (ContentInterface) clientBean;
				format = contentInterface.getFormat();
				resp.addHeader("Content-Type", format.getMimeType());
				// The 201 response has no body, so its length is 0, while Content-Type reports the
				// stored format's MIME type.
				resp.addHeader("Content-Length", "0");

				WebDavFormater wddf = new WebDavFormater();
				resp.addHeader("ETag", wddf.getETagFromObject(clientBean));
				resp.addHeader("Last-Modified", wddf.formatDateType2(clientBean.getLastModifyDate()));
			}

			rth.end();
			rth = null;

		}
		catch (Exception e) {
			// Failures other than WebDavException become 403.
			if (e instanceof WebDavException)
				throw (WebDavException) e;
			e.printStackTrace(System.err);
			throw new WebDavException(HttpServletResponse.SC_FORBIDDEN);
		}
		finally {
			if (rth != null) {
				try {
					rth.abort();
					rth = null;
				}
				catch (Exception e) {
					/* nop */
				}
			}
		}
	}

}
