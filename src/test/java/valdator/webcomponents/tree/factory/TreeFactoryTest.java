package valdator.webcomponents.tree.factory;

import static org.junit.jupiter.api.Assertions.assertEquals;

import valdator.webcomponents.common.PathHolder;
import valdator.webcomponents.common.WebContext;
import valdator.webcomponents.tree.common.TreeSessionBean;
import valdator.webcomponents.tree.treenode.BaseTreeNode;
import valdator.webcomponents.tree.treerenderer.BaseTreeRenderer;
import valdator.webcomponents.xmlcontroller.XmlController;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.junit.jupiter.api.Test;

class TreeFactoryTest {

	/** Folder 1 holds 2 and 3, folder 2 holds 4. */
	static final Map CHILDREN = new HashMap();
	static {
		CHILDREN.put("1", new String[] { "2", "3" });
		CHILDREN.put("2", new String[] { "4" });
	}

	public static class Node extends BaseTreeNode {
		public Node(WebContext webContext) {
			super(webContext);
		}

		public ArrayList getSubItems() {
			String[] ids = (String[]) CHILDREN.get(id);
			if (ids == null) {
				return null;
			}
			ArrayList nodes = new ArrayList();
			for (int i = 0; i < ids.length; i++) {
				Node node = new Node(webContext);
				Renderer renderer = new Renderer(webContext);
				node.setId(ids[i]);
				renderer.setTreeNode(node);
				node.setTreeRenderer(renderer);
				nodes.add(node);
			}
			return nodes;
		}
	}

	public static class Renderer extends BaseTreeRenderer {
		public Renderer(WebContext webContext) {
			super(webContext);
		}

		public void renderTreeEntry(boolean isSelected, String parentId, int depth, int offset, String startFolderId,
				StringBuffer html, boolean isOpen, TreeSessionBean treeSessionBean, HttpServletRequest request) {
			html.append(depth).append(treeNode.getId()).append(isOpen ? "+" : "").append(isSelected ? "*" : "").append(' ');
		}
	}

	private static HttpServletRequest request(final HttpSession session) {
		return (HttpServletRequest) Proxy.newProxyInstance(TreeFactoryTest.class.getClassLoader(),
				new Class[] { HttpServletRequest.class }, (proxy, method, args) -> {
					if (method.getName().equals("getSession")) return session;
					if (method.getName().equals("getLocale")) return Locale.GERMAN;
					return null;
				});
	}

	private static HttpSession session() {
		final Hashtable attributes = new Hashtable();
		return (HttpSession) Proxy.newProxyInstance(TreeFactoryTest.class.getClassLoader(),
				new Class[] { HttpSession.class }, (proxy, method, args) -> {
					if (method.getName().equals("getAttribute")) return attributes.get(args[0]);
					if (method.getName().equals("setAttribute")) attributes.put(args[0], args[1]);
					return null;
				});
	}

	private static String tree(HttpServletRequest request, String selected, String openNodeId, Hashtable openNodes)
			throws Exception {
		TreeFactory tf = new TreeFactory("1", "DEFAULT", null, "DEFAULT", null, selected, openNodeId, request, null,
				openNodes, new TreeSessionBean());
		tf.generateTree();
		return tf.getHtml().toString().trim();
	}

	@Test
	void theStartNodeIsOpenAndOtherNodesOpenOnThePathOrWhenClicked() throws Exception {
		File home = Files.createTempDirectory("treehome").toFile();
		File config = new File(home, "deploy/roi.ear/roiwebui.war/WEB-INF/config");
		config.mkdirs();
		try (FileWriter w = new FileWriter(new File(config, "ApplicationProperties.xml"))) {
			w.write("<ApplicationProperties><ControllerConfiguration><ControllerName>TreeController</ControllerName>"
					+ "<ControllerClass>valdator.webcomponents.tree.xmlcontroller.TreeControllerConfigurator</ControllerClass>"
					+ "<Static>true</Static></ControllerConfiguration></ApplicationProperties>");
		}
		try (FileWriter w = new FileWriter(new File(config, "Tree.xml"))) {
			w.write("<ControllerConfiguration><TreeController><TreeControl><ClassName>DEFAULT</ClassName>"
					+ "<TreeNode>" + Node.class.getName() + "</TreeNode><TreeRenderer>" + Renderer.class.getName()
					+ "</TreeRenderer></TreeControl></TreeController></ControllerConfiguration>");
		}
		System.setProperty("jboss.server.home.dir", home.getAbsolutePath());

		HttpServletRequest request = request(session());
		PathHolder paths = PathHolder.getInstance(request);
		String chain1 = paths.getPathChainId(new Vector(Arrays.asList(new String[] { "1" })));
		String chain12 = paths.getPathChainId(new Vector(Arrays.asList(new String[] { "1", "2" })));

		assertEquals("01+* 12 13", tree(request, chain1, null, new Hashtable()));

		Hashtable onPath = new Hashtable();
		onPath.put(chain12, chain12);
		assertEquals("01+ 12+ 24 13", tree(request, null, null, onPath));

		// a click on the minus of 2, shown open as it was on the path, closes it (the load action
		// then selects 2 and takes it off the path); a click on its plus opens it until the next click
		assertEquals("01+ 12* 13", tree(request, chain12, chain12, new Hashtable()));
		assertEquals("01+ 12+ 24 13", tree(request, null, chain12, new Hashtable()));
		assertEquals("01+ 12+ 24 13", tree(request, null, null, new Hashtable()));
		assertEquals("01+ 12 13", tree(request, null, chain12, new Hashtable()));

		XmlController.killCache();
		System.clearProperty("jboss.server.home.dir");
	}
}
