/*
 * Struts action that builds a generic view mask. After the session timeout check, it reads the
 * mask configuration named by the form's viewMaskName and copies its main and button tiles into
 * the form. It then resolves the first object id to a global or internal object and sets the
 * access flags from the global object. Next it walks the configured tabs, adding each one that
 * passes its access identifier and condition check and running that tab's optional load action
 * against the shared form. The first non-null forward from such a load action ends the request;
 * otherwise control goes to the configured forward page or to "showViewMask". Any exception leads
 * to the error page.
 */
package valdator.roiwebui.viewmasks.actions;

import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.client.beans.InternalObjectClientBean;
import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.common.ConditionHelper;
import valdator.roiwebui.common.ParameterAccessIdentifierHelper;
import valdator.roiwebui.common.RoiWebUILogin;
import valdator.roiwebui.common.WebHelper;
import valdator.roiwebui.editmasks.beans.TabInfoBean;
import valdator.roiwebui.pagecontrol.beans.ViewMaskControlBean;
import valdator.roiwebui.pagecontrol.beans.ViewMaskTabControlBean;
import valdator.roiwebui.pagecontrol.xmlcontroller.ViewMaskControllerConfigurator;
import valdator.roiwebui.viewmasks.actionforms.GenericViewMaskActionForm;
import valdator.roiwebui.viewmasks.common.ViewMaskContext;

import java.io.IOException;
import java.util.ArrayList;
import java.util.StringTokenizer;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class GenericViewMaskLoadAction extends Action {
    @Override
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws IOException, ServletException {
        try {
            RoiWebUILogin login = RoiWebUILogin.getInstance(request);
            // A non-null forward means the session timed out; it is returned unchanged below
            // without loading anything.
            ActionForward actionForward = login.checkSessionTimeOut(mapping);
            GenericViewMaskActionForm actionForm = (GenericViewMaskActionForm) form;
            if (actionForward == null) {
                SessionController sessionController = login.getSessionController();

                ViewMaskControllerConfigurator configurator = new ViewMaskControllerConfigurator(request);
                ViewMaskControlBean viewMaskControl = configurator.getViewMaskControlBean(actionForm
                        .getViewMaskName());

                // Tile setzen
                actionForm.setMainTile(viewMaskControl.getMainTile());
                actionForm.setButtonTile(viewMaskControl.getButtonTile());

                // -1 means no tab is forced open, and a parse failure keeps it at -1.
                int openTabNumber = -1;
                // sofern der Parameter "openTabNumber" gefuellt ist, diesen auswerten
                if (actionForm.getOpenTabNumber() != null) {
                    try {
                        // The number is compared with the index in the full configured tab list,
                        // hidden tabs included. So "2" opens the third configured tab, and a value
                        // matching no shown tab, such as 7 with three tabs, leaves every tab
                        // inactive.
                        openTabNumber = Integer.parseInt(actionForm.getOpenTabNumber());
                    }
                    catch (Exception e) {
                        // nicht parsebar, nicht weiter beachten!
                    }
                }
                GlobalObjectClientBean globalObject = null;
                InternalObjectClientBean internalObject = null;
                // Pruefe ob eine Objekt ID uebergeben wurde
                if (actionForm.getObjectIds() != null) {
                    StringTokenizer st = new StringTokenizer(actionForm.getObjectIds(), ",");
                    // Only the first id is read. An empty id string makes nextElement throw, which
                    // the outer catch turns into the error page.
                    String objectId = st.nextElement().toString();

                    try {
                        // A failed lookup here is swallowed so that the internal object lookup
                        // below gets a try. For example, a non-numeric id fails here, fails again
                        // below and ends in "closeTab".
                        globalObject = sessionController.getGlobalObjectById(new Long(objectId));
                    }
                    catch (Exception e) {
                        // kein GlobalObject, unten als InternalObject versuchen
                    }

                    if (globalObject == null) {
                        try {
                            internalObject = sessionController.getInternalObjectById(new Long(objectId));
                        }
                        catch (Exception e) {
                            // If neither a global nor an internal object can be loaded, the tab is
                            // closed instead of rendering an empty mask.
                            return mapping.findForward("closeTab");
                        }
                    }

                    // Checked from the broadest level down, and only the first match applies. An
                    // internal object, or a global object matching none of the three checks, sets
                    // no flags.
                    if (globalObject != null && globalObject.checkEffectiveAccess(16L)) {
                        actionForm.setHasFullAccess(true);
                        actionForm.setHasProtectedAccess(true);
                        actionForm.setHasWriteAccess(true);
                    }
                    else if (globalObject != null && globalObject.checkEffectiveAccess(2L)) {
                        actionForm.setHasProtectedAccess(true);
                        actionForm.setHasWriteAccess(true);
                    }
                    else if (globalObject != null && globalObject.checkEffectiveAccess(16384L)) {
                        actionForm.setHasProtectedAccess(true);
                    }
                }
                ArrayList tabs = viewMaskControl.getTabs();
                int len = tabs.size();
                ViewMaskContext viewMaskContext = new ViewMaskContext();
                ParameterAccessIdentifierHelper accessIdentHelper = ParameterAccessIdentifierHelper
                        .getInstance(request);
                boolean isValid = true;
                for (int i = 0; i < len; i++) {
                    // A tab whose access identifier is set but not held by the user is skipped
                    // entirely, condition included.
                    ViewMaskTabControlBean tabControl = (ViewMaskTabControlBean) tabs.get(i);
                    // Tab nur bei erhoehten Rechten anzeigen
                    if (tabControl.getParameterAccessIdentifier() == null
                            || accessIdentHelper.getHasIdentifier(tabControl.getParameterAccessIdentifier())) {
                        // Condition pruefen, um festzustellen, ob das Tab anzuzeigen sit
                        isValid = ConditionHelper.checkCondition(tabControl.getConditions(), globalObject, null);
                        // The condition was evaluated against globalObject, which is null when the
                        // id resolved to an internal object.
                        if (isValid) {
                            TabInfoBean tab = new TabInfoBean();
                            tab.setIsActiveTab(tabControl.isTabActive());
                            // An explicit openTabNumber overrides every tab's configured active
                            // state, not just the chosen one.
                            if (openTabNumber != -1) {
                                // wurde eine oipenTabNumber uebergeben, diese auswerten
                                if (i == openTabNumber) {
                                    tab.setIsActiveTab(true);
                                }
                                else {
                                    tab.setIsActiveTab(false);
                                }
                            }
                            tab.setTabTextKey(tabControl.getTextKey());
                            tab.setTabTile(tabControl.getTabTile());
                            tab.setParameterBean(tabControl.getParameterBean());
                            actionForm.addTab(tab);
                            // falls im Tab noch weitere Daten geladen werden sollen, können
                            // diese im loadTab uebernommen werden
                            if (tabControl.getTabLoadActionInterface() != null) {
                                // The one context object is shared by all tabs, so "tabControl" is
                                // overwritten so that each load action sees its own configuration.
                                viewMaskContext.setAttribute("tabControl", tabControl);
                                actionForward = tabControl.getTabLoadActionInterface().loadTabValues(viewMaskContext,
                                        actionForm, request, sessionController, mapping);
                            }
                            // falls bei der verarbeitung der Tabs ein ActionForward zurueckkommt, diesen ausfuehren
                            if (actionForward != null) {
                                return actionForward;
                            }
                        }
                    }
                }
                // Falls kein ActionForward gefunden wurde, in der ViewMaskControll konfigurierte ForwardPage ausfuehren
                if (viewMaskControl.getForwardPage() != null) {
                    // Non-redirect forward to the page path named in the mask configuration. It
                    // takes precedence over "showViewMask".
                    actionForward = new ActionForward(null, viewMaskControl.getForwardPage(), false, true);
                    return actionForward;
                }
                actionForward = mapping.findForward("showViewMask");
            }
            return actionForward;
        }
        catch (Exception e) {
            // Any failure is printed and shown on the standard error page.
            e.printStackTrace(System.err);
            // Builds the standard error page from the caught exception for this mapping and
            // request.
            WebHelper webHelper = new WebHelper();
            return webHelper.generateErrorPage(mapping, request, e);
        }
    }
}
