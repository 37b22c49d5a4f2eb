package valdator.roiwebui.editmasks.actions;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.junit.jupiter.api.Test;

import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.common.RoiWebUILogin;
import valdator.roiwebui.editmasks.actionforms.GenericEditMaskActionForm;
import valdator.webcomponents.common.DummyHttpSession;
import valdator.webcomponents.xmlcontroller.XmlController;

class GenericEditMaskSaveActionTest {

	/**
	 * A wizard step whose save leads to the next mask, saved after the cache has let its session
	 * context go (no access for a minute): the next mask is shown.
	 */
	@Test
	void theNextMaskOpensWhenTheFormsContextIsNoLongerCached() throws Exception {
		File home = Files.createTempDirectory("editmasks").toFile();
		File config = new File(home, "deploy/roi.ear/roiwebui.war/WEB-INF/config");
		config.mkdirs();
		Files.write(new File(config, "ApplicationProperties.xml").toPath(), ("<ApplicationProperties><ControllerConfiguration>"
				+ "<ControllerName>EditMask</ControllerName><ControllerClass>valdator.roiwebui.pagecontrol.xmlcontroller.EditMaskControllerConfigurator"
				+ "</ControllerClass><Static>true</Static></ControllerConfiguration></ApplicationProperties>").getBytes());
		Files.write(new File(config, "EditMasks.xml").toPath(), ("<ControllerConfiguration><EditMask><Name>Step1</Name><Transacted>false</Transacted>"
				+ "<Parameters><Parameter><Name>Forward.Next</Name><Value>Step2</Value></Parameter></Parameters><Tabs><Tab><Name>Wizard</Name>"
				+ "<TabSaveAction>valdator.roiwebui.editmasks.wizard.actions.WizardTabSaveAction</TabSaveAction></Tab></Tabs></EditMask>"
				+ "<EditMask><Name>Step2</Name><Tabs></Tabs></EditMask></ControllerConfiguration>").getBytes());
		System.setProperty("jboss.server.home.dir", home.getAbsolutePath());
		XmlController.killCache();
		try {
			HttpSession session = new DummyHttpSession();
			HttpServletRequest request = (HttpServletRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
					new Class[] { HttpServletRequest.class }, (p, m, a) -> m.getName().equals("getSession") ? session : null);
			RoiWebUILogin login = new RoiWebUILogin();
			login.init(request, new SessionController(null) {
				public Long getSessionId() {
					return new Long(4711);
				}
				public void isConnected() {
				}
			});
			login.setIsLogedIn(true);
			session.setAttribute(RoiWebUILogin.class.getName(), login);
			GenericEditMaskActionForm form = new GenericEditMaskActionForm();
			form.setEditMaskName("Step1");
			// the id of a context that is no longer in the cache
			form.setAttribute("sessionContextId", "1000");
			ActionForward forward = new GenericEditMaskSaveAction().execute(new ActionMapping() {
				public ActionForward findForward(String name) {
					return new ActionForward(name, "/" + name + ".jsp", false);
				}
			}, form, request, null);
			assertEquals("showEditMask", forward.getName());
			assertEquals("Step2", form.getEditMaskName());
		} finally {
			XmlController.killCache();
			System.clearProperty("jboss.server.home.dir");
		}
	}
}
