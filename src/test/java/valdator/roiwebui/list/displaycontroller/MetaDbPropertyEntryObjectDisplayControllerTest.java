package valdator.roiwebui.list.displaycontroller;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import valdator.roi.ejb.client.beans.MetaDbPropertyEntryObjectClientBean;
import valdator.roiwebui.list.entrybeans.MetaDbPropertyEntryObjectEntryBean;

class MetaDbPropertyEntryObjectDisplayControllerTest {

	@Test
	void anEntrysRowGetsTheFileRowsSizeInKilobytesAndItsValueAsHtml() {
		MetaDbPropertyEntryObjectClientBean entry = new MetaDbPropertyEntryObjectClientBean() {
			public long getContentSize() {
				return 3000L;
			}

			public String toString() {
				return "a<b>\nc";
			}
		};
		MetaDbPropertyEntryObjectEntryBean row = new MetaDbPropertyEntryObjectEntryBean(entry);
		MetaDbPropertyEntryObjectDisplayController controller = new MetaDbPropertyEntryObjectDisplayController();
		controller.setEntryBean(row);

		controller.fillSize();
		controller.fillValue();

		assertEquals(2L, row.getSize());
		assertEquals("a&lt;b&gt;<br>c", row.getValue());
	}
}
