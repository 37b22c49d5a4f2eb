package valdator.webcomponents.filelist.common;

import static org.junit.jupiter.api.Assertions.assertEquals;

import valdator.webcomponents.filelist.entrybeans.ListEntryBean;

import java.util.ArrayList;
import java.util.Date;

import org.junit.jupiter.api.Test;

class ListSortHelperTest {

	private static ListEntryBean entry(String id, String name, Date date, String zip, boolean isFolder) {
		ListEntryBean bean = new ListEntryBean(null);
		bean.setId(id);
		bean.setName(name);
		bean.setDate(date);
		bean.setAttribute("zip", zip);
		bean.setIsFolder(isFolder);
		return bean;
	}

	private static String ids(ArrayList list) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < list.size(); i++) {
			sb.append(((ListEntryBean) list.get(i)).getId());
		}
		return sb.toString();
	}

	@Test
	void entriesSortByPropertyOrAttributeWithEmptyValuesLastAndFoldersOnTop() {
		ArrayList list = new ArrayList();
		list.add(entry("a", "beta", new Date(3000), "20", false));
		list.add(entry("b", "Alpha", null, "10", true));
		list.add(entry("c", null, new Date(1000), null, false));
		list.add(entry("d", "gamma", new Date(2000), "30", true));
		ListSortHelper helper = new ListSortHelper();

		helper.performSort(list, "name", ListHeaderTitleBean.SORT_DIRECTION_ASC);
		assertEquals("badc", ids(list));

		helper.performSort(list, "date", ListHeaderTitleBean.SORT_DIRECTION_DESC);
		assertEquals("adcb", ids(list));

		// "zip" is no bean property, so the entry's named attribute is used
		helper.performSort(list, "zip", ListHeaderTitleBean.SORT_DIRECTION_DESC);
		assertEquals("dabc", ids(list));

		helper.performFolderSort(list);
		assertEquals("dbac", ids(list));
	}
}
