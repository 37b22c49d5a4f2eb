/*
 * Builds the change history tab of the object info view mask. The first id in the form's
 * comma-separated objectIds is resolved to an object, and ChangeHistoryUtils, built on the same
 * session controller, supplies that object's history objects. Each history object is wrapped in a
 * container together with the current object, the containers are turned into list items by the
 * default file list helper, and the items are sorted by date, newest first. The list is stored on
 * the form as historyObjectItemList, and no forward is returned.
 */
package valdator.roiwebui.viewmasks.objectinfo.actions;

import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.common.ChangeHistoryUtils;
import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.list.loadhelper.DefaultFileListLoadHelper;
import valdator.roiwebui.viewmasks.actionforms.GenericViewMaskActionForm;
import valdator.roiwebui.viewmasks.common.ViewMaskContext;
import valdator.roiwebui.viewmasks.common.ViewMaskLoadActionInterface;
import valdator.roiwebui.viewmasks.objectinfo.common.HistoryObjectsItemContainer;
import valdator.webcomponents.common.WebContext;
import valdator.webcomponents.filelist.common.ListHeaderTitleBean;
import valdator.webcomponents.filelist.common.ListSortHelper;

import java.util.ArrayList;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ObjectInfoChangeHistoryTabLoadAction implements ViewMaskLoadActionInterface
{
    public ActionForward loadTabValues(ViewMaskContext viewMaskContext, GenericViewMaskActionForm actionForm, HttpServletRequest request,
            SessionController sessionController, ActionMapping mapping) throws Exception
    {
        ActionForward actionForward = null;
        
        if (actionForm.getObjectIds() != null)
        {
            StringTokenizer st = new StringTokenizer(actionForm.getObjectIds(), ",");
            // Only the first id is used, e.g. "17,42" shows the history of object 17. A string
            // with no token makes nextElement throw NoSuchElementException.
            String objectId = st.nextElement().toString();

            GlobalObjectClientBean globalObject = sessionController.getGlobalObjectById(new Long(objectId));
            
            ChangeHistoryUtils chu = new ChangeHistoryUtils(sessionController);
            
            GlobalObjectClientBean[] historyObjects = chu.getHistoryObjects(globalObject);
            HistoryObjectsItemContainer[] itemContainer = null;
            // With no history array, itemContainer stays null and is passed to the list helper
            // unchanged.
            if (historyObjects != null)
            {
                int len = historyObjects.length;
                itemContainer = new HistoryObjectsItemContainer[len];
                for(int i=0; i<len; i++)
                {
                    // Pairing each history object with the current object lets an item relate an
                    // older state to the object being viewed.
                    itemContainer[i] = new HistoryObjectsItemContainer(historyObjects[i], globalObject, null);
                }
            }
            
        
            DefaultFileListLoadHelper listHelper = new DefaultFileListLoadHelper(WebContext.getInstance(request), request);
            // load all history objects as one single page
            ArrayList itemList = listHelper.getItemList(null, itemContainer, 0, 20000);
            
            ListSortHelper sortHelper = new ListSortHelper();
            // The sort runs after loading, so whatever order the history objects arrived in, the
            // page shows the "date" column descending, newest entry first.
            sortHelper.performSort(itemList, "date", ListHeaderTitleBean.SORT_DIRECTION_DESC);
            
            // This attribute name differs from the attachment tab's itemList, so the JSP for this
            // tab must read historyObjectItemList.
            actionForm.setAttribute("historyObjectItemList", itemList);
        }

        return null;
    }
}
