/*
 * Builds a new filter from the edited mask values, installs it on the list window and asks for the
 * tab to be closed with a list refresh. preSaveTabValues replaces any previous filter bean rather
 * than updating it, and passes the close request on through the request attribute
 * CloseTabInfoBean. postSaveTabValues does nothing and returns null.
 */
package valdator.roiprotocols.editmasks.unclosedsmbobjectsfilter.actions;

import valdator.roi.ejb.common.SessionController;
import valdator.roiprotocols.editmasks.unclosedsmbobjectsfilter.beans.UnclosedSmbObjectsFilterBean;
import valdator.roiprotocols.list.actionforms.UnclosedSmbObjectsListActionForm;
import valdator.roiwebui.editmasks.actionforms.GenericEditMaskActionForm;
import valdator.roiwebui.editmasks.beans.CloseTabInfoBean;
import valdator.roiwebui.editmasks.common.EditMaskContext;
import valdator.roiwebui.editmasks.common.EditMaskSaveActionInterface;
import valdator.webcomponents.filelist.common.ListHolder;
import valdator.webcomponents.filelist.common.ListHolderHelper;

import java.text.SimpleDateFormat;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class UnclosedSmbObjectsFilterMainTabSaveAction implements EditMaskSaveActionInterface
{
    public UnclosedSmbObjectsFilterMainTabSaveAction()
    {
        super();
    }

    public ActionForward preSaveTabValues(EditMaskContext editMaskContext, GenericEditMaskActionForm actionForm, HttpServletRequest request, SessionController sessionController, ActionMapping mapping) throws Exception
    {
        ActionForward actionForward = null;
        
        // create UnclosedSmbObjectsFilterBean
        UnclosedSmbObjectsFilterBean filterBean = new UnclosedSmbObjectsFilterBean();
        // name, lastModifier, fromDate, toDate, windowId and portalTabNumber must all be present
        // on the form, since toString is called on each.
        filterBean.setName(actionForm.getAttribute("name").toString());
        filterBean.setLastModifier(actionForm.getAttribute("lastModifier").toString());

        // Dates arrive as twelve digits for year, month, day, hour and minute with no separators;
        // a value that does not parse throws ParseException out of the method.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmm");
        
        String fromDate = actionForm.getAttribute("fromDate").toString();
        // An empty string leaves the date null, and the load step then shows the default start or
        // no end date.
        if(fromDate.length()>0)
            filterBean.setFromDate(sdf.parse(fromDate));

        String toDate = actionForm.getAttribute("toDate").toString();
        if(toDate.length()>0)
            filterBean.setToDate(sdf.parse(toDate));
        
        // get UnclosedSmbObjectsListActionForm and set UnclosedSmbObjectsFilterBean
        String windowId = actionForm.getAttribute("windowId").toString();
        ListHolderHelper lhh = new ListHolderHelper(request);
        ListHolder listHolder = lhh.getWindowForm(windowId, true);
        UnclosedSmbObjectsListActionForm listActionForm = (UnclosedSmbObjectsListActionForm) listHolder.getListActionForm();
        // The new bean replaces the old one, so any filter fields not set above are back at their
        // defaults.
        listActionForm.setFilterBean(filterBean);
        listHolder.setListActionForm(listActionForm);


        // close Tab and refresh list
        CloseTabInfoBean closeTabInfo = new CloseTabInfoBean();
        // Names the tab to close and the portal tab holding the list, with refresh set so the list
        // is rebuilt with the new filter.
        closeTabInfo.setActualTabNumber(actionForm.getMyTabNumber());
        closeTabInfo.setPortalTabNumber(actionForm.getAttribute("portalTabNumber").toString());
        closeTabInfo.setRefresh(true);
       
        request.setAttribute("CloseTabInfoBean", closeTabInfo);        
        
        return null;
    }

    public ActionForward postSaveTabValues(EditMaskContext editMaskContext, GenericEditMaskActionForm actionForm, HttpServletRequest request, SessionController sessionController, ActionMapping mapping) throws Exception
    {
        return null;
    }

}
