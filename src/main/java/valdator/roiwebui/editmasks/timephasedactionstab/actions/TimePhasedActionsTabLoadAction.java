/*
 * Prepares the time phased actions tab by collecting the actions that can be chosen and, for an
 * existing object, its current action and scheduled date, and storing them as form attributes.
 * With a "globalObject" in the edit mask context, the choices come from
 * TimePhasedActionUtils.getActions, and the entry equal to the object's stored action is marked
 * selected. Without one, it lists the entries of a MetaDb property bundle and keeps those that
 * hasAccess allows for the context's "className". TimePhasedActionsTabSaveAction reads back the
 * timePhasedAction and timePhasedActionDate attributes.
 */
package valdator.roiwebui.editmasks.timephasedactionstab.actions;

import valdator.agceptit.metadb.client.common.MetaDb;
import valdator.agceptit.metadb.client.common.MetaDbException;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.timephasedaction.common.TimePhasedActionBean;
import valdator.roi.timephasedaction.common.TimePhasedActionUtils;
import valdator.roiwebui.common.WebHelper;
import valdator.roiwebui.common.WebResourcesProperties;
import valdator.roiwebui.editmasks.actionforms.GenericEditMaskActionForm;
import valdator.roiwebui.editmasks.common.EditMaskContext;
import valdator.roiwebui.editmasks.common.EditMaskLoadActionInterface;
import valdator.webcomponents.common.WebContext;

import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Implementation of the TimePhasedActionsTab edit mask load action.
 * 
 */
public class TimePhasedActionsTabLoadAction implements EditMaskLoadActionInterface {

    /*
     * Constructor of TimePhasedActionsTabLoadAction.
     */
    public TimePhasedActionsTabLoadAction() {
        super();
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * valdator.roiwebui.editmasks.common.EditMaskLoadActionInterface#preLoadTabValues
     * (valdator.roiwebui.editmasks.common.EditMaskContext,
     * valdator.roiwebui.editmasks.actionforms.GenericEditMaskActionForm,
     * javax.servlet.http.HttpServletRequest,
     * valdator.roi.ejb.common.SessionController,
     * org.apache.struts.action.ActionMapping)
     */
    public ActionForward preLoadTabValues(EditMaskContext editMaskContext, GenericEditMaskActionForm actionForm,
            HttpServletRequest request, SessionController sessionController, ActionMapping mapping) throws Exception {
        ActionForward actionForward = null;

        WebResourcesProperties.getInstance();
        WebContext.getInstance(request);
        new WebHelper();
        TimePhasedActionUtils timePhasedActionsUtils = new TimePhasedActionUtils();

        // preload: get data from edit object and prepare for side
        GlobalObjectClientBean globalObject = (GlobalObjectClientBean) editMaskContext
                .getAttribute("globalObject");

        // A MetaDbException here is printed and metaDb stays null; metaDb is used only in the
        // branch without a global object.
        MetaDb metaDb = null;
        try {
            metaDb = sessionController.getMetaDbInstance();
        } catch (MetaDbException e) {
            e.printStackTrace(System.err);
        }
        // These defaults are what the form receives when nothing is found: an empty list, null
        // date parts and an empty action string.
        ArrayList timePhasedActionsList = new ArrayList();
        Date timePhasedActionDate = null;
        Integer timePhasedActionDateHour = null;
        Integer timePhasedActionDateMinute = null;
        String timePhasedAction = "";

        if (globalObject != null) {
            timePhasedAction = globalObject.getTimePhasedAction();
            // The date fields are filled only when the object has both a non-empty action and a
            // date; an action without a date leaves all three null.
            if (timePhasedAction != null && !timePhasedAction.equals("")
                    && globalObject.getTimePhasedActionDate() != null) {
                GregorianCalendar tpaDate = new GregorianCalendar();
                tpaDate.setTime(globalObject.getTimePhasedActionDate());

                timePhasedActionDate = globalObject.getTimePhasedActionDate();
                // The hour is stored multiplied by 3600, while the minute is stored as it is: a
                // date at 14:30 gives 50400 and 30.
                timePhasedActionDateHour = new Integer(tpaDate
                        .get(GregorianCalendar.HOUR_OF_DAY) * 3600);
                timePhasedActionDateMinute = new Integer(tpaDate.get(GregorianCalendar.MINUTE));

            }

            // For an existing object, the choices come from getActions with the object itself, and
            // each one is copied into the tab's own bean type.
            TimePhasedActionBean[] tpaBeans = timePhasedActionsUtils.getActions(sessionController,
                    globalObject);
            int len = tpaBeans.length;
            for (int i = 0; i < len; i++) {
                valdator.roiwebui.editmasks.timephasedactionstab.beans.TimePhasedActionBean tpab;

                tpab = new valdator.roiwebui.editmasks.timephasedactionstab.beans.TimePhasedActionBean();
                tpab.setAction(tpaBeans[i].getAction());
                // The name is set from the bean's text key, in line with the TextKey property used
                // in the other branch.
                tpab.setName(tpaBeans[i].getTextkey());
                // An entry is selected when its action string equals the stored one, so with no
                // stored action no entry is selected.
                tpab.setSelected(timePhasedAction != null
                        && timePhasedAction.equals(tpaBeans[i].getAction()));

                timePhasedActionsList.add(tpab);
            }
        } else {
            // Without a global object, the choice list is built from the entry names of this
            // MetaDb bundle, filtered by access for the class name taken from the context; no
            // entry is marked selected.
            String metaDbPath = "MAIN_MODULE_MANAGEMENT/timephasedaction/control";
            String className = (String) editMaskContext.getAttribute("className");

            try {
                String[] timePasedActionsArr = metaDb.listSimplePropertyBundle(metaDbPath);

                int len = timePasedActionsArr.length;
                for (int i = 0; i < len; i++) {

                    if (timePhasedActionsUtils.hasAccess(sessionController, className, timePasedActionsArr[i])) {
                        valdator.roiwebui.editmasks.timephasedactionstab.beans.TimePhasedActionBean tpab;

                        tpab = new valdator.roiwebui.editmasks.timephasedactionstab.beans.TimePhasedActionBean();
                        tpab.setAction(timePasedActionsArr[i]);
                        // Only the first value of the entry's TextKey property is used; for an
                        // entry named X, the path read is
                        // MAIN_MODULE_MANAGEMENT/timephasedaction/control/X/TextKey.
                        tpab.setName(metaDb.getSimplePropertyValue(metaDbPath + '/'
                                + timePasedActionsArr[i] + "/TextKey")[0]);

                        timePhasedActionsList.add(tpab);
                    }
                }
            } catch (MetaDbException e) {
                // A MetaDb failure is printed and ends the loop, so the list keeps only the
                // entries added before it.
                e.printStackTrace(System.err);
            }
        }

        // These five attributes are set in both branches, so they are always present after
        // loading, though some may be null.
        actionForm.setAttribute("timePhasedActionsList", timePhasedActionsList);

        actionForm.setAttribute("timePhasedActionDate", timePhasedActionDate);
        actionForm.setAttribute("timePhasedActionDate_Hour", timePhasedActionDateHour);
        actionForm.setAttribute("timePhasedActionDate_Minute", timePhasedActionDateMinute);
        actionForm.setAttribute("timePhasedAction", timePhasedAction);

        // don't forward to the edit mask part here
        return null;
    }

    /*
     * (non-Javadoc) No post initialisation necessary.
     * 
     * @see
     * valdator.roiwebui.editmasks.common.EditMaskLoadActionInterface#postLoadTabValues
     * (valdator.roiwebui.editmasks.common.EditMaskContext,
     * valdator.roiwebui.editmasks.actionforms.GenericEditMaskActionForm,
     * javax.servlet.http.HttpServletRequest,
     * valdator.roi.ejb.common.SessionController,
     * org.apache.struts.action.ActionMapping)
     */
    public ActionForward postLoadTabValues(EditMaskContext editMaskContext, GenericEditMaskActionForm actionForm,
            HttpServletRequest request, SessionController sessionController, ActionMapping mapping) throws Exception {
        return null;
    }

}
