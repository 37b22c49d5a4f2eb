/*
 * Fills the filter edit mask for the unclosed SMB objects list with the filter currently set on
 * that list. preLoadTabValues finds the list through the windowId attribute, copies name, last
 * modifier and the date range into the form, and splits each date into separate hour and minute
 * attributes. A missing start date defaults to 24 hours before now, while a missing end date
 * leaves its attributes unset. Neither method returns a forward.
 */
package valdator.roiprotocols.editmasks.unclosedsmbobjectsfilter.actions;

import valdator.roi.ejb.common.SessionController;
import valdator.roiprotocols.editmasks.unclosedsmbobjectsfilter.beans.UnclosedSmbObjectsFilterBean;
import valdator.roiprotocols.list.actionforms.UnclosedSmbObjectsListActionForm;
import valdator.roiwebui.editmasks.actionforms.GenericEditMaskActionForm;
import valdator.roiwebui.editmasks.common.EditMaskContext;
import valdator.roiwebui.editmasks.common.EditMaskLoadActionInterface;
import valdator.webcomponents.filelist.common.ListHolder;
import valdator.webcomponents.filelist.common.ListHolderHelper;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class UnclosedSmbObjectsFilterMainTabLoadAction implements EditMaskLoadActionInterface
{
    public UnclosedSmbObjectsFilterMainTabLoadAction()
    {
        super();
    }

    public ActionForward preLoadTabValues(EditMaskContext editMaskContext, GenericEditMaskActionForm actionForm, HttpServletRequest request, SessionController sessionController, ActionMapping mapping) throws Exception
    {
        ActionForward actionForward = null;
        
        // get windowId from ActionForm
        String windowId = actionForm.getAttribute("windowId").toString();

        // get FilterBean from ListActionForm
        ListHolderHelper lhh = new ListHolderHelper(request);
        // The list behind this window is expected to use UnclosedSmbObjectsListActionForm; any
        // other form type fails the cast.
        ListHolder listHolder = lhh.getWindowForm(windowId, true);
        UnclosedSmbObjectsListActionForm listActionForm = (UnclosedSmbObjectsListActionForm) listHolder.getListActionForm();
        UnclosedSmbObjectsFilterBean filterBean = listActionForm.getFilterBean();
        
        // Without a filter on the list, only windowId is set.
        if(filterBean != null)
        {
            actionForm.setAttribute("name", filterBean.getName());
            actionForm.setAttribute("lastModifier", filterBean.getLastModifier());
            
            GregorianCalendar fromDate = new GregorianCalendar();
            if(filterBean.getFromDate() != null)
            {
                actionForm.setAttribute("fromDate", filterBean.getFromDate());
                fromDate.setTime(filterBean.getFromDate());
            }
            else
            {
                // 86400000 ms is 24 hours, so an unset start shows one day back from now.
                Date date = new Date(new Date().getTime()-86400000l);
                actionForm.setAttribute("fromDate",date );
                fromDate.setTime(date);
            }
            // Hour and minute come from the calendar in the JVM's default time zone, with
            // HOUR_OF_DAY giving 0 to 23.
            actionForm.setAttribute("fromDate_Hour", new Integer(fromDate.get(Calendar.HOUR_OF_DAY)));
            actionForm.setAttribute("fromDate_Minute", new Integer(fromDate.get(Calendar.MINUTE)));
            
            if(filterBean.getToDate() != null)
            {
                GregorianCalendar toDate = new GregorianCalendar();
                actionForm.setAttribute("toDate", filterBean.getToDate());
                toDate.setTime(filterBean.getToDate());
                actionForm.setAttribute("toDate_Hour", new Integer(toDate.get(Calendar.HOUR_OF_DAY)));
                actionForm.setAttribute("toDate_Minute", new Integer(toDate.get(Calendar.MINUTE)));
            }
        }
        
        actionForm.setAttribute("windowId", windowId);
        
        return null;
    }

    public ActionForward postLoadTabValues(EditMaskContext editMaskContext, GenericEditMaskActionForm actionForm, HttpServletRequest request, SessionController sessionController, ActionMapping mapping) throws Exception
    {
        return null;
    }

}
