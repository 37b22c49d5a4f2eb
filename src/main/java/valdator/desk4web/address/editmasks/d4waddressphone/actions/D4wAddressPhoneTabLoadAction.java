/*
 * Builds the three lists the phone tab shows and stores them on the form. preLoadTabValues first
 * collects default phones, either from the container in "containerObject" or, without one, from
 * the address found by the form's folder id, and stores them as "defaultPhoneList". It then reads
 * the phone type option list into "phoneTypesList", marking for each type whether the container
 * already has a default phone. Only when a container exists does it convert that container's
 * phones into "phoneList". The same OptionListHelper, once pointed at the phone type list, later
 * turns each phone's type value into display text.
 */
package valdator.desk4web.address.editmasks.d4waddressphone.actions;

import valdator.desk4web.address.common.AddressUtils;
import valdator.desk4web.address.editmasks.d4waddressphone.beans.AddressPhoneBean;
import valdator.desk4web.address.editmasks.d4waddressphone.beans.AddressPhoneTypesBean;
import valdator.desk4web.address.ejb.client.beans.D4wAddressClientBean;
import valdator.desk4web.address.ejb.client.beans.D4wAddressContainerClientBean;
import valdator.desk4web.address.ejb.client.beans.D4wAddressPhoneClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.common.OptionListHelper;
import valdator.roiwebui.editmasks.actionforms.GenericEditMaskActionForm;
import valdator.roiwebui.editmasks.common.EditMaskContext;
import valdator.roiwebui.editmasks.common.EditMaskLoadActionInterface;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Lädt den Adresse Telefon-Tab der Adresse.
 *
 */
public class D4wAddressPhoneTabLoadAction implements EditMaskLoadActionInterface {
    public D4wAddressPhoneTabLoadAction() {
    }

    public ActionForward preLoadTabValues(EditMaskContext editMaskContext, GenericEditMaskActionForm actionForm, HttpServletRequest request,
            SessionController sessionController, ActionMapping mapping) throws java.lang.Exception {
        ActionForward actionForward = null;
        OptionListHelper optionListHelper = new OptionListHelper(sessionController);
        // The container may be absent; every later step that uses it checks for null first.
        D4wAddressContainerClientBean containerObject = (D4wAddressContainerClientBean) editMaskContext.getAttribute("containerObject");
        AddressUtils addressUtils = new AddressUtils();
        ArrayList defaultPhones = null;
        ArrayList defaultPhoneList, phoneList;
        
        if (containerObject == null) {
            // The folder id must be numeric for new Long; the object it names is looked up in the
            // session.
            GlobalObjectClientBean globalObject = sessionController.getGlobalObjectById(new Long(actionForm.getFolderId()));
            
            // Only an address object supplies default phones; any other object leaves
            // defaultPhones null.
            if (globalObject instanceof D4wAddressClientBean) {
                defaultPhones = addressUtils.getAllDefaultPhones(sessionController, globalObject, true);
            }
        } else {
            defaultPhones = addressUtils.getAllDefaultPhones(sessionController, containerObject, true);
        }
        
        defaultPhoneList = null;
        
        // A null or empty result leaves defaultPhoneList null, and that null, not an empty list,
        // is what the form receives.
        if (defaultPhones != null && defaultPhones.size() > 0) {
            D4wAddressPhoneClientBean phoneObject;
            defaultPhoneList = new ArrayList();
            int len = defaultPhones.size();
            for (int i = 0; i < len; i++) {
                phoneObject = (D4wAddressPhoneClientBean) defaultPhones.get(i);

                AddressPhoneBean phoneBean = new AddressPhoneBean();
                // Default entries get an empty id and an empty type key, unlike phoneList entries,
                // which carry the real id and the option text.
                phoneBean.setPhoneId("");
                phoneBean.setPhoneTypeValue(phoneObject.getType());
                phoneBean.setPhoneTypeKey("");
                phoneBean.setCountryCode(phoneObject.getCountryCode());
                phoneBean.setPrefix(phoneObject.getPrefix());
                phoneBean.setNumber(phoneObject.getNumber());
                phoneBean.setDirectAccess(phoneObject.getDirectAccess());
                // Every entry built from the defaults is flagged as a default number, whatever the
                // phone object says.
                phoneBean.setDefaultNumber(true);

                defaultPhoneList.add(phoneBean);
            }
        }
        // The attribute is set even when the list is null, replacing any earlier value.
        actionForm.setAttribute("defaultPhoneList", defaultPhoneList);
        optionListHelper.setOptionListName("MAIN_MODULE_MANAGEMENT/desk4web/address/control/PhoneTypesOptionList");
        // If the option list yields null, phoneTypesList stays null and is stored as such.
        ArrayList properties = optionListHelper.getAllValues();
        ArrayList phoneTypesList = null;
        if (properties != null) {
            AddressPhoneTypesBean phoneTypesBean;
            phoneTypesList = new ArrayList();
            String property;
            int len = properties.size();
            for (int i = 0; i < len; i++) {
                property = (String) properties.get(i);
                
                // Option values equal to "-1" are left out; for example the values "-1", "x" and
                // "y" produce two type beans.
                if (!property.equals("-1")) {
                    phoneTypesBean = new AddressPhoneTypesBean();
                    phoneTypesBean.setPhoneType(property);
                    if (containerObject != null) {
                        // A type counts as having a default when the container returns at least
                        // one phone for that type with the flag true; without a container every
                        // type gets false.
                        D4wAddressPhoneClientBean[] d4wAddressPhones = containerObject.getMyD4wAddressPhone(property, true);
                        if (d4wAddressPhones != null && d4wAddressPhones.length > 0) {
                            phoneTypesBean.setHasDefault(true);
                        } else {
                            phoneTypesBean.setHasDefault(false);
                        }
                    } else {
                        phoneTypesBean.setHasDefault(false);
                    }
                    phoneTypesList.add(phoneTypesBean);
                }
            }
        }

        actionForm.setAttribute("phoneTypesList", phoneTypesList);

        if (containerObject != null) {
            D4wAddressPhoneClientBean phoneObject;
            // Called with no type and false, the container supplies the phones listed on the tab;
            // a null or empty array leaves phoneList null.
            D4wAddressPhoneClientBean[] d4wAddressPhones = containerObject.getMyD4wAddressPhone(null, false);
            phoneList = null;
            if (d4wAddressPhones != null && d4wAddressPhones.length > 0) {
                phoneList = new ArrayList();
                int len = d4wAddressPhones.length;
                for (int i = 0; i < len; i++) {
                    phoneObject = d4wAddressPhones[i];
                    AddressPhoneBean phoneBean = new AddressPhoneBean();
                    // The real id is kept as text so the save action can bind to this phone again.
                    phoneBean.setPhoneId("" + phoneObject.getId());
                    phoneBean.setPhoneTypeValue(phoneObject.getType());
                    // The type key holds the display text that the phone type option list gives
                    // for the stored type value.
                    phoneBean.setPhoneTypeKey(optionListHelper.getTextByValue(phoneObject.getType()));
                    phoneBean.setCountryCode(phoneObject.getCountryCode());
                    phoneBean.setPrefix(phoneObject.getPrefix());
                    phoneBean.setNumber(phoneObject.getNumber());
                    phoneBean.setDirectAccess(phoneObject.getDirectAccess());
                    phoneBean.setDescription(phoneObject.getDirectAccess());
                    phoneBean.setDefaultNumber(phoneObject.getDefaultNumber());

                    phoneList.add(phoneBean);
                }
            }
            // phoneList is written only when a container exists; otherwise the form keeps whatever
            // value it had under this name.
            actionForm.setAttribute("phoneList", phoneList);
        }

        return null;
    }

    public ActionForward postLoadTabValues(EditMaskContext editMaskContext, GenericEditMaskActionForm actionForm, HttpServletRequest request,
            SessionController sessionController, ActionMapping mapping) throws java.lang.Exception {
        return null;
    }
}
