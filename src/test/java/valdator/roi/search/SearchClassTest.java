package valdator.roi.search;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import container.naming.MemoryContextFactory;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Vector;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import valdator.roi.ejb.client.beans.ClassObjectClientBean;
import valdator.roi.ejb.client.beans.DirectoryUserObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.common.DbPrimaryKey;
import valdator.roi.ejb.common.EJBHomeHolder;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.ejb.interfaces.home.SearchHome;
import valdator.roi.ejb.interfaces.remote.SearchRemote;

/**
 * The statement a search builds from its conditions and the values it binds to it, as handed to
 * the Search bean (which here only records them).
 */
class SearchClassTest {

	private String statement;
	private Vector binds;

	private final GlobalObjectClientBean found = new GlobalObjectClientBean();

	/** A session whose class GlobalObject has the one attribute NAME; user 7 acts as role 9. */
	private SessionController session(final boolean admin) {
		return new SessionController(null) {
			public ClassObjectClientBean getClassObject(String name) {
				return new ClassObjectClientBean() {
					public Long getId() {
						return Long.valueOf(1);
					}
				};
			}

			public Hashtable getAllAttributesFromClassId(Long classId) {
				Hashtable attributes = new Hashtable();
				attributes.put("NAME", "");
				return attributes;
			}

			public DirectoryUserObjectClientBean getLoginUser() {
				return user(7);
			}

			public DirectoryUserObjectClientBean getRole() {
				return user(9);
			}

			public boolean isAdminEnabled() {
				return admin;
			}

			public GlobalObjectClientBean getGlobalObjectByPrimaryKey(DbPrimaryKey pk) {
				return found;
			}
		};
	}

	private static DirectoryUserObjectClientBean user(final long userId) {
		return new DirectoryUserObjectClientBean() {
			public Long getId() {
				return Long.valueOf(userId);
			}
		};
	}

	@BeforeEach
	void bindRecordingSearchBean() throws Exception {
		final InvocationHandler remote = new InvocationHandler() {
			public Object invoke(Object proxy, Method method, Object[] args) {
				statement = (String) args[4];
				binds = (Vector) args[5];
				SearchResultSet rs = new SearchResultSet((SessionController) args[0]);
				Vector result = new Vector();
				result.add("");
				result.add(new DbPrimaryKey((SessionController) args[0]));
				rs.setSearchResult(result);
				return rs;
			}
		};
		Object home = Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { SearchHome.class },
				new InvocationHandler() {
					public Object invoke(Object proxy, Method method, Object[] args) {
						return Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { SearchRemote.class }, remote);
					}
				});
		MemoryContextFactory.getRoot().rebind("ejb/Search", home);
		EJBHomeHolder.ejbHomeHolder = null;
	}

	@Test
	void conditionsAreJoinedInPostfixOrderTheirValuesBoundInTheStatementsOrderAndTheSortAppended() throws Exception {
		SearchClass sc = new SearchClass(session(true));
		sc.setBindOn();
		sc.setClassname(new String[] { "GlobalObject", "FolderObject" });
		sc.setJoin("GlobalObject", null, "FolderObject", null);
		sc.setAttributeEQUAL("GlobalObject", "NAME", "report", false);
		sc.setSearchClauseAND();
		sc.setAttributeLESS_THAN("FolderObject", "SIZE", Long.valueOf(5), false);
		sc.setSearchClauseAND();
		// no class given: the sort is on the main class
		sc.setSortSpezification(new String[] { null }, new String[] { "NAME" }, new int[] { SearchClass.SORTORDER_DESCENDING });
		sc.openSearch("GlobalObject");

		assertEquals("select roi_0.id,roi_0.NAME from GlobalObject roi_0,FolderObject roi_1"
				+ " where (roi_0.DELETOR=0 or roi_0.DELETOR =?)"
				+ " and ((roi_1.SIZE< ? AND (roi_0.NAME= ? AND roi_1.ID=roi_0.ID))) order by roi_0.NAME desc ", statement);
		// the deletor is the login user
		assertEquals(Arrays.asList(Long.valueOf(7), Long.valueOf(5), "report"), binds);
		// the found row, made into its object; a search that found nothing gives no array
		assertSame(found, sc.getItems()[0]);
		assertNull(new SearchResultSet(null).getItems());
	}

	@Test
	void aSearchWithoutAdminRightsFindsOnlyWhatTheAclsLetTheUserAndRoleSee() throws Exception {
		SearchClass sc = new SearchClass(session(false));
		sc.setBindOn();
		sc.setClassname(new String[] { "GlobalObject" });
		sc.setAttributeEQUAL("GlobalObject", "NAME", "report", false);
		sc.openSearch("GlobalObject");

		assertEquals("select roi_0.id,roi_0.NAME from GlobalObject roi_0, ACLUSERTABLE roi_au, ACLOBJECTTABLE roi_aot"
				+ " where (roi_0.DELETOR=0 or roi_0.DELETOR =?) and (roi_0.NAME= ?)"
				+ " and (roi_aot.ACLID=roi_au.ACLID and roi_aot.OBJECTID = roi_0.ID and "
				+ " ((roi_0.OWNER=? and roi_au.USERID=0) or (roi_0.OWNER != ? and roi_au.USERID=999 and"
				+ " (select count(ACLID) from acluserrevoke where ACLID=roi_aot.ACLID and USERID=?)=0)"
				+ " or (roi_0.OWNER != ? and (roi_au.USERID=?)))) group by roi_0.ID ", statement);
		// owner checks take the user, the ACL entries the role
		assertEquals(Arrays.asList(Long.valueOf(7), "report", Long.valueOf(7), Long.valueOf(7), Long.valueOf(9),
				Long.valueOf(7), Long.valueOf(9)), binds);
	}

	@Test
	void aNamedSearchReusedWithOtherInValuesQueriesTheNewValues() throws Exception {
		for (String ids : new String[] { "1,2", "3" }) {
			SearchClass sc = new SearchClass(session(true));
			sc.setBindOn();
			sc.setClassname(new String[] { "GlobalObject" });
			sc.setAttributeIN("GlobalObject", "ID", ids, false);
			sc.openSearch("GlobalObject", "SearchClassTest.in");
		}
		assertEquals("select roi_0.id,roi_0.NAME from GlobalObject roi_0"
				+ " where (roi_0.DELETOR=0 or roi_0.DELETOR =?) and (roi_0.ID in (3) )", statement);
	}
}
