package valdator.webcomponents.filelist.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import valdator.webcomponents.filelist.entrybeans.ListEntryBean;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

class OpenListArrayListTest {

	@Test
	void entriesAreMadeOnlyForThePagesLookedAtAndSkippedObjectsLeaveAGap() throws Exception {
		final ArrayList made = new ArrayList();
		ArrayList source = new ArrayList(Arrays.asList(new Object[] { "0", "1", "skip", "3", "4", "5" }));
		OpenListArrayList list = new OpenListArrayList(null, source, 2, new OpenListInfoBean(null)) {
			public ListEntryBean getListEntry(Object sourceObject, OpenListInfoBean info) {
				made.add(sourceObject);
				if (sourceObject.equals("skip")) {
					return null;
				}
				ListEntryBean bean = new ListEntryBean(sourceObject);
				bean.setId((String) sourceObject);
				return bean;
			}
		};
		assertEquals(6, list.size());
		assertEquals(0, made.size());

		list.setListNavigation(new ListNavigationBean(2, 2, 6));
		list.preFill(2);
		assertEquals(Arrays.asList(new Object[] { "skip", "3" }), made);
		assertNull(list.get(2));

		list.setPosition(4);
		list.setListNavigation(null);
		assertEquals(2, list.getDisplayList().size());
		assertEquals("3", ((ListEntryBean) list.get(3)).getId());
		assertEquals(Arrays.asList(new Object[] { "skip", "3", "4", "5" }), made);
	}
}
