package valdator.roiwebui.msgbox.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.msgbox.beans.MsgBoxBean;
import valdator.roiwebui.msgbox.beans.MsgBoxButtonBean;
import valdator.roiwebui.msgbox.beans.MsgBoxListBean;
import valdator.webcomponents.common.DummyHttpSession;
import valdator.webcomponents.common.WebSessionHelper;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.junit.jupiter.api.Test;

class MsgBoxHelperTest {

	@Test
	void aDeleteQuestionIsKeptInTheSessionAndItsYesButtonRepeatsTheDeleteWithoutAsking() {
		final HttpSession session = new DummyHttpSession();
		session.setAttribute(WebSessionHelper.SESSION_CONTROLLER, new SessionController(null));
		final HashMap requestAttributes = new HashMap();
		HttpServletRequest request = (HttpServletRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[] { HttpServletRequest.class }, (proxy, method, args) -> {
					if (method.getName().equals("getSession")) return session;
					if (method.getName().equals("getContextPath")) return "/roiwebui";
					if (method.getName().equals("setAttribute")) requestAttributes.put(args[0], args[1]);
					return null;
				});
		ActionMapping mapping = new ActionMapping() {
			public ActionForward findForward(String name) {
				return new ActionForward(name, "/" + name + ".jsp", false);
			}
		};
		ArrayList names = new ArrayList();
		names.add(new MsgBoxListBean("report \"2023\".pdf"));

		ActionForward forward = new MsgBoxHelper(request, mapping).showAskMsgBox("/clipBoardDeleteAction.do", "4,5", "7", "",
				"2", "valdator.roiwebui.Deleted", "Delete <all>?", names);

		assertEquals("showFunctionIFMsgBox", forward.getName());
		MsgBoxBean box = (MsgBoxBean) session.getAttribute((String) requestAttributes.get("uniqueMsgBoxId"));
		assertEquals("Delete&nbsp;&lt;all&gt;?", box.getMsgKey1());
		assertSame(names, box.getList());
		assertEquals(2, box.getButtons().size());
		assertEquals("JavaScript:parent.executeBackgroundAction(\"/roiwebui/clipBoardDeleteAction.do?objectIds=4,5&folderIds="
				+ "&folderId=7&portalTabNumber=2&ask=false\"); parent.showStatusWindow(\"valdator.roiwebui.Deleted\");",
				((MsgBoxButtonBean) box.getButtons().get(0)).getButtonCmd());
	}
}
