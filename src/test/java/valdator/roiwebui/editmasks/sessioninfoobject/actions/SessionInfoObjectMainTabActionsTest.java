package valdator.roiwebui.editmasks.sessioninfoobject.actions;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import valdator.roiwebui.editmasks.actionforms.GenericEditMaskActionForm;
import valdator.roiwebui.editmasks.beans.CloseTabInfoBean;
import valdator.roiwebui.editmasks.sessioninfoobject.beans.SessionInfoFilterBean;
import valdator.roiwebui.list.actionforms.SessionInfoListActionForm;
import valdator.webcomponents.common.DummyHttpSession;
import valdator.webcomponents.filelist.common.ListHolderHelper;

import java.lang.reflect.Proxy;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.junit.jupiter.api.Test;

class SessionInfoObjectMainTabActionsTest {

	private static HttpServletRequest request(final HttpSession session, final Hashtable attributes) {
		return (HttpServletRequest) Proxy.newProxyInstance(SessionInfoObjectMainTabActionsTest.class.getClassLoader(),
				new Class[] { HttpServletRequest.class }, (proxy, method, args) -> {
					if (method.getName().equals("getSession")) return session;
					if (method.getName().equals("setAttribute")) attributes.put(args[0], args[1]);
					return null;
				});
	}

	private static GenericEditMaskActionForm mask(String active, String fromLoginDate, String toLastAccessDate) {
		GenericEditMaskActionForm form = new GenericEditMaskActionForm();
		form.setAttribute("windowId", "w1");
		form.setAttribute("portalTabNumber", "2");
		form.setAttribute("userName", "meier");
		form.setAttribute("modulInfo", "WebUI");
		form.setAttribute("clientInfo", "");
		form.setAttribute("ip", "127.0.0.1");
		form.setAttribute("mac", "");
		form.setAttribute("active", active);
		form.setAttribute("fromLoginDate", fromLoginDate);
		form.setAttribute("toLoginDate", "");
		form.setAttribute("fromLastAccessDate", "");
		form.setAttribute("toLastAccessDate", toLastAccessDate);
		return form;
	}

	@Test
	void theFilterMaskSavesItsFieldsIntoTheListOfTheWindowAndLoadsThemBack() throws Exception {
		HttpSession session = new DummyHttpSession();
		Hashtable requestAttributes = new Hashtable();
		HttpServletRequest request = request(session, requestAttributes);
		SessionInfoListActionForm list = new SessionInfoListActionForm();
		new ListHolderHelper(request).getWindowForm("w1", true).setListActionForm(list);

		new SessionInfoObjectMainTabSaveAction().preSaveTabValues(null, mask("true", "202401311530", "202402011200"),
				request, null, null);
		SessionInfoFilterBean filter = list.getFilterBean();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmm");
		assertEquals("meier", filter.getUserName());
		assertEquals("127.0.0.1", filter.getIp());
		assertEquals(Boolean.TRUE, filter.getActive());
		assertEquals(sdf.parse("202401311530"), filter.getFromLoginDate());
		assertNull(filter.getToLoginDate());
		assertNull(filter.getFromLastAccessDate());
		assertEquals(sdf.parse("202402011200"), filter.getToLastAccessDate());
		assertTrue(((CloseTabInfoBean) requestAttributes.get("CloseTabInfoBean")).getRefresh());

		// any other value than "true" leaves the active state unfiltered
		new SessionInfoObjectMainTabSaveAction().preSaveTabValues(null, mask("false", "", ""), request, null, null);
		assertNull(list.getFilterBean().getActive());
		list.setFilterBean(filter);

		GenericEditMaskActionForm loaded = new GenericEditMaskActionForm();
		loaded.setAttribute("windowId", "w1");
		new SessionInfoObjectMainTabLoadAction().preLoadTabValues(null, loaded, request, null, null);
		assertEquals("meier", loaded.getAttribute("userName"));
		assertEquals(filter.getFromLoginDate(), loaded.getAttribute("fromLoginDate"));
		assertEquals(Integer.valueOf(15), loaded.getAttribute("fromLoginDate_Hour"));
		assertEquals(Integer.valueOf(30), loaded.getAttribute("fromLoginDate_Minute"));
		assertEquals(Integer.valueOf(12), loaded.getAttribute("toLastAccessDate_Hour"));
		assertNull(loaded.getAttribute("toLoginDate"));
		// an open start of the last access range is shown as 24 hours ago
		long dayAgo = new Date().getTime() - 24 * 3600000L;
		assertTrue(Math.abs(((Date) loaded.getAttribute("fromLastAccessDate")).getTime() - dayAgo) < 60000);
	}
}
