package valdator.roiwebui.clipboard.common;

import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import valdator.roiwebui.clipboard.beans.ClipBoardItemBean;

import org.junit.jupiter.api.Test;

class ClipBoardContainerTest {

	@Test
	void copiedItemsArePastedAgainAndAgainButMovedItemsOnlyOnce() {
		ClipBoardContainer container = new ClipBoardContainer();
		ClipBoardItemBean first = new ClipBoardItemBean();
		ClipBoardItemBean second = new ClipBoardItemBean();
		container.addClipBoardItem(first);
		container.addClipBoardItem(second);

		// a paste of copies walks from the newest item back and leaves them all in place
		for (int paste = 0; paste < 2; paste++) {
			container.setItemCounter(container.getClipBoardSize());
			assertSame(second, container.nextClipBoardItemWithoutRemove());
			assertSame(first, container.nextClipBoardItemWithoutRemove());
			assertNull(container.nextClipBoardItemWithoutRemove());
		}

		// a paste of cut items takes each one off as it is moved
		container.setItemCounter(container.getClipBoardSize());
		while (container.nextClipBoardItemWithoutRemove() != null) {
			container.removeActualClipboardItem();
		}
		container.setItemCounter(container.getClipBoardSize());
		assertNull(container.nextClipBoardItemWithoutRemove());
	}
}
