/*
 * Saves the main tab of the edit mask for an existing portal menu entry. The first id in objectIds
 * selects the entry, which is set on the PortalMenuEntrySessionFacade for update and also loaded
 * to read its stored parameters. The text key and description come from the form. For a web link
 * or search entry, the matching trans-parameter value is also replaced by the form's url or query.
 * After update, the result is stored as modifiedObject, the session's PortalMenuActionForm is
 * flagged when present, and a CloseTabInfoBean asks for the tab to close with refresh.
 */
package valdator.roiwebui.editmasks.portalmenuentry.actions;

import valdator.commons.string.StringUtils;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.common.WebHelper;
import valdator.roiwebui.editmasks.actionforms.GenericEditMaskActionForm;
import valdator.roiwebui.editmasks.beans.CloseTabInfoBean;
import valdator.roiwebui.editmasks.common.EditMaskContext;
import valdator.roiwebui.editmasks.common.EditMaskSaveActionInterface;
import valdator.roiwebui.ejb.client.beans.PortalMenuEntryClientBean;
import valdator.roiwebui.portal.actionforms.PortalMenuActionForm;
import valdator.roiwebui.sessionfacade.beans.PortalMenuEntrySessionFacade;

import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class PortalMenuEntryUpdateMainTabSaveAction implements EditMaskSaveActionInterface {


    @SuppressWarnings("unused")
    public ActionForward preSaveTabValues(EditMaskContext editMaskContext, GenericEditMaskActionForm actionForm, HttpServletRequest request, SessionController sessionController,
                    ActionMapping mapping) throws Exception {

        ActionForward actionForward = null;

        // Portal Menu bearbeiten
        PortalMenuEntrySessionFacade menuSessionFacade = new PortalMenuEntrySessionFacade(sessionController);
        menuSessionFacade.setWithTransaction(true);

        boolean create = false;

        PortalMenuEntryClientBean menuEntry = null;

        if (actionForm.getObjectIds() != null) {
            StringTokenizer st = new StringTokenizer(actionForm.getObjectIds(), ",");

            // Only the first comma-separated id is used, so objectIds "12,13" edits entry 12.
            String objectId = st.nextElement().toString();
            menuSessionFacade.setGlobalObject(new Long(objectId));

            menuEntry = (PortalMenuEntryClientBean) sessionController.getGlobalObjectById(new Long(objectId));

        }
        menuSessionFacade.setAttribute("TEXTKEY", actionForm.getAttribute("name"));
        menuSessionFacade.setAttribute(GlobalObjectClientBean.DESCRIPTION_ATTRIBUTE, actionForm.getAttribute("description"));

        // The function comes from the stored entry, not from the form. So only the url or query of
        // that function can change here, not the function itself.
        String identifier = (String) menuEntry.getParameterHash().get("ParameterIdentifier");

        if (identifier != null) {
            if (identifier.equals("parameter.OpenWebLink")) {
                // Names and values are parallel arrays, so the url value is found at the index of
                // the url name.
                String[] transParameterNames = menuEntry.getTransParameterNames();

                if (transParameterNames != null) {
                    int len = transParameterNames.length;
                    for (int i = 0; i < len; i++) {
                        if (transParameterNames[i].equals("url")) {
                            // Jetzt die values suchen und ersetzen
                            String[] transParameterValues = menuEntry.getTransParameterValues();
                            // The entry's values array is set as a whole, with slot i replaced, so
                            // the other trans-parameter values are passed back as they were read.
                            // The loop stops at the first url name; without one, no
                            // TRANSPARAMETERVALUES is set.
                            transParameterValues[i] = (String) actionForm.getAttribute("url");
                            menuSessionFacade.setAttribute("TRANSPARAMETERVALUES", transParameterValues);
                            break;
                        }
                    }
                }
            } else if (identifier.equals("parameter.search.OpenSearch")) {
                String[] transParameterNames = menuEntry.getTransParameterNames();
                if (transParameterNames != null) {
                    int len = transParameterNames.length;
                    for (int i = 0; i < len; i++) {
                        if (transParameterNames[i].equals("query")) {
                            String[] transParameterValues = menuEntry.getTransParameterValues();
                            transParameterValues[i] = (String) actionForm.getAttribute("query");
                            StringUtils stringUtils = new StringUtils();
                            // Double quotes and backslashes in the query are stored as XXXhokoXXX
                            // and XXXbackslashXXX, which the load action turns back. For example,
                            // a "b" is stored as a XXXhokoXXXbXXXhokoXXX. Neither placeholder
                            // contains a quote or a backslash, so the two replacements cannot
                            // interfere.
                            transParameterValues[i] = stringUtils.strReplace(transParameterValues[i], "\"", "XXXhokoXXX");
                            transParameterValues[i] = stringUtils.strReplace(transParameterValues[i], "\\", "XXXbackslashXXX");
                            menuSessionFacade.setAttribute("TRANSPARAMETERVALUES", transParameterValues);
                            break;
                        }
                    }
                }
            }
        }

        GlobalObjectClientBean modifiedObject = null;
        // This action always updates and never creates an entry.
        modifiedObject = menuSessionFacade.update();

        editMaskContext.setAttribute("modifiedObject", modifiedObject);

        // The portal menu is loaded anew, so that the entry opens its new url or query.
        PortalMenuActionForm pmaf = (PortalMenuActionForm) WebHelper.getSession(request).getAttribute("PortalMenuActionForm");
        if (pmaf != null) {
            pmaf.setMenuHasBeenUpdated(true);
        }

        // tab schliessen
        CloseTabInfoBean closeTabInfo = new CloseTabInfoBean();
        closeTabInfo.setActualTabNumber(actionForm.getMyTabNumber());

        closeTabInfo.setPortalTabNumber(actionForm.getPortalTabNumber());
        closeTabInfo.setRefresh(true);
        request.setAttribute("CloseTabInfoBean", closeTabInfo);

        return null;
    }

    @SuppressWarnings("unused")
    public ActionForward postSaveTabValues(EditMaskContext editMaskContext, GenericEditMaskActionForm actionForm, HttpServletRequest request, SessionController sessionController,
                    ActionMapping mapping) throws Exception {
        // All work is done before saving, so this hook only returns null.
        return null;
    }


}
