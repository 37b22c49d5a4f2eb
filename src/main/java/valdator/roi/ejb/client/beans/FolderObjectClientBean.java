/*
 * Gives the client side a view of a folder whose item queries and changes are forwarded to a
 * remote folder interface, obtained from getRemoteReference and called with the session controller
 * and this bean. Item searches are passed as arrays of class names, attribute names, values,
 * qualification modes, ignore-case flags and clause codes. Most convenience methods fill these in
 * and funnel into the eleven-argument getItems, which swaps in the folder's SortSpecification when
 * one is set. A second group handles deleted items through delete relations: addDeletedItem links
 * an object to this folder, the getDeletedItems and info methods read those links back, and
 * reorgDeletedItems removes them and re-adds the objects, recursing into subfolders with the same
 * delete id.
 */
package valdator.roi.ejb.client.beans;

import valdator.commons.utils.JavaUtil;
import valdator.roi.common.beans.FolderDeleteRelationObjectInfoBean;
import valdator.roi.ejb.common.AttributeValue;
import valdator.roi.ejb.common.ExceptionUtils;
import valdator.roi.ejb.common.RoiTransactionHandler;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.ejb.common.SortSpecification;
import valdator.roi.ejb.interfaces.remote.FolderObjectRemote;
import valdator.roi.sessionfacade.beans.GlobalObjectSessionFacade;

import java.io.Serializable;
import java.util.Date;
import java.util.Vector;

public class FolderObjectClientBean extends GlobalObjectClientBean implements java.io.Serializable {
	public static final long serialVersionUID = 1L;

    /**
     * The definition class in this package passes this name to its superclass when it creates
     * plain folders.
     */
    static public String CLASS_NAME = "FOLDEROBJECT";

    static public String AREANAME_ATTRIBUTE = "AREANAME";
    static public long ROOT_FOLDER_ID = 9999;

    private boolean attributesLoaded = false;
    /**
     * When set, replaces the sort arguments of every call that reaches the eleven-argument
     * getItems and appends its sort class names to the search class names; null keeps the caller's
     * sort arguments.
     */
    private SortSpecification sortSpecification = null;

    public void setAreaName(String value) throws Exception {
        this.setAttribute(AREANAME_ATTRIBUTE, AttributeValue.newAttributeValueObject(value));
    }

    public String getAreaName() throws java.lang.Exception {
    	// The result of getAttribute is used without a null check, so when it returns null this
    	// call throws instead of returning null.
    	return this.getAttribute(AREANAME_ATTRIBUTE).getString();
    }

    public void addItem(GlobalObjectClientBean ro) throws java.lang.Exception {
		// Like the other item methods, the change is delegated to the remote folder together with
		// the session controller and this bean, and nothing is kept locally.
		FolderObjectRemote remFolder = (FolderObjectRemote) getRemoteReference();
		remFolder.addItem(sessionController, this, ro);
    }

    public void checkCycle(GlobalObjectClientBean gocb) throws java.lang.Exception {
		FolderObjectRemote remFolder = (FolderObjectRemote) getRemoteReference();
		remFolder.checkCycle(sessionController, this, gocb);
    }

    public GlobalObjectClientBean[] getItems() throws java.lang.Exception {
        // Document options are off, and the fixed text is only passed on as the search name that
        // labels the query.
        return this.getItems(false, "FolderObjectClientBean.getItems()");
    }

    public void removeItem(GlobalObjectClientBean gocb) throws java.lang.Exception {
		FolderObjectRemote remFolder = (FolderObjectRemote) getRemoteReference();
        remFolder.removeItem(this.sessionController, this, gocb);
    }

    public void removeItems(GlobalObjectClientBean[] gocb) throws java.lang.Exception {
		FolderObjectRemote remFolder = (FolderObjectRemote) getRemoteReference();
        remFolder.removeItems(this.sessionController,  this, gocb);
    }

    public void removeAllItems() throws java.lang.Exception {
		FolderObjectRemote remFolder = (FolderObjectRemote) getRemoteReference();
        remFolder.removeAllItems(this.sessionController,  this);
    }

    public GlobalObjectClientBean[] getItems(boolean withDocumentOptions) throws java.lang.Exception {
        return this.getItems(withDocumentOptions, "FolderObjectClientBean.getItems(withDocumentOptions)");
    }

    public GlobalObjectClientBean[] getItems(boolean withDocumentOptions, String searchName) throws java.lang.Exception {
        GlobalObjectClientBean[] gocbArr = null;
		RoiTransactionHandler rth = null;

        try {
			// The query runs in its own RoiTransactionHandler, and rth is cleared only after end()
			// succeeds, so the finally block can tell a normal exit from a failure.
			rth = new RoiTransactionHandler();
            rth.begin();
            // All filter and sort arrays are null, so every item is requested and only a sort
            // specification set on this folder changes the order.
            gocbArr = this.getItems(withDocumentOptions, null, null, null, null, null, null, null, null, null, searchName);
			rth.end();
			rth = null;
        }
        catch (Exception e) {
			throw e;
        }
		finally {
			try {
				// the transaction is only still set if it did not end normally
				if (rth != null) {
					// Errors from abort are swallowed so they cannot replace the exception that is
					// already propagating from the query.
					rth.abort();
					rth = null;
				}
			}
			catch(Exception ignored) {;}
		}

        return gocbArr;
    }

	/*
	 * counts the folder relations of this folder directly
	 */
	public int getRealItemsCount() throws java.lang.Exception {
		int cnt = 0;
		// Counts the folder relations held on this folder without a remote item query, and no
		// relations gives 0, whereas getItemsCount asks the remote folder.
		RelationObjectClientBean[] rel = getRightwardRelations(FolderRelationObjectClientBean.CLASS_NAME);
		if (rel != null) {
			cnt = rel.length;
		}
		return cnt;
	}

	public int getItemsCount() throws java.lang.Exception {
		FolderObjectRemote remFolder = (FolderObjectRemote) getRemoteReference();
		// Null filter arrays ask the remote folder for the count of all items.
		return remFolder.getItemsCount(sessionController, this, null, null, null, null, null, null);
    }

    public GlobalObjectClientBean[] getItemsOnlyFolder() throws java.lang.Exception {
        // Filters on the ISFOLDER attribute being true with qualification 0, the mode getItem uses
        // for names without wildcards, case-sensitive and with clause 1; the no-folder and count
        // variants use the same arrays with the flag or call changed.
        return this.getItems(false, new String[] {GlobalObjectClientBean.CLASS_NAME},
        		new String[] {GlobalObjectClientBean.ISFOLDER_ATTRIBUTE}, new Object[] {new Boolean(true)},
        		new int[] {0}, new boolean[] {false}, new int[] {1}, null, null, null);
    }

    public int getItemsCountOnlyFolder() throws java.lang.Exception {

		FolderObjectRemote remFolder = (FolderObjectRemote) getRemoteReference();
		return remFolder.getItemsCount(sessionController, this,
				new String[] {GlobalObjectClientBean.CLASS_NAME},
				new String[] {GlobalObjectClientBean.ISFOLDER_ATTRIBUTE},
				new Object[] {new Boolean(true)},
				new int[] {0}, new boolean[] {false}, new int[] {1});
    }

    public GlobalObjectClientBean[] getItemsNoFolder() throws java.lang.Exception {
        return this.getItems(false, new String[] {GlobalObjectClientBean.CLASS_NAME},
        		new String[] {GlobalObjectClientBean.ISFOLDER_ATTRIBUTE}, new Object[] {new Boolean(false)},
        		new int[] {0}, new boolean[] {false}, new int[] {1}, null, null, null);
    }

    /**
     * The filter arrays are passed unchanged; as getItemsObjectsOnlyInternal shows, clause may
     * hold one more entry than the condition arrays.
     */
    public int getItemsCount(String[] className, String[] attributeName, Object[] value, int[] qualification,
    		boolean[] ignorecase, int[] clause) throws java.lang.Exception {
		FolderObjectRemote remFolder = (FolderObjectRemote) getRemoteReference();
    	return remFolder.getItemsCount(sessionController, this, className, attributeName, value, qualification, ignorecase, clause);
    }

    public GlobalObjectClientBean[] getItems(boolean withDocumentOption, String[] className,
    		String[] attributeName, Object[] value, int[] qualification, boolean[] ignorecase,
    		int[] clause, String[] sortClassnames, String[] sortAttribute, int[] sortOrder) throws java.lang.Exception {

        // A null search name is forwarded, so only the eleven-argument overload ever passes one.
        return this.getItems(withDocumentOption, className, attributeName, value, qualification, ignorecase, clause, sortClassnames, sortAttribute, sortOrder, null);
    }

    public GlobalObjectClientBean[] getItems(boolean withDocumentOption, String[] className,
			String[] attributeName, Object[] value, int[] qualification, boolean[] ignorecase,
			int[] clause, String[] sortClassnames, String[] sortAttribute, int[] sortOrder, String serachName) throws java.lang.Exception {

		FolderObjectRemote remFolder = (FolderObjectRemote) getRemoteReference();

		// Starts as the caller's array and is replaced below by a new merged array, so the
		// caller's array is never modified.
		String[] classNames = className;

		// a set sort specification replaces the given sort arguments
		if (this.sortSpecification != null) {

			sortClassnames = this.sortSpecification.getSortClassnames();

			// Example: className {A} and a sort specification with class names {B, C} give
			// classNames {A, B, C}; a null className gives just {B, C}.
			int classNameLen = (className != null ? className.length : 0);
			int sortClassnamesLen = (sortClassnames != null ? sortClassnames.length : 0);

			int newLen = classNameLen + sortClassnamesLen;

			classNames = new String[newLen];

			for (int i = 0; i < classNameLen; i++) {
				classNames[i] = className[i];
			}

			for (int i = 0; i < sortClassnamesLen; i++) {
				classNames[i + classNameLen] = sortClassnames[i];
			}

			sortAttribute = this.sortSpecification.getSortAttributes();
			sortOrder = this.sortSpecification.getSortOrders();
		}

		// The caller's sort arrays take effect only when no sort specification is set, and
		// serachName is forwarded unchanged as the last argument.
		return remFolder.getItems(sessionController, this, withDocumentOption, classNames,
				attributeName, value, qualification, ignorecase, clause, sortClassnames, sortAttribute, sortOrder, serachName);
    }

    public int getItemsCountNoFolder() throws java.lang.Exception {
		FolderObjectRemote remFolder = (FolderObjectRemote) getRemoteReference();
		return remFolder.getItemsCount(sessionController, this,
				new String[] {GlobalObjectClientBean.CLASS_NAME}, new String[] {GlobalObjectClientBean.ISFOLDER_ATTRIBUTE},
				new Object[] {new Boolean(false)}, new int[] {0}, new boolean[] {false}, new int[] {1});
    }

    public GlobalObjectClientBean getItem(String name) throws java.lang.Exception {
		FolderObjectRemote remFolder = (FolderObjectRemote) getRemoteReference();
        int searchMode = 0;

        // names with wildcards are searched with the like mode
        if (name.indexOf("%") != -1 || name.indexOf("_") != -1) {
            // Example: "Re%" or "a_b" switch to mode 8, while "Report" keeps mode 0; an underscore
            // counts as a wildcard even when it is part of a literal name.
            searchMode = 8;
        }

		GlobalObjectClientBean[] goArr = remFolder.getItems(sessionController, this,
				false, new String[] {GlobalObjectClientBean.CLASS_NAME}, new String[] {GlobalObjectClientBean.NAME_ATTRIBUTE},
				new Object[] {name}, new int[] {searchMode}, new boolean[] {false}, new int[] {1}, null, null, null,
				"FolderObjectClientBean.getItem(Name)");

        // A null result from the remote folder means no match and is passed on as null.
        if (goArr == null) {
            return null;
        }

        if (goArr.length > 1) {
            // More than one match is reported through ExceptionUtils.handleException, and the
            // first match is returned only if that call comes back without throwing.
            ExceptionUtils.handleException("Found more than one object",
                    "valdator.roi.remote.exception.FoundMoreThenOneObject",
                    ExceptionUtils.FOUNDMORETHENONEOBJECT_CODE);
        }

        return goArr[0];
    }

    /**
     * Uses the same wildcard rule as getItem but returns every match, and never reports
     * duplicates.
     */
    public GlobalObjectClientBean[] getItems(String name) throws java.lang.Exception {
        FolderObjectRemote remFolder = (FolderObjectRemote) getRemoteReference();
        int searchMode = 0;

        if (name.indexOf("%") != -1 || name.indexOf("_") != -1) {
            searchMode = 8;
        }

        GlobalObjectClientBean[] goArr = remFolder.getItems(sessionController, this,
                false, new String[] {GlobalObjectClientBean.CLASS_NAME},
                new String[] {GlobalObjectClientBean.NAME_ATTRIBUTE},
                new Object[] {name}, new int[] {searchMode}, new boolean[] {false}, new int[] {1},
                null, null, null, "FolderObjectClientBean.getItems(Name)");

        if (goArr == null) {
            return null;
        }

        return goArr;
    }

	/**
	 * Returns the items of this folder that belong to the given classes.
	 * If the array is null or empty all items from this folder are returned.
	 */
	public GlobalObjectClientBean[] getItemsObjectsOnly(String[] objectClassNames)
	throws Exception {
		// The internal method returns Object because its result type depends on onlyCount, so the
		// array cast here matches onlyCount false.
		return (GlobalObjectClientBean[]) this.getItemsObjectsOnlyInternal(false, objectClassNames);
	}

	public int getItemsCountObjectsOnly(String[] objectClassNames)
	throws Exception {
		// With onlyCount true the internal method returns an Integer, which is unboxed here.
		return ((Integer) this.getItemsObjectsOnlyInternal(true, objectClassNames)).intValue();
	}

	/**
	 * Builds one filter for both the count and the list, so the two give matching results. With
	 * several class names it makes one class-id condition per name on the global object class.
	 * With a single name it restricts only the class name, and with none it falls back to all
	 * items.
	 */
	public Object getItemsObjectsOnlyInternal(boolean onlyCount, String[] objectClassNames)
	throws Exception {

		FolderObjectRemote remFolder = (FolderObjectRemote) this.getRemoteReference();
		Object oRet = null;
		String[] sArray = objectClassNames;

		String[] classNames = null;
		String[] attributeNames = null;
		Object[] attributeValues = null;
		int[] qualifire = null;
		boolean[] uppercase = null;
		int[] clause = null;

		if (sArray != null && sArray.length > 0) {
			int len = sArray.length;
			if (len > 1) {
				classNames = new String[len];
				attributeNames = new String[len];
				attributeValues = new Object[len];
				qualifire = new int[len];
				uppercase = new boolean[len];
				// Example: three names give clause {3, 2, 2, 1}, one entry longer than the
				// condition arrays for the closing code at index len.
				clause = new int[len + 1];

				// the class id conditions are grouped and joined with each other
				clause[0] = 3;
				clause[len] = 1;

				for (int k = 0; k < len; k++) {
					classNames[k] = GlobalObjectClientBean.CLASS_NAME;
					attributeNames[k] = GlobalObjectClientBean.CLASSID_ATTRIBUTE;
					// Each name is resolved through the session controller to the id of its class
					// object, and the condition compares the CLASSID attribute with that id.
					attributeValues[k] = this.sessionController.getClassObject(sArray[k]).getId();
					qualifire[k] = 0;
					uppercase[k] = false;
					if (k < len && k > 0) {
						clause[k] = 2;
					}
				}
			}
			else {
				// A single class name is filtered by class alone, and every other filter array
				// stays null.
				classNames = new String[1];
				classNames[0] = sArray[0];
			}

			if(onlyCount){
				// The count goes through getItemsCount, while the list below calls the remote
				// folder directly with null sort arguments, so a set sort specification does not
				// apply to this branch.
				oRet = new Integer(this.getItemsCount(classNames, attributeNames, attributeValues, qualifire, uppercase, clause));
			}
			else{
				oRet = remFolder.getItems(sessionController, this,
						false, classNames, attributeNames, attributeValues, qualifire, uppercase, clause, null, null, null, null);
			}
		}
		else{
			if(onlyCount){
				oRet = new Integer(this.getItemsCount());
			}
			else{
				// With no class names this falls back to getItems(), which does apply a set sort
				// specification through the transaction-wrapped path.
				oRet = this.getItems();
			}
		}
		return oRet;
	}

    public boolean hasItem(String name) throws Exception {
		FolderObjectRemote remFolder = (FolderObjectRemote) getRemoteReference();
        // Always uses mode 0 and is case-sensitive, so unlike getItem a name containing % or _ is
        // not switched to mode 8.
        return remFolder.hasItem(sessionController, this,
        		new String[] {GlobalObjectClientBean.CLASS_NAME}, new String[] {GlobalObjectClientBean.NAME_ATTRIBUTE},
				new Object[] {name}, new int[] {0}, new boolean[] {false}, new int[] {1});
    }

    public GlobalObjectClientBean getItemUpperCaseName(String name) throws java.lang.Exception {
        // The name is uppercased and ignorecase is set, and because the call goes through the
        // ten-argument getItems, a sort specification on this folder applies.
        GlobalObjectClientBean[] goArr = this.getItems(false, new String[] {GlobalObjectClientBean.CLASS_NAME},
        		new String[] {GlobalObjectClientBean.NAME_ATTRIBUTE}, new Object[] {name.toUpperCase()},
        		new int[] {0}, new boolean[] {true}, new int[] {1}, null, null, null);

        if (goArr == null) {
            return null;
        }

        if (goArr.length > 1) {
            // Duplicates are handled as in getItem, and the first match is returned only if
            // handleException returns.
            ExceptionUtils.handleException("Found more than one object",
                    "valdator.roi.remote.exception.FoundMoreThenOneObject",
                    ExceptionUtils.FOUNDMORETHENONEOBJECT_CODE);
        }

        return goArr[0];
    }


    /**
     * You can override this method to create a folder in other roi-packages.
     *
     * @param sessionController current session controller
     * @return a new instance of FolderObjectClientBeanDefinition
     * @throws Exception
     */
    public SuperObjectClientBeanDefinition getNewDefinition(SessionController sessionController) throws Exception {
    	// Subclasses return their own definition type here so that new folders get their class
    	// name.
    	return new FolderObjectClientBeanDefinition(sessionController);
    }

    /**
	 * You can override this method to create folders which are located in other roi-packages.
	 *
	 * @param sessionController current session controller
	 * @return null - NOT IMPLEMENTED !!!
	 * @throws Exception
	 */
    public SuperObjectClientBeanDefinition getFolderObjectCreateDefinition(SessionController sessionController, GlobalObjectSessionFacade facade) throws Exception {
    	return null;
    }

    /**
     * You can override this method to define a new document for its folder..
     *
     * @param sessionController current session controller
     * @return null - NOT IMPLEMENTED !!!
     * @throws Exception
     */
    public SuperObjectClientBeanDefinition getFileObjectCreateDefinition(SessionController sessionController) throws Exception {
		return null;
	}

    /**
     * You can override this method to create an object.
     *
     * @param sessionController current session controller
     * @param co current classobject
     * @param def with this definition you can create the new object
     * @return null - NOT IMPLEMENTED !!!
     * @throws Exception
     */
    public SuperObjectClientBeanDefinition getCreateDefinition(SessionController sessionController, ClassObjectClientBean co, GlobalObjectClientBeanDefinition def) throws Exception {
    	return null;
    }

    /**
     * You can override this method to create an object.
     *
     * @param sessionController current session controller
     * @param co current classobject
     * @param def with this definition you can create the new object
     * @return null - NOT IMPLEMENTED !!!
     * @throws Exception
     */
    public SuperObjectClientBeanDefinition getCreateDefinition(SessionController sessionController, ClassObjectClientBean co, GlobalObjectClientBean gocb, GlobalObjectClientBeanDefinition def) throws Exception {
    	return null;
    }

    public SortSpecification getSortSpecification() {
		return this.sortSpecification;
	}

	/**
	 * Takes effect on the next getItems call, and null restores the caller's sort arguments.
	 */
	public void setSortSpecification(SortSpecification sortSpecification) {
		this.sortSpecification = sortSpecification;
	}

    public SuperObjectClientBeanDefinition getFolderRelationObjectCreateDefinition(SessionController sessionController) throws Exception {
		// Returns a folder path relation definition, which is a different class from the folder
		// relations counted by getRealItemsCount.
		return new FolderPathRelationObjectClientBeanDefinition(sessionController);
	}

    public void addDeletedItem(GlobalObjectClientBean ro) throws java.lang.Exception{
        // Records the deletion as a delete relation from this folder to the object, which
        // getDeletedItems and reorgDeletedItems later read.
        this.addRelationship(ro, new FolderDeleteRelationObjectClientBeanDefinition(this.sessionController));
    }

    /*
     * deletes (without any further action!) the relationship between the
     * deleted object and the folder it was deleted from
     *
     * normally you should use FolderObjectClientBean.reorgDeletedItems()
     * for resorting objects back to their old folders
     */
    public void removeDeletedItem(GlobalObjectClientBean gocb) throws java.lang.Exception{
        // Matches delete relations of this folder against gocb by their right object, the same
        // lookup reorgDeletedItems(GlobalObjectClientBean) uses, and removes all of them.
        RelationObjectClientBean[] rel = this.getRelations(
                valdator.roi.ejb.client.beans.FolderDeleteRelationObjectClientBean.CLASS_NAME,
                RelationObjectClientBean.LEFTOBJECT_ATTRIBUTE,
                RelationObjectClientBean.RIGHTOBJECT_ATTRIBUTE,
                gocb);
        this.removeRelationship(rel);
    }

    public GlobalObjectClientBean[] getDeletedItems() throws Exception {
    	return this.getDeletedItems(null);
    }

    public GlobalObjectClientBean[] getDeletedItems(Long deleteId) throws java.lang.Exception{

        GlobalObjectClientBean[] beans = null;

        if(deleteId == null){
			// Without a delete id, every object on the right side of this folder's delete
			// relations is returned.
			beans = this.getRightwardRelationObjects(
	                FolderDeleteRelationObjectClientBean.CLASS_NAME);
        }
        else{
	        // With an id, only relations whose DELETEID attribute equals it are used, so objects
	        // deleted together come back together.
	        RelationObjectClientBean[] rel = this.getRelations(
	                FolderDeleteRelationObjectClientBean.CLASS_NAME,
	                FolderDeleteRelationObjectClientBean.LEFTOBJECT_ATTRIBUTE,
	                FolderDeleteRelationObjectClientBean.CLASS_NAME,
	                "DELETEID",
	                deleteId);

	        Vector v = new Vector();

	        if(rel != null){
	        	int len = rel.length;
	        	for(int i = 0; i < len; i++){
	        		try{
		        		GlobalObjectClientBean gocb = rel[i].getRightObject();
		        		v.addElement(gocb);
	        		}
	        		catch(Exception e1){
	        			// relations without a right object are skipped
	        		}
	        	}

		        len = v.size();

		        // The result stays null rather than an empty array when no object was found.
		        if(len > 0){
		        	beans = new GlobalObjectClientBean[len];
		        	for(int i = 0; i < len; i++){
		        		beans[i] = (GlobalObjectClientBean) v.elementAt(i);
		        	}
		        }
	        }
        }

        return beans;
    }

    public FolderDeleteRelationObjectInfoBean[] getFolderDeleteRelationObjectInfoBean() throws java.lang.Exception{
    	return this.getFolderDeleteRelationObjectInfoBean(null);
    }

    public FolderDeleteRelationObjectInfoBean[] getFolderDeleteRelationObjectInfoBean(DirectoryUserObjectClientBean user) throws java.lang.Exception{
    	FolderDeleteRelationObjectInfoBean[] infoBeans = null;
    	Vector v = new Vector();

        try{
            RelationObjectClientBean[] rel = this.getRightwardRelations(
                    FolderDeleteRelationObjectClientBean.CLASS_NAME);


	        if(rel != null){
	        	int len = rel.length;

	        	// without a user all deleted objects are returned
	        	long userId = (user == null ? 0 : user.getId().longValue());

	        	for(int i = 0; i < len; i++){
	        		try{
			        	FolderDeleteRelationObjectClientBean fdRel = (FolderDeleteRelationObjectClientBean ) rel[i];

			        	GlobalObjectClientBean gocb = fdRel.getRightObject();

		        		// Stays 0 when the attribute cannot be read, so such objects appear only
		        		// when no user filter is given.
		        		long lastModifierId = 0;

			        	try{
			        		lastModifierId = gocb.getAttribute(GlobalObjectClientBean.LASTMODIFIER_ATTRIBUTE).getLong();
			        	}
			        	catch(Exception e2){
			        		//no more to do
			        	}

			        	// Example: for user id 42, an object last modified by 42 is included,
			        	// while one modified by 7 or with an unreadable modifier is skipped;
			        	// userId 0 includes all.
			        	if((userId == 0) || (userId == lastModifierId)){
						FolderDeleteRelationObjectInfoBean ib = new FolderDeleteRelationObjectInfoBean();
						ib.setDeleteId(fdRel.getDeleteId());
						ib.setGlobalObject(gocb);
						v.addElement(ib);
			        	}
	        		}
	        		catch(Exception e1){
	        			// relations without a right object are skipped
	        		}
	        	}

		        len = v.size();

		        if(len > 0){
		        	infoBeans = new FolderDeleteRelationObjectInfoBean[len];
		        	for(int i = 0; i < len; i++){
		        		infoBeans[i] = (FolderDeleteRelationObjectInfoBean) v.elementAt(i);
		        	}
		        }
	        }
        }
        catch(Exception e){
            // Any failure while reading the relations is printed to standard error, and null is
            // returned instead of an exception being thrown.
            e.printStackTrace(System.err);
        }

    	return infoBeans;
    }

    /*
     * reorganizes deleted items fromm clientBean, that means that these
     * deleted items are added back to its regular folder and related folders
     */
    public void reorgDeletedItems(GlobalObjectClientBean clientBean) throws java.lang.Exception {
    	// A null bean, or a bean with no matching delete relation, leaves everything unchanged.
    	if(clientBean != null){
    		RelationObjectClientBean[] rel = this.getRelations(
	                FolderDeleteRelationObjectClientBean.CLASS_NAME,
	                FolderDeleteRelationObjectClientBean.LEFTOBJECT_ATTRIBUTE,
	                RelationObjectClientBean.RIGHTOBJECT_ATTRIBUTE,
	                clientBean);

	        if(rel != null){
            	JavaUtil ju = new JavaUtil();
            	// The relations are converted to the delete-relation type before the array
            	// overload restores each one.
            	this.reorgDeletedItems(
            			(FolderDeleteRelationObjectClientBean[]) ju.convertArray(rel,
            					FolderDeleteRelationObjectClientBean.class.getName()));
	        }
    	}
    }

    /*
     * reorganizes objects connected to the found relations
     */
    public void reorgDeletedItems(Long deleteId) throws java.lang.Exception{
    	// A null id, or an id with no matching delete relation on this folder, leaves everything
    	// unchanged.
    	if(deleteId != null){
    		RelationObjectClientBean[] rel = this.getRelations(
	                FolderDeleteRelationObjectClientBean.CLASS_NAME,
	                FolderDeleteRelationObjectClientBean.LEFTOBJECT_ATTRIBUTE,
	                FolderDeleteRelationObjectClientBean.CLASS_NAME,
	                "DELETEID",
	                deleteId);

	        if(rel != null){
            	JavaUtil ju = new JavaUtil();
            	this.reorgDeletedItems(
            			(FolderDeleteRelationObjectClientBean[]) ju.convertArray(rel,
            					FolderDeleteRelationObjectClientBean.class.getName()));
	        }
    	}
    }

    /*
     * reorganizes objects connected to the found relations
     */
    public void reorgDeletedItems(FolderDeleteRelationObjectClientBean[] rel) throws java.lang.Exception{

    	// Steps run in order for each relation: the delete link is dropped, the object is re-added
    	// here, its expiration date is reset, other folders holding a link with the same delete id
    	// get it back, and folders recurse.
    	if(rel != null){
    		int len = rel.length;

    		for(int i = 0; i < len; i++){
    			FolderDeleteRelationObjectClientBean fdRel = rel[i];

    			/*
    			 * id that is used to identify which objects have been
    			 * deleted together
    			 */
    			Long deletedId = new Long(fdRel.getDeleteId());

    			//object which is regular connected to the folder this was deleted from
    			GlobalObjectClientBean ro = fdRel.getRightObject();

    			//removes the relationship between the deleted object and the folder it was deleted from
    			this.removeRelationship(fdRel);

    			//adds object back to its usual folder
    			this.addItem(ro);

    			//resets the expiration date
    			ro.setExpirationDate(new Date(0));

    			// Finds the delete relations from other objects to ro that carry the same delete
    			// id, so every folder it was deleted from along with this one can be restored.
    			RelationObjectClientBean[] relLink = ro.getRelations(
    					FolderDeleteRelationObjectClientBean.CLASS_NAME,
    					FolderDeleteRelationObjectClientBean.RIGHTOBJECT_ATTRIBUTE,
    	                FolderDeleteRelationObjectClientBean.CLASS_NAME,
    	                "DELETEID",
    	                deletedId);

    	        if(relLink != null){
    	        	int lenLink = relLink.length;

                	for(int j = 0; j < lenLink; j++){
                		GlobalObjectClientBean lo = relLink[j].getLeftObject();
                		// Only left objects that are folders get the object back; other relations
                		// with this delete id are left in place.
                		if(lo instanceof FolderObjectClientBean){
                			FolderObjectClientBean f = (FolderObjectClientBean) lo;
                			f.removeRelationship(relLink[j]);
                			f.addItem(ro);
                		}
                	}
    	        }

    			// Only folders recurse, passing the same delete id, so items deleted together with
    			// the folder are restored inside it; the recursion stops when a folder has no
    			// matching relations.
    			if(this.sessionController.isFolder(ro)){

    				//recursive call that folders inside this folder are reorganized too
    				((FolderObjectClientBean) ro).reorgDeletedItems(deletedId);
    			}
    		}
    	}
    }

}
