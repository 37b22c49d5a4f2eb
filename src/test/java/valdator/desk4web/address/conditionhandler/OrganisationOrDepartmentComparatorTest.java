package valdator.desk4web.address.conditionhandler;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import valdator.desk4web.address.ejb.client.beans.D4wAddressBookClientBean;
import valdator.desk4web.address.ejb.client.beans.D4wAddressDepartmentClientBean;
import valdator.desk4web.address.ejb.client.beans.D4wAddressOrganisationClientBean;
import valdator.roi.ejb.client.beans.FolderObjectClientBean;

import java.util.Hashtable;
import java.util.Vector;

import org.junit.jupiter.api.Test;

class OrganisationOrDepartmentComparatorTest {

	/**
	 * A plain folder whose folder paths (one per entry) hold the given folders, outermost first.
	 */
	private static FolderObjectClientBean folderIn(final FolderObjectClientBean[][] paths) {
		return new FolderObjectClientBean() {
			public Hashtable getAllFolderPathObjects() {
				Hashtable all = new Hashtable();
				for (int i = 0; i < paths.length; i++) {
					Vector path = new Vector();
					for (int j = 0; j < paths[i].length; j++) {
						path.addElement(paths[i][j]);
					}
					all.put("path" + i, path);
				}
				return all;
			}
		};
	}

	@Test
	void holdsForAnOrganisationOrDepartmentAndForFoldersOnAPathThroughOne() throws Exception {
		OrganisationOrDepartmentComparator comparator = new OrganisationOrDepartmentComparator();
		FolderObjectClientBean book = new D4wAddressBookClientBean();
		FolderObjectClientBean organisation = new D4wAddressOrganisationClientBean();
		FolderObjectClientBean department = new D4wAddressDepartmentClientBean();

		assertTrue(comparator.compare(null, organisation, null));
		assertTrue(comparator.compare(null, department, null));
		assertTrue(comparator.compare(null, folderIn(new FolderObjectClientBean[][] {{book, department}}), null));
		// one of several paths is enough
		assertTrue(comparator.compare(null, folderIn(new FolderObjectClientBean[][] {{book}, {book, organisation}}), null));
		assertFalse(comparator.compare(null, folderIn(new FolderObjectClientBean[][] {{book}, {}}), null));
	}
}
