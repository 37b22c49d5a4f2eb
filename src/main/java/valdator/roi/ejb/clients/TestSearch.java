/*
 * Exercises the search API of a running system by building SearchClass queries over client bean
 * classes and printing the generated SQL and results to standard error. Each testDistinct method
 * sets the searched classes, a distinct specification and sometimes a join and sort, opens the
 * search on one class, then reads the select counter and distinct list for printDistinctList.
 * testGetItems calls the folder bean's item and count methods on a fixed path. testSort builds its
 * query through getSearchClassForGetItems, which joins global objects through relation objects to
 * a folder. main connects one SessionController with system credentials and runs the five distinct
 * tests, all sharing that session.
 */
package valdator.roi.ejb.clients;

import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roi.ejb.client.beans.FolderRelationObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.client.beans.NoteObjectClientBean;
import valdator.roi.ejb.client.beans.RelationObjectClientBean;
import valdator.roi.ejb.common.AttributeValue;
import valdator.roi.ejb.common.CredentialObject;
import valdator.roi.ejb.common.RoiProperties;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.search.SearchClass;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;

public class TestSearch {
	
	/**
	 * The one session every test uses to build searches, look up folders and format attribute
	 * values.
	 */
	private SessionController sessionController = null;
	public TestSearch(SessionController sessionController){
		this.sessionController = sessionController;
	}
	
	
	/**
	 * Lists the distinct values of the flags attribute over global objects; the class array and
	 * attribute array given to setDistinctSpezification pair up by index.
	 */
	public void testDistinct() throws Exception{
		SearchClass sc = new SearchClass(sessionController);
		// Welche Objecte ?
		sc.setBindOn();
		sc.setClassname(new String[] { GlobalObjectClientBean.CLASS_NAME });
		sc.setDebug(true);
		String[] distinctAttribute = new String[] {GlobalObjectClientBean.FLAGS_ATTRIBUTE};
		sc.setDistinctSpezification(new String[] { GlobalObjectClientBean.CLASS_NAME }, distinctAttribute);
		
		// jetzt die Suche starten
		sc.openSearch(GlobalObjectClientBean.CLASS_NAME);
		System.err.println("SQL\n"+sc.getSQL());
		
		// The select counter sets how many rows printDistinctList reads from the distinct list.
		int count=sc.getSelectCounter();
		ArrayList al = sc.getDistinctList();
		
		printDistinctList(al, count, distinctAttribute);
	}
	
	
	/**
	 * Distinct combinations of two global object attributes, so each class entry at index i
	 * belongs to the attribute at the same index.
	 */
	public void testDistinct1() throws Exception{
		SearchClass sc = new SearchClass(sessionController);
		// Welche Objecte ?
		sc.setBindOn();
		sc.setClassname(new String[] { GlobalObjectClientBean.CLASS_NAME});
		sc.setDebug(true);
		String[] distinctAttribute = new String[] {
				GlobalObjectClientBean.FLAGS_ATTRIBUTE,
				GlobalObjectClientBean.ISFOLDER_ATTRIBUTE};
		sc.setDistinctSpezification(
				new String[] { GlobalObjectClientBean.CLASS_NAME, GlobalObjectClientBean.CLASS_NAME }, 
				distinctAttribute);
		
		// jetzt die Suche starten
		sc.openSearch(GlobalObjectClientBean.CLASS_NAME);
		System.err.println("SQL\n"+sc.getSQL());
		
		int count=sc.getSelectCounter();
		ArrayList al = sc.getDistinctList();
		
		printDistinctList(al, count, distinctAttribute);
	}
	
	
	
	/**
	 * Distinct triples across global and folder objects; the sort specification reuses
	 * distinctAttribute, so rows sort by the same three columns in the same order.
	 */
	public void testDistinct2() throws Exception{
		SearchClass sc = new SearchClass(sessionController);
		// Welche Objecte ?
		sc.setBindOn();
		sc.setClassname(new String[] { 
				GlobalObjectClientBean.CLASS_NAME,
				FolderObjectClientBean.CLASS_NAME });
		sc.setDebug(true);
		String[] distinctAttribute = new String[] {
				GlobalObjectClientBean.FLAGS_ATTRIBUTE,
				GlobalObjectClientBean.ISFOLDER_ATTRIBUTE,
				FolderObjectClientBean.AREANAME_ATTRIBUTE
		};
		sc.setDistinctSpezification(
				new String[] { 
						GlobalObjectClientBean.CLASS_NAME, 
						GlobalObjectClientBean.CLASS_NAME,
						FolderObjectClientBean.CLASS_NAME
				}, 
				distinctAttribute);
		sc.setJoin(GlobalObjectClientBean.CLASS_NAME,null,FolderObjectClientBean.CLASS_NAME,null);
				

		// jetzt die Suche starten
		sc.setSortSpezification(
				new String[] { 
						GlobalObjectClientBean.CLASS_NAME, 
						GlobalObjectClientBean.CLASS_NAME,
						FolderObjectClientBean.CLASS_NAME },
				distinctAttribute,
				new int[] {
						SearchClass.SORTORDER_ASCENDING,
						SearchClass.SORTORDER_ASCENDING,
						SearchClass.SORTORDER_ASCENDING
				});
		sc.openSearch(FolderObjectClientBean.CLASS_NAME);
		System.err.println("SQL\n"+sc.getSQL());
		
		int count=sc.getSelectCounter();
		ArrayList al = sc.getDistinctList();
		
		printDistinctList(al, count, distinctAttribute);
	}
	
	
	/**
	 * Distinct folder area names only, with global objects joined in and the result sorted
	 * ascending by area name.
	 */
	public void testDistinct3() throws Exception{
		SearchClass sc = new SearchClass(sessionController);
		// Welche Objecte ?
		sc.setBindOn();
		sc.setClassname(new String[] { 
				GlobalObjectClientBean.CLASS_NAME,
				FolderObjectClientBean.CLASS_NAME });
		sc.setDebug(true);
		String[] distinctAttribute = new String[] {
				FolderObjectClientBean.AREANAME_ATTRIBUTE
		};
		sc.setDistinctSpezification(
				new String[] { 
						FolderObjectClientBean.CLASS_NAME
				}, 
				distinctAttribute);
		sc.setJoin(GlobalObjectClientBean.CLASS_NAME,null,FolderObjectClientBean.CLASS_NAME,null);
				

		// jetzt die Suche starten
		sc.setSortSpezification(
				new String[] { 
						FolderObjectClientBean.CLASS_NAME },
				new String[] {FolderObjectClientBean.AREANAME_ATTRIBUTE},
				new int[] {
						SearchClass.SORTORDER_ASCENDING
				});
		sc.openSearch(FolderObjectClientBean.CLASS_NAME);
		System.err.println("SQL\n"+sc.getSQL());
		
		int count=sc.getSelectCounter();
		ArrayList al = sc.getDistinctList();
		
		printDistinctList(al, count, distinctAttribute);
	}
	
	
	
	/**
	 * Distinct values of the ACL attribute over global objects.
	 */
	public void testDistinct4() throws Exception{
		SearchClass sc = new SearchClass(sessionController);
		// Welche Objecte ?
		sc.setBindOn();
		sc.setClassname(new String[] { GlobalObjectClientBean.CLASS_NAME});
		sc.setDebug(true);
		String[] distinctAttribute = new String[] {
				GlobalObjectClientBean.ACL_ATTRIBUTE };
		sc.setDistinctSpezification(
				new String[] { GlobalObjectClientBean.CLASS_NAME }, 
				distinctAttribute);
		
		
		// jetzt die Suche starten
		sc.openSearch(GlobalObjectClientBean.CLASS_NAME);
		System.err.println("SQL\n"+sc.getSQL());
		
		int count=sc.getSelectCounter();
		ArrayList al = sc.getDistinctList();
		
		printDistinctList(al, count, distinctAttribute);
	}
	
	
	
	/**
	 * Reads exactly count rows from al, each row a list of AttributeValue aligned by index with
	 * attributeName; a row longer than attributeName raises an index error. A two-value row prints
	 * as "0: " followed by name=value, a comma, and the second name=value, since trenn is empty
	 * only before the first pair.
	 */
	private void printDistinctList(ArrayList al, int count, String[] attributeName) throws Exception {
		System.err.println("PrintDistinctList ("+count+")");
		for(int i = 0; i < count; i++){
			String str = "";
			ArrayList alRow = (ArrayList)al.get(i);
			int lenR = alRow.size();
			String trenn = "";
			for(int j = 0; j < lenR; j++){
				AttributeValue av = (AttributeValue)alRow.get(j);
				str += trenn+attributeName[j]+"="+av.toString(sessionController);
				trenn = ", ";
			}
			System.err.println(""+i+": "+str);
		}
	}
	
	
	
	/**
	 * The path must resolve to a folder object, or the cast to FolderObjectClientBean fails.
	 */
	public void testGetItems() throws Exception {
		FolderObjectClientBean folder = 
				(FolderObjectClientBean) sessionController.findGlobalObjectByPath("/Test/1/3");
		
		System.err.println("   ------------- all items -----------------------");
		GlobalObjectClientBean[] goArr = folder.getItems();
		printGoArr(goArr);

		System.err.println("   ------------- all items order by upper(name) desc-----------------------");
		// No filter conditions, only a sort by upper-cased name descending.
		goArr = folder.getItems(false,
				null,null,null,null,null,null,
				new String[] {GlobalObjectClientBean.CLASS_NAME},
				new String[] {GlobalObjectClientBean.NAME_ATTRIBUTE},
				new int[] {SearchClass.SORTORDER_UPPER_DESCENDING});
		printGoArr(goArr);
		
		System.err.println("   -------------Item with name = \"NoteFile2\"-----------------------");
		// The returned item is used without a null check, so a missing "NoteFile2" would fail
		// here.
		GlobalObjectClientBean go = folder.getItem("NoteFile2");
		System.err.println(" : "+go.getAnyFolderPath());
		
		System.err.println("   ---------items, read the DocumentSize ---------------------------");
		goArr = folder.getItems(true);
		printGoArr(goArr);
		
		System.err.println("   ----------Only NoteObject's--------------------------");
		goArr = 
			folder.getItems(
					false, 
					new String[] {NoteObjectClientBean.CLASS_NAME},
					null, null, null, null, null, null, null, null);
		printGoArr(goArr);

		System.err.println("   -- all items name like \"NoteM%\" or \"NoteF%\" order by upper(name) desc-----------------------");
		// The clause array holds one entry more than the two LIKE conditions: NOP, OR between the
		// two name patterns, and a trailing AND.
		goArr = folder.getItems(false,
				new String[] { GlobalObjectClientBean.CLASS_NAME,  GlobalObjectClientBean.CLASS_NAME },
				new String[] { GlobalObjectClientBean.NAME_ATTRIBUTE, GlobalObjectClientBean.NAME_ATTRIBUTE },
				new Object[]{"NoteM%",	"NoteF%"},
				new int[] {SearchClass.LIKE, SearchClass.LIKE },
				new boolean[]{true, true},
				new int[] { 
						SearchClass.NOP, 
						SearchClass.OR, 
						SearchClass.AND },
				new String[] {GlobalObjectClientBean.CLASS_NAME},
				new String[] {GlobalObjectClientBean.NAME_ATTRIBUTE},
				new int[] {SearchClass.SORTORDER_UPPER_DESCENDING});
		printGoArr(goArr);
		
		
		System.err.println("   ----------count--------------------------");
		// The three count calls without arguments cover all items, items that are not folders, and
		// folders only, as their banners say.
		int count = folder.getItemsCount();
		System.err.println("   count = "+count);
		
		System.err.println("   ----------count (NoFolders)--------------------------");
		count = folder.getItemsCountNoFolder();
		System.err.println("   count = "+count);
		
		System.err.println("   ----------count (Folders only)--------------------------");
		count = folder.getItemsCountOnlyFolder();
		System.err.println("   count = "+count);
		
		System.err.println("   ----------count (like \"NoteM%\" or \"NoteF%\" )--------------------------");
		count = folder.getItemsCount(
				new String[] { GlobalObjectClientBean.CLASS_NAME,  GlobalObjectClientBean.CLASS_NAME },
				new String[] { GlobalObjectClientBean.NAME_ATTRIBUTE, GlobalObjectClientBean.NAME_ATTRIBUTE },
				new Object[]{"NoteM%",	"NoteF%"},
				new int[] {SearchClass.LIKE, SearchClass.LIKE },
				new boolean[]{true, true},
				new int[] { 
						SearchClass.NOP, 
						SearchClass.OR, 
						SearchClass.AND });
		System.err.println("   count = "+count);
		
	}
	
	
	
	/**
	 * A null array prints the "Keine Objecte vorhanden" message, while an empty array prints
	 * nothing.
	 */
	public void printGoArr(GlobalObjectClientBean[] gocb) throws Exception {
		if (gocb != null) {
			int len = gocb.length;
			for (int i = 0; i < len; i++) {
				System.err.println("i = "+i+" : "+gocb[i].getAnyFolderPath()+" ("+gocb[i].getClassName()+")");
			}
		} else { 
			System.err.println("Keine Objecte vorhanden");
		}
	}
	
	
	/**
	 * Searches the folder at path for items named "Company" or "Home" that are also folders,
	 * ignoring case, then sorts by upper-cased name. The SQL is printed before the items are
	 * fetched, and the search is closed once they are read.
	 */
	public void testSort(String path) throws Exception {
		FolderObjectClientBean folder = 
					(FolderObjectClientBean) sessionController.findGlobalObjectByPath(path);
		SearchClass sc = getSearchClassForGetItems(
				sessionController, folder, false, 
				new String[] {
						GlobalObjectClientBean.CLASS_NAME, 
						GlobalObjectClientBean.CLASS_NAME, 
						GlobalObjectClientBean.CLASS_NAME
				}, 
				new String[] {
						GlobalObjectClientBean.NAME_ATTRIBUTE, 
						GlobalObjectClientBean.NAME_ATTRIBUTE, 
						GlobalObjectClientBean.ISFOLDER_ATTRIBUTE
				}, 
				new Object[] { "Company", "Home", new Boolean(true) }, 
				new int[] { 
						SearchClass.EQUAL, 
						SearchClass.EQUAL, 
						SearchClass.EQUAL
				}, 
				new boolean[] {
						true,
						true,
						true
				}, 
				new int[] { 
						SearchClass.NOP, 
						SearchClass.OR, 
						SearchClass.AND, 
						SearchClass.AND
				}, 
				new String[] {GlobalObjectClientBean.CLASS_NAME, null}, 
				new String[] {GlobalObjectClientBean.NAME_ATTRIBUTE, null}, 
				new int[] {SearchClass.SORTORDER_UPPER_AESCENDING, SearchClass.SORTORDER_DESCENDING});
		System.err.println("sql = "+sc.getSQL());
		GlobalObjectClientBean[] goRet = null;
		goRet = sc.getItems();
		sc.closeSearch();
		printGlobalObjects(goRet);
	}
	
	/**
	 * Prints only the names, between start and end markers; a null array prints just the markers.
	 */
	private void printGlobalObjects(GlobalObjectClientBean[] go) throws Exception {
		System.err.println("------- GlobalObjects start ------------");
		if (go != null) {
			int len = go.length;
			for (int i = 0; i < len; i++) {
				System.err.println(go[i].getName());
			}
		}
		System.err.println("------- GlobalObjects ende ------------");
	}
	
	/**
	 * Builds and opens a search for the items of folder, with optional conditions and sort. The
	 * value, qualification and ignorecase arrays must be at least as long as className, and clause
	 * may be longer. The returned search is already open, so the caller reads from it and then
	 * calls closeSearch, as testSort does.
	 */
	private SearchClass getSearchClassForGetItems(
			SessionController sessionController, FolderObjectClientBean folder, 
			boolean countOnly, 
			String[] className, String[] attributeName, Object[] value,
			int[] qualification, boolean[] ignorecase, int[] clause, 
			String[] sortClassnames, String[] sortAttribute, int[]sortOrder) throws Exception {
		SearchClass sc = new SearchClass(sessionController);
		
		// Welche Objecte ?
		sc.setBindOn();
		if (countOnly)
			sc.setCountOnly();
		// The global object, relation and folder relation classes always come first in the class
		// list.
		String[] classNameInternal = {
			GlobalObjectClientBean.CLASS_NAME,
			RelationObjectClientBean.CLASS_NAME,
			FolderRelationObjectClientBean.CLASS_NAME};
		String[] allClassName = classNameInternal;
		// off is 3, the index where caller-supplied classes begin in allClassName.
		int off = allClassName.length;
		// Only names already among the three base classes are skipped, so a class the caller gives
		// twice is appended twice; the Vector keeps insertion order, so the base classes stay
		// first.
		if (className != null) {
			Vector v = new Vector();
			Hashtable h = new Hashtable();
			int len = classNameInternal.length;
			for(int i = 0; i < len; i++){
				v.addElement(classNameInternal[i]);
				h.put(classNameInternal[i],"");
			}
			len = className.length;
			for(int i = 0; i < len; i++){
				if(!h.containsKey(className[i])){
					v.addElement(className[i]);
				}
			}
			len = v.size();
			allClassName = new String[len];
			for(int i = 0; i < len; i++){
				allClassName[i] = v.elementAt(i).toString();
			}
		}
		sc.setClassname(allClassName);

		// wie verbinden wir die Objecte ?
		sc.setJoin(GlobalObjectClientBean.CLASS_NAME, null,
						RelationObjectClientBean.CLASS_NAME, 
						RelationObjectClientBean.RIGHTOBJECT_ATTRIBUTE);
		// Together with the join above, this links global objects to relation objects through the
		// relation's RIGHTOBJECT attribute, and relation objects to folder relation objects.
		sc.setJoin(RelationObjectClientBean.CLASS_NAME, null,
						FolderRelationObjectClientBean.CLASS_NAME, null);
		
		//..... und was wir dann noch wissen wollen.
		//	 Hier  : nur die, die zum folder gehoeren
		sc.setSearchClauseAND();
		int len = allClassName.length;
		// Each caller-added class is joined to global objects, with an AND after every join.
		for(int i = off; i < len; i++){
			sc.setJoin(GlobalObjectClientBean.CLASS_NAME, null, allClassName[i], null);
			sc.setSearchClauseAND();
		}
		// Keeps only relations whose LEFTOBJECT equals this folder's id, so the search returns the
		// items of this folder.
		sc.setAttributeEQUAL(RelationObjectClientBean.CLASS_NAME,
				RelationObjectClientBean.LEFTOBJECT_ATTRIBUTE, folder.getId(), false);
		sc.setSearchClauseAND();
		// und bestimmt Bedingungen
		if (className != null) {
			len = className.length;
			for (int i = 0; i < len; i++) {
				// A null attribute name skips both the condition and its clause. In testSort the
				// calls run: first condition, NOP, second condition, OR, third condition, AND,
				// then the spare fourth clause AND from the loop below.
				if (attributeName[i] != null) {
					sc.setAttributeData(className[i], attributeName[i],
							value[i], qualification[i], ignorecase[i]);
					sc.setSearchClause(clause[i]);
				}
			}
			int lenC = clause.length;
			for(int i = len; i < lenC; i++){
				sc.setSearchClause(clause[i]);
			}
		}
		
		// A sort is set only when all three sort arrays are non-null.
		if (sortClassnames != null &&
			sortAttribute != null &&
			sortOrder != null) {
			sc.setSortSpezification(sortClassnames, sortAttribute, sortOrder);
		}

		// jetzt die Suche starten
		sc.openSearch(GlobalObjectClientBean.CLASS_NAME);
		return sc;
	}

	
	
	
	
	
	
	/**
	 * Das Hauptprogramm, eine Testfunktion
	 * 
	 */
	public static void main(String[] args){
		System.err.println("Hallo");
	
		try {
			// RoiProperties supplies the system user and password that the session logs in with.
			RoiProperties rp = new RoiProperties();
			CredentialObject credential = new CredentialObject();
	    credential.setUserName(rp.getRoiSystemUser());
	    credential.setPassWord(rp.getRoiSystemPassword());
	    credential.setModulInfo("TestSearch");
	    SessionController sessionController = SessionController.connect(credential);
	    
	    TestSearch ts = new TestSearch(sessionController);

	    
	    // The tests share one try block, so an exception in one skips all that follow it.
	    ts.testDistinct();
	    ts.testDistinct1();
	    ts.testDistinct2();
	    ts.testDistinct3();
	    ts.testDistinct4();
	    
	    
			
		} catch(Exception e){
			e.printStackTrace(System.err);
		}
		
		System.err.println("Ende Programm");
	}


	
}
