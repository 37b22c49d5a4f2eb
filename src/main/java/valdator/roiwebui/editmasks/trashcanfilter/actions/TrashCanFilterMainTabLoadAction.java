/*
 * Fills the trash-can filter mask from the filter bean already stored on the list window, so the
 * mask opens showing the current criteria. The form's windowId selects the list holder, and that
 * holder's list form must be a TrashCanListActionForm or the cast fails. Each date is also split
 * into separate hour and minute attributes. The windowId is then written back onto the form, where
 * the save step reads it to find the same window.
 */
package valdator.roiwebui.editmasks.trashcanfilter.actions;

import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.editmasks.actionforms.GenericEditMaskActionForm;
import valdator.roiwebui.editmasks.common.EditMaskContext;
import valdator.roiwebui.editmasks.common.EditMaskLoadActionInterface;
import valdator.roiwebui.editmasks.trashcanfilter.beans.TrashCanFilterBean;
import valdator.roiwebui.list.actionforms.TrashCanListActionForm;
import valdator.webcomponents.filelist.common.ListHolder;
import valdator.webcomponents.filelist.common.ListHolderHelper;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class TrashCanFilterMainTabLoadAction implements EditMaskLoadActionInterface {

  public ActionForward preLoadTabValues(EditMaskContext editMaskContext, GenericEditMaskActionForm actionForm, HttpServletRequest request,
      SessionController sessionController, ActionMapping mapping) throws Exception {
    ActionForward actionForward = null;
    String windowId = actionForm.getAttribute("windowId").toString();
    ListHolderHelper lhh = new ListHolderHelper(request);
    ListHolder listHolder = lhh.getWindowForm(windowId, true);

    TrashCanListActionForm listActionForm = (TrashCanListActionForm) listHolder.getListActionForm();
    TrashCanFilterBean filterBean = listActionForm.getFilterBean();

    // With no stored filter, only windowId is set and every other field stays empty.
    if (filterBean != null) {
      actionForm.setAttribute("name", filterBean.getName());
      actionForm.setAttribute("lastModifier", filterBean.getLastModifier());
      GregorianCalendar fromDate = new GregorianCalendar();
      if (filterBean.getFromDate() != null) {
        actionForm.setAttribute("fromDate", filterBean.getFromDate());
        fromDate.setTime(filterBean.getFromDate());
      } else {
        // Without a stored start, the mask defaults to exactly 24 hours (86400000 ms) before now;
        // for example, opened at 14:30 it shows 14:30 on the previous day.
        Date date = new Date(new Date().getTime() - 86400000);
        actionForm.setAttribute("fromDate", date);
        fromDate.setTime(date);
      }
      // HOUR_OF_DAY is the 24-hour field, so 14:30 gives an hour of 14 and a minute of 30, read in
      // the calendar's default time zone.
      actionForm.setAttribute("fromDate_Hour", new Integer(fromDate.get(Calendar.HOUR_OF_DAY)));
      actionForm.setAttribute("fromDate_Minute", new Integer(fromDate.get(Calendar.MINUTE)));

      // The end date gets no default; without one, the toDate attributes are left unset.
      if (filterBean.getToDate() != null) {
        GregorianCalendar toDate = new GregorianCalendar();
        actionForm.setAttribute("toDate", filterBean.getToDate());
        toDate.setTime(filterBean.getToDate());
        actionForm.setAttribute("toDate_Hour", new Integer(toDate.get(Calendar.HOUR_OF_DAY)));
        actionForm.setAttribute("toDate_Minute", new Integer(toDate.get(Calendar.MINUTE)));
      }
    }

    actionForm.setAttribute("windowId", windowId);

    return actionForward;
  }

  public ActionForward postLoadTabValues(EditMaskContext editMaskContext, GenericEditMaskActionForm actionForm, HttpServletRequest request,
      SessionController sessionController, ActionMapping mapping) throws Exception {
    return null;
  }
}
