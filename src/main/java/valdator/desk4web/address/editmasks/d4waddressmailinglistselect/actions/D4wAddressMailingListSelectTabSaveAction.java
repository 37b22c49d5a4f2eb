/*
 * Saves the mailing-list tab of an address in postSaveTabValues; preSaveTabValues does nothing. It
 * first removes the address from every mailing list it is currently related to. It then adds the
 * address to each list encoded in the form's mailingListList string, using a useChilds flag per
 * list. The context must already hold addressObject and isPerson, and both methods return null.
 */
package valdator.desk4web.address.editmasks.d4waddressmailinglistselect.actions;

import valdator.commons.string.StringUtils;
import valdator.desk4web.address.ejb.client.beans.D4wAddressMailingListClientBean;
import valdator.desk4web.address.ejb.client.beans.D4wAddressMailingListRelationClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.editmasks.actionforms.GenericEditMaskActionForm;
import valdator.roiwebui.editmasks.common.EditMaskContext;
import valdator.roiwebui.editmasks.common.EditMaskSaveActionInterface;

import java.util.ArrayList;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class D4wAddressMailingListSelectTabSaveAction implements EditMaskSaveActionInterface {

    public D4wAddressMailingListSelectTabSaveAction() {

    }

    @Override
    public ActionForward preSaveTabValues(EditMaskContext editMaskContext, GenericEditMaskActionForm actionForm, HttpServletRequest request, SessionController sessionController, ActionMapping actionMapping) throws Exception {
        return null;
    }

    @Override
    public ActionForward postSaveTabValues(EditMaskContext editMaskContext, GenericEditMaskActionForm actionForm, HttpServletRequest request, SessionController sessionController, ActionMapping actionMapping) throws Exception {
        String mailingListList = (String) actionForm.getAttribute(
                "mailingListList");
        GlobalObjectClientBean addressObject = (GlobalObjectClientBean) editMaskContext.getAttribute(
                "addressObject");
        boolean isPerson = ((Boolean) editMaskContext.getAttribute(
                "isPerson")).booleanValue();

        // Removal runs first, so the form's lists replace the old memberships rather than adding
        // to them. A list that is in both sets is removed and then re-added.
        GlobalObjectClientBean[] oldMailingLists = addressObject.
                getLeftwardRelationObjects(D4wAddressMailingListRelationClientBean.
                CLASS_NAME);
        if (oldMailingLists != null) {
            int len = oldMailingLists.length;
            for (int i = 0; i < len; i++) {
                ((D4wAddressMailingListClientBean) oldMailingLists[i]).removeListItem(
                        addressObject);
            }
        }

        if (mailingListList != null) {
            StringUtils stringUtils = new StringUtils();
            // Entries are separated by "$//$", and each entry is id||useChilds||third field; for
            // example "4711||true||x" gives list 4711 with useChilds true. StringTokenizer treats
            // each '|' as a delimiter, so empty fields are skipped rather than counted.
            ArrayList tokens = stringUtils.tokenizer(mailingListList,
                    "$//$");
            int len = tokens.size();
            // A single entry starting with "-1" adds nothing, which leaves the address in no list
            // after the removals above. With more than one entry, every entry is processed.
            if (len > 1 || !mailingListList.startsWith("-1")) {
                for (int i = 0; i < len; i++) {
                    StringTokenizer st = new StringTokenizer(
                            tokens.get(i).toString(),
                            "||");
                    String mlId = st.nextToken();
                    String mlUseChilds = st.nextToken();
                    // The third field is read and discarded; an entry with fewer than three fields
                    // throws NoSuchElementException.
                    st.nextToken();
                    // Persons always join with useChilds false, whatever the form sent.
                    if (isPerson) {
                        mlUseChilds = "false";
                    }
                    D4wAddressMailingListClientBean mailingList =
                            (D4wAddressMailingListClientBean) sessionController.
                            getGlobalObjectById(
                            new Long(mlId));
                    // new Boolean(String) is true only for "true" in any letter case; any other
                    // text gives false.
                    mailingList.addListItem(addressObject,
                            new Boolean(mlUseChilds).booleanValue());
                }
            }
        }
        return null;
    }
}
