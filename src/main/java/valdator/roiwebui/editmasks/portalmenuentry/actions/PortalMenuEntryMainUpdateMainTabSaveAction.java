/*
 * Saves the main tab of the edit mask for a main portal menu entry, either updating an existing
 * entry or creating a new one. If objectIds is set, the facade is pointed at the first listed id
 * and update is called. If it is not set, the facade gets the folder from folderId plus the fields
 * a new main entry needs, and create is called. On both paths the text key and description come
 * from the form, the result is stored as modifiedObject, and a CloseTabInfoBean asks for the tab
 * to close with refresh.
 */
package valdator.roiwebui.editmasks.portalmenuentry.actions;

import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.editmasks.actionforms.GenericEditMaskActionForm;
import valdator.roiwebui.editmasks.beans.CloseTabInfoBean;
import valdator.roiwebui.editmasks.common.EditMaskContext;
import valdator.roiwebui.editmasks.common.EditMaskSaveActionInterface;
import valdator.roiwebui.ejb.client.beans.PortalMenuEntryMainClientBean;
import valdator.roiwebui.sessionfacade.beans.PortalMenuEntryMainSessionFacade;

import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class PortalMenuEntryMainUpdateMainTabSaveAction implements EditMaskSaveActionInterface {

    @SuppressWarnings("unused")
    public ActionForward preSaveTabValues(EditMaskContext editMaskContext, GenericEditMaskActionForm actionForm, HttpServletRequest request, SessionController sessionController,
                    ActionMapping mapping) throws Exception {

        ActionForward actionForward = null;

        // Menu Main anlegen
        PortalMenuEntryMainSessionFacade menuSessionFacade = new PortalMenuEntryMainSessionFacade(sessionController);
        menuSessionFacade.setWithTransaction(true);

        // create stays true only when no objectIds are given.
        boolean create = true;

        PortalMenuEntryMainClientBean menuEntry = null;

        if (actionForm.getObjectIds() != null) {
            // Only the first comma-separated id is used, so objectIds "12,13" updates entry 12
            // alone.
            StringTokenizer st = new StringTokenizer(actionForm.getObjectIds(), ",");

            String objectId = st.nextElement().toString();
            menuSessionFacade.setGlobalObject(new Long(objectId));

            menuEntry = (PortalMenuEntryMainClientBean) sessionController.getGlobalObjectById(new Long(objectId));
            create = false;
        } else {

            // Offensichtlcih ist das ein neuer Eintrag ... => Neuanlegen und in den Ordner packen ..

            FolderObjectClientBean folder = (FolderObjectClientBean) sessionController.getGlobalObjectById(new Long(actionForm.getFolderId()));
            menuSessionFacade.setDestinationFolder(folder);

            menuSessionFacade.setNameWithId(true);

            menuSessionFacade.setAttribute(PortalMenuEntryMainClientBean.NAME_ATTRIBUTE, actionForm.getAttribute("name") + "_$$ID$$");
            // New main entries get the same area and identifier that generateNewDestFolder in the
            // create mask gives a new folder.
            menuSessionFacade.setAttribute(PortalMenuEntryMainClientBean.AREANAME_ATTRIBUTE, "PortalMenu");
            menuSessionFacade.setAttribute("PARAMETERIDENTIFIER", "parameter.portalmenu.main.CustomPortalMenu");

        }

        // These are set on both paths, so an update also overwrites the text key and description
        // with the form values.
        menuSessionFacade.setAttribute("TEXTKEY", actionForm.getAttribute("name"));
        menuSessionFacade.setAttribute(GlobalObjectClientBean.DESCRIPTION_ATTRIBUTE, actionForm.getAttribute("description"));

        GlobalObjectClientBean modifiedObject = null;
        if (create) {
            modifiedObject = menuSessionFacade.create();
        } else {
            modifiedObject = menuSessionFacade.update();
        }

        // The created or updated object is stored here, whichever path ran.
        editMaskContext.setAttribute("modifiedObject", modifiedObject);

        // tab schliessen
        CloseTabInfoBean closeTabInfo = new CloseTabInfoBean();
        closeTabInfo.setActualTabNumber(actionForm.getMyTabNumber());

        closeTabInfo.setPortalTabNumber(actionForm.getPortalTabNumber());
        closeTabInfo.setRefresh(true);
        request.setAttribute("CloseTabInfoBean", closeTabInfo);

        return null;
    }

    public ActionForward postSaveTabValues(EditMaskContext editMaskContext, GenericEditMaskActionForm actionForm, HttpServletRequest request, SessionController sessionController,
                    ActionMapping mapping) throws Exception {
        return null;
    }
}
