/*
 * Keeps a per-session cache of files that were deleted or moved away, so that a later create or
 * move onto a remembered path can bring back the old object instead of leaving it. deleteFile and
 * moveFile store ReuseFileObject entries under lower-cased paths. createFile and moveFile look up
 * the target path and, if the entry's object is still reachable, restore it in place or copy it,
 * and then drop the entry. Each public operation starts with a new changedIds and fills it with
 * the ids it touched. moveFile also sets reusedId, and the copy paths set copiedObjectFrom and
 * copiedObjectTo; callers read these through the getters after the call.
 */
package valdator.roiprotocols.common;

import valdator.commons.cache.GenericCache;
import valdator.commons.utils.AccessOrderHashEntry;
import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBeanDefinition;
import valdator.roi.ejb.client.beans.SuperObjectClientBeanDefinition;
import valdator.roi.ejb.common.AttributeValue;
import valdator.roi.ejb.common.ContentInterface;
import valdator.roi.ejb.common.ExceptionUtils;
import valdator.roi.ejb.common.LockUtils;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.ejb.messaging.common.MessageBean;
import valdator.roi.ejb.messaging.common.MessageUtils;

import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

public class ReuseFileHandler {

	private SessionController sessController = null;
	/**
	 * Set only by moveFile when it reuses a valid entry and never reset, so it keeps the last
	 * reused id across later calls.
	 */
	private String reusedId = null; 
	/**
	 * Replaced by a new Vector at the start of each delete, move or create rather than cleared,
	 * and it can hold the same id more than once.
	 */
	private Vector changedIds = new Vector();	
	/**
	 * Set only when a moved entry is copied; not cleared per call, so with copiedObjectTo it
	 * describes the most recent copy made by this handler.
	 */
	private GlobalObjectClientBean copiedObjectFrom = null;
	private GlobalObjectClientBean copiedObjectTo = null;	
	
	private ReuseCopyCallback copyCallback = null;
	
	public ReuseFileHandler(SessionController sessController){
		this.sessController = sessController;
	}
    
    public boolean deleteFile(GlobalObjectClientBean globalObject, String parentPath) throws Exception {
    	
    	this.changedIds = new Vector();
    	
    	boolean bRet = false;
        if (globalObject instanceof ContentInterface) {
        	// All three conditions must hold; otherwise nothing is changed, the failure goes to
        	// ExceptionUtils.handleException, and the method returns false if that call returns.
        	if ((globalObject.mayBeDeleted()) && (globalObject.checkEffectiveAccess(16L)) && (!isLocked(globalObject))){       	

	            SessionController sessController = this.getSessionController();    	
	        	FolderObjectClientBean parentFolder = (FolderObjectClientBean)sessController.findGlobalObjectByPath(parentPath);
	        	
	        	String fullPath = parentPath + "/" + globalObject.getName();
	        	// A delete entry uses the same path as its key and as its fullPath, with deleted
	        	// true and moved false, so createFile takes the re-add branch for it.
	        	ReuseFileObject rfo = new ReuseFileObject(fullPath, parentPath, globalObject.getName(), globalObject, parentFolder, true, false);
	        	        	
	        	GenericCache gc = this.getCache();
	        	// Keys are lower-cased, so "/A/B.txt" and "/a/b.txt" share one entry; the old
	        	// entry is removed before entries pointing at the same path are purged.
	        	if (gc.contains(fullPath.toLowerCase())){
	        		gc.remove(fullPath.toLowerCase());
	        	}
	        	
	        	System.err.println("Delete: remember: " + fullPath + ", id: " + globalObject.getId());
	        	System.err.println("RFO HashCode: " + rfo.hashCode());       		
	        	
    			checkDoubleEntries(gc, fullPath.toLowerCase());        	
	        	gc.put(fullPath.toLowerCase(), rfo);
	        	
	    		//deleting
	    		parentFolder.removeItem(globalObject);
	    		// The object leaves the folder first; it is expired and parked in the folder's
	    		// deleted items only if no other parent still holds it.
	    		changedIds.addElement(globalObject.getId());

	    		if (!globalObject.hasParents()) {
	                ReuseFileHandler.setDeleteObjectsExpirationDate(globalObject);
	    			parentFolder.addDeletedItem(globalObject);		    			
	    		}
	    		bRet = true;
        	} else {
                ExceptionUtils.handleException("File '" + parentPath + "/" + globalObject.getName() + "' cannot be deleted.", "valdator.roi.remote.exception.NoAccess", 21);
        	}    	
        }
        return bRet;
    }

    /**
     * Any exception from checkLock counts as locked, so a failing lock check also blocks deletion.
     */
    private boolean isLocked(GlobalObjectClientBean globalObject) {
    	boolean isLocked = false;
        try {
			LockUtils lockUtils = new LockUtils();
			lockUtils.checkLock(globalObject.getSessionController(), globalObject, null);
        } catch (Exception e) {
        	isLocked = true;
        }
		return isLocked;
	}

	/**
	 * Returns the remembered fullPath only when a different, still valid object was reused for the
	 * destination; it returns null for a plain move, for a reuse of the source itself, for a stale
	 * entry and for non-content sources.
	 */
	public String moveFile(String fromPath, String toPath, String fromName, String toName) throws Exception {
    	
    	this.changedIds = new Vector();
		System.err.println("Moving " + fromName + " from: " + fromPath + " to " +  toPath + " " + toName);
		
    	String copyiedFullPath = null;
    	
    	GenericCache gc = getCache();
        SessionController sessController = getSessionController();
        GlobalObjectClientBean sourceObject = sessController.findGlobalObjectByPath(fromPath + "/" + fromName);
        if (sourceObject instanceof ContentInterface) {
                      	
        	FolderObjectClientBean folder = (FolderObjectClientBean)sessController.findGlobalObjectByPath(fromPath);
        	boolean fileWasReused = false;
        	
        	// The lookup uses the destination path; a move from "/a/x.txt" to "/b/y.txt" was
        	// stored under "/a/x.txt", so moving back from "/b/y.txt" to "/a/x.txt" finds it.
        	if (gc.contains((toPath + "/" + toName).toLowerCase())){ //Is in cache?
        	
        		System.err.println("Move, ReUsing: " + toPath + "/" + toName);
	        	ReuseFileObject rfo = (ReuseFileObject)gc.get((toPath + "/" + toName).toLowerCase());       	
	        	System.err.println("RFO HashCode: " + rfo.hashCode());       	
	        	
	        	copyiedFullPath = rfo.getFullPath();
	        	System.err.println("FullPath: " + copyiedFullPath);
	        	
				// Reading the main object's name of both the object and its folder is a probe; any
				// exception marks the entry stale, and the source is then handled like a plain
				// move.
				boolean objectIsValid = true;
				try {
					rfo.getGlobalObject().getMainObject().getName();
					rfo.getParentFolder().getMainObject().getName();
				} catch (Exception e) {
					System.err.println("Exception getting the MainObject: ");
					e.printStackTrace(System.err);
					objectIsValid = false;
				}
				
				if (objectIsValid){				
					System.err.println("found a valid reusable file");
					
					fileWasReused = true;
		        	this.reusedId = ""+rfo.getGlobalObject().getId();
		        	System.err.println("id of reused: " + this.reusedId);
		        	this.changedIds.addElement(rfo.getGlobalObject().getId());
				
		        	GlobalObjectClientBean reusedObject = rfo.getGlobalObject();
		        	
		        	// In the example above the entry holds the very object being moved back, so
		        	// both cache entries are dropped and no rename, copy or content transfer
		        	// happens.
		        	if (reusedObject.getId().longValue() == sourceObject.getId().longValue()){
		        		gc.remove((toPath + "/" + toName).toLowerCase());
			        	gc.remove((fromPath + "/" + fromName).toLowerCase());
			        	this.changedIds.addElement(sourceObject.getId());
		        		System.err.println("doing nothing, it was the same object");
		        		copyiedFullPath = null;
		        	} else {
		        		
			    		// Clearing the expiration date keeps the revived object from expiring like
			    		// a deleted one.
			    		reusedObject.setExpirationDate(null);		    		
			    		this.changedIds.addElement(reusedObject.getId());
		        		
			    		String copyName = reusedObject.getName();
			    		String aName = copyName;

			    		// For moved entries the object is renamed back to the name it had at its
			    		// source, while copyName keeps its current name for the copy.
			    		if (rfo.isMoved()){
			    			aName = rfo.getOrgName();
			    		}
			    		
			    		if (rfo.isMoved()){
			    			System.err.println("  it has been moved before");
			    			System.err.println("  make a copy of it");
						    // The object is first renamed to aName with the ForceEA option set,
						    // then copied under copyName into the source folder; the callbacks
						    // wrap the copy, and any exception they throw ends the move.
						    SuperObjectClientBeanDefinition def1 = reusedObject.getNewDefinition(sessController);
							def1.setSystemOption("ForceEA", "true");
							def1.setSystemOption("PerformUpdateCallbacks", "");
							def1.setAttribute(GlobalObjectClientBean.NAME_ATTRIBUTE, AttributeValue.newAttributeValueObject(aName));
				    		reusedObject.update(def1);
				    		
							GlobalObjectClientBeanDefinition def = (GlobalObjectClientBeanDefinition)reusedObject.getDefinition(sessController);
							def.setAttribute(GlobalObjectClientBean.NAME_ATTRIBUTE, AttributeValue.newAttributeValueObject(copyName));						
							def.setAddToFolderOption(folder);
			    			
							if (copyCallback != null){
								copyCallback.performCallbackBeforeCopy(reusedObject);
							}
			    			copiedObjectTo = (GlobalObjectClientBean)reusedObject.copy(def);
			    			copiedObjectFrom = reusedObject;
			    			if (copyCallback != null){
			    				copyCallback.performCallbackAfterCopy(copiedObjectFrom, copiedObjectTo);
			    			}
			    			
			    			System.err.println("  copyiing finished");
			    		} else {
			    			// A deleted entry is restored into its remembered folder and taken off
			    			// that folder's deleted items before it is renamed.
			    			rfo.getParentFolder().addItem(reusedObject);
			    			rfo.getParentFolder().removeDeletedItem(reusedObject);					    			
					    			
			    			System.err.println("  it has been deleted before");
			    			System.err.println("  just readd it");
							SuperObjectClientBeanDefinition def1 = reusedObject.getNewDefinition(sessController);
							def1.setSystemOption("ForceEA", "true");
							def1.setSystemOption("PerformUpdateCallbacks", "");
							def1.setAttribute(GlobalObjectClientBean.NAME_ATTRIBUTE, AttributeValue.newAttributeValueObject(aName));
				    		reusedObject.update(def1);
				    		
			    		}
		              		              		              			            
			            // Both the consumed destination entry and any entry under the source path
			            // are dropped, because the source is about to be replaced by the revived
			            // object.
			            gc.remove((toPath + "/" + toName).toLowerCase());
			        	gc.remove((fromPath + "/" + fromName).toLowerCase());

			            System.err.println("  removed: " + toPath + "/" + toName + " " + "from reuseCache");
			            System.err.println("  removed: " + fromPath + "/" + fromName + " " + "from reuseCache");
		            		           
			            
		                ContentInterface contentInterfaceDest = (ContentInterface) reusedObject;
		                ContentInterface contentInterfaceSource = (ContentInterface) sourceObject;                    
		                
		                System.err.println("Size: " + contentInterfaceSource.getContentSize());
		                System.err.println("  streaming content");
		                // Server-side streaming is used only when the destination supports it and
		                // both objects have the same runtime class; otherwise the source's content
		                // stream is read and set on the destination.
		                if ((contentInterfaceDest.supportsServerSideStreaming((GlobalObjectClientBean)contentInterfaceDest))
		                        && (contentInterfaceDest.getClass().getName().equals(contentInterfaceSource.getClass().getName()))) {
		                    System.err.println("  streaming on server side");
		                    contentInterfaceSource.streamContent(contentInterfaceDest);
		                } else {
		                    contentInterfaceDest.setContent(contentInterfaceSource.getContentStream());
		                }                    
			            System.err.println("  streaming content finished");
			            
		            
					            
							// Flags and both dates are copied so the revived object carries the
							// source's metadata as well as its content.
							reusedObject.setFlags(sourceObject.getFlags());
							reusedObject.setAttribute(GlobalObjectClientBean.LASTMODIFYDATE_ATTRIBUTE, AttributeValue.newAttributeValueObject(sourceObject.getLastModifyDate()));
							reusedObject.setAttribute(GlobalObjectClientBean.CREATEDATE_ATTRIBUTE, AttributeValue.newAttributeValueObject(sourceObject.getCreateDate()));
						
							
		            	
							// The source is taken out of the same way deleteFile does it: expired
							// and parked only when it has no parents left.
							FolderObjectClientBean parentFolder = (FolderObjectClientBean)sessController.findGlobalObjectByPath(fromPath);
							parentFolder.removeItem(sourceObject);
							
							//deleting
							if (!sourceObject.hasParents()) {
	                            ReuseFileHandler.setDeleteObjectsExpirationDate(sourceObject);
								parentFolder.addDeletedItem(sourceObject);
							}
							
							this.changedIds.addElement(sourceObject.getId());
							System.err.println("remember reused file");
			            	
							System.err.println("remember: " + toPath + "/" + toName);
				        	// The replaced source is remembered as a deleted entry (deleted true,
				        	// moved false) under its own path, with the destination as fullPath,
				        	// so a later create or move there can revive it.
				        	ReuseFileObject rfo1 = new ReuseFileObject(toPath + "/" + toName, toPath, fromName, sourceObject, folder, true, false);
				    		checkDoubleEntries(gc, (fromPath + "/" + fromName).toLowerCase());
				        	gc.put((fromPath + "/" + fromName).toLowerCase(), rfo1);				        
		        	}
				}		        
        	} 
        	
        	if (!fileWasReused){
        		System.err.println("no file was reused, so remember it");
				// A plain move is only recorded here as a moved entry under the source path, with
				// the destination as fullPath and fromName as orgName; the object itself is not
				// relocated in this method.
				ReuseFileObject rfo = new ReuseFileObject(toPath + "/" + toName, toPath, fromName, sourceObject, folder, false, true);
				checkDoubleEntries(gc, (fromPath + "/" + fromName).toLowerCase());
	        	gc.put((fromPath + "/" + fromName).toLowerCase(), rfo);
	        	copyiedFullPath = null;
	        	this.changedIds.addElement(sourceObject.getId());
        	}
        }
        
    	//create message
		MessageUtils mu = new MessageUtils();

		// The updateObjectListener event is published on every call, even when the source is not
		// content, carrying the source id and both full paths.
		MessageBean mb = new MessageBean();
		mb.setObjectProperty("value", sourceObject.getId());
		mb.setObjectProperty("fromFullPath", fromPath + "/" + fromName);
		mb.setObjectProperty("toFullPath", toPath + "/" + toName);
		mb.setObjectProperty("eventType", "updateObjectListener");
		mb.setObjectProperty("className", sourceObject.getClassName());
		mu.publishToTopic("updateObjectListener", mb, true);
        
        System.err.println("-------------- finished ---------------");
        
        return copyiedFullPath;
    }

	/**
	 * Returns the revived object from a valid cache entry for fullPath, or null when there is no
	 * entry or the entry is stale; a null result means nothing was created here.
	 */
	public GlobalObjectClientBean createFile(String folderPath, String fullPath, String name) throws Exception {
		
		this.changedIds = new Vector();
		
		System.err.println("Creating file: " + fullPath);
		
		GlobalObjectClientBean goRet = null;
    	
    	GenericCache gc = getCache();
    	SessionController sessController = this.getSessionController();    	
    	if (gc.contains(fullPath.toLowerCase())){			        	
        	System.err.println("Reusing: " + fullPath);
        	ReuseFileObject rfo = (ReuseFileObject)gc.get(fullPath.toLowerCase());        	
        	
        	GlobalObjectClientBean reusedObject = null;
        	// Reading the main object's names probes whether the remembered object and folder
        	// still exist; any exception makes the entry unusable. The id is recorded before the
        	// object probe, so a failed probe can still leave it in changedIds.
        	try {
        		reusedObject = rfo.getGlobalObject();
        		rfo.getParentFolder().getMainObject().getName();
        		
        		this.changedIds.addElement(reusedObject.getId());
        		reusedObject.getMainObject().getName();        		
        	} catch (Exception e) { 
        		reusedObject = null;         		
        	}
        		
        	

        	if (reusedObject != null){        		
        		reusedObject.setExpirationDate(null);
        		FolderObjectClientBean folder = (FolderObjectClientBean)sessController.findGlobalObjectByPath(folderPath);
		    	String aName = reusedObject.getName();
		    	String copyName = aName;
		    	
		    	// Same two branches as moveFile: a moved entry is renamed back to orgName and
		    	// copied into folderPath, while a deleted entry is re-added to its remembered
		    	// folder.
		    	if (rfo.isMoved()){
		    		aName = rfo.getOrgName();
		    	}
		    	
		    	if (rfo.isMoved()){

		    		System.err.println("  it has been moved before");
					SuperObjectClientBeanDefinition def1 = reusedObject.getNewDefinition(sessController);
					def1.setSystemOption("ForceEA", "true");
					def1.setSystemOption("PerformUpdateCallbacks", "");
					def1.setAttribute(GlobalObjectClientBean.NAME_ATTRIBUTE, AttributeValue.newAttributeValueObject(aName));
		    		reusedObject.update(def1);
		    		
					GlobalObjectClientBeanDefinition def = (GlobalObjectClientBeanDefinition)reusedObject.getDefinition(sessController);
					def.setAttribute(GlobalObjectClientBean.NAME_ATTRIBUTE, AttributeValue.newAttributeValueObject(copyName));						
					def.setAddToFolderOption(folder);
					
					System.err.println("  copying file...");
					if (copyCallback != null){
						copyCallback.performCallbackBeforeCopy(reusedObject);
					}
					copiedObjectTo = (GlobalObjectClientBean)reusedObject.copy(def);
					copiedObjectFrom = reusedObject;
					if (copyCallback != null){
						copyCallback.performCallbackAfterCopy(copiedObjectFrom, copiedObjectTo);
					}
					System.err.println("  copying finished");
		    	} else { //it was deleted
		    		rfo.getParentFolder().addItem(reusedObject);
		    		rfo.getParentFolder().removeDeletedItem(reusedObject);					    			
					    			
		    		System.err.println("  it has been deleted before");
					SuperObjectClientBeanDefinition def1 = reusedObject.getNewDefinition(sessController);
					def1.setSystemOption("ForceEA", "true");
					def1.setSystemOption("PerformUpdateCallbacks", "");
					def1.setAttribute(GlobalObjectClientBean.NAME_ATTRIBUTE, AttributeValue.newAttributeValueObject(aName));
		    		reusedObject.update(def1);            	            	
		    	}        		
        	}        	
        	// The entry is removed whether or not reuse succeeded, so a stale entry is discarded
        	// after one attempt.
        	gc.remove(fullPath.toLowerCase());
                   	
        	System.err.println("  removed " + fullPath + " from cache");
        	
        	// Opening and closing a transfer and setting the size to 0 hands the caller the
        	// revived object with empty content to write into.
        	if (reusedObject != null){
	        	((ContentInterface)reusedObject).openTransfer();
	        	((ContentInterface)reusedObject).closeTransfer();
	        	((ContentInterface)reusedObject).setContentSize(0L);
	        	goRet = reusedObject;
	        	
	        	this.changedIds.addElement(reusedObject.getId());
        	}        	
        }     
    	
    	System.err.println("--------- finished ------------");
    	return goRet;
	}

    /**
     * The expiry comes from the configured delete expiration time.
     */
    public static void setDeleteObjectsExpirationDate(GlobalObjectClientBean globalObject) throws Exception {
        // Shared by deleteFile and moveFile for objects left with no parent; the session
        // controller works out the date from this configuration key and the object.
        Date d = globalObject.getSessionController().getDeleteObjectsExpirationDate(globalObject, "MAIN_MODULE_MANAGEMENT/roiprotocols/common/control/DeleteObjectsExpirationTime");
        globalObject.setExpirationDate(d);
    }
	
    private SessionController getSessionController(){
    	return this.sessController;
    }
        
	
	private GenericCache getCache(){
		// Each session id gets its own named cache, so entries never cross sessions; every call
		// fetches the cache again by that name.
		return GenericCache.getInstance("RoiProtocols.ReuseFileCache_" + this.getSessionController().getSessionId(), 1000, 10000, 600000);
	}
	
	/**
	 * A cache entry that holds the object to revive, the folder to restore it into, its
	 * destination or own path, and whether it came from a delete or a move.
	 */
	private class ReuseFileObject {
		/**
		 * For delete entries this equals the cache key; for move entries it is the destination
		 * path, while the key is the source path.
		 */
		private String fullPath = null;
		private GlobalObjectClientBean globalObject = null;
		private String orgPath = null;
		private FolderObjectClientBean parentFolder = null;
		private boolean deleted = false;
		private boolean moved = false;
		private String orgName = null;		//used when undoing moves
		
		private ReuseFileObject(String fullPath, String orgPath, String orgName, GlobalObjectClientBean globalObject, FolderObjectClientBean parentFolder, boolean deleted, boolean moved){
			this.fullPath = fullPath;
			this.globalObject = globalObject;
			this.orgPath = orgPath;
			this.parentFolder = parentFolder;
			this.deleted = deleted;
			this.moved = moved;
			this.orgName = orgName;
		}
		
		public String getFullPath() {
			return fullPath;
		}
		public void setFullPath(String fullPath) {
			this.fullPath = fullPath;
		}
		public GlobalObjectClientBean getGlobalObject() {
			return globalObject;
		}
		public void setGlobalObject(GlobalObjectClientBean globalObject) {
			this.globalObject = globalObject;
		}
		public String getOrgPath() {
			return orgPath;
		}
		public void setOrgPath(String orgPath) {
			this.orgPath = orgPath;
		}
		public FolderObjectClientBean getParentFolder() {
			return parentFolder;
		}
		public void setParentFolder(FolderObjectClientBean parentFolder) {
			this.parentFolder = parentFolder;
		}
		public boolean isDeleted() {
			return deleted;
		}
		public void setDeleted(boolean deleted) {
			this.deleted = deleted;
		}
		public boolean isMoved() {
			return moved;
		}
		public void setMoved(boolean moved) {
			this.moved = moved;
		}
		public String getOrgName() {
			return orgName;
		}
		public void setOrgName(String orgName) {
			this.orgName = orgName;
		}
	}
	
	
	/**
	 * Removes every entry whose stored fullPath, lower-cased, equals destPath, whatever its key;
	 * keys are collected first so the cache is not changed while its entries are being enumerated.
	 */
	private void checkDoubleEntries(GenericCache gc, String destPath) {
		Enumeration enumer = gc.getCacheEntries();
		Vector removeKeys = new Vector();
		while (enumer.hasMoreElements()) {
			AccessOrderHashEntry entry = (AccessOrderHashEntry)enumer.nextElement();
			String key = (String)entry.getKey();
			ReuseFileObject rfo = (ReuseFileObject)entry.getStoredObject();
			if (rfo.getFullPath().toLowerCase().equals(destPath)) {
				System.err.println("!!! REMOVING Double Entry: " + key);
				removeKeys.addElement(key);
			}
		}
		int len=removeKeys.size();
		for (int i=0; i<len; i++) {
			gc.remove(removeKeys.elementAt(i).toString());
		}
	}

	public String getReusedId() {
		return reusedId;
	}

	public void setReusedId(String reusedId) {
		this.reusedId = reusedId;
	}

	/**
	 * Returns the live vector, which the next operation replaces rather than clears.
	 */
	public Vector getChangedIds() {
		return changedIds;
	}

	public void setChangedIds(Vector changedIds) {
		this.changedIds = changedIds;
	}

	public GlobalObjectClientBean getCopiedObjectFrom() {
		return copiedObjectFrom;
	}

	public GlobalObjectClientBean getCopiedObjectTo() {
		return copiedObjectTo;
	}

	public ReuseCopyCallback getCopyCallback() {
		return copyCallback;
	}

	/**
	 * Null turns the hooks off; both copy paths check for null before each call.
	 */
	public void setCopyCallback(ReuseCopyCallback copyCallback) {
		this.copyCallback = copyCallback;
	}
	
}
