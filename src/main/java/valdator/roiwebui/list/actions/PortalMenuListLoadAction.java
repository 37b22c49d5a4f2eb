/*
 * After the parent list load has filled the stored list form, marks the first and last menu
 * entries and gives each entry its position in the item list, so the list view and the move action
 * can work with those positions. When the holder form reports a reload, it also flags the portal
 * menu form held in the session as updated. The header it supplies puts a sort id column and a
 * name column first, then the admin columns, then a date column.
 */
package valdator.roiwebui.list.actions;

import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.common.RoiWebUILogin;
import valdator.roiwebui.common.WebHelper;
import valdator.roiwebui.list.actionforms.BaseListActionForm;
import valdator.roiwebui.list.actionforms.DefaultFileListHolderActionForm;
import valdator.roiwebui.list.actionforms.PortalMenuListHolderActionForm;
import valdator.roiwebui.list.entrybeans.PortalMenuEntryEntryBean;
import valdator.roiwebui.list.entrybeans.PortalMenuEntryMainEntryBean;
import valdator.roiwebui.list.loadhelper.BaseListLoadHelper;
import valdator.roiwebui.portal.actionforms.PortalMenuActionForm;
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

public class PortalMenuListLoadAction extends DefaultFileListLoadAction {

	/**
	 * Set on each execute to the name of the global object that the stored list's folder id points
	 * to.
	 */
	private String folderName = null;

	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException {

		try {
			
			final RoiWebUILogin login = RoiWebUILogin.getInstance(request);

			SessionController sessionController = login.getSessionController();
			
			DefaultFileListHolderActionForm actionForm = (DefaultFileListHolderActionForm)form;
			
			// The parent load runs first so the stored list form and its item list exist before
			// they are read below; a null forward from it is handled at the end.
			ActionForward actionForward = super.execute(mapping, form, request, response);
			
			// A reload of the menu list also marks the session's portal menu form, if one is
			// present, as having an updated menu.
			if (((PortalMenuListHolderActionForm)form).getHasBeenReloaded()) {
				
				PortalMenuActionForm pmaf = (PortalMenuActionForm) WebHelper.getSession(request).getAttribute("PortalMenuActionForm");
				
				if (pmaf != null) {
					pmaf.setMenuHasBeenUpdated(true);
				}
			}

			BaseListActionForm listForm = (BaseListActionForm)((DefaultFileListHolderActionForm)form).getStoredListActionForm();

			// The folder id is boxed into a Long for the lookup, and the name is read straight off
			// the result.
			this.folderName = sessionController.getGlobalObjectById(new Long(listForm.getFolderId())).getName();
			
			// The index given to each entry is its position in the whole item list, so items of
			// other kinds still count. For example, [entry, other, main entry] yields indexes 0
			// and 2, with isFirst on 0 and isLast on 2.
			ArrayList items = listForm.getItemList();
			int len = items.size();

			boolean isFirst=true;
			Object lastObject = null;
			
			for (int i=0;i<len;i++) {
				Object item = items.get(i);
				if (item instanceof PortalMenuEntryEntryBean) {
					if (isFirst) {
						((PortalMenuEntryEntryBean)item).setIsFirst(true);
						isFirst=false;
					}
					((PortalMenuEntryEntryBean)item).setIndex(i);
					
					lastObject = item;
				}
				else if (item instanceof PortalMenuEntryMainEntryBean) {
					if (isFirst) {
						((PortalMenuEntryMainEntryBean)item).setIsFirst(true);
						isFirst=false;
					}
					((PortalMenuEntryMainEntryBean)item).setIndex(i);
					
					lastObject = item;
				}
			}
			
			// If the list has no menu entries, no last flag is set; a single entry ends up both
			// first and last.
			if (lastObject!=null) {
				if (lastObject instanceof PortalMenuEntryMainEntryBean) {
					((PortalMenuEntryMainEntryBean)lastObject).setIsLast(true);
				} else {
					((PortalMenuEntryEntryBean)lastObject).setIsLast(true);
				}
			}
			
			// When the parent chose no destination, the list form is told to reload through this
			// action and the file list is shown.
			if (actionForward == null) {
				listForm.setLoadAction("portalMenuListLoadAction");
				actionForward = mapping.findForward("showFileList");
			}
			
			return actionForward;
		}
		catch (Exception e) {
			// Any failure is printed and a null forward is returned.
			e.printStackTrace(System.err);
			return null;
		}

	}


	/**
	 * The name column is the default sort attribute, and the admin columns are inserted between
	 * the name column and the date column.
	 */
	protected ListHeaderBean createFileListHeader(BaseListActionForm listForm) {

		ListHeaderBean headerBean = new ListHeaderBean();
		ArrayList alH = new ArrayList();

		ListHeaderTitleBean headerTitle = new ListHeaderTitleBean(
				headerBean,
				"orderId",
				"VALDATOR.ROIWEBUI.PORTALMENULIST.HEADER.SortId",
				false,
				"40",
				"left",
				false);
		alH.add(headerTitle);

		headerTitle = new ListHeaderTitleBean(
				headerBean,
				"name",
				"VALDATOR.ROIWEBUI.PORTALMENULIST.HEADER.Name",
				false,
				"100%",
				"left",
				true);
		headerBean.setSortAttribute("name");
		alH.add(headerTitle);

		BaseListLoadHelper.createAdminListRows(listForm, alH, headerBean);

		headerTitle = new ListHeaderTitleBean(
				headerBean,
				"date",
				"VALDATOR.ROIWEBUI.PORTALMENULIST.HEADER.Date",
				false,
				"100",
				"left",
				false);
		alH.add(headerTitle);


		headerBean.setHeaderTitleBeans(alH);
		return headerBean;

	}


}
