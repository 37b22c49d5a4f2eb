package valdator.roiwebui.tree.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import valdator.webcomponents.common.DummyHttpSession;
import valdator.webcomponents.common.PathHolder;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.junit.jupiter.api.Test;

class TreeHelperTest {

	@Test
	void theFoldersAboveTheShownObjectOpenAndAClickOnOneOfThemIsFound() {
		final HttpSession session = new DummyHttpSession();
		HttpServletRequest request = (HttpServletRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[] { HttpServletRequest.class },
				(proxy, method, args) -> method.getName().equals("getSession") ? session : null);
		PathHolder paths = PathHolder.getInstance(request);
		String chain5 = paths.getPathChainId(new Vector(Arrays.asList(new String[] { "5" })));
		String chain57 = paths.getPathChainId(new Vector(Arrays.asList(new String[] { "5", "7" })));
		String chain579 = paths.getPathChainId(new Vector(Arrays.asList(new String[] { "5", "7", "9" })));
		TreeHelper helper = new TreeHelper(request);

		Hashtable open = new Hashtable();
		assertFalse(helper.openParentFolders(chain579, null, open, 0L));
		assertEquals(2, open.size());
		assertTrue(open.containsKey(chain5) && open.containsKey(chain57));

		// the button of 7 was clicked while 9 is shown: the tree moves to 7
		open = new Hashtable();
		assertTrue(helper.openParentFolders(chain579, null, open, Long.parseLong(chain57)));
		assertEquals(1, open.size());
	}
}
