/*
 * Load hooks for the meta-database cache tab that do no work. Both return null without reading or
 * writing the form, the request or the session, so the tab opens with whatever values the form
 * already holds.
 */
package valdator.roiwebui.editmasks.metadbcache.actions;

import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.editmasks.actionforms.GenericEditMaskActionForm;
import valdator.roiwebui.editmasks.common.EditMaskContext;
import valdator.roiwebui.editmasks.common.EditMaskLoadActionInterface;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class MetaDbCacheMainTabLoadAction implements EditMaskLoadActionInterface
{

    public ActionForward preLoadTabValues(EditMaskContext editMaskContext, GenericEditMaskActionForm actionForm, HttpServletRequest request, SessionController sessionController,
            ActionMapping mapping) throws Exception
    {
        ActionForward actionForward = null;

        return null;
    }

    public ActionForward postLoadTabValues(EditMaskContext editMaskContext, GenericEditMaskActionForm actionForm, HttpServletRequest request, SessionController sessionController,
            ActionMapping mapping) throws Exception
    {
        return null;
    }
}
