/*
 * Removes relations whose left or right object id is not returned by the globalobject subquery, in
 * two passes: delRe for missing left ids, then delLe for missing right ids. Each pass builds a
 * SearchClass that joins internal objects to relations and folder-delete relations, adds a NOT IN
 * subquery on one end of the relation, opens the search on internal objects, and deletes each hit
 * after pointing its broken end at the other end.
 */
package valdator.roi.autoupdate.updates;

import valdator.roi.autoupdate.common.UpdateApplicationModuleInterface;
import valdator.roi.common.utils.InstallUtil;
import valdator.roi.ejb.client.beans.FolderDeleteRelationObjectClientBean;
import valdator.roi.ejb.client.beans.InternalObjectClientBean;
import valdator.roi.ejb.client.beans.RelationObjectClientBean;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.search.SearchClass;

public class UpdateApplicationRoyiVersion_4_5_4 implements UpdateApplicationModuleInterface {

	public void runUpdate(SessionController sessionController, String deployPath) throws Exception {
		InstallUtil iu = new InstallUtil();

		// delRe runs first, so a relation with both ends missing is matched by this pass.
		delRe(sessionController);
		delLe(sessionController);
	}

	public void delRe(SessionController sessionController) throws Exception {

		SearchClass sc = new SearchClass(sessionController);

		sc.setBindOn();
		sc.setClassname(new String[] { InternalObjectClientBean.CLASS_NAME,
				RelationObjectClientBean.CLASS_NAME,
				FolderDeleteRelationObjectClientBean.CLASS_NAME
		});

		sc.setJoin(InternalObjectClientBean.CLASS_NAME, null,
				RelationObjectClientBean.CLASS_NAME, null);

		sc.setJoin(RelationObjectClientBean.CLASS_NAME, null,
				FolderDeleteRelationObjectClientBean.CLASS_NAME, null);

		sc.setSearchClauseAND();

		// This selects relations whose left attribute is not among the ids returned by "select id
		// from globalobject aaa". The three classes are chained by joins and combined with AND
		// clauses.
		sc.setAttributeNOT_IN(RelationObjectClientBean.CLASS_NAME,
				RelationObjectClientBean.LEFTOBJECT_ATTRIBUTE,
				"select id from globalobject aaa", false);
		sc.setSearchClauseAND();

		sc.openSearch(InternalObjectClientBean.CLASS_NAME);


		InternalObjectClientBean[] objects = sc.getItemsInternalObject();

		// When the search returns null, the pass only logs that nothing was found and deletes
		// nothing.
		if (objects != null) {
			System.err.println("delRe : Anzahl gefunden" + objects.length);
			int len = objects.length;
			for (int i = 0; i < len; i++) {
				// Each hit is cast to RelationObjectClientBean, so every item the search returns
				// has to be a relation instance.
				RelationObjectClientBean rel = (RelationObjectClientBean) objects[i];
				System.err.println("delRe : Delete Rel : " + rel.getId());
				// The missing left end is replaced by the right object before delete(), so the
				// relation no longer refers to the absent id when it is removed.
				rel.setLeftObject(rel.getRightObject());
				rel.delete();
			}
		} else {
			System.err.println("delRe : NICHTS gefunden\n");
		}
	}

	public void delLe(SessionController sessionController) throws Exception {

		SearchClass sc = new SearchClass(sessionController);

		sc.setBindOn();
		sc.setClassname(new String[] { InternalObjectClientBean.CLASS_NAME,
				RelationObjectClientBean.CLASS_NAME,
				FolderDeleteRelationObjectClientBean.CLASS_NAME
		});

		sc.setJoin(InternalObjectClientBean.CLASS_NAME, null,
				RelationObjectClientBean.CLASS_NAME, null);

		sc.setJoin(RelationObjectClientBean.CLASS_NAME, null,
				FolderDeleteRelationObjectClientBean.CLASS_NAME, null);

		sc.setSearchClauseAND();

		// The query is the same as in delRe except that the NOT IN test is on the right attribute,
		// so this pass finds relations whose right object id is missing.
		sc.setAttributeNOT_IN(RelationObjectClientBean.CLASS_NAME,
				RelationObjectClientBean.RIGHTOBJECT_ATTRIBUTE,
				"select id from globalobject aaa", false);
		sc.setSearchClauseAND();

		sc.openSearch(InternalObjectClientBean.CLASS_NAME);


		InternalObjectClientBean[] objects = sc.getItemsInternalObject();

		if (objects != null) {
			System.err.println("delLe : Anzahl gefunden" + objects.length);
			int len = objects.length;
			for (int i = 0; i < len; i++) {
				RelationObjectClientBean rel = (RelationObjectClientBean) objects[i];
				System.err.println("Delete Rel : " + rel.getId());
				// This mirrors delRe: the missing right end is set to the left object before the
				// relation is deleted.
				rel.setRightObject(rel.getLeftObject());
				rel.delete();
			}
		} else {
			System.err.println("delLe : NICHTS gefunden\n");
		}
	}
}
