package valdator.desk4web.forum.list.displaycontroller;

import static org.junit.jupiter.api.Assertions.assertEquals;

import valdator.desk4web.forum.ejb.client.beans.D4wForumClientBean;
import valdator.desk4web.forum.list.entrybeans.D4wForumEntryBean;

import org.junit.jupiter.api.Test;

class D4wForumDisplayControllerTest {

	@Test
	void aNewRowOfATopicShowsTheCountOfItsContributions() {
		D4wForumClientBean topic = new D4wForumClientBean() {
			public int getMainObjectCount() {
				return 3;
			}
		};
		D4wForumEntryBean row = new D4wForumEntryBean(topic);
		D4wForumDisplayController controller = new D4wForumDisplayController();
		controller.setEntryBean(row);

		controller.fillContributionsCount();

		assertEquals(3, row.getContributionsCount());
	}
}
