package valdator.webcomponents.xmlcontroller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import valdator.commons.utils.ReloadablePropertyResourceBundle;
import valdator.roiwebui.pagecontrol.beans.ActionControlBean;
import valdator.roiwebui.pagecontrol.beans.ClassNameActionControlBean;
import valdator.roiwebui.pagecontrol.beans.ParameterControlBean;
import valdator.webcomponents.common.WebResourcesUtils;
import valdator.webcomponents.filelist.common.ListActionControlBean;
import valdator.webcomponents.filelist.common.ListEntryControlBean;
import valdator.webcomponents.filelist.xmlcontroller.ListControllerConfigurator;
import valdator.webcomponents.tree.common.TreeControlBean;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Set;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The web UI's configuration as shipped (the config folder that WebApplicationStartDir names): its
 * sections reach their configurators, the classes and texts it names exist, and the screens' lookups
 * find what they ask for.
 */
class WebUIConfigurationTest {

	/** The configurations saved here are partial: a later test's controller loads them in full. */
	@AfterAll
	static void forgetTheConfigurations() {
		XmlController.killCache();
	}


	private static File configDir() {
		String dir = ReloadablePropertyResourceBundle.getResourceBundle("valdator.webcomponents.properties.WebComponents")
				.getString("valdator.webcomponents.WebApplicationStartDir");
		return new File(dir, "config");
	}

	private static ArrayList configFiles() {
		ArrayList files = new ArrayList();
		File[] all = new File(configDir(), "roiwebui").listFiles();
		for (int i = 0; i < all.length; i++) {
			files.add(all[i]);
		}
		return files;
	}

	/** The ControllerName and ControllerClass of each ControllerConfiguration of ApplicationProperties.xml. */
	private static Hashtable controllers() throws Exception {
		Hashtable controllers = new Hashtable();
		Document doc = XmlController.parseDocument(new File(configDir(), "ApplicationProperties.xml"));
		NodeList entries = doc.getDocumentElement().getElementsByTagName("ControllerConfiguration");
		for (int i = 0; i < entries.getLength(); i++) {
			org.w3c.dom.Element e = (org.w3c.dom.Element) entries.item(i);
			controllers.put(e.getElementsByTagName("ControllerName").item(0).getTextContent(),
					e.getElementsByTagName("ControllerClass").item(0).getTextContent());
		}
		return controllers;
	}

	/** A request whose session keeps its attributes, as the configurators need one. */
	private static HttpServletRequest request() {
		final Hashtable attributes = new Hashtable();
		final HttpSession session = (HttpSession) Proxy.newProxyInstance(getClass0().getClassLoader(),
				new Class[] { HttpSession.class }, (p, m, a) -> m.getName().equals("getAttribute") ? attributes.get(a[0])
						: m.getName().equals("setAttribute") ? attributes.put(a[0], a[1]) : null);
		return (HttpServletRequest) Proxy.newProxyInstance(getClass0().getClassLoader(),
				new Class[] { HttpServletRequest.class }, (p, m, a) -> m.getName().equals("getSession") ? session
						: m.getName().equals("getLocale") ? Locale.ENGLISH : null);
	}

	private static Class getClass0() {
		return WebUIConfigurationTest.class;
	}

	/** Hands each section of the file whose name is given to a new configurator, as XmlController does. */
	private static XmlController configure(String fileName, String controllerName) throws Exception {
		XmlController xmlController = new XmlController(null);
		XmlConfiguratorInterface configurator = (XmlConfiguratorInterface) Class.forName(
				(String) controllers().get(controllerName)).newInstance();
		NodeList sections = XmlController.parseDocument(new File(configDir(), "roiwebui/" + fileName))
				.getDocumentElement().getChildNodes();
		for (int i = 0; i < sections.getLength(); i++) {
			if (sections.item(i).getNodeName().equals(controllerName)) {
				configurator.getClass().newInstance().configure(sections.item(i), xmlController, request(), null, true);
			}
		}
		return xmlController;
	}

	@Test
	void everySectionIsReadByAConfiguratorOfApplicationProperties() throws Exception {
		Hashtable controllers = controllers();
		for (java.util.Enumeration e = controllers.elements(); e.hasMoreElements();) {
			assertTrue(XmlConfiguratorInterface.class.isAssignableFrom(Class.forName((String) e.nextElement())));
		}
		Set used = new HashSet();
		ArrayList files = configFiles();
		for (int i = 0; i < files.size(); i++) {
			Node root = XmlController.parseDocument((File) files.get(i)).getDocumentElement();
			assertEquals("ControllerConfiguration", root.getNodeName(), files.get(i).toString());
			NodeList sections = root.getChildNodes();
			for (int k = 0; k < sections.getLength(); k++) {
				String name = sections.item(k).getNodeName();
				if (sections.item(k).getNodeType() == Node.ELEMENT_NODE && !name.equals("MandatorIdentifier")) {
					assertTrue(controllers.containsKey(name), name + " in " + files.get(i));
					used.add(name);
				}
			}
		}
		// a configurator without any section makes every lookup through it fail (getIsStatic)
		assertEquals(controllers.keySet(), used);
	}

	@Test
	void everyClassAndTextTheConfigurationNamesExists() throws Exception {
		Pattern className = Pattern.compile("<(?!TextKey|Value)\\w+>(valdator\\.[\\w.]+\\.[A-Z]\\w*)<");
		Pattern textKey = Pattern.compile("<(?:TextKey|Value)>(valdator\\.[\\w.]+)<");
		Vector bundles = new Vector();
		WebResourcesUtils texts = new WebResourcesUtils(new Hashtable(), bundles);
		texts.init();
		assertTrue(bundles.size() > 0);
		ArrayList files = configFiles();
		for (int i = 0; i < files.size(); i++) {
			String xml = new String(Files.readAllBytes(((File) files.get(i)).toPath()), "UTF-8");
			for (Matcher m = className.matcher(xml); m.find();) {
				Class.forName(m.group(1), false, getClass0().getClassLoader());
			}
			for (Matcher m = textKey.matcher(xml); m.find();) {
				assertNotNull(texts.getString(Locale.ENGLISH, m.group(1)), m.group(1));
			}
		}
		assertNotNull(texts.getString(Locale.ENGLISH, "valdator.roiwebui.listicons.DefaultIcon"));
	}

	@Test
	void listsAndTreesChooseByClassBeforeArea() throws Exception {
		XmlController lists = configure("Lists.xml", "ListController");
		ListEntryControlBean folder = (ListEntryControlBean) ListControllerConfigurator.lookup(lists,
				"ListEntryController", null, new String[] { "FOLDEROBJECT", "", "FOLDEROBJECT", null }, true);
		assertTrue(folder.getEntryController().endsWith(".FolderObjectEntryController"));
		ListEntryControlBean searchedMail = (ListEntryControlBean) ListControllerConfigurator.lookup(lists,
				"ListEntryController", null, new String[] { "MAILOBJECT", "Search", null, null }, true);
		assertTrue(searchedMail.getEntryController().endsWith(".SearchListEntryController"));
		assertTrue(searchedMail.getDisplayController().endsWith(".SearchListMailDisplayController"));
		ListEntryControlBean searchedNote = (ListEntryControlBean) ListControllerConfigurator.lookup(lists,
				"ListEntryController", null, new String[] { "NOTEOBJECT", "Search", null, null }, true);
		assertTrue(searchedNote.getEntryController().endsWith(".SearchListEntryController"));
		ListActionControlBean mailFolder = (ListActionControlBean) ListControllerConfigurator.lookup(lists,
				"ListActionController", null, new String[] { "FOLDEROBJECT", "Mail", null }, true);
		assertEquals("/roiwebui_module/mailListLoadAction.do", mailFolder.getAction());
		// a bookmark menu (area PortalMenu) lists its bookmarks with their places, which move up and down
		ListActionControlBean bookmarkMenu = (ListActionControlBean) ListControllerConfigurator.lookup(lists,
				"ListActionController", null, new String[] { "PORTALMENUENTRYMAIN", "PortalMenu", null }, true);
		assertEquals("/roiwebui_module/portalMenuListLoadAction.do", bookmarkMenu.getAction());

		XmlController trees = configure("Trees.xml", "TreeController");
		TreeControlBean plain = (TreeControlBean) ListControllerConfigurator.lookup(trees, "TreeController", null,
				new String[] { "FOLDEROBJECT", "", "DEFAULT", null }, true);
		assertTrue(plain.getTreeNode().endsWith(".DefaultTreeNode"));
		TreeControlBean group = (TreeControlBean) ListControllerConfigurator.lookup(trees, "TreeController", null,
				new String[] { "DIRECTORYGROUPOBJECT", "Group", "DEFAULT", null }, true);
		assertTrue(group.getTreeNode().endsWith(".GroupTreeNode"));
	}

	@Test
	void classOpenLeadsFromParameterToControllerAndMask() throws Exception {
		ParameterControlBean open = (ParameterControlBean) configure("Parameters.xml", "Parameter").getConfig(
				"ParameterController", "", "parameter.class.Edit", true);
		ActionControlBean action = (ActionControlBean) configure("Actions.xml", "Action").getConfig("ActionController",
				"", open.getAction(), true);
		assertNotNull(action.getControllerInstance());
		// the controllers look up the class name that objects report, in upper case
		ClassNameActionControlBean edit = (ClassNameActionControlBean) configure("ClassNameActions.xml",
				"ClassNameAction").getConfig("ClassNameActionController", "", "FOLDEROBJECT_"
				+ open.getParameters().get("Action"), true);
		String mask = edit.getUrl().substring(edit.getUrl().indexOf("editMaskName=") + 13);
		assertNotNull(configure("EditMasks.xml", "EditMask").getConfig("EditMaskController", "", mask, true));
	}
}
