/*
 * Saves the meta-database cache tab by clearing the global cache and, when the form asks for it,
 * filling it again under the current session. It then tells the page to close the tab and refresh
 * through a CloseTabInfoBean stored on the request. postSaveTabValues does nothing.
 */
package valdator.roiwebui.editmasks.metadbcache.actions;

import valdator.roi.ejb.common.SessionController;
import valdator.roi.metadb.common.MetaDbGlobalCacheHandler;
import valdator.roi.metadb.common.MetaDbUtils;
import valdator.roiwebui.editmasks.actionforms.GenericEditMaskActionForm;
import valdator.roiwebui.editmasks.beans.CloseTabInfoBean;
import valdator.roiwebui.editmasks.common.EditMaskContext;
import valdator.roiwebui.editmasks.common.EditMaskSaveActionInterface;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class MetaDbCacheMainTabSaveAction implements EditMaskSaveActionInterface
{
    public ActionForward preSaveTabValues(EditMaskContext editMaskContext, GenericEditMaskActionForm actionForm, HttpServletRequest request, SessionController sessionController,
            ActionMapping mapping) throws Exception
    {
        ActionForward actionForward = null;
        String rebuildCache = (String) actionForm.getAttribute("rebuildCache");
        MetaDbGlobalCacheHandler cacheHandler = MetaDbGlobalCacheHandler.getInstance();
        // The cache is cleared on every save, before the rebuild flag is checked, so with the flag
        // off the cache is simply left empty.
        cacheHandler.invalidateCompleteCache();

        // Only the exact string "true" triggers the rebuild; null, "True" or "on" all skip it.
        if (rebuildCache != null && rebuildCache.equals("true"))
        {
            // refresh cache under new calling user
            MetaDbUtils metaDbUtils = new MetaDbUtils(sessionController);
            metaDbUtils.warmupMetaDbStructur(metaDbUtils);
        }
        // close tab and refresh search results
        CloseTabInfoBean closeTabInfo = new CloseTabInfoBean();
        closeTabInfo.setActualTabNumber(actionForm.getMyTabNumber());
        closeTabInfo.setPortalTabNumber(actionForm.getPortalTabNumber());
        closeTabInfo.setRefresh(true);
        request.setAttribute("CloseTabInfoBean", closeTabInfo);
        return null;
    }

    public ActionForward postSaveTabValues(EditMaskContext editMaskContext, GenericEditMaskActionForm actionForm, HttpServletRequest request, SessionController sessionController,
            ActionMapping mapping) throws Exception
    {
        return null;
    }
}
