/*
 * Builds a new trash-can filter from the submitted mask values and attaches it to the list form of
 * the window named by windowId. It then asks the page to close this tab with a refresh. Each save
 * replaces the previous filter wholesale; fields are not merged, so any field the mask leaves
 * blank clears the old criterion.
 */
package valdator.roiwebui.editmasks.trashcanfilter.actions;

import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.editmasks.actionforms.GenericEditMaskActionForm;
import valdator.roiwebui.editmasks.beans.CloseTabInfoBean;
import valdator.roiwebui.editmasks.common.EditMaskContext;
import valdator.roiwebui.editmasks.common.EditMaskSaveActionInterface;
import valdator.roiwebui.editmasks.trashcanfilter.beans.TrashCanFilterBean;
import valdator.roiwebui.list.actionforms.TrashCanListActionForm;
import valdator.webcomponents.filelist.common.ListHolder;
import valdator.webcomponents.filelist.common.ListHolderHelper;

import java.text.SimpleDateFormat;
import java.util.Date;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class TrashCanFilterMainTabSaveAction implements EditMaskSaveActionInterface {

  public ActionForward preSaveTabValues(EditMaskContext editMaskContext, GenericEditMaskActionForm actionForm, HttpServletRequest request,
      SessionController sessionController, ActionMapping mapping) throws Exception {
    ActionForward actionForward = null;
    TrashCanFilterBean filterBean = new TrashCanFilterBean();
    filterBean.setName(actionForm.getAttribute("name").toString());
    filterBean.setLastModifier(actionForm.getAttribute("lastModifier").toString());

    // Dates must arrive as 12-digit year-month-day-hour-minute strings, so a value ending in 1430
    // means 14:30. A string that does not match makes parse throw, which ends the save before the
    // filter is stored.
    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmm");
    String fromDate = actionForm.getAttribute("fromDate").toString();
    // An empty string leaves this bound unset, so that side of the range stays open.
    if (fromDate.length() > 0) {
      filterBean.setFromDate(sdf.parse(fromDate));
    }

    String toDate = actionForm.getAttribute("toDate").toString();
    if (toDate.length() > 0) {
      filterBean.setToDate(sdf.parse(toDate));
    }

    // Every saved filter gets the epoch instant as its expiration date.
    filterBean.setExpirationDate(new Date(0));

    String windowId = actionForm.getAttribute("windowId").toString();
    ListHolderHelper lhh = new ListHolderHelper(request);
    ListHolder listHolder = lhh.getWindowForm(windowId, true);
    TrashCanListActionForm listActionForm = (TrashCanListActionForm) listHolder.getListActionForm();
    // The list window reads its criteria from this shared form; the same form is then set back on
    // the holder.
    listActionForm.setFilterBean(filterBean);
    listHolder.setListActionForm(listActionForm);

    // This request attribute names the tab to close (this mask's tab) and the portal tab, and sets
    // the refresh flag. Here the portal tab number is read from a form attribute as a string.
    CloseTabInfoBean closeTabInfo = new CloseTabInfoBean();
    closeTabInfo.setActualTabNumber(actionForm.getMyTabNumber());
    closeTabInfo.setPortalTabNumber(actionForm.getAttribute("portalTabNumber").toString());
    closeTabInfo.setRefresh(true);
    request.setAttribute("CloseTabInfoBean", closeTabInfo);

    return actionForward;
  }

  public ActionForward postSaveTabValues(EditMaskContext editMaskContext, GenericEditMaskActionForm actionForm, HttpServletRequest request,
      SessionController sessionController, ActionMapping mapping) throws Exception {
    return null;
  }
}
