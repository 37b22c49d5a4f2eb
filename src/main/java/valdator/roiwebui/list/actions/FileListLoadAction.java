/*
 * Reuses the default file-list load and directs the result to the showFileList view. execute runs
 * the parent action first, then reads the list form stored on the holder form. Only when the
 * parent returned no forward does it record fileListLoadAction on that form and look up
 * showFileList. createFileListHeader supplies a header with name, any admin columns, size and
 * date.
 */
package valdator.roiwebui.list.actions;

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

public class FileListLoadAction extends DefaultFileListLoadAction {

	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws IOException, ServletException {

		try {
			// The parent does the whole load, and the stored list form is read afterwards so that
			// the changes below apply to the form the parent filled.
			ActionForward af = super.execute(mapping, form, request, response);
			DefaultFileListHolderActionForm flhaf = (DefaultFileListHolderActionForm) form;
			BaseListActionForm listForm = (BaseListActionForm) flhaf
					.getStoredListActionForm();
			// Noch etwas anpassen was speziell für diese Action getan werden
			// muß..
			if (af == null) {
				// A non-null forward from the parent, such as a timeout forward, is returned
				// unchanged.
				listForm.setLoadAction("fileListLoadAction");
				af = mapping.findForward("showFileList");
			}
			return af;
		} catch (Exception e) {
			e.printStackTrace(System.err);

		}
		return null;
	}

	/**
	 * creating fileList-header
	 */
	protected ListHeaderBean createFileListHeader(BaseListActionForm listForm) {
		ListHeaderBean headerBean = new ListHeaderBean();
		ArrayList alH = new ArrayList();
		alH
				.add(new ListHeaderTitleBean(headerBean, "name",
						"VALDATOR.ROIWEBUI.FILELIST.HEADER.Name", true, "100%",
						"left", true));
		// name is the default sort column, and the columns from createAdminListRows follow it,
		// before size and date.
		headerBean.setSortAttribute("name");
		BaseListLoadHelper.createAdminListRows(listForm, alH, headerBean);
		alH.add(new ListHeaderTitleBean(headerBean, "size",
				"VALDATOR.ROIWEBUI.FILELIST.HEADER.Size", true, "60", "right",
				false));
		alH.add(new ListHeaderTitleBean(headerBean, "date",
				"VALDATOR.ROIWEBUI.FILELIST.HEADER.Date", true, "100", "left",
				true));
		headerBean.setHeaderTitleBeans(alH);
		return headerBean;
	}
}
