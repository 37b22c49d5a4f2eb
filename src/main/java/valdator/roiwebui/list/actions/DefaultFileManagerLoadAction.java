/*
 * Prepares the form for the file manager page and forwards to "showFileManager" once the session
 * timeout check passes. It sets the list load action path and turns the display identifier into a
 * URL parameter fragment. When no navigation chain exists yet, it registers a new chain that
 * starts at the start folder. If a folder id is also given and that folder loads, the chain is
 * replaced by the one PathHelper computes from the start folder down to that folder.
 */
package valdator.roiwebui.list.actions;

import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.common.PathHelper;
import valdator.roiwebui.common.PathInfoBean;
import valdator.roiwebui.common.RoiWebUILogin;
import valdator.roiwebui.list.actionforms.DefaultFileManagerActionForm;
import valdator.webcomponents.common.PathHolder;

import java.io.IOException;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class DefaultFileManagerLoadAction extends Action {
	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws IOException, ServletException {
		try {
			RoiWebUILogin login = RoiWebUILogin.getInstance(request);
			ActionForward actionForward = login.checkSessionTimeOut(mapping);
			// The session controller is fetched before the timeout check result is examined.
			SessionController sessionController = login.getSessionController();

			if (actionForward == null) {
				DefaultFileManagerActionForm actionForm = (DefaultFileManagerActionForm) form;
				actionForm.setListLoadAction("/roiwebui_module/listSelectAction.do");

				// displayIdentifier als URL-Parameter umsetzen
				if (actionForm.getDisplayIdentifier() != null) {
					// For example, the identifier "x1" gives "&displayIdentifier=x1". Without an
					// identifier the fragment is empty, so nothing extra is appended.
					actionForm.setDisplayIdentifierString("&displayIdentifier="
							+ actionForm.getDisplayIdentifier());
				} else {
					actionForm.setDisplayIdentifierString("");
				}

				// chainId fehlt oder ist "0": neue Navigationskette ab dem Startordner
				// anlegen
				String chainId = actionForm.getChainId();

				if ((chainId == null) || chainId.equals("0")) {
					String sFolderId = actionForm.getStartFolderId();
					Vector chainIds = new Vector();
					chainIds.addElement(sFolderId);

					PathHolder pathHolder = PathHolder.getInstance(request);
					// The new chain holds a single element, the start folder id.
					chainId = pathHolder.getPathChainId(chainIds);
					actionForm.setChainId(chainId);

					if (actionForm.getFolderId() != null) {
						GlobalObjectClientBean folder = null;

						try {
							// A non-numeric folder id or a failed lookup throws here and is
							// swallowed. The single-element chain registered above then stays in
							// place.
							folder = sessionController.getGlobalObjectById(new Long(actionForm
									.getFolderId()));
						} catch (Exception e) {
							// folder stays null, nothing is done
						}

						// suche die Navigationshierarchie vom Startordner zu dem
						// Verzeichnis
						PathHelper pathHelper = new PathHelper();

						if (folder != null) {
							// sFolderId is parsed as a Long here, so a missing or non-numeric
							// start folder id reaches the outer catch and gives null.
							PathInfoBean pib = pathHelper.getPath(folder, request, new Long(
									sFolderId));

							if (pib != null) {
								// When getPath returns null, the chain registered for the start
								// folder is kept.
								actionForm.setChainId(pib.getChainId());
							}
						}
					}
				}

				actionForward = mapping.findForward("showFileManager");
			}

			return actionForward;
		} catch (Exception ex) {
			ex.printStackTrace(System.err);
			return null;
		}
	}
}
