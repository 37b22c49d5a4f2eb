/*
 * Prepares the mini calendar page. After confirming the session has not timed out, it fills the
 * form with localized names for the 12 months and 7 weekdays and forwards to
 * "displayMiniCalendar". The names come from WebResourcesProperties in the locale held by
 * WebContext, which LoginAction.initSession sets from the user's language and mandator. On
 * timeout, the forward from checkSessionTimeOut is returned unchanged.
 */
package valdator.roiwebui.actions;

import valdator.roiwebui.actionforms.MiniCalendarActionForm;
import valdator.roiwebui.common.RoiWebUILogin;
import valdator.roiwebui.common.WebResourcesProperties;
import valdator.webcomponents.common.WebContext;

import java.io.IOException;
import java.util.ArrayList;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class MiniCalendarLoadAction extends Action {

    public MiniCalendarLoadAction() {
    }

    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
        throws IOException, ServletException 
    {
        try {
            ActionForward af = null;

            RoiWebUILogin login = RoiWebUILogin.getInstance(request);
            //Check if we are connected
            ActionForward actionForward = login.checkSessionTimeOut(mapping);
            if (actionForward == null) {
                login.getSessionController();
                MiniCalendarActionForm actionForm = (MiniCalendarActionForm)form;
                WebResourcesProperties wrp =  WebResourcesProperties.getInstance();                             
                WebContext webContext = WebContext.getInstance(request);     
                
                //Month 
                ArrayList monthTextList = new ArrayList();
                // Keys run from MonthName_0 to MonthName_11, so list index 0 holds the text of key
                // MonthName_0 and the list always has twelve entries.
                for (int i = 0; i < 12; i++) {
                    String month = wrp.getText(webContext.getLocale(), "valdator.roiwebui.calendar.MonthName_" + i); 
                    monthTextList.add(month);
                }
                actionForm.setMonthTextList(monthTextList);
                
                //Week
                ArrayList weekTextList = new ArrayList();
                // Keys WeekName_0 to WeekName_6 fill a seven-entry list in key order; which
                // weekday index 0 names depends only on the resource texts.
                for (int i = 0; i < 7; i++) {
                    String week = wrp.getText(webContext.getLocale(), "valdator.roiwebui.calendar.WeekName_" + i); 
                    weekTextList.add(week);
                }
                actionForm.setWeekTextList(weekTextList);
                
                af = mapping.findForward("displayMiniCalendar");  
            } else {
                af = actionForward;
            }
            return af;
        } catch (Exception e) {
            // Any failure, including a form of another type, is printed and returns a null
            // forward.
            e.printStackTrace(System.err);
            return null;
        }
    }

}
