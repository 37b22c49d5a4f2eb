/*
 * Session bean logic for folders: it adds and removes items as folder relations, runs cycle
 * checks, and searches a folder's contents. getItems, getItemsCount and hasItem all build their
 * query through getSearchClassForGetItems, which joins the item class to the relation classes,
 * fixes the relation's left object to the folder, and then adds caller filters and sorting.
 * Removal goes item by item through removeItem, which runs the class's before-remove callback,
 * drops the folder relation and then finishes the callback. deleteOnlyItems deletes the folder's
 * items when the definition's system options ask for it and reports whether it did.
 */
package valdator.roi.ejb.beans;

import valdator.roi.ejb.callback.SuperObjectCallBack;
import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roi.ejb.client.beans.FolderRelationObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.client.beans.RelationObjectClientBean;
import valdator.roi.ejb.client.beans.RelationObjectClientBeanDefinition;
import valdator.roi.ejb.client.beans.SuperObjectClientBean;
import valdator.roi.ejb.client.beans.SuperObjectClientBeanDefinition;
import valdator.roi.ejb.common.CallBackUtils;
import valdator.roi.ejb.common.ExceptionUtils;
import valdator.roi.ejb.common.RoiFileSystem;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.search.SearchClass;

import java.lang.reflect.Method;
import java.rmi.RemoteException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.ejb.SessionBean;

public class FolderObjectEJB extends GlobalObjectEJB implements SessionBean
{

	public void addItem(SessionController sessionController, GlobalObjectClientBean lo, GlobalObjectClientBean ro) throws RemoteException, Exception
	{
		try
		{
			// lo must be a FolderObjectClientBean, or the cast throws ClassCastException, which
			// then reaches ExceptionUtils.handleException below.
			FolderObjectClientBean leftFolder = (FolderObjectClientBean) lo;
			RelationObjectClientBeanDefinition def = (RelationObjectClientBeanDefinition) leftFolder.getFolderRelationObjectCreateDefinition(sessionController);
			lo.addRelationship(ro, def);
		}
		catch (RemoteException e)
		{
			// A RemoteException is logged and rethrown unchanged; every other exception is logged
			// and passed to ExceptionUtils.handleException.
			System.err.println("------------------s-RE-------------");
			e.printStackTrace(System.err);
			System.err.println("-------------------E--RE-----------");
			throw e;
		}
		catch (Exception e)
		{
			System.err.println("------------------s--------------");
			e.printStackTrace(System.err);
			System.err.println("-------------------E-------------");
			ExceptionUtils.handleException(e);
		}
	}

	/**
	 * Nothing is returned here; the outcome for a cycle between lo and ro is decided inside
	 * RoiFileSystem.doCycleCheck, and any exception it throws reaches the caller.
	 */
	public void checkCycle(SessionController sessionController, FolderObjectClientBean lo, GlobalObjectClientBean ro) throws RemoteException, Exception
	{
		RoiFileSystem rfs = new RoiFileSystem(sessionController);
		rfs.doCycleCheck(lo, ro);
	}

	public int getItemsCount(SessionController sessionController, FolderObjectClientBean lo, String[] className, String[] attributeName, Object[] value, int[] qualification, boolean ignorecase[], int clause[]) throws RemoteException, Exception
	{
		GlobalObjectClientBean[] goRet = null;
		// countOnly is true and no sort or search name is given, so only the number of matches
		// matters here.
		SearchClass sc = getSearchClassForGetItems(sessionController, lo, true, className, attributeName, value, qualification, ignorecase, clause, null, null, null, null);

		// The search is executed through getItems, and getSelectCounter then supplies the returned
		// count.
		goRet = sc.getItems();
		int count = sc.getSelectCounter();
		sc.closeSearch();
		return count;
	}

	public boolean hasItem(SessionController sessionController, FolderObjectClientBean lo, String[] className, String[] attributeName, Object[] value, int[] qualification, boolean ignorecase[], int clause[]) throws RemoteException, Exception
	{
		GlobalObjectClientBean[] goRet = null;
		int count = 0;
		// Locks the shared SessionController so the temporary switch to administration mode does
		// not interleave with other users of the same controller.
		synchronized (sessionController)
		{
			// Saves the current admin state so the finally block restores it even if the search
			// throws.
			boolean isAdmin = sessionController.isAdminEnabled();
			try
			{
				// Unlike getItemsCount, this search runs with administration mode switched on.
				sessionController.setAdministrationModeEnabled(true, this);
				SearchClass sc = getSearchClassForGetItems(sessionController, lo, true, className, attributeName, value, qualification, ignorecase, clause, null, null, null, null);
				goRet = sc.getItems();
				count = sc.getSelectCounter();
				sc.closeSearch();
			}
			finally
			{
				sessionController.setAdministrationModeEnabled(isAdmin, this);
			}

		}
		// Any positive count means at least one item matches; zero means none.
		return (count > 0);
	}

	public GlobalObjectClientBean[] getItems(SessionController sessionController, FolderObjectClientBean lo, boolean withDocumentOption, String[] className, String[] attributeName, Object[] value, int[] qualification, boolean ignorecase[], int clause[], String[] sortClassnames, String[] sortAttribute, int[] sortOrder, String serachName) throws RemoteException, Exception
	{
		GlobalObjectClientBean[] goRet = null;
		// countOnly is false, so the objects themselves are returned, optionally sorted or run
		// under a named search.
		SearchClass sc = getSearchClassForGetItems(sessionController, lo, false, className, attributeName, value, qualification, ignorecase, clause, sortClassnames, sortAttribute, sortOrder, serachName);

		goRet = sc.getItems();
		sc.closeSearch();

		// The content-size preload needs both withDocumentOption and a non-null result; an empty
		// array skips the loop.
		if (withDocumentOption && goRet != null)
		{
			int len = goRet.length;
			if (len > 0)
			{
				for (int i = 0; i < len; i++)
				{
					// Only objects the session reports as documents are preloaded; reflection
					// calls a no-argument getContentSize on the runtime class, and any failure,
					// such as NoSuchMethodException, goes to ExceptionUtils.handleException.
					if (withDocumentOption && sessionController.isDocument(goRet[i]))
					{
						try
						{
							// Inhaltsgroesse fuer Dokumente vorab laden
							Method getContentSizeMethod = goRet[i].getClass().getMethod("getContentSize", null);
							getContentSizeMethod.invoke(goRet[i], null);
						}
						catch (Exception e)
						{
							ExceptionUtils.handleException(e);
						}
					}
				}
			}
		}
		return goRet;
	}

	/**
	 * Returns an opened SearchClass over the folder's items; the caller reads it with getItems and
	 * then calls closeSearch.
	 */
	private SearchClass getSearchClassForGetItems(SessionController sessionController, FolderObjectClientBean folder, boolean countOnly, String[] className, String[] attributeName, Object[] value, int[] qualification, boolean ignorecase[], int clause[], String[] sortClassnames, String[] sortAttribute, int[] sortOrder, String searchName) throws RemoteException, Exception
	{
		SearchClass sc = new SearchClass(sessionController);

		sc.setBindOn();
		if (countOnly)
		{
			sc.setCountOnly();
		}

		// The three fixed classes always come first, because the joins and the loop start index
		// off depend on their positions.
		String[] classNameInternal =
		{
			GlobalObjectClientBean.CLASS_NAME,
			RelationObjectClientBean.CLASS_NAME,
			FolderRelationObjectClientBean.CLASS_NAME
		};

		String[] allClassName = classNameInternal;
		// off marks where caller classes begin in allClassName; with className null, off equals
		// the length and no extra joins are added.
		int off = allClassName.length;

		if (className != null)
		{
			Vector v = new Vector();
			// h drops caller classes that repeat a fixed class. For example, className
			// {FolderRelationObjectClientBean.CLASS_NAME, A} appends only A, giving four names and
			// one extra join; a name repeated within className itself is appended each time.
			Hashtable h = new Hashtable();
			int len = classNameInternal.length;
			for (int i = 0; i < len; i++)
			{
				v.addElement(classNameInternal[i]);
				h.put(classNameInternal[i], "");
			}
			len = className.length;
			for (int i = 0; i < len; i++)
			{
				if (!h.containsKey(className[i]))
				{
					v.addElement(className[i]);
				}
			}
			len = v.size();
			allClassName = new String[len];
			for (int i = 0; i < len; i++)
			{
				allClassName[i] = v.elementAt(i).toString();
			}
		}

		sc.setClassname(allClassName);
		// The item class is joined to the relation through the relation's right-object attribute,
		// and the relation is joined to the folder-relation class, so results are the right-hand
		// objects of folder relations.
		sc.setJoin(GlobalObjectClientBean.CLASS_NAME, null, RelationObjectClientBean.CLASS_NAME, RelationObjectClientBean.RIGHTOBJECT_ATTRIBUTE);
		sc.setJoin(RelationObjectClientBean.CLASS_NAME, null, FolderRelationObjectClientBean.CLASS_NAME, null);
		sc.setSearchClauseAND();

		int len = allClassName.length;
		// Each caller class beyond the fixed three is joined to the item class so that caller
		// filters on it apply to the same item.
		for (int i = off; i < len; i++)
		{
			sc.setJoin(GlobalObjectClientBean.CLASS_NAME, null, allClassName[i], null);
			sc.setSearchClauseAND();
		}

		// Limits the results to relations whose left object is this folder.
		sc.setAttributeEQUAL(RelationObjectClientBean.CLASS_NAME, RelationObjectClientBean.LEFTOBJECT_ATTRIBUTE, folder.getId(), false);
		sc.setSearchClauseAND();

		// Filters apply only when className, attributeName and clause are all non-null.
		// attributeName, value, qualification, ignorecase and clause are indexed in step with
		// className, so each must be at least as long as className. A null attributeName entry
		// adds neither its filter nor its clause.
		if ((className != null) && (attributeName != null) && (clause != null))
		{
			len = className.length;
			for (int i = 0; i < len; i++)
			{
				if (attributeName[i] != null)
				{
					sc.setAttributeData(className[i], attributeName[i], value[i], qualification[i], ignorecase[i]);
					sc.setSearchClause(clause[i]);
				}
			}
			// Clause entries beyond className's length are added as bare clauses; for example, two
			// classes and three clauses give filter0, clause0, filter1, clause1, clause2.
			int lenC = clause.length;
			for (int i = len; i < lenC; i++)
			{
				sc.setSearchClause(clause[i]);
			}
		}

		// A full sort specification takes precedence over the named search: searchName is cleared,
		// so openSearch receives null.
		if ((sortClassnames != null) && (sortAttribute != null) && (sortOrder != null))
		{
			sc.setSortSpezification(sortClassnames, sortAttribute, sortOrder);
			searchName = null;
		}

		sc.openSearch(GlobalObjectClientBean.CLASS_NAME, searchName);
		return sc;
	}

	/**
	 * Loescht ein Object aus der Folderverbindung.
	 */
	public void removeItem(SessionController sessionController, FolderObjectClientBean focb, GlobalObjectClientBean gocb) throws RemoteException, Exception
	{
		try
		{
			// The folder's definition supplies the class id used to look up the callback for this
			// folder's class.
			SuperObjectClientBeanDefinition defLo = focb.getNewDefinition(sessionController);
			CallBackUtils cbu = new CallBackUtils();
			SuperObjectCallBack callBack = cbu.getCallBackFromClassId(sessionController, defLo.getClassId());
			// The before-remove callback runs before the relation is dropped, and finishCallBack
			// runs only if both steps succeed.
			callBack.executeBeforeRemoveItem(sessionController, defLo, focb, gocb);
			// getRelations selects the folder-relation relations that have the folder on the left
			// and gocb on the right, and these are passed to removeRelationship.
			focb.removeRelationship(focb.getRelations(FolderRelationObjectClientBean.CLASS_NAME, RelationObjectClientBean.LEFTOBJECT_ATTRIBUTE, RelationObjectClientBean.RIGHTOBJECT_ATTRIBUTE, gocb));
			cbu.finishCallBack(sessionController);
		}
		catch (RemoteException e)
		{
			System.err.println("------------------s-RE-------------");
			e.printStackTrace(System.err);
			System.err.println("-------------------E--RE-----------");
			throw e;
		}
		catch (Exception e)
		{
			System.err.println("------------------s--------------");
			e.printStackTrace(System.err);
			System.err.println("-------------------E-------------");
			ExceptionUtils.handleException(e);
		}
	}

	/**
	 * Loescht ein Array von Object aus der Folderverbindung.
	 */
	public void removeItems(SessionController sessionController, FolderObjectClientBean focb, GlobalObjectClientBean[] gocb) throws RemoteException, Exception
	{
		// A null array does nothing; each item gets its own removeItem call, so callbacks run once
		// per item, and a rethrown RemoteException stops the loop.
		if (gocb != null)
		{
			int len = gocb.length;
			for (int i = 0; i < len; i++)
			{
				removeItem(sessionController, focb, gocb[i]);
			}
		}
	}

	public void removeAllItems(SessionController sessionController, FolderObjectClientBean focb) throws RemoteException, Exception
	{
		// The current items are read first and then removed one by one through removeItems.
		removeItems(sessionController, focb, focb.getItems());
	}

	/**
	 *
	 * Diese Methode bekommt ein Folder Object gereicht und kreiert dann for jedes Item in diesen Folder ein Neues (def) Objeckt
	 * und loescht es dann im ROI!
	 * Die SETUP´s in unserern Folder Objeckt solllen dann von dieser Methode beachtete werden! 
	 *  
	 * @param sessionController	Reaferenz auf unseren SessionController
	 * @param def				Definition mit dem noetigen SystemOptions fuer das "delete"
	 * @param clientBean		in dem Falle immer ein FolderObject
	 * @return					True = nur die Items wurden geloescht, False = SystemOption "deleteOnlyItemsFromFolder" nicht gesetzt
	 * @throws Exception
	 */
	protected boolean deleteOnlyItems( SessionController sessionController, SuperObjectClientBeanDefinition def, SuperObjectClientBean clientBean) throws Exception
	{
		boolean delItems = false;
		// Only a definition carrying deleteOnlyItemsFromFolder triggers deletion of the items;
		// otherwise nothing changes and false is returned.
		if(def.getSystemOption("deleteOnlyItemsFromFolder") !=null)
		{	
			FolderObjectClientBean folder = (FolderObjectClientBean) clientBean;
			Hashtable systemOptions = def.getAllSystemOption();
			
			// An existing parentFolderOfDeleteObject entry is pointed at this folder; when the key
			// is absent, it is not added.
			if(systemOptions.containsKey("parentFolderOfDeleteObject"))
			{
				systemOptions.remove("parentFolderOfDeleteObject");
				systemOptions.put("parentFolderOfDeleteObject", folder);
			}
			
			//Das ist der SYSTEMOPTIONS KEY fuer die Entscheindung ob wir nur Items loeschen oder das ganze Folderobjeckt
			//dieser Key reicht nur fuer dem Sub-Objectloeschen, deshomb wuerde ich ur removen
			systemOptions.remove("deleteOnlyItemsFromFolder");
			
			// Each folder relation leading rightward from the folder yields one item, and null
			// right objects are skipped.
			RelationObjectClientBean[] allRel = folder.getRightwardRelations(FolderRelationObjectClientBean.CLASS_NAME);
			if ( allRel != null )
			{
				int len = allRel.length;
				for ( int i=0; i < len; i++ )
				{
					GlobalObjectClientBean gocb = allRel[ i ].getRightObject();
					if ( gocb != null )
					{
						// Each item gets a fresh definition that receives every remaining option,
						// so all items are deleted with the same options minus
						// deleteOnlyItemsFromFolder.
						SuperObjectClientBeanDefinition myDef = gocb.getNewDefinition( sessionController );
						
						
						if(systemOptions != null)
						{
							Enumeration enumO = systemOptions.keys();
							while(enumO.hasMoreElements())
							{
								Object key = enumO.nextElement();
								Object value = systemOptions.get(key);
								myDef.setSystemOption((String) key, value);
							}
						}
						
						gocb.delete( myDef );
					}
				}
			}
			
			// true is returned even when the folder had no items.
			delItems = true;
		}
		else
		{
			delItems = false;
		}
		
		
		return delItems;
	}
	
	
}
