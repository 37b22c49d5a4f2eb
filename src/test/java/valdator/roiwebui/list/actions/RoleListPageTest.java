package valdator.roiwebui.list.actions;

import static org.junit.jupiter.api.Assertions.assertTrue;

import valdator.roi.server.WebAppPage;
import valdator.roiwebui.list.actionforms.DefaultRoleListActionForm;
import valdator.roiwebui.list.actionforms.DefaultRoleListHolderActionForm;
import valdator.roiwebui.list.actionforms.MailFilterListHolderActionForm;
import valdator.roiwebui.list.entrybeans.AccessControlEntryObjectEntryBean;
import valdator.roiwebui.list.entrybeans.MailFilterEntryBean;
import valdator.webcomponents.filelist.common.ListArrayList;
import valdator.webcomponents.filelist.common.ListHeaderBean;
import valdator.webcomponents.filelist.common.ListHeaderTitleBean;
import valdator.webcomponents.filelist.entrybeans.ListEntryBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.struts.Globals;
import org.apache.struts.action.ActionMapping;
import org.junit.jupiter.api.Test;

/**
 * The list page (ListTable.jspf) as a list action forwards to it, with the action's mapping and
 * holder form in the request: a role's members as the rights boxes that defaultRoleListSaveAction
 * reads, each row's list index their value; the rows that know their place with their arrows.
 */
class RoleListPageTest {

	@Test
	void aRolesMembersRightsAreBoxesThatTheSavePosts() throws Exception {
		AccessControlEntryObjectEntryBean world = new AccessControlEntryObjectEntryBean(null), team = new AccessControlEntryObjectEntryBean(null);
		team.setPbWrite(true);
		team.setGuId(42);
		DefaultRoleListActionForm list = new DefaultRoleListActionForm();
		list.setListHeader(new DefaultRoleListLoadAction().createFileListHeader(list));
		DefaultRoleListHolderActionForm holder = new DefaultRoleListHolderActionForm();
		String page = show(holder, list, new ListEntryBean[] { world, team }, "/RoleList.jsp");
		assertTrue(page.contains("action=\"/roiwebui/roiwebui_module/defaultRoleListSaveAction.do\""), page);
		assertTrue(page.contains("name=\"pbWrite\" value=\"1\" checked") && page.contains("name=\"pbWrite\" value=\"0\">"), page);
		// the member's links lead to its user or group, and it moves up with the boxes
		assertTrue(page.contains("objectIds%7C%7C42\"") && page.contains("formaction=\"/roiwebui/roiwebui_module/defaultRoleListMoveItemAction.do?moveItemId=1&amp;moveDirection=up\""), page);
	}

	@Test
	void aMailFilterMovesThroughItsListsMoveAction() throws Exception {
		MailFilterEntryBean first = new MailFilterEntryBean(null), second = new MailFilterEntryBean(null);
		first.setIsFirst(true);
		second.setIndex(1);
		second.setIsLast(true);
		DefaultRoleListActionForm list = new DefaultRoleListActionForm();
		ListHeaderBean header = new ListHeaderBean();
		ArrayList titles = new ArrayList();
		titles.add(new ListHeaderTitleBean(header, "orderId", "VALDATOR.ROIWEBUI.MAILFILTERLIST.HEADER.SortId", false, "40", "left", false));
		header.setHeaderTitleBeans(titles);
		list.setListHeader(header);
		list.setLoadAction("mailFilterListLoadAction");
		String page = show(new MailFilterListHolderActionForm(), list, new ListEntryBean[] { first, second }, "/List.jsp");
		assertTrue(page.contains("mailFilterListMoveItemAction.do?windowId=&amp;itemIndex=1&amp;moveDirection=up\">^</a>"), page);
		assertTrue(page.contains("itemIndex=0&amp;moveDirection=down\">v</a>") && !page.contains("itemIndex=0&amp;moveDirection=up"), page);
	}

	/**
	 * The page of the roiwebui_module as the list action's forward shows it.
	 */
	private static String show(Object holder, DefaultRoleListActionForm list, ListEntryBean[] rows, String jsp) throws Exception {
		ListArrayList items = new ListArrayList(null, 20);
		for (int i = 0; i < rows.length; i++) {
			items.add(rows[i]);
		}
		list.setItemList(items);
		((valdator.webcomponents.filelist.actionforms.ListHolderActionForm) holder).setStoredListActionForm(list);
		ActionMapping mapping = new ActionMapping();
		mapping.setAttribute("Holder");
		Map<String, Object> request = new HashMap<String, Object>();
		request.put(Globals.MAPPING_KEY, mapping);
		request.put("Holder", holder);
		return WebAppPage.show("/roiwebui_module" + jsp, request);
	}
}
