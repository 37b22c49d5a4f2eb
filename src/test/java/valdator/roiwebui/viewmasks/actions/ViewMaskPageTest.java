package valdator.roiwebui.viewmasks.actions;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import valdator.roi.server.WebAppPage;
import valdator.roiwebui.common.PathInfoBean;
import valdator.roiwebui.viewmasks.actionforms.GenericViewMaskActionForm;

import java.util.ArrayList;
import java.util.Collections;

import org.junit.jupiter.api.Test;

/**
 * The view mask page (ViewMask.jsp) shows what the tab loads put into the form: the paths of the
 * Path tab (a list of PathInfoBean) as rows, the lock state of the General tab (a text key) as its text.
 */
class ViewMaskPageTest {

	@Test
	void aListShowsAsRowsOfItsBeansValuesAndATextKeyAsItsText() throws Exception {
		GenericViewMaskActionForm form = new GenericViewMaskActionForm();
		ArrayList paths = new ArrayList();
		String[] folders = { "Documents/A", "Documents/B" };
		for (int i = 0; i < folders.length; i++) {
			PathInfoBean path = new PathInfoBean();
			path.setPath(folders[i]);
			paths.add(path);
		}
		form.setAttribute("allPaths", paths);
		form.setAttribute("lockInfo", "valdator.roiwebui.viewmask.objectinfo.lockstate.1");
		String page = WebAppPage.show("/roiwebui_module/ViewMask.jsp", Collections.singletonMap("GenericViewMaskActionForm", (Object) form));
		assertTrue(page.contains("<td>Documents/A</td>") && page.contains("<td>Documents/B</td>"), page);
		assertTrue(page.contains("<td>locked</td>"), page);
		assertFalse(page.contains("PathInfoBean@"), page);
	}
}
