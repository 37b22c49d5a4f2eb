package valdator.roiwebui.editmasks.common;

import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.common.LockUtils;
import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.common.PathHelper;
import valdator.roiwebui.common.PathInfoBean;
import valdator.roiwebui.common.WebResourcesProperties;
import valdator.roiwebui.editmasks.actionforms.EditMaskNoAccessActionForm;
import valdator.roiwebui.editmasks.actionforms.GenericEditMaskActionForm;

import java.text.SimpleDateFormat;
import java.util.Date;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * <code>EditMaskHelper</code> is an object, offering some methods, that are common used in all Edit Mask Actions.
 * 
 */

public class EditMaskHelper {

    /**
     * tests whether we are allowed to edit a given object
     * 
     * @param request
     *            the HTTP Servlet Request
     * @param mapping
     *            the ActionMapping we used to find this Action
     * @param sessionController
     *            the SessionController of the currently logged in User
     * @param objectId
     *            the id of the Object we want to test
     * @param errorKey
     *            the errorKey we show to the user if he is not allowed to edit the given objectId
     * @return an ActionForward-Object, forwards us to the given request-page, if the user is not allowed to edit the
     *         given objectId. Returns null, if the user is allowed to edit the objectId
     */
    public ActionForward checkObjectEditAccess(HttpServletRequest request, ActionMapping mapping,
            SessionController sessionController, String objectId, String errorKey) {
        // Null means editing is allowed. Any non-null value is the no-access forward, and the
        // caller must return it instead of showing the mask.
        ActionForward actionForward = null;
        try {
            LockUtils lu = new LockUtils();
            // A null or non-numeric objectId, or an object that cannot be loaded, throws here and
            // ends in the catch below, so bad input is treated as no access.
            GlobalObjectClientBean globalObject = sessionController.getGlobalObjectById(new Long(objectId));
            // Set ActionForward to no access, if the user lacks the required access or
            // the object is locked
            if (!globalObject.checkEffectiveAccess(2L) || lu.checkIsLocked(globalObject)) {
                EditMaskNoAccessActionForm actionForm = new EditMaskNoAccessActionForm();
                actionForm.setMessage(errorKey);
                request.setAttribute("EditMaskNoAccessActionForm", actionForm);
                actionForward = mapping.findForward("showEditMaskNoAccess");
            }

            // System flags are only tested while access is still granted, so a denial from the
            // access or lock check is never overwritten.
            if (actionForward == null) {
                // Check the system flags of the object
                if ((globalObject.getSystemFlags() & GlobalObjectClientBean.SYSTEMFLAG_NOTCHANGE) != 0) {
                    EditMaskNoAccessActionForm actionForm = new EditMaskNoAccessActionForm();
                    actionForm.setMessage(errorKey);
                    request.setAttribute("EditMaskNoAccessActionForm", actionForm);
                    actionForward = mapping.findForward("showEditMaskNoAccess");
                } else if ((globalObject.getSystemFlags() & GlobalObjectClientBean.SYSTEMFLAG_ADMINCHANGEONLY) != 0) {
                    // An admin passes an admin-only object with no attribute set, so NOTCHANGENAME
                    // is not reported for them even if that flag is also set.
                    if (!sessionController.isAdminEnabled()) {
                        EditMaskNoAccessActionForm actionForm = new EditMaskNoAccessActionForm();
                        actionForm.setMessage(errorKey);
                        request.setAttribute("EditMaskNoAccessActionForm", actionForm);
                        actionForward = mapping.findForward("showEditMaskNoAccess");
                    }
                } else if ((globalObject.getSystemFlags() & GlobalObjectClientBean.SYSTEMFLAG_NOTCHANGENAME) != 0) {
                    // This flag does not deny editing. It only tells the page through the request
                    // that the name must stay unchanged, and the method still returns null.
                    request.setAttribute("NOTCHANGENAME", "true");
                }
            }
        } catch (Exception e) {
            // Every exception in the try, including a failed forward lookup, gives the same
            // no-access page with the caller's errorKey.
            EditMaskNoAccessActionForm actionForm = new EditMaskNoAccessActionForm();
            actionForm.setMessage(errorKey);
            request.setAttribute("EditMaskNoAccessActionForm", actionForm);
            actionForward = mapping.findForward("showEditMaskNoAccess");
        }

        return actionForward;
    }

    /**
     * Checks whether the user is allowed to add a new item to an existing object which id is objectId.
     * 
     * @param request
     *            the current http request
     * @param mapping
     *            the action mapping to generate the forward in case the user isn't allowed to edit the obejct
     * @param sessionController
     *            the session controller
     * @param objectId
     *            the id of the object the user want's to edit
     * @param errorKey
     *            the error-key inserted into the EditMaskNoAccessActionForm
     * @return the forward generated using the mapping or null if the user is allowed to edit the object
     */
    public ActionForward checkObjectAddItemAccess(HttpServletRequest request, ActionMapping mapping,
            SessionController sessionController, String objectId, String errorKey) {
        // Same contract as checkObjectEditAccess, but with the add-item access bit and without any
        // system flag checks.
        ActionForward actionForward = null;
        try {
            LockUtils lu = new LockUtils();
            GlobalObjectClientBean globalObject = sessionController.getGlobalObjectById(new Long(objectId));
            // Set ActionForward to no access, if the user lacks the add-item access or
            // the object is locked
            if (!globalObject.checkEffectiveAccess(16384L) || lu.checkIsLocked(globalObject)) {
                EditMaskNoAccessActionForm actionForm = new EditMaskNoAccessActionForm();
                actionForm.setMessage(errorKey);
                request.setAttribute("EditMaskNoAccessActionForm", actionForm);
                actionForward = mapping.findForward("showEditMaskNoAccess");
            }
        } catch (Exception e) {
            EditMaskNoAccessActionForm actionForm = new EditMaskNoAccessActionForm();
            actionForm.setMessage(errorKey);
            request.setAttribute("EditMaskNoAccessActionForm", actionForm);
            actionForward = mapping.findForward("showEditMaskNoAccess");
        }

        return actionForward;
    }

    /**
     * Checks whether the user is allowed to write the ACL.
     * 
     * @param globalObject
     *            the global object to check
     * @return false if the access is missing or the object is locked, otherwise true
     */
    public boolean checkObjectGrantAccess(GlobalObjectClientBean globalObject) {
        try {
            LockUtils lu = new LockUtils();

            // A locked object counts as not grantable even when the access bit is held. Any
            // exception also counts as denied.
            if (!globalObject.checkEffectiveAccess(64L) || lu.checkIsLocked(globalObject)) return false;
        } catch (Exception e) {
            return false;
        }

        return true;
    }

    /**
     * This method checks if the expirationDate-record should be disabled and fills the actionForm accordingly.
     * 
     * @param actionForm
     *            the EditMaskActionForm
     * @param globalObject
     *            the GlobalObjectClientBean we are perhabs editing
     * @throws Exception
     */
    public void handleExpirationDate(GenericEditMaskActionForm actionForm, GlobalObjectClientBean globalObject)
            throws Exception {
        // expirationDate
        if (globalObject != null) {
            // A time of 0 is the "no expiration" value that buildExpirationDate returns for an
            // empty field, so it is shown as empty rather than as the epoch.
            Date expirationDate = globalObject.getExpirationDate();
            if (expirationDate != null && (expirationDate.getTime() != 0))
                actionForm.setAttribute("expirationDate", expirationDate);
            else
                actionForm.setAttribute("expirationDate", ""); //$NON-NLS-1$

            // Without the access bit tested here the date field is disabled. For a new object
            // (globalObject null) it stays enabled and no expirationDate attribute is set.
            if (globalObject.checkEffectiveAccess(16L))
                actionForm.setAttribute("disableExpirationDate", "false"); //$NON-NLS-1$ //$NON-NLS-2$
            else
                actionForm.setAttribute("disableExpirationDate", "true"); //$NON-NLS-1$ //$NON-NLS-2$
        } else
            actionForm.setAttribute("disableExpirationDate", "false"); //$NON-NLS-1$ //$NON-NLS-2$
    }

    /**
     * This method build a java.util.Date-Object from the attribute expirationDate of the actionForm using the
     * SimpleDateFormat "yyyyMMdd");
     * 
     * @param actionForm
     *            the EditMaskActionForm that handles all information
     * @return the build date-object
     */
    public Date buildExpirationDate(GenericEditMaskActionForm actionForm) throws Exception {
        // A new formatter is created per call, since SimpleDateFormat keeps state while parsing.
        // It is lenient by default, so a month or day out of range rolls over instead of failing.
        // The result is midnight in the server's default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");

        // Date(0) stands for "no expiration date" and is returned for a missing or blank
        // attribute. handleExpirationDate turns it back into an empty field.
        Date expirationDate = new Date(0);
        if (actionForm.getAttribute("expirationDate") != null) {
            String expirationDateStr = actionForm.getAttribute("expirationDate").toString();
            if (expirationDateStr != null && expirationDateStr.trim().length() > 0) {
                // Text that does not start with a date in this form throws ParseException to the
                // caller. Characters after a valid date are ignored.
                expirationDate = sdf.parse(expirationDateStr);
            }
        }

        return expirationDate;
    }

    /**
     * This method handles the pathinformations of an object that relate to the folder identfied by the folderid of the
     * ActionForm. It will write the path-string to the actionform-context and also a html-Tag that is used with the
     * path-string to create the path-icons
     * 
     * @param sessionController
     *            the SessionController
     * @param request
     *            the current HttpServlet-Request
     * @param actionForm
     *            the actionForm that corresponds to the edit-mask-tab
     * @throws Exception
     *             if an error occurs
     */
    public void handlePathInfos(SessionController sessionController, HttpServletRequest request,
            GenericEditMaskActionForm actionForm) throws Exception {
        // A missing folder id or "-1" means there is no parent folder to show, so both attributes
        // are emptied and no lookup is done.
        if (actionForm.getFolderId() == null || actionForm.getFolderId().equals("-1")) { //$NON-NLS-1$
            actionForm.setAttribute("path", ""); //$NON-NLS-1$//$NON-NLS-1$
            actionForm.setAttribute("pathIcon", ""); //$NON-NLS-1$ //$NON-NLS-1$
            return;
        }

        // Despite the throws clause, every failure while resolving the folder is caught and leaves
        // an empty path and icon, so the mask still loads.
        try {
            GlobalObjectClientBean parent = sessionController.getGlobalObjectById(new Long(actionForm.getFolderId()));

            PathHelper pathHelper = new PathHelper();
            PathInfoBean pathInfoBean = pathHelper.getPath(parent, request);
            String path = ""; //$NON-NLS-1$
            // A null PathInfoBean gives an empty path. Otherwise a leading slash is added, e.g.
            // "a/b" becomes "/a/b".
            if (pathInfoBean != null)
                path = "/" + pathInfoBean.getPath(); //$NON-NLS-1$

            actionForm.setAttribute("path", path); //$NON-NLS-1$
            WebResourcesProperties wrp = WebResourcesProperties.getInstance();
            actionForm.setAttribute("pathIcon", wrp.getSmallIcon(parent)); //$NON-NLS-1$
        } catch (Exception e) {
            actionForm.setAttribute("path", ""); //$NON-NLS-1$//$NON-NLS-1$
            actionForm.setAttribute("pathIcon", ""); //$NON-NLS-1$ //$NON-NLS-1$
        }
    }

}
