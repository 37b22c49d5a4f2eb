package valdator.webcomponents.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.Vector;

import org.junit.jupiter.api.Test;

class PathHolderTest {

	@Test
	void aPathKeepsItsChainIdUntilAnObjectOnItIsInvalidated() {
		PathHolder holder = new PathHolder();
		Vector path = new Vector(Arrays.asList(new String[] { "5", "7" }));
		String chain57 = holder.getPathChainId(path);
		path.addElement("9");
		String chain579 = holder.getPathChainId(path);
		String chain8 = holder.getPathChainId(new Vector(Arrays.asList(new String[] { "8" })));

		assertNotEquals(chain57, chain579);
		assertEquals(chain57, holder.getPathChainId(new Vector(Arrays.asList(new String[] { "5", "7" }))));
		// the holder keeps its own copy of the path
		assertEquals(Arrays.asList(new String[] { "5", "7" }), holder.getChainIdsFromChainId(chain57));
		assertEquals(Long.valueOf(9), holder.getObjectIdFromChainId(chain579));
		assertNull(holder.getObjectIdFromChainId("unknown"));

		Vector throughSeven = holder.getChainIdsFromObject("7");
		assertEquals(2, throughSeven.size());
		assertTrue(throughSeven.contains(chain57) && throughSeven.contains(chain579));

		holder.invalidateCache("7");
		assertNull(holder.getChainIdsFromChainId(chain57));
		assertNull(holder.getChainIdsFromChainId(chain579));
		assertEquals(Long.valueOf(8), holder.getObjectIdFromChainId(chain8));
	}
}
