package valdator.webcomponents.filelist.actions;

import static org.junit.jupiter.api.Assertions.assertEquals;

import valdator.webcomponents.filelist.actionforms.ListActionForm;
import valdator.webcomponents.filelist.common.ListArrayList;
import valdator.webcomponents.filelist.common.ListHeaderBean;
import valdator.webcomponents.filelist.common.ListHeaderTitleBean;
import valdator.webcomponents.filelist.entrybeans.ListEntryBean;

import java.util.ArrayList;

import org.junit.jupiter.api.Test;

class ListSortActionTest {

	@Test
	void clickingTheSortedColumnAgainTurnsTheDirectionAndUnsortableColumnsDoNothing() {
		ListHeaderBean header = new ListHeaderBean();
		ArrayList titles = new ArrayList();
		titles.add(new ListHeaderTitleBean(header, "name", "key.name", true, "100%", "left", true));
		titles.add(new ListHeaderTitleBean(header, "size", "key.size", false, "60", "right", false));
		header.setHeaderTitleBeans(titles);
		header.setSortAttribute("name");

		ListArrayList items = new ListArrayList(null, 20);
		String[] names = { "b", "c", "a" };
		for (int i = 0; i < names.length; i++) {
			ListEntryBean bean = new ListEntryBean(null);
			bean.setName(names[i]);
			items.add(bean);
		}
		items.setPosition(20);
		ListActionForm form = new ListActionForm();
		form.setListHeader(header);
		form.setItemList(items);

		ListSortAction.sortList(form, "name");
		assertEquals(ListHeaderTitleBean.SORT_DIRECTION_DESC, header.getSortedHeaderTitleBean("name").getSortDirection());
		assertEquals("c", ((ListEntryBean) items.get(0)).getName());
		assertEquals(0, items.getPosition());

		ListSortAction.sortList(form, "name");
		assertEquals("a", ((ListEntryBean) items.get(0)).getName());

		ListSortAction.sortList(form, "size");
		assertEquals("name", header.getSortAttribute());
		assertEquals("a", ((ListEntryBean) items.get(0)).getName());
	}
}
