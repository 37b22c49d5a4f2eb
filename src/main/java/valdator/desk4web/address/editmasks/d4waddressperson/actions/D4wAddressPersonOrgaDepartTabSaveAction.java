/*
 * Prepares a session facade that carries the person's organisation tab values. preSaveTabValues
 * builds a transactional D4wAddressInfoSessionFacade over the given session controller. The facade
 * is either bound to the info object whose id the load action put in "addressInfoId" or set up to
 * create a new one. It then gets JOBTITLE and ACTIVITYRATE from the form and is left in the
 * context under "infoSessionFacade" for later steps. postSaveTabValues does nothing.
 */
package valdator.desk4web.address.editmasks.d4waddressperson.actions;

import valdator.desk4web.address.ejb.client.beans.D4wAddressInfoClientBean;
import valdator.desk4web.address.sessionfacade.beans.D4wAddressInfoSessionFacade;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.editmasks.actionforms.GenericEditMaskActionForm;
import valdator.roiwebui.editmasks.common.EditMaskContext;
import valdator.roiwebui.editmasks.common.EditMaskSaveActionInterface;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Speichert den Organisation/Abteilungs-Tab der Adresse Person.
 *
 */
public class D4wAddressPersonOrgaDepartTabSaveAction implements EditMaskSaveActionInterface {
    public D4wAddressPersonOrgaDepartTabSaveAction() {
    }

    public ActionForward preSaveTabValues(EditMaskContext editMaskContext, GenericEditMaskActionForm actionForm, HttpServletRequest request,
            SessionController sessionController, ActionMapping mapping) throws java.lang.Exception {
        ActionForward actionForward = null;
        D4wAddressInfoSessionFacade infoSessionFacade = null;
        //Hinzufügen der Objekte (D4wAddress, D4wAddressInfo, D4wAddressPhone) zur übergebenen SessionController
        infoSessionFacade = new D4wAddressInfoSessionFacade(sessionController);
        //Realisierung von Transaktion
        infoSessionFacade.setWithTransaction(true);
        //Hinzufügen der Information zu einer Objekt Instanz oder Eigenschaften um eine neue Objekt Instanz zu erzeugen
        String infoId = (String) actionForm.getAttribute("addressInfoId");
        
        // A missing or empty id means no info object exists yet, so the facade is given a name
        // made of the class name and the "_$$ID$$" marker, with name-with-id mode switched on.
        if ((null == infoId) || (infoId.equals(""))) {
            infoSessionFacade.setNameWithId(true);
            infoSessionFacade.setAttribute(GlobalObjectClientBean.NAME_ATTRIBUTE, D4wAddressInfoClientBean.CLASS_NAME + "_$$ID$$");
        } else {
            // A non-empty id must be numeric, or new Long throws NumberFormatException.
            infoSessionFacade.setGlobalObject(new Long(infoId));
        }
        
        // The job title is passed on as it stands, including null or empty values.
        infoSessionFacade.setAttribute("JOBTITLE", actionForm.getAttribute("jobTitle"));
        // An empty rate leaves ACTIVITYRATE unset on the facade; for example "50" becomes Integer
        // 50, text such as "5a" throws NumberFormatException, and a missing attribute throws
        // NullPointerException at toString.
        if (!actionForm.getAttribute("activityRate").toString().equals("")) {
            infoSessionFacade.setAttribute("ACTIVITYRATE", new Integer(actionForm.getAttribute("activityRate").toString()));
        }
        // The facade is only stored here, not written, so the caller must pick it up from the
        // context under this key.
        editMaskContext.setAttribute("infoSessionFacade", infoSessionFacade);
        return null;
    }

    public ActionForward postSaveTabValues(EditMaskContext editMaskContext, GenericEditMaskActionForm actionForm, HttpServletRequest request,
            SessionController sessionController, ActionMapping mapping) throws java.lang.Exception {
        return null;
    }
}
