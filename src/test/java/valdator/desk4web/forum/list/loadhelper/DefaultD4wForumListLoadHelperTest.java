package valdator.desk4web.forum.list.loadhelper;

import static org.junit.jupiter.api.Assertions.assertEquals;

import valdator.desk4web.forum.ejb.client.beans.D4wAnswerRelationClientBean;
import valdator.desk4web.forum.ejb.client.beans.D4wForumClientBean;
import valdator.desk4web.forum.list.common.D4wForumItemContainer;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;

import org.junit.jupiter.api.Test;

class DefaultD4wForumListLoadHelperTest {

	/**
	 * A forum entry whose answer relations lead to the given answers.
	 */
	private static D4wForumClientBean entry(final D4wForumClientBean[] answers) {
		return new D4wForumClientBean() {
			public GlobalObjectClientBean[] getRightwardRelationObjects(String relationName) {
				return (relationName.equals(D4wAnswerRelationClientBean.CLASS_NAME) ? answers : null);
			}
		};
	}

	@Test
	void aTopicIsListedWithEachAnswerRightBeforeTheAnswersToIt() throws Exception {
		D4wForumClientBean a1 = entry(null);
		D4wForumClientBean a = entry(new D4wForumClientBean[] {a1});
		D4wForumClientBean b = entry(null);
		D4wForumClientBean topic = entry(new D4wForumClientBean[] {a, b});

		D4wForumItemContainer[] items = new DefaultD4wForumListLoadHelper(null, null).getItemContainer(null, topic, "detail");

		assertEquals(4, items.length);
		Object[] expected = {topic, a, a1, b};
		for (int i = 0; i < expected.length; i++) {
			assertEquals(expected[i], items[i].getObject());
		}
	}
}
