/*
 * Loads a list of parameter access identifiers through the inherited list load and, when that
 * returns no forward, records "parameterAccessIdentifierListLoadAction" as load action and
 * forwards to "showFileList". createFileListHeader lays out name as default sort, then the admin
 * columns from BaseListLoadHelper, description and date.
 */
package valdator.roiwebui.list.actions;

import valdator.roiwebui.common.RoiWebUILogin;
import valdator.roiwebui.list.actionforms.BaseListActionForm;
import valdator.roiwebui.list.actionforms.DefaultFileListHolderActionForm;
import valdator.roiwebui.list.loadhelper.BaseListLoadHelper;
import valdator.webcomponents.filelist.common.ListHeaderBean;
import valdator.webcomponents.filelist.common.ListHeaderTitleBean;

import java.io.IOException;
import java.util.ArrayList;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ParameterAccessIdentifierListLoadAction extends DefaultFileListLoadAction
{

  public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
      throws IOException, ServletException
  {
    try
    {
      RoiWebUILogin login = RoiWebUILogin.getInstance(request);
      // Only called for its effect; the result is not kept.
      login.getSessionController();
      DefaultFileListHolderActionForm actionForm = (DefaultFileListHolderActionForm) form;
      // The inherited load runs first, so the stored list form read next holds the loaded list.
      ActionForward actionForward = super.execute(mapping, form, request, response);

      BaseListActionForm listForm = (BaseListActionForm) actionForm.getStoredListActionForm();

      // A forward already returned by the inherited load is passed on without recording the load
      // action.
      if (actionForward == null)
      {
        listForm.setLoadAction("parameterAccessIdentifierListLoadAction");
        actionForward = mapping.findForward("showFileList");
      }
      return actionForward;
    }
    catch (Exception e)
    {
      e.printStackTrace(System.err);
    }
    // Reached only after an exception, which is printed to standard error; Struts then forwards
    // nowhere.
    return null;
  }

  protected ListHeaderBean createFileListHeader(BaseListActionForm listForm)
  {
    ListHeaderBean headerBean = new ListHeaderBean();
    ArrayList alH = new ArrayList();

    alH.add(new ListHeaderTitleBean(headerBean, "name", "VALDATOR.ROIWEBUI.PAI.HEADER.Name", true, "50%", "left", true));
    // Makes "name" the default sort attribute; the admin columns are inserted after it, before
    // description and date.
    headerBean.setSortAttribute("name");
    BaseListLoadHelper.createAdminListRows(listForm, alH, headerBean);
    alH.add(new ListHeaderTitleBean(headerBean, "description", "VALDATOR.ROIWEBUI.PAI.HEADER.Description", true, "25%", "left", false));
    alH.add(new ListHeaderTitleBean(headerBean, "date", "VALDATOR.ROIWEBUI.PAI.HEADER.Date", true, "120", "left", true));
    headerBean.setHeaderTitleBeans(alH);

    return headerBean;

  }
}
