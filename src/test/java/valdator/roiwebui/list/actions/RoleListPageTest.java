package valdator.roiwebui.list.actions;

import static org.junit.jupiter.api.Assertions.assertTrue;

import valdator.roi.server.RoiServer;
import valdator.roiwebui.list.actionforms.DefaultRoleListActionForm;
import valdator.roiwebui.list.actionforms.DefaultRoleListHolderActionForm;
import valdator.roiwebui.list.actionforms.MailFilterListHolderActionForm;
import valdator.roiwebui.list.entrybeans.AccessControlEntryObjectEntryBean;
import valdator.roiwebui.list.entrybeans.MailFilterEntryBean;
import valdator.webcomponents.filelist.common.ListArrayList;
import valdator.webcomponents.filelist.common.ListHeaderBean;
import valdator.webcomponents.filelist.common.ListHeaderTitleBean;
import valdator.webcomponents.filelist.entrybeans.ListEntryBean;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.Properties;

import javax.servlet.DispatcherType;
import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

import org.apache.struts.Globals;
import org.apache.struts.action.ActionMapping;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.server.handler.ContextHandlerCollection;
import org.eclipse.jetty.servlet.FilterHolder;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.jupiter.api.Test;

/**
 * The list page (ListTable.jspf) as a list action forwards to it, with the action's mapping and
 * holder form in the request: a role's members as the rights boxes that defaultRoleListSaveAction
 * reads, each row's list index their value; the rows that know their place with their arrows.
 */
class RoleListPageTest {

	@Test
	void aRolesMembersRightsAreBoxesThatTheSavePosts() throws Exception {
		AccessControlEntryObjectEntryBean world = new AccessControlEntryObjectEntryBean(null), team = new AccessControlEntryObjectEntryBean(null);
		team.setPbWrite(true);
		team.setGuId(42);
		DefaultRoleListActionForm list = new DefaultRoleListActionForm();
		list.setListHeader(new DefaultRoleListLoadAction().createFileListHeader(list));
		DefaultRoleListHolderActionForm holder = new DefaultRoleListHolderActionForm();
		String page = show(holder, list, new ListEntryBean[] { world, team }, "/RoleList.jsp");
		assertTrue(page.contains("action=\"/roiwebui/roiwebui_module/defaultRoleListSaveAction.do\""), page);
		assertTrue(page.contains("name=\"pbWrite\" value=\"1\" checked") && page.contains("name=\"pbWrite\" value=\"0\">"), page);
		// the member's links lead to its user or group, and it moves up with the boxes
		assertTrue(page.contains("objectIds%7C%7C42\"") && page.contains("formaction=\"/roiwebui/roiwebui_module/defaultRoleListMoveItemAction.do?moveItemId=1&amp;moveDirection=up\""), page);
	}

	@Test
	void aMailFilterMovesThroughItsListsMoveAction() throws Exception {
		MailFilterEntryBean first = new MailFilterEntryBean(null), second = new MailFilterEntryBean(null);
		first.setIsFirst(true);
		second.setIndex(1);
		second.setIsLast(true);
		DefaultRoleListActionForm list = new DefaultRoleListActionForm();
		ListHeaderBean header = new ListHeaderBean();
		ArrayList titles = new ArrayList();
		titles.add(new ListHeaderTitleBean(header, "orderId", "VALDATOR.ROIWEBUI.MAILFILTERLIST.HEADER.SortId", false, "40", "left", false));
		header.setHeaderTitleBeans(titles);
		list.setListHeader(header);
		list.setLoadAction("mailFilterListLoadAction");
		String page = show(new MailFilterListHolderActionForm(), list, new ListEntryBean[] { first, second }, "/List.jsp");
		assertTrue(page.contains("mailFilterListMoveItemAction.do?windowId=&amp;itemIndex=1&amp;moveDirection=up\">^</a>"), page);
		assertTrue(page.contains("itemIndex=0&amp;moveDirection=down\">v</a>") && !page.contains("itemIndex=0&amp;moveDirection=up"), page);
	}

	/**
	 * The page of the roiwebui_module as the list action's forward shows it.
	 */
	private static String show(Object holder, DefaultRoleListActionForm list, ListEntryBean[] rows, String jsp) throws Exception {
		ListArrayList items = new ListArrayList(null, 20);
		for (int i = 0; i < rows.length; i++) {
			items.add(rows[i]);
		}
		list.setItemList(items);
		((valdator.webcomponents.filelist.actionforms.ListHolderActionForm) holder).setStoredListActionForm(list);
		ActionMapping mapping = new ActionMapping();
		mapping.setAttribute("Holder");
		Properties settings = RoiServer.loadSettings();
		settings.setProperty("roi.http.host", "127.0.0.1");
		settings.setProperty("roi.http.port", "0");
		Server server = RoiServer.startWeb(settings);
		try {
			WebAppContext webApp = (WebAppContext) ((ContextHandlerCollection) server.getHandler()).getHandlers()[0];
			Filter forward = new Filter() {
				public void init(FilterConfig config) {
				}

				public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws java.io.IOException, ServletException {
					request.setAttribute(Globals.MAPPING_KEY, mapping);
					request.setAttribute("Holder", holder);
					chain.doFilter(request, response);
				}

				public void destroy() {
				}
			};
			webApp.addFilter(new FilterHolder(forward), "/roiwebui_module" + jsp, EnumSet.of(DispatcherType.REQUEST));
			try (InputStream in = new URL("http://127.0.0.1:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort()
					+ settings.getProperty("roi.http.contextPath") + "/roiwebui_module" + jsp).openStream()) {
				return new String(in.readAllBytes(), "UTF-8");
			}
		} finally {
			server.stop();
		}
	}
}
