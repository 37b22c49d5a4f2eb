/*
 * Opens a page in a separate window. It collects the selected object ids, either from the collect
 * list cache or from the trans parameters. When the "ObjectIdRequired" parameter is "true", it
 * shows a message box if no id was given or if an id resolves to neither a global nor an internal
 * object. Otherwise it fills an OpenWindowActionForm with the target url and forwards to the
 * window JSP. Any exception is printed and null is returned.
 */
package valdator.roiwebui.pagecontrol.controller;

import valdator.commons.cache.GenericCache;
import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.msgbox.common.MsgBoxHelper;
import valdator.roiwebui.pagecontrol.actionforms.ExecuteActionForm;
import valdator.roiwebui.pagecontrol.actionforms.OpenWindowActionForm;
import valdator.webcomponents.common.WebSessionHelper;

import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Opens a URL taken from the "Action" parameter, else from the trans parameter "url", in a window,
 * optionally checking first that the selected objects exist.
 */
public class OpenWindowController extends BaseController implements ControllerInterface {

    public ActionForward execute(ExecuteActionForm eaf, HttpServletRequest httpreq, ActionMapping mapping) {
        try {
            SessionController sessionController = (SessionController) WebSessionHelper.getSessionController(httpreq);
            // The form goes into the inherited tabActionForm field, so getActionForm returns what
            // the latest execute call built.
            tabActionForm = new OpenWindowActionForm();
            ActionForward af = null;

            String objectIds = null;
            String collectItemsId = (String) eaf.getTransParameters().get("collectItemsId");
            if (collectItemsId != null) {
                // Ids gathered by a list view are cached under collectItemsId plus "_objectIds". A
                // cache miss leaves objectIds null, so the trans parameters are read next.
                GenericCache gc = GenericCache.getInstance("RoiWebUI.CollectListItemsCache", Integer.MAX_VALUE, 10000, 600000);
                objectIds = (String) gc.get(collectItemsId + "_objectIds");
            }
            if (objectIds == null) {
                // "objectIds" wins over "objectId"; either one is treated as comma separated text.
                if (eaf.getTransParameters().get("objectIds") != null) {
                    objectIds = eaf.getTransParameters().get("objectIds").toString();
                } else if (eaf.getTransParameters().get("objectId") != null) {
                    objectIds = eaf.getTransParameters().get("objectId").toString();
                }
            }

            if (eaf.getParameters().get("ObjectIdRequired").toString().equals("true") && objectIds == null) {
                String tabNumber = (String) eaf.getTransParameters().get("portalTabNumber");
                MsgBoxHelper msgBoxHelper = new MsgBoxHelper(httpreq, mapping);
                af = msgBoxHelper.showControllerMsgBox("valdator.roiwebui.NoObjectSelected", tabNumber);
            } else if (eaf.getParameters().get("ObjectIdRequired").toString().equals("true") && objectIds != null) {
                // Each token is parsed as a Long, so "12,34" checks ids 12 and 34. A non-numeric
                // token throws, and the outer handler then returns null.
                StringTokenizer st = new StringTokenizer(objectIds, ",");
                int len = st.countTokens();
                for (int i = 0; i < len; i++) {
                    Long id = new Long(st.nextToken());
                    try {
                        // An id passes if either lookup succeeds. Only when both throw is af set
                        // to the NoObjectFound box; the loop still checks the remaining ids.
                        sessionController.getGlobalObjectById(id);
                    } catch (Exception e) {
                        try {
                            sessionController.getInternalObjectById(id);
                        } catch (Exception ex3) {
                            String tabNumber = (String) eaf.getTransParameters().get("portalTabNumber");
                            MsgBoxHelper msgBoxHelper = new MsgBoxHelper(httpreq, mapping);
                            af = msgBoxHelper.showControllerMsgBox("valdator.roiwebui.NoObjectFound", tabNumber);
                        }
                    }
                }
            }

            // A non-null af means a message box was chosen, and that box is returned in place of
            // the window.
            if (af == null) {
                handleUrlParameters(eaf, null);
                // A configured Action names the page; else the entry's own url (a bookmark's web link).
                String url = (String) eaf.getParameters().get("Action");
                ((OpenWindowActionForm) tabActionForm).setUrl(url != null ? url : (String) eaf.getTransParameters().get("url"));
                // Forwarded rather than redirected, with the path taken relative to the web
                // application context.
                af = new ActionForward(null, "/roiwebui_module/OpenWindowAction.jsp", false, true);
            }
            return af;
        } catch (Exception ex) {
            ex.printStackTrace(System.err);
            return null;
        }
    }

    public ActionForm getActionForm() {
        return tabActionForm;
    }
}
