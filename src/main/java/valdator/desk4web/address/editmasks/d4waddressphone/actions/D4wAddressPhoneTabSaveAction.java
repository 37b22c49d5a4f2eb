/*
 * Turns the phone tab's encoded "phoneList" string into one transactional
 * D4wAddressPhoneSessionFacade per entry. The facades are left as an array in the context under
 * "phoneSessionFacades". Each entry is split into id, state, type, default flag, country code,
 * prefix, number and an optional direct access value. The state decides whether the facade binds
 * to an existing phone or is set up to create a new one. postSaveTabValues does nothing.
 */
package valdator.desk4web.address.editmasks.d4waddressphone.actions;

import valdator.commons.string.StringUtils;
import valdator.desk4web.address.ejb.client.beans.D4wAddressPhoneClientBean;
import valdator.desk4web.address.sessionfacade.beans.D4wAddressPhoneSessionFacade;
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

/**
 * Speichert den Adresse Telefon-Tab der Adresse.
 *
 */
public class D4wAddressPhoneTabSaveAction implements EditMaskSaveActionInterface {
    public D4wAddressPhoneTabSaveAction() {
    }

    public ActionForward preSaveTabValues(EditMaskContext editMaskContext, GenericEditMaskActionForm actionForm, HttpServletRequest request,
            SessionController sessionController, ActionMapping mapping) throws java.lang.Exception {
        ActionForward actionForward = null;
        ArrayList tokens;
        D4wAddressPhoneSessionFacade[] phoneSessionFacades;
        StringUtils stringUtils;
        StringTokenizer st;
        // The attribute must be a String at save time; if it is null nothing is parsed and no
        // facades are stored.
        String phoneString = (String) actionForm.getAttribute("phoneList");
        if (phoneString != null) {
            stringUtils = new StringUtils();
            // Entries are separated by "$//$"; each entry holds fields separated by "||".
            tokens = stringUtils.tokenizer(phoneString, "$//$");
            int len = tokens.size();
            // Entries are skipped only as a whole: one entry or none whose text starts with "-1"
            // stores nothing, while two entries are processed even if the first starts with "-1".
            if (!((len <= 1) && phoneString.startsWith("-1"))) {
                phoneSessionFacades = new D4wAddressPhoneSessionFacade[len];
                for (int i = 0; i < len; i++) {
                    // The split happens on every "||" and empty fields are kept in their
                    // position. Seven fields are required, and a missing one throws
                    // ArrayIndexOutOfBoundsException.
                    String[] fields = tokens.get(i).toString().split("\\|\\|", -1);
                    // For example "5||create||T||false||c||p||n" yields id "5", state "create",
                    // type "T", default "false", and an empty direct access because there is no
                    // eighth field.
                    String phoneId = fields[0],
                            phoneState = fields[1],
                            type = fields[2],
                            defaultNumber = fields[3],
                            countryCode = fields[4],
                            prefix = fields[5],
                            number = fields[6],
                            directAccess = "";
                    // Direct access is the optional eighth field; any fields after it are ignored.
                    if (fields.length > 7) {
                        directAccess = fields[7];
                    }
                    
                    //Hinzufügen der Objekte (D4wAddress, D4wAddressInfo, D4wAddressPhone) zur übergebenen SessionController
                    phoneSessionFacades[i] = new D4wAddressPhoneSessionFacade(sessionController);
                    //Realisierung von Transaktion
                    phoneSessionFacades[i].setWithTransaction(true);

                    //Hinzufügen der Information zu einer Objekt Instanz oder Eigenschaften um eine neue Objekt Instanz zu erzeugen
                    if (phoneState.equalsIgnoreCase("-") || phoneState.equalsIgnoreCase("update")) {
                        // Both "-" and "update" bind the facade to the existing phone, so the id
                        // must parse as a Long; both states also get every attribute below written
                        // again.
                        phoneSessionFacades[i].setGlobalObject(new Long(phoneId));
                    } else if (phoneState.equalsIgnoreCase("create")) {
                        // A new phone gets its name from the class name and the "_$$ID$$" marker.
                        // A state other than "-", "update" or "create" leaves the facade neither
                        // bound nor named, but it still receives the attributes.
                        phoneSessionFacades[i].setNameWithId(true);
                        phoneSessionFacades[i].setAttribute(GlobalObjectClientBean.NAME_ATTRIBUTE, D4wAddressPhoneClientBean.CLASS_NAME + "_$$ID$$");
                    }

                    phoneSessionFacades[i].setAttribute("TYPE", type);
                    phoneSessionFacades[i].setAttribute("COUNTRYCODE", countryCode);
                    phoneSessionFacades[i].setAttribute("PREFIX", prefix);
                    phoneSessionFacades[i].setAttribute("NUMBER", number);
                    phoneSessionFacades[i].setAttribute("DIRECTACCESS", directAccess);
                    // new Boolean(String) gives true only for "true" in any case; anything else,
                    // including an empty field, gives false.
                    phoneSessionFacades[i].setAttribute("DEFAULTNUMBER", new Boolean(defaultNumber));
                }
                // The array keeps the order of the entries in the string; it is stored only when
                // the "-1" skip rule did not apply.
                editMaskContext.setAttribute("phoneSessionFacades", phoneSessionFacades);
            }
        }

        return null;
    }

    public ActionForward postSaveTabValues(EditMaskContext editMaskContext, GenericEditMaskActionForm actionForm, HttpServletRequest request,
            SessionController sessionController, ActionMapping mapping) throws java.lang.Exception {
        return null;
    }
}
