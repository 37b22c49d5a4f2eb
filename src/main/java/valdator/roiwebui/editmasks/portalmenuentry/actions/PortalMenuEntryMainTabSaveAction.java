/*
 * Saves the main tab of the mask that creates a new portal menu entry. It fills a
 * PortalMenuEntrySessionFacade from the form and creates the entry, either in the chosen folder or
 * in a new main menu folder made by generateNewDestFolder. Once the entry exists, its parameter
 * identifier and sort order are set from its id. The form's menuFunction picks the parameter and
 * trans-parameter arrays the entry stores. The session's PortalMenuActionForm, if present, is then
 * flagged as updated, and a CloseTabInfoBean asks for the tab to close with refresh.
 */
package valdator.roiwebui.editmasks.portalmenuentry.actions;

import valdator.commons.string.StringUtils;
import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.common.RoiWebUIHelper;
import valdator.roiwebui.common.WebHelper;
import valdator.roiwebui.editmasks.actionforms.GenericEditMaskActionForm;
import valdator.roiwebui.editmasks.beans.CloseTabInfoBean;
import valdator.roiwebui.editmasks.common.EditMaskContext;
import valdator.roiwebui.editmasks.common.EditMaskSaveActionInterface;
import valdator.roiwebui.ejb.client.beans.MenuEntryClientBean;
import valdator.roiwebui.ejb.client.beans.PortalMenuEntryMainClientBean;
import valdator.roiwebui.portal.actionforms.PortalMenuActionForm;
import valdator.roiwebui.sessionfacade.beans.PortalMenuEntryMainSessionFacade;
import valdator.roiwebui.sessionfacade.beans.PortalMenuEntrySessionFacade;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class PortalMenuEntryMainTabSaveAction implements EditMaskSaveActionInterface {

    public ActionForward preSaveTabValues(EditMaskContext editMaskContext, GenericEditMaskActionForm actionForm, HttpServletRequest request, SessionController sessionController,
                    ActionMapping mapping) throws Exception {

        ActionForward actionForward = null;

        // Portal Menu erzeugen
        PortalMenuEntrySessionFacade pmesf = new PortalMenuEntrySessionFacade(sessionController);
        pmesf.setWithTransaction(true);
        pmesf.setNameWithId(true);
        // A destFolder of "-1" means a new folder, named from the newDestFolder field, is created
        // and used. Any other value is read as a folder id; a non-numeric one makes the Long
        // constructor throw NumberFormatException.
        if (actionForm.getAttribute("destFolder").toString().equals("-1")) {
            FolderObjectClientBean newDestFolder = generateNewDestFolder(sessionController, (String) actionForm.getAttribute("newDestFolder"), request);
            pmesf.setDestinationFolder(newDestFolder);

        } else {
            pmesf.setDestinationFolder(new Long((String) actionForm.getAttribute("destFolder")));
        }

        // The plain name goes to TEXTKEY, which the load actions read back as the form's name. The
        // object name carries the "_$$ID$$" suffix instead.
        pmesf.setAttribute(GlobalObjectClientBean.NAME_ATTRIBUTE, (String) actionForm.getAttribute("name") + "_$$ID$$");
        // This identifier is only provisional; after create it is replaced by one that ends with
        // the new id.
        pmesf.setAttribute("PARAMETERIDENTIFIER", "parameter.custom." + (String) actionForm.getAttribute("name"));
        pmesf.setAttribute("ACTION", "ForwardAction");
        pmesf.setAttribute("TEXTKEY", (String) actionForm.getAttribute("name"));

        String[] parameterNames = null;
        String[] parameterValues = null;
        String[] transParameterNames = null;
        String[] transParameterValues = null;

        // PARAMETERS HAENGEN VON Funktion ab.
        if (actionForm.getAttribute("menuFunction").toString().equals("parameter.OpenList")) {
            parameterNames = new String[] {"ParameterIdentifier", "IconImage"};
            parameterValues = new String[] {"parameter.OpenList", "jump_to_folder.gif"};
            transParameterNames = new String[] {"folderId", "startFolderId"};
            transParameterValues = new String[] {actionForm.getFolderId(), (String) actionForm.getAttribute("startFolderId")};
        } else if (actionForm.getAttribute("menuFunction").toString().equals("parameter.OpenWebLink")) {
            parameterNames = new String[] {"ParameterIdentifier", "IconImage"};
            parameterValues = new String[] {"parameter.OpenWebLink", "jump_to_link.gif"};
            transParameterNames = new String[] {"url"};
            transParameterValues = new String[] {(String) actionForm.getAttribute("link")};
        } else if (actionForm.getAttribute("menuFunction").toString().equals("parameter.search.OpenSearch")) {
            parameterNames = new String[] {"ParameterIdentifier", "IconImage"};
            parameterValues = new String[] {"parameter.search.OpenSearch", "jump_to_search.gif"};
            transParameterNames = new String[] {"query"};

            String query = (String) actionForm.getAttribute("query");

            StringUtils stringUtils = new StringUtils();

            // The placeholders XXXhokoXXX and XXXbackslashXXX in the form's query are turned back
            // into a double quote and a backslash before the query is stored.
            query = stringUtils.strReplace(query, "XXXhokoXXX", "\"");
            query = stringUtils.strReplace(query, "XXXbackslashXXX", "\\");
            transParameterValues = new String[] {query};
        } else {
            // Any other function is stored as its own ParameterIdentifier. parameter.class.Open
            // gets the document icon; every other function gets the pulldown icon.
            parameterNames = new String[] {"ParameterIdentifier", "IconImage"};
            String iconImage = "pulldown_icon.gif";
            if (actionForm.getAttribute("menuFunction").toString().equals("parameter.class.Open")) {
                iconImage = "jump_to_document.gif";
            }
            parameterValues = new String[] {(String) actionForm.getAttribute("menuFunction"), iconImage};

            transParameterNames = new String[1];
            transParameterValues = new String[1];

            // With objectIds set, the arrays grow to three slots and hold the same objectIds
            // string under both objectIds and objectId. For example, folder 7 with objectIds "42"
            // gives names {folderId, objectIds, objectId} and values {"7", "42", "42"}.
            if (actionForm.getObjectIds() != null) {
                transParameterNames = new String[3];
                transParameterValues = new String[3];
            }

            transParameterNames[0] = "folderId";
            transParameterValues[0] = actionForm.getFolderId();

            if (actionForm.getObjectIds() != null) {
                transParameterNames[1] = "objectIds";
                transParameterNames[2] = "objectId";

                transParameterValues[1] = actionForm.getObjectIds();
                transParameterValues[2] = actionForm.getObjectIds();
            }

        }

        // Names and values are paired by index, and every branch above builds each pair with equal
        // length and order.
        pmesf.setAttribute("PARAMETERNAMES", parameterNames);
        pmesf.setAttribute("PARAMETERVALUES", parameterValues);
        pmesf.setAttribute("TRANSPARAMETERNAMES", transParameterNames);
        pmesf.setAttribute("TRANSPARAMETERVALUES", transParameterValues);

        MenuEntryClientBean menuObject = (MenuEntryClientBean) pmesf.create();
        // The same bean that the setters below change is put in the context as modifiedObject.
        editMaskContext.setAttribute("modifiedObject", menuObject);

        // Name "Reports" and id 1234 give "parameter.custom.Reports_1234", so each entry gets an
        // identifier of its own.
        menuObject.setParameterIdentifier("parameter.custom." + (String) actionForm.getAttribute("name") + "_" + menuObject.getId());
        // A new bookmark comes after the others of its menu (SORTORDER, by which the portal menu
        // sorts), each with an order of its own, which moving it up or down swaps.
        menuObject.setSortorder(menuObject.getId().longValue());

        // Menue aktualisieren!!!!
        PortalMenuActionForm pmaf = (PortalMenuActionForm) WebHelper.getSession(request).getAttribute("PortalMenuActionForm");

        // When the session holds no PortalMenuActionForm, the flag step is skipped.
        if (pmaf != null) {
            pmaf.setMenuHasBeenUpdated(true);

            System.err.println("Menü Update has been posted");
        }

        // tab schliessen
        CloseTabInfoBean closeTabInfo = new CloseTabInfoBean();
        // The close info names this tab and the portal tab, with refresh set, and is passed on as
        // the CloseTabInfoBean request attribute. Returning null hands no forward back.
        closeTabInfo.setActualTabNumber(actionForm.getMyTabNumber());

        closeTabInfo.setPortalTabNumber(actionForm.getPortalTabNumber());
        closeTabInfo.setRefresh(true);
        request.setAttribute("CloseTabInfoBean", closeTabInfo);

        return null;
    }

    public ActionForward postSaveTabValues(EditMaskContext editMaskContext, GenericEditMaskActionForm actionForm, HttpServletRequest request, SessionController sessionController,
                    ActionMapping mapping) throws Exception {
        // All work is done before saving, so this hook only returns null.
        return null;
    }

    /**
     * Creates the main menu folder for a new bookmark. The bookmark folder name from
     * RoiWebUIHelper is looked up under /Home/<login name>/MyAdmin/, and the new entry is created
     * there with area PortalMenu, the CustomPortalMenu identifier and the given name as text key.
     * Its sort order is its own id.
     */
    private FolderObjectClientBean generateNewDestFolder(SessionController sessionController, String name, HttpServletRequest request) throws Exception {

        RoiWebUIHelper rwHelper = new RoiWebUIHelper();
        String sBookmarkFolder = rwHelper.getBookmarkFolder(sessionController, request);

        // Portalmenufolder ermitteln
        FolderObjectClientBean destFolder = (FolderObjectClientBean) sessionController.findGlobalObjectByPath("/Home/" + sessionController.getLoginUser().getName() + "/MyAdmin/"
                + sBookmarkFolder);

        PortalMenuEntryMainSessionFacade pmesf = new PortalMenuEntryMainSessionFacade(sessionController);
        pmesf.setWithTransaction(true);
        pmesf.setNameWithId(true);
        pmesf.setAttribute(GlobalObjectClientBean.NAME_ATTRIBUTE, name + "_$$ID$$");
        pmesf.setAttribute(PortalMenuEntryMainClientBean.AREANAME_ATTRIBUTE, "PortalMenu");
        pmesf.setAttribute("PARAMETERIDENTIFIER", "parameter.portalmenu.main.CustomPortalMenu");
        pmesf.setAttribute("TEXTKEY", name);
        pmesf.setDestinationFolder(destFolder);

        PortalMenuEntryMainClientBean menuFolder = (PortalMenuEntryMainClientBean) pmesf.create();
        menuFolder.setSortorder(menuFolder.getId().longValue());
        return menuFolder;

    }
}
