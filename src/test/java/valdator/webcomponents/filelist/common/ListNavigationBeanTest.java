package valdator.webcomponents.filelist.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class ListNavigationBeanTest {

	@Test
	void pagesStartAtMultiplesOfThePageSizeAndStayInsideTheList() {
		// 45 entries, 20 a page: pages start at 0, 20 and 40
		ListNavigationBean nav = new ListNavigationBean(27, 20, 45);
		assertEquals(20, nav.getStartPosition());
		assertEquals(21, nav.getDisplayStartPosition());
		assertEquals(40, nav.getEndPosition());
		assertEquals(3, nav.getPageCount());
		assertEquals(2, nav.getActualPage());

		assertEquals(40, nav.getNavigatePosition("next"));
		assertEquals(0, nav.getNavigatePosition("previous"));
		assertEquals(40, nav.getNavigatePosition("last"));
		assertEquals(40, nav.getNavigatePosition("999"));
		assertEquals(0, nav.getNavigatePosition("first"));

		nav.setStartPosition(44);
		assertEquals(40, nav.getStartPosition());
		assertEquals(45, nav.getEndPosition());
		assertFalse(nav.getHasNext());
		assertEquals(40, nav.getNavigatePosition("next"));
		assertTrue(nav.getHasPrevious());

		ListNavigationBean empty = new ListNavigationBean(5, 20, 0);
		assertEquals(0, empty.getStartPosition());
		assertEquals(0, empty.getEndPosition());
	}
}
