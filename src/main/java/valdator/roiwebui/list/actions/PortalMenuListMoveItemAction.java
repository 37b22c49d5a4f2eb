/*
 * Moves one menu entry up or down by one place in the list form held in the session, after first
 * checking that the session has not timed out. The entry and the neighbour it passes swap their
 * places in the item list, their sort orders and their index and first/last flags, so later moves
 * and the rendered arrows stay consistent. A removeRelationListener message is then published for
 * the entry's first parent, and the session's portal menu form is flagged as updated. Every
 * failure, including a move past either end of the list, leads to the listExpired forward.
 */
package valdator.roiwebui.list.actions;

import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.messaging.common.MessageBean;
import valdator.roi.ejb.messaging.common.MessageUtils;
import valdator.roiwebui.common.RoiWebUILogin;
import valdator.roiwebui.common.WebHelper;
import valdator.roiwebui.ejb.client.beans.MenuEntryClientBean;
import valdator.roiwebui.ejb.client.beans.MenuEntryMainClientBean;
import valdator.roiwebui.list.actionforms.PortalMenuListHolderActionForm;
import valdator.roiwebui.list.entrybeans.PortalMenuEntryEntryBean;
import valdator.roiwebui.list.entrybeans.PortalMenuEntryMainEntryBean;
import valdator.roiwebui.portal.actionforms.PortalMenuActionForm;
import valdator.webcomponents.filelist.actionforms.ListActionForm;
import valdator.webcomponents.filelist.common.ListHolderHelper;

import java.io.IOException;
import java.util.ArrayList;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class PortalMenuListMoveItemAction extends Action {

	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException {

		ActionForward actionForward = null;

		try {

			final RoiWebUILogin login = RoiWebUILogin.getInstance(request);

			// A non-null forward means the session has expired, and that forward is returned
			// unchanged.
			actionForward = login.checkSessionTimeOut(mapping);
			if (actionForward == null) {

				login.getSessionController();
				
				PortalMenuListHolderActionForm listHolderActionForm = (PortalMenuListHolderActionForm) form;

				ListHolderHelper listHolderHelper = new ListHolderHelper(request);

				ListActionForm listForm = listHolderHelper.getSessionActionForm(listHolderActionForm, null);

				ArrayList itemList = listForm.getItemList();


				// This is the position in the full item list, as set by the load action through
				// setIndex.
				int index = listHolderActionForm.getItemIndex();

				Object item = itemList.get(index);

				
				Object oponent = null;
				
				// Any direction other than "up" moves down. For example, index 3 up swaps with
				// index 2, and index 3 down swaps with index 4. Moving index 0 up or the last
				// index down throws, which ends in listExpired.
				if (listHolderActionForm.getMoveDirection().equals("up")) {
					oponent = itemList.get(listHolderActionForm.getItemIndex()-1);
					itemList.set(listHolderActionForm.getItemIndex(), oponent);
					itemList.set(listHolderActionForm.getItemIndex()-1, item);
				} 
				else {
					oponent = itemList.get(listHolderActionForm.getItemIndex()+1);
					itemList.set(listHolderActionForm.getItemIndex(), oponent);
					itemList.set(listHolderActionForm.getItemIndex()+1, item);
				
				}

				
				GlobalObjectClientBean menuObject = null;
				GlobalObjectClientBean menuObjectOponent = null;
				
				// Each of the two items is taken to be either a plain entry or a main entry;
				// anything that is not a plain entry is cast as a main entry.
				if (item instanceof PortalMenuEntryEntryBean ) {
					menuObject = (GlobalObjectClientBean)((PortalMenuEntryEntryBean)item).getObject();
				} else {
					menuObject = (GlobalObjectClientBean)((PortalMenuEntryMainEntryBean)item).getObject();
				}

				if (oponent instanceof PortalMenuEntryEntryBean ) {
					menuObjectOponent = (GlobalObjectClientBean)((PortalMenuEntryEntryBean)oponent).getObject();
				} else {
					menuObjectOponent = (GlobalObjectClientBean)((PortalMenuEntryMainEntryBean)oponent).getObject();
				}
				
				// The branch is chosen by the moved entry's client bean type, and the neighbour is
				// cast to the same type, so both must be of the same kind; a mix throws and ends
				// in listExpired.
				if (menuObject instanceof MenuEntryClientBean) {

					// The two sort orders are swapped so that the client beans follow the new list
					// order.
					long sortOrderTmp = ((MenuEntryClientBean)menuObject).getSortorder();
					((MenuEntryClientBean)menuObject).setSortorder(((MenuEntryClientBean)menuObjectOponent).getSortorder());
					((MenuEntryClientBean)menuObjectOponent).setSortorder(sortOrderTmp);

					
					// Each bean takes over the other's index and flags because it now sits in the
					// other's slot. For example, an item at 3 with isLast moving up to 2 gets
					// index 2 with isLast false, and the neighbour gets index 3 with isLast true.
					int index1 = ((PortalMenuEntryEntryBean)item).getIndex();
					boolean isFirst1 = ((PortalMenuEntryEntryBean)item).getIsFirst();
					boolean isLast1 = ((PortalMenuEntryEntryBean)item).getIsLast();

					int index2 = ((PortalMenuEntryEntryBean)oponent).getIndex();
					boolean isFirst2 = ((PortalMenuEntryEntryBean)oponent).getIsFirst();
					boolean isLast2 = ((PortalMenuEntryEntryBean)oponent).getIsLast();

					((PortalMenuEntryEntryBean)item).setIndex(index2);
					((PortalMenuEntryEntryBean)item).setIsFirst(isFirst2);
					((PortalMenuEntryEntryBean)item).setIsLast(isLast2);

					((PortalMenuEntryEntryBean)oponent).setIndex(index1);
					((PortalMenuEntryEntryBean)oponent).setIsFirst(isFirst1);
					((PortalMenuEntryEntryBean)oponent).setIsLast(isLast1);
					
				}

				else {
					
					// Only a move between main entries asks for the tree to be reloaded.
					listHolderActionForm.setReloadTree(true);

					long sortOrderTmp = ((MenuEntryMainClientBean)menuObject).getSortorder();
					((MenuEntryMainClientBean)menuObject).setSortorder(((MenuEntryMainClientBean)menuObjectOponent).getSortorder());
					((MenuEntryMainClientBean)menuObjectOponent).setSortorder(sortOrderTmp);
				

					int index1 = ((PortalMenuEntryMainEntryBean)item).getIndex();
					boolean isFirst1 = ((PortalMenuEntryMainEntryBean)item).getIsFirst();
					boolean isLast1 = ((PortalMenuEntryMainEntryBean)item).getIsLast();

					int index2 = ((PortalMenuEntryMainEntryBean)oponent).getIndex();
					boolean isFirst2 = ((PortalMenuEntryMainEntryBean)oponent).getIsFirst();
					boolean isLast2 = ((PortalMenuEntryMainEntryBean)oponent).getIsLast();

					((PortalMenuEntryMainEntryBean)item).setIndex(index2);
					((PortalMenuEntryMainEntryBean)item).setIsFirst(isFirst2);
					((PortalMenuEntryMainEntryBean)item).setIsLast(isLast2);

					((PortalMenuEntryMainEntryBean)oponent).setIndex(index1);
					((PortalMenuEntryMainEntryBean)oponent).setIsFirst(isFirst1);
					((PortalMenuEntryMainEntryBean)oponent).setIsLast(isLast1);
					
				}
				
				MessageUtils mu = new MessageUtils();
				MessageBean mb = new MessageBean();
				
				// The message carries the id of the moved entry's first parent, so that entry must
				// have at least one parent.
				mb.setObjectProperty("value", menuObject.getParents()[0].getId());
				mb.setObjectProperty("eventType", "removeRelationListener");
				mu.publishToTopic("removeRelationListener", mb, true);
				
				// The session's portal menu form, if present, is marked as having an updated menu.
				PortalMenuActionForm pmaf = (PortalMenuActionForm) WebHelper.getSession(request).getAttribute("PortalMenuActionForm");
				
				if (pmaf != null) {
					pmaf.setMenuHasBeenUpdated(true);
				}
				
				actionForward = mapping.findForward("showList");
				
			}
		} 
		catch (Exception ex) {
			// Every exception ends here, including out-of-range indexes and failed casts.
			return mapping.findForward("listExpired");
		}
		return actionForward;
	} 
}
