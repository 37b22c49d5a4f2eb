/*
 * Prepares the mailing-list tab of an address edit mask. It loads the address by the form's object
 * id and copies the context's isPerson flag to the form. It then builds one
 * AddressMailingListInfoBean for each mailing-list relation whose left object can be loaded, and
 * stores the list on the form as mailingListList. All the work is in preLoadTabValues;
 * postLoadTabValues does nothing, and both always return null.
 */
package valdator.desk4web.address.editmasks.d4waddressmailinglistselect.actions;

import valdator.desk4web.address.editmasks.d4waddressmailinglistselect.beans.AddressMailingListInfoBean;
import valdator.desk4web.address.ejb.client.beans.D4wAddressMailingListRelationClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.client.beans.RelationObjectClientBean;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.exception.RoiException;
import valdator.roiwebui.editmasks.actionforms.GenericEditMaskActionForm;
import valdator.roiwebui.editmasks.common.EditMaskContext;
import valdator.roiwebui.editmasks.common.EditMaskLoadActionInterface;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class D4wAddressMailingListSelectTabLoadAction implements EditMaskLoadActionInterface {

    public D4wAddressMailingListSelectTabLoadAction() {

    }

    @Override
    public ActionForward preLoadTabValues(EditMaskContext editMaskContext, GenericEditMaskActionForm actionForm, HttpServletRequest request, SessionController sessionController, ActionMapping actionMapping) throws Exception {
        ActionForward actionForward = null;
        GlobalObjectClientBean addressObject = null;


        // Get our Object
        if (actionForm.getObjectIds() != null) {
            // getObjectIds must hold a single numeric id here; otherwise new Long throws and the
            // exception leaves the method.
            addressObject = sessionController.getGlobalObjectById(new Long(actionForm.getObjectIds()));
        }
        Boolean isPerson = (Boolean) editMaskContext.getAttribute(
                "isPerson");
        // Copied even when no address was loaded, so the form carries isPerson for new and
        // existing addresses alike.
        actionForm.setAttribute(
                "isPerson", isPerson);

        // ==============================
        // Load the mailinglists
        // ==============================
        if (addressObject != null) {
            // mailingListList is set only when an address exists; for a new address the attribute
            // is not set at all.
            ArrayList mailingListList = new ArrayList();
            RelationObjectClientBean[] rel =
                    addressObject.getLeftwardRelations(D4wAddressMailingListRelationClientBean.
                    CLASS_NAME);
            if (rel != null) {
                int len = rel.length;
                for (int i = 0; i < len; i++) {
                    GlobalObjectClientBean go = null;
                    try {
                        // A relation whose left object cannot be loaded is skipped silently.
                        go = rel[i].getLeftObject();
                    } catch (RoiException e) {
                    }
                    if (go != null) {
                        // Every relation returned for this class name is cast to the relation bean
                        // to read its useChilds flag.
                        boolean useChilds = ((D4wAddressMailingListRelationClientBean) rel[i]).
                                getUseChilds();
                        String displayName = go.getDisplayName();
                        // For non-persons the display name is prefixed with "(+) " when useChilds
                        // is set and "(-) " otherwise, so "Customers" becomes "(+) Customers".
                        // Persons get the plain name. isPerson is unboxed here, so the context
                        // must hold it.
                        if (!isPerson) {
                            if (useChilds) {
                                displayName =
                                        "(+) " + displayName;
                            } else {
                                displayName =
                                        "(-) " + displayName;
                            }

                        }
                        AddressMailingListInfoBean mailingListBean =
                                new AddressMailingListInfoBean();
                        mailingListBean.setId(go.getId());
                        mailingListBean.setName(displayName);
                        // The raw flag is kept on the bean as well, independent of the display
                        // prefix.
                        mailingListBean.setUseChilds(useChilds);
                        mailingListList.add(mailingListBean);
                    }
                }
            }
            actionForm.setAttribute(
                    "mailingListList",
                    mailingListList);
        }
        return null;
    }

    @Override
    public ActionForward postLoadTabValues(EditMaskContext editMaskContext, GenericEditMaskActionForm genericEditMaskActionForm, HttpServletRequest httpServletRequest, SessionController sessionController, ActionMapping actionMapping) throws Exception {
        return null;
    }

}
