package valdator.roiwebui.list.actions;

import static org.junit.jupiter.api.Assertions.assertEquals;

import valdator.roiwebui.list.actionforms.DefaultRoleListActionForm;
import valdator.roiwebui.list.entrybeans.AccessControlEntryObjectEntryBean;
import valdator.webcomponents.filelist.common.ListHeaderTitleBean;

import java.util.ArrayList;

import org.apache.commons.beanutils.PropertyUtils;
import org.junit.jupiter.api.Test;

class DefaultRoleListLoadActionTest {

	@Test
	void theRightsColumnsShowTheEntrysPermissionBundle() throws Exception {
		AccessControlEntryObjectEntryBean row = new AccessControlEntryObjectEntryBean(null);
		row.setPbWrite(true);
		ArrayList titles = new DefaultRoleListLoadAction().createFileListHeader(new DefaultRoleListActionForm()).getHeaderTitleBeans();
		// ListTable.jspf shows in a column the row's property that the header names: Read, Protected, Write, All
		String shown = "";
		for (int i = 2; i < 6; i++) {
			shown += PropertyUtils.getProperty(row, ((ListHeaderTitleBean) titles.get(i)).getAttribute()) + " ";
		}
		assertEquals("false false true false ", shown);
	}
}
