package valdator.desk4web.exeman.list.loadhelper;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import valdator.desk4web.exeman.ejb.client.beans.D4wExeManProfileClientBean;
import valdator.desk4web.exeman.list.actionforms.D4wExeManListActionForm;
import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.common.SessionController;

import org.junit.jupiter.api.Test;

class D4wExeManListLoadHelperTest {

	private static FolderObjectClientBean folder(final long objectId, final FolderObjectClientBean parent) {
		return new D4wExeManProfileClientBean() {
			public Long getId() {
				return Long.valueOf(objectId);
			}
			public FolderObjectClientBean[] getParents() {
				return new FolderObjectClientBean[] {parent};
			}
		};
	}

	@Test
	void aFolderThatCannotBeLoadedGivesTheStartFolderAndOnlyFoldersBelowItGetAWayUp() throws Exception {
		final FolderObjectClientBean start = folder(1, null);
		FolderObjectClientBean profile = folder(2, start);
		SessionController sessionController = new SessionController(null) {
			public GlobalObjectClientBean getGlobalObjectById(Long id) throws Exception {
				if (id.longValue() != 1) {
					throw new Exception("no object " + id);
				}
				return start;
			}
		};
		D4wExeManListActionForm form = new D4wExeManListActionForm();
		form.setStartFolderId("1");
		form.setFolderId("7");
		D4wExeManListLoadHelper helper = new D4wExeManListLoadHelper(null, null);

		assertSame(start, helper.getFolderObject(sessionController, form));
		assertEquals("1", form.getFolderId());

		helper.handleParentFolder(sessionController, form, start);
		assertNull(form.getParentFolderId());
		helper.handleParentFolder(sessionController, form, profile);
		assertEquals("1", form.getParentFolderId());
	}
}
