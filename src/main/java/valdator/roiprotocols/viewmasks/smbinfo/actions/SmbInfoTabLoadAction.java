/*
 * Fills the form attribute "openFiles" with one info bean for each object that the session shown
 * in the view mask holds open over SMB. It scans the shared static OpenFileHelper.randomFileHash
 * and keeps only ShareAccessor entries whose session id matches. For each match it loads the
 * object, using the table key as its id, and converts it for the web UI through RoiWebUIHelper.
 * The method always returns null as its forward.
 */
package valdator.roiprotocols.viewmasks.smbinfo.actions;

import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.client.beans.SessionInfoObjectClientBean;
import valdator.roi.ejb.common.OpenFileHelper;
import valdator.roi.ejb.common.SessionController;
import valdator.roiprotocols.smb.service.roi.ShareAccessor;
import valdator.roiwebui.common.ObjectInfoBean;
import valdator.roiwebui.common.RoiWebUIHelper;
import valdator.roiwebui.common.WebResourcesProperties;
import valdator.roiwebui.viewmasks.actionforms.GenericViewMaskActionForm;
import valdator.roiwebui.viewmasks.common.ViewMaskContext;
import valdator.roiwebui.viewmasks.common.ViewMaskLoadActionInterface;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class SmbInfoTabLoadAction implements ViewMaskLoadActionInterface
{
	public SmbInfoTabLoadAction()
	{
	}

	public ActionForward loadTabValues(ViewMaskContext viewMaskContext, GenericViewMaskActionForm actionForm, HttpServletRequest request, SessionController sessionController, ActionMapping mapping) throws Exception
	{
		ActionForward actionForward = null;

		// The view mask context must carry "sessionInfoObject". This lookup runs outside the try,
		// so a missing entry fails the whole load.
		SessionInfoObjectClientBean sessionInfoObject = (SessionInfoObjectClientBean)viewMaskContext.getAttribute("sessionInfoObject");
		long sessionId = sessionInfoObject.getSiSessionId();

		// The key of each entry is used as the object's id further down.
		Hashtable hash = OpenFileHelper.randomFileHash;
		WebResourcesProperties.getInstance();
		Enumeration enumer = hash.keys();

		ArrayList al = new ArrayList();
		while (enumer.hasMoreElements())
		{
			try
			{
				Object key = enumer.nextElement();
				Object o = hash.get(key); // valdator.roiprotocols.smb.service.roi.ShareAccessor

				// Entries of other types live in the same table and are skipped.
				if (o instanceof ShareAccessor)
				{
					ShareAccessor sa = (ShareAccessor)o;
					if (sa.getSessionId() == sessionId)
					{
						// The key is turned into a Long through its string form. A key that is not
						// numeric throws, the catch below handles it, and that entry is dropped.
						GlobalObjectClientBean go = sessionController.getGlobalObjectById(new Long("" + key));

						// appending the object in ArrayList
						ArrayList classNameList = new ArrayList();
						RoiWebUIHelper webUIHelper = new RoiWebUIHelper();
						ObjectInfoBean objectInfoBean = webUIHelper.getObjectInfo(go, request);
						al.add(objectInfoBean);
					}
				}

			}
			catch (Exception e)
			{
				// A failure is only logged for its own entry, so one bad entry does not stop the
				// rest of the list.
				e.printStackTrace(System.err);
			}
		}

		// The attribute is set even when the list is empty, so the tab gets an empty list rather
		// than no attribute.
		actionForm.setAttribute("openFiles", al);

		return actionForward;
	} // end loadTabValues
}
