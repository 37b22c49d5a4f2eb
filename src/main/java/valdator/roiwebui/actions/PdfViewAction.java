/*
 * Maps a client-side file path to a path in the object store and forwards to the PDF download of
 * the object found there. The meta database supplies the drive locations for the form's unique id.
 * The first location whose MountTo prefix starts the client path has that prefix swapped for its
 * StartPath. The resulting server path is looked up as a global object, and its id and name build
 * the download URL. Failures are passed to ExceptionUtils.handleException with a message key, and
 * any Exception is shown through WebHelper's error page.
 */
package valdator.roiwebui.actions;

import valdator.agceptit.metadb.client.common.MetaDb;
import valdator.commons.string.StringUtils;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.common.ExceptionUtils;
import valdator.roi.ejb.common.RoiTransactionHandler;
import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.actionforms.PdfViewActionForm;
import valdator.roiwebui.common.RoiWebUILogin;
import valdator.roiwebui.common.WebHelper;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class PdfViewAction extends Action {

	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws IOException, ServletException {
		RoiTransactionHandler rth = null;
		try {
			ActionForward af = null;
			// Check if the session is valid
			RoiWebUILogin login = RoiWebUILogin.getInstance(request);
			ActionForward actionForward = login.checkSessionTimeOut(mapping);
			if (actionForward != null) {
				// Session is timed out or invalid, so forward to login
				return actionForward;
			}
			PdfViewActionForm pdfViewActionForm = (PdfViewActionForm) form;
			String forwardId = null;
			SessionController sessionController = login.getSessionController();
			MetaDb metaDb = sessionController.getMetaDbInstance();
			String[] locations = metaDb.getAllDriveLocations(pdfViewActionForm
					.getUniqueId());
			String realFullPath = null;
			String clientPath = pdfViewActionForm.getFileName();
			StringUtils su = new StringUtils();
			// The "$$plus$$" marker is turned back into "+" before matching, so the path is
			// compared with literal plus signs.
			clientPath = su.strReplace(clientPath, "$$plus$$", "+");

			String serverPath = null;
			if (locations != null) {
				int len = locations.length;
				for (int i = 0; i < len; i++) {
					String[] mountTo = metaDb
							.getSimplePropertyValue(locations[i] + "/MountTo");
					// Both sides are normalised to forward slashes and upper case, so separators
					// and case do not affect the match. clientPath keeps this normalised form,
					// which also shows in later messages.
					clientPath = clientPath.replace('\\', '/').toUpperCase();
					String mt = mountTo[0].replace('\\', '/').toUpperCase();
					// Example: MountTo "P:\Docs" and client path "p:\docs\a.pdf" become "P:/DOCS"
					// and "P:/DOCS/A.PDF", which leaves "/A.PDF".
					if (clientPath.startsWith(mt)) {
						clientPath = clientPath.substring(mt.length());
						// A MountTo ending in a slash leaves "A.PDF", which is given a leading
						// slash to get "/A.PDF".
						if (!clientPath.startsWith("/")) {
							clientPath = "/" + clientPath;
						}
						serverPath = clientPath;
						String[] startPath = metaDb
								.getSimplePropertyValue(locations[i]
										+ "/StartPath");
						// With StartPath "/root", the server path becomes "/root/A.PDF".
						serverPath = startPath[0] + serverPath;
						// Only the first matching location is used.
						break;
					}
				}
			}

			if (serverPath != null) {
				GlobalObjectClientBean gocb = null;

				gocb = sessionController.findGlobalObjectByPath(serverPath);
				if (gocb == null) {

					ExceptionUtils
							.handleException(
									("File could not be found in System: " + clientPath + ", " + serverPath),
									"valdator.roi.remote.exception.FileNotFound",
									112);
				}

				String name = gocb.getName();

				// Example: id 42 and name "report" give
				// "/files/42/report.pdf?openDirect=true&pdfView=true", used as a forward and not a
				// redirect.
				actionForward = new ActionForward(null,
						"/files/" + gocb.getId() + "/" + name
								+ ".pdf?openDirect=true&pdfView=true", false,
						true);

			} else {
				// Reached when no location was found or none of them has a MountTo that starts the
				// client path.
				ExceptionUtils
						.handleException(
								("Path could not be found in MetaDB: " + clientPath),
								"valdator.roi.remote.exception.FolderNotFound",
								64);

			}

			return actionForward;
		} catch (Exception e) {
			e.printStackTrace(System.err);
			// Exceptions produce an error page; other Throwables are only printed and end with the
			// null at the end.
			WebHelper webHelper = new WebHelper();
			return webHelper.generateErrorPage(mapping, request, e);
		} catch (Throwable e) {
			e.printStackTrace(System.err);
		} finally {
			try {
				if (rth != null)
					rth.abort();
			} catch (Exception e) {
			}
		}
		return null;
	}
}
