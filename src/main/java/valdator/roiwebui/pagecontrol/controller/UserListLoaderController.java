/*
 * Opens the user list of a configured area inside a tab. It looks up the area named by the
 * "AreaName" parameter and titles both tab and window with the area's text key. It then forwards
 * to the tab loader with the user list page as its sub page, passing the area name and folder ids
 * as url parameters. Exceptions are printed and yield null.
 */
package valdator.roiwebui.pagecontrol.controller;

import valdator.roiwebui.pagecontrol.actionforms.ExecuteActionForm;
import valdator.roiwebui.pagecontrol.actionforms.TabLoaderActionForm;
import valdator.roiwebui.pagecontrol.beans.AreaNameControlBean;
import valdator.roiwebui.pagecontrol.xmlcontroller.AreaNameControllerConfigurator;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class UserListLoaderController extends BaseController implements ControllerInterface {

    public ActionForward execute(ExecuteActionForm eaf, HttpServletRequest httpreq, ActionMapping mapping) {
        try {
            String areaName = (String) eaf.getParameters().get("AreaName");

            tabActionForm = new TabLoaderActionForm();
            TabLoaderActionForm tabLoaderForm = (TabLoaderActionForm) tabActionForm;
            tabActionForm.setParameters(eaf.getParameters());
            AreaNameControllerConfigurator configurator = new AreaNameControllerConfigurator(httpreq);
            // The lookup returns null for an unknown area or one whose access identifier the
            // session lacks. getTextKey then throws, and execute returns null.
            AreaNameControlBean areaInfo = configurator.getAreaNameControlBean(areaName);
            tabActionForm.setTabText(areaInfo.getTextKey());
            tabActionForm.setWindowDescription(areaInfo.getTextKey());
            // The area name is passed on so the user list page can look the area up again; as
            // ListLoaderController does, the list gets the area's start folder and folder unless the
            // request names its own.
            String startFolderId = (String) eaf.getParameters().get("startFolderId");
            String folderId = (String) eaf.getParameters().get("folderId");
            // Example: AreaName "Users", with no folder parameters and an area whose start folder
            // is 100 and folder is 200, gives "areaName=Users&startFolderId=100&folderId=200".
            handleUrlParameters(eaf, "areaName=" + areaName
                    + "&startFolderId=" + (startFolderId == null ? areaInfo.getStartFolderId() : startFolderId)
                    + "&folderId=" + (folderId == null ? areaInfo.getFolderId() : folderId));
            tabLoaderForm.setSubPage("/roiwebui_module/userListLoadAction.do");
            // A context relative forward, not a redirect.
            return new ActionForward(null, "/roiwebui_module/tabLoaderAction.do", false, true);
        } catch (Exception ex) {
            ex.printStackTrace(System.err);
            return null;
        }
    }
}
