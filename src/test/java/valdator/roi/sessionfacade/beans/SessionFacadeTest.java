package valdator.roi.sessionfacade.beans;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Vector;

import org.junit.jupiter.api.Test;

import valdator.roi.ejb.client.beans.ClassObjectClientBean;
import valdator.roi.ejb.client.beans.DirectoryGroupObjectClientBean;
import valdator.roi.ejb.client.beans.DirectoryObjectClientBean;
import valdator.roi.ejb.client.beans.DirectoryUserObjectClientBean;
import valdator.roi.ejb.client.beans.FileObjectClientBean;
import valdator.roi.ejb.client.beans.FileObjectClientBeanDefinition;
import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBeanDefinition;
import valdator.roi.ejb.client.beans.SuperObjectClientBeanDefinition;
import valdator.roi.ejb.common.SessionController;

/**
 * What the session facades hand to the server when an object is created: the definition with the
 * destination folder, the facade's options and the members, then the content and the name that
 * needs the new id. The session here only records the calls.
 */
class SessionFacadeTest {

	/** The definitions the server was asked to create or update with, in order. */
	private final Vector calls = new Vector();

	private final FolderObjectClientBean folder = new FolderObjectClientBean();

	private InputStream storedContent;

	private final FileObjectClientBean file = new FileObjectClientBean() {
		public Long getId() {
			return Long.valueOf(42);
		}

		public void update(SuperObjectClientBeanDefinition def) {
			calls.add(def);
		}

		public void setContent(InputStream is, GlobalObjectClientBeanDefinition def) {
			calls.add("content");
			storedContent = is;
		}
	};

	private final DirectoryUserObjectClientBean member = new DirectoryUserObjectClientBean();

	private final SessionController session = new SessionController(null) {
		public ClassObjectClientBean getClassObject(String name) {
			return new ClassObjectClientBean() {
				public Long getId() {
					return Long.valueOf(1);
				}
			};
		}

		public Long findClassIdByAttribute(String attrName, Long classId) {
			return classId;
		}

		public GlobalObjectClientBean createGlobalObject(GlobalObjectClientBeanDefinition def) {
			calls.add(def);
			return def instanceof FileObjectClientBeanDefinition ? (GlobalObjectClientBean) file : new DirectoryGroupObjectClientBean();
		}

		public GlobalObjectClientBean getGlobalObjectById(Long id) {
			return id.longValue() == 7 ? member : null;
		}

		public boolean isObjectExistant(String className, String name) {
			return false;
		}
	};

	@Test
	void aFileIsCreatedInItsFolderThenGetsItsContentAndTheNameWithItsId() throws Exception {
		FileObjectSessionFacade facade = new FileObjectSessionFacade(session);
		facade.setDestinationFolder(folder);
		facade.setNameWithId(true);
		facade.setSystemOption("doNotIndex", "");
		facade.setAttribute(GlobalObjectClientBean.NAME_ATTRIBUTE, "Report $$ID$$");
		InputStream content = new ByteArrayInputStream(new byte[] { 1 });
		facade.setContentStream(content);

		assertSame(file, facade.create());

		GlobalObjectClientBeanDefinition created = (GlobalObjectClientBeanDefinition) calls.get(0);
		assertSame(folder, created.getSystemOption("addToFolder"));
		assertNotNull(created.getSystemOption("doNotIndex"));
		// the id is known only after the create, so the name follows in an update
		assertEquals("Report 42", ((GlobalObjectClientBeanDefinition) calls.get(1)).getName());
		assertEquals("content", calls.get(2));
		assertSame(content, storedContent);
	}

	@Test
	void membersGivenByIdReachTheNewGroupsDefinitionForTheGroupCallback() throws Exception {
		DirectoryGroupObjectSessionFacade facade = new DirectoryGroupObjectSessionFacade(session);
		facade.setDestinationFolder(folder);
		facade.setAttribute(GlobalObjectClientBean.NAME_ATTRIBUTE, "Team");
		facade.setAddMembers(new String[] { "7" });

		facade.create();

		GlobalObjectClientBeanDefinition created = (GlobalObjectClientBeanDefinition) calls.get(0);
		assertArrayEquals(new DirectoryObjectClientBean[] { member },
				(DirectoryObjectClientBean[]) created.getSystemOption("groupAddMembers"));
	}
}
