/*
 * Shows the page named by the "Action" parameter inside a tab loader. Tab text, window text and
 * window size come from the request parameters. If an object id is found in the collect list cache
 * or in the "objectIds" trans parameter, the object's class name is looked up and passed with the
 * action to the class name action configuration. The action becomes the tab loader's sub page, and
 * exceptions are printed and yield null.
 */
package valdator.roiwebui.pagecontrol.controller;

import valdator.commons.cache.GenericCache;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.pagecontrol.actionforms.ExecuteActionForm;
import valdator.roiwebui.pagecontrol.actionforms.TabLoaderActionForm;
import valdator.roiwebui.pagecontrol.xmlcontroller.ClassNameActionControllerConfigurator;
import valdator.webcomponents.common.WebSessionHelper;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ViewMaskController extends BaseController implements ControllerInterface {

    public ActionForward execute(ExecuteActionForm eaf, HttpServletRequest httpreq, ActionMapping mapping) {
        try {
            tabActionForm = new TabLoaderActionForm();
            TabLoaderActionForm tabLoaderForm = (TabLoaderActionForm) tabActionForm;
            tabActionForm.setParameters(eaf.getParameters());
            String testKey = "valdator.roiwebui.viewmask.MailView";
            tabActionForm.setTabText(testKey);
            handleUrlParameters(eaf, null);

            String className = "";
            String action = eaf.getParameters().get("Action").toString();

            // Only a single id parses. A list such as "12,34" fails the Long conversion in the
            // inner try, so it is logged and className stays "".
            String objectId = null;
            String collectItemsId = (String) eaf.getTransParameters().get("collectItemsId");
            if (collectItemsId != null) {
                GenericCache gc = GenericCache.getInstance("RoiWebUI.CollectListItemsCache", Integer.MAX_VALUE, 10000, 600000);
                objectId = (String) gc.get(collectItemsId + "_objectIds");
            }
            if (objectId == null) {
                objectId = (String) eaf.getTransParameters().get("objectIds");
            }
            if (objectId != null) {
                try {
                    SessionController sessionController = (SessionController) WebSessionHelper.getSessionController(httpreq);
                    GlobalObjectClientBean object = sessionController.getGlobalObjectById(new Long(objectId));
                    className = object.getClassName();
                } catch (Exception e) {
                    System.err.println("Object with ID: " + objectId + " not found");
                }

            }
            ClassNameActionControllerConfigurator configurator = new ClassNameActionControllerConfigurator(httpreq);
            configurator.getClassNameActionControlBean(className, action);
            // TabDescription, WindowDescription, WindowWidth and WindowHeight must all be present,
            // since a missing one throws and execute returns null.
            tabActionForm.setTabText(eaf.getParameters().get("TabDescription").toString());
            tabActionForm.setWindowDescription(eaf.getParameters().get("WindowDescription").toString());
            tabActionForm.setWindowWidth(eaf.getParameters().get("WindowWidth").toString());
            tabActionForm.setWindowHeight(eaf.getParameters().get("WindowHeight").toString());

            // When the action has no query string and the url parameters contain no "=", a dummy
            // query is appended. For example "/view.do" becomes "/view.do?a=b", while
            // "/view.do?x=1" is kept as is.
            if (action != null && action.indexOf("?") == -1 && (tabActionForm.getUrlParameters() == null || tabActionForm.getUrlParameters().indexOf("=") == -1)) {
                action = action + "?a=b";
            }

            tabLoaderForm.setSubPage(action);
            // Unlike the other controllers the fourth argument is false, so the path is not taken
            // relative to the context.
            return new ActionForward(null, "/roiwebui_module/tabLoaderAction.do", false, false);
        } catch (Exception ex) {
            ex.printStackTrace(System.err);
            return null;
        }
    }
}
