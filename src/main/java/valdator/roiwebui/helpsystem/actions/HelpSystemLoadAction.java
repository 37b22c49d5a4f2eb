package valdator.roiwebui.helpsystem.actions;

import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.ejb.common.SortSpecification;
import valdator.roiwebui.common.RoiWebUILogin;
import valdator.roiwebui.helpsystem.actionforms.HelpSystemActionForm;
import valdator.roiwebui.helpsystem.beans.HelpSystemItemBean;
import valdator.roiwebui.helpsystem.beans.HelpSystemNavigationBean;

import java.io.IOException;
import java.util.ArrayList;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class HelpSystemLoadAction extends Action {

	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws java.io.IOException, ServletException {

		try {
			ActionForward af = null;
			RoiWebUILogin session = RoiWebUILogin.getInstance(request);
			ActionForward actionForward = session
					.checkSessionTimeOut(mapping);
			if (actionForward == null) {
				HelpSystemActionForm actionForm = (HelpSystemActionForm) form;
				SessionController sessionController = session.getSessionController();
				String helpSystemPath = actionForm.getHelpSystemPath();
				FolderObjectClientBean helpFolder = (FolderObjectClientBean) sessionController
						.findGlobalObjectByPath(helpSystemPath);
				SortSpecification sortSpec = new SortSpecification(
						new String[] { valdator.roi.ejb.client.beans.GlobalObjectClientBean.CLASS_NAME },
						new String[] { valdator.roi.ejb.client.beans.GlobalObjectClientBean.NAME_ATTRIBUTE },
						new int[] { SortSpecification.SORTORDER_ASCENDING });
				helpFolder.setSortSpecification(sortSpec);
				GlobalObjectClientBean[] allImages = helpFolder.getItems();
				ArrayList imageList = new ArrayList();
													 
				if (allImages != null) {
					int len = allImages.length;
					for (int i = 0; i < len; i++) {
						HelpSystemItemBean itemBean = new HelpSystemItemBean();
						itemBean.setId("" + allImages[i].getId());
						itemBean.setNumber("" + (i + 1));
						itemBean.setPosition(i);
						itemBean.setActionForm(actionForm);
						imageList.add(itemBean);
					}
				}
				actionForm.setItems(imageList);
				HelpSystemNavigationBean navigationBean = new HelpSystemNavigationBean();
				navigationBean.setStartPosition(0);
				navigationBean.setMaxItems(imageList.size());
				actionForm.setNavigationBean(navigationBean);
				af = mapping.findForward("showHelpSystem");
				return af;
			} else {
				return actionForward;
			}
		}
		catch (Exception e) {
			e.printStackTrace(System.err);
			return null;
		}
	}
}
