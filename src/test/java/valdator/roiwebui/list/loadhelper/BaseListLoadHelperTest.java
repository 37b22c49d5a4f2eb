package valdator.roiwebui.list.loadhelper;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import valdator.roiwebui.list.actionforms.BaseListActionForm;
import valdator.roiwebui.list.actionforms.BaseListHolderActionForm;
import valdator.roiwebui.list.actionforms.DefaultFileListActionForm;
import valdator.webcomponents.common.DummyHttpSession;
import valdator.webcomponents.common.WebContext;
import valdator.webcomponents.filelist.actions.ListNavigationAction;
import valdator.webcomponents.filelist.common.ListArrayList;
import valdator.webcomponents.filelist.entrybeans.ListEntryBean;

import java.lang.reflect.Proxy;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.junit.jupiter.api.Test;

class BaseListLoadHelperTest {

	private static BaseListHolderActionForm holder(String objectId, String navigate) {
		BaseListHolderActionForm holder = new BaseListHolderActionForm();
		holder.setWindowId("w1");
		holder.setObjectId(objectId);
		holder.setNavigate(navigate);
		return holder;
	}

	@Test
	void aLoadedListOpensOnThePageOfItsObjectAndPagesFromThereWithTheSessionPageSize() throws Exception {
		final HttpSession session = new DummyHttpSession();
		session.setAttribute("MaxListCount", "10");
		HttpServletRequest request = (HttpServletRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[] { HttpServletRequest.class },
				(proxy, method, args) -> method.getName().equals("getSession") ? session : null);
		BaseListLoadHelper helper = new BaseListLoadHelper(WebContext.getInstance(request), request);

		BaseListActionForm form = helper.getSessionActionForm(request, new DefaultFileListActionForm(), holder("13", null));
		ListArrayList items = new ListArrayList(null, 10);
		for (int i = 0; i < 25; i++) {
			ListEntryBean entry = new ListEntryBean(null);
			entry.setId("" + i);
			items.add(entry);
		}
		form.setItemList(items);
		helper.createListNavigation(0, items.size(), form);
		helper.findStartPosition(form);
		assertEquals(10, form.getNavigationBean().getStartPosition());
		assertEquals("10", ((ListEntryBean) items.getDisplayList().get(0)).getId());

		// a second load of the window works on the list already there
		assertSame(form, helper.getSessionActionForm(request, new DefaultFileListActionForm(), holder("-1", null)));

		ActionMapping mapping = new ActionMapping() {
			public ActionForward findForward(String name) {
				return null;
			}
		};
		new ListNavigationAction().execute(mapping, holder(null, "next"), request, null);
		assertEquals(20, form.getNavigationBean().getStartPosition());
		assertEquals(5, items.getDisplayList().size());
		new ListNavigationAction().execute(mapping, holder(null, "next"), request, null);
		assertEquals("20", ((ListEntryBean) items.getDisplayList().get(0)).getId());
		new ListNavigationAction().execute(mapping, holder(null, "first"), request, null);
		assertEquals(10, items.getDisplayList().size());
		assertEquals("0", ((ListEntryBean) items.getDisplayList().get(0)).getId());
	}
}
