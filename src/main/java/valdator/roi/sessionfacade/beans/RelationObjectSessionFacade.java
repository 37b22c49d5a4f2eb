package valdator.roi.sessionfacade.beans;

import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.client.beans.RelationObjectClientBean;
import valdator.roi.ejb.client.beans.RelationObjectClientBeanDefinition;
import valdator.roi.ejb.common.RoiTransactionHandler;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.sessionfacade.common.SessionFacade;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 *
 * @ejb.bean  name="RelationObjectSessionFacade"
 *	jndi-name="ejb/valdator/roi/sessionfacade/RelationObjectSessionFacade"
 *	description="facade to an valdator relation object"
 *	type="Stateful"
 *	view-type="both"
 */
public class RelationObjectSessionFacade extends SessionFacade{
    
    /**
     * Synchronises the relations of one global object with a target list. Existing relations that
     * are missing from the list are deleted, and list entries that are not yet related are added.
     */
    private RelationObjectClientBeanDefinition relationDefinition = null;
    private String classname = null; // z.B. wfobjectrelation
    private GlobalObjectClientBean globalObject = null;  // das ausgewählte objekt (z.B. wfobject)

    /**
     * Keyed by strings and built from the array passed to setRelationObjectList. It must be set
     * before create, because getDiffSollAndIstObjects iterates it without a null check.
     */
    private Hashtable hSollRelationObjects = null;
    private Hashtable hActRelationObjects = null;
    private Hashtable hActRelations = null;
    
    /** relation direction 'dokument-wfobject'
     */
    public static final boolean RIGHTWARD_RELATIONSHIP = true;
    
    /** relation direction 'wfobject-dokument'
     */
    public static final boolean LEFTWARD_RELATIONSHIP = false;
    
    
    public RelationObjectSessionFacade(SessionController sessionController) throws Exception {
	super (sessionController);
    }
    
    /**
     * sets the relation definition
     *  
     * @param relationDefinition
     *  
     * @throws Exception
     * 
     * @ejb.interface-method 
     * @ejb.permission role-name="valdator"
     * @ejb.transaction type="Required"
     */    
    public void setRelationObjectClientBeanDefinition (RelationObjectClientBeanDefinition relationDefinition) throws Exception{
	this.relationDefinition = relationDefinition;
	// The class name is derived from the id held in the definition, so the definition and the name
	// always refer to the same relation class.
	this.classname = sessionController.getClassObject(relationDefinition.getClassId()).getName();
    }
    
    /**
     * sets the relation definition by name of relation
     * 
     * @param classname like 'filerelation' or 'wfobjectrelation' 
     * 
     * @throws Exception
     * 
     * @ejb.interface-method
     * @ejb.permission role-name="valdator"
     * @ejb.transaction type="Required"
     */
    public void setClassname(String classname) throws Exception{
	// A fresh definition is built on each call, so the one previously set with
	// setRelationObjectClientBeanDefinition is discarded.
	RelationObjectClientBeanDefinition rDef = new RelationObjectClientBeanDefinition(sessionController);
	rDef.setClassId(sessionController.getClassObject(classname).getId());
	this.relationDefinition = rDef;
	this.classname = classname;	
    }
     
    /**
     * global valdator object to relate to, defined by id
     * 
     * @param globalObjectId
     * 
     * @throws Exception
     * 
     * @ejb.interface-method
     * @ejb.permission role-name="valdator"
     * @ejb.transaction type="Required"
     */
    public void setGlobalObject (Long globalObjectId) throws Exception{
	// Resolves the id through the session controller and delegates to the bean setter.
	setGlobalObject(sessionController.getGlobalObjectById(globalObjectId));
    }
    
    /**
     * global valdator object to relate to
     * 
     * @param globalObject global valdator object to relate to 
     * 
     * @ejb.interface-method
     * @ejb.permission role-name="valdator"
     * @ejb.transaction type="Required"
     */
    public void setGlobalObject (GlobalObjectClientBean globalObject){
	this.globalObject = globalObject;
    }
    
    /**
     * these [global] valdator objects will related to globalObject
     * 
     * @param relationObjectList list of relation objects 
     * 
     * @ejb.interface-method
     * @ejb.permission role-name="valdator"
     */   
    public void setRelationObjectList (String[] relationObjectList){
	hSollRelationObjects = getHashtableFromObjectList(relationObjectList);
    }
    
    /**
     * these [global] valdator objects will related to globalObject
     *  
     * @throws Exception
     * 
     * @ejb.interface-method
     * @ejb.permission role-name="valdator"
     * @ejb.transaction type="Required"
     */   
    public void create() throws Exception{
	RoiTransactionHandler rth = null;
	try {
	    rth = getRoiTransactionHandler();
	    beginTransaction(rth);
	    
	    /* 
	     * Ermitteln der Objekte die i.M. schon in einer Relation zum globalen Objekt (Bspw. wfObject) stehen
	     * und Entfernen der Objekte aus Sollrelationen/Istrelationenliste die schon in einer Relation stehen
	     */	    
	    hActRelationObjects = new Hashtable();
	    hActRelations = new Hashtable();
	    // The current relations are collected into two tables that share the same keys: related
	    // objects and relation records.
	    fillActRelationsWithReadAccessFromGlobalObject (globalObject, this.classname, hActRelationObjects, hActRelations);
	    // Keys present in both the target and the current set are removed from the current tables.
	    // For example, with target {a,b} and current {b,c}, the current set becomes {c}. The
	    // target set is not reduced, and addRelationship skips b through isAlreadyRelated.
	    getDiffSollAndIstObjects (hSollRelationObjects, hActRelationObjects,  hActRelations);  
	    
	    /*
	     * Loeschen der neu nicht mehr in den Relationen enthaltenen Objekte
	     */
	    deleteRelationsFromGlobalObject (globalObject, hActRelations);
	    
	    
	    /*
	     * Hinzufuegen der neuen Relationen
	     */
	    addRelationship (globalObject, hSollRelationObjects, this.classname);
	    // Any failure is passed to handleException, and finally runs abortTransaction with the
	    // handler returned by completeTransaction.
	    rth = completeTransaction(rth);	    
	} catch (Exception e){
	    valdator.roi.ejb.common.ExceptionUtils.handleException(e);
	} finally {
	    rth = abortTransaction(rth);
	}
    }
    
    private void addRelationship(GlobalObjectClientBean gocb, Hashtable hSollRelationObjects, String relationClassname) throws Exception{
	if ((gocb != null) && (hSollRelationObjects != null)){
	    try {
		int len = hSollRelationObjects.size();
		if (len > 0){
		    Enumeration enumeration= hSollRelationObjects.elements ();
		    while (enumeration.hasMoreElements()) {
			GlobalObjectClientBean gocbChild = null;
			try {
			    gocbChild = (GlobalObjectClientBean) enumeration.nextElement();
			    // Checks each target object against the given class before adding it. A failure on
			    // one child is handled and the loop moves on to the remaining children.
			    if (!isAlreadyRelated(gocb, gocbChild, relationClassname)){
				gocb.addRelationship(gocbChild,  this.relationDefinition);
			    }
			} catch (Exception e){ valdator.roi.ejb.common.ExceptionUtils.handleException(e); }
		    }
		}
	    } catch (Exception e){ valdator.roi.ejb.common.ExceptionUtils.handleException(e); }
	}
    }

    
    /*
     *  returnbedeutung:
     *  retour ergeben sich also folgende relationen:
     *	(sollRelationen = istRelationen,  d.h. 'loeschen' NICHTS und 'neu' NICHTS)
     *  sollRelationen > istRelationen    d.h. 'loeschen' NICHTS und 'neu' Objekte in Rel (hSollRelationObjects) die nicht in Rel sind (hActRelationObjects)
     *  sollRelationen < istRelationen    d.h. 'loeschen' Objekte in Rel (hActRelationObjects) die NICHT in Rel (hSollRelationObjects) sind, und 'neu' NICHTS (da ja alle in Rel sind) 
     *  sollRelationen <> istRelationen   d.h. 'loeschen' Objekte die in istRelationen (hActRelationObjects) aber nicht in sollRelationen (hSollRelationObjects) existieren (Rest von istRelationen) und 'neu' Objekte in sollRelationen die nicht in istRelationen sind
     * 
     */  
    public void getDiffSollAndIstObjects(Hashtable hSollRelationObjects, Hashtable hActRelationObjects, Hashtable hActRelations){
	// Modifies only hActRelationObjects and hActRelations. Removing keys from those tables is safe
	// here because the enumeration runs over the target table.
	Enumeration enumeration = hSollRelationObjects.keys();
	while (enumeration.hasMoreElements()) {
	    String key = (String) enumeration.nextElement();
	    if (hActRelationObjects.containsKey(key)){
		hActRelationObjects.remove(key);
		hActRelations.remove(key);
	    }
	}
	return;
    }   
    
    public boolean isAlreadyRelated(GlobalObjectClientBean gocb, GlobalObjectClientBean gocbChild) throws Exception{
	// Uses the generic relation class name rather than the class name configured in this facade.
	return (isAlreadyRelated(gocb, gocbChild, RelationObjectClientBean.CLASS_NAME)) ;
    }
    
    public boolean isAlreadyRelated(GlobalObjectClientBean gocb, GlobalObjectClientBean gocbChild, String className) throws Exception{   
	int anz = 0;
	// Looks up relations in the left-to-right direction only, from gocb to gocbChild. Any non-null
	// array counts as related, including an empty one.
	RelationObjectClientBean[] rArr = gocb.getRelations(className, RelationObjectClientBean.LEFTOBJECT_ATTRIBUTE, RelationObjectClientBean.RIGHTOBJECT_ATTRIBUTE, gocbChild);
	return (rArr != null);
    }
    
    /**
     * these [global] valdator objects will related to globalObject
     *  
     * @throws Exception
     * 
     * @ejb.interface-method
     * @ejb.permission role-name="valdator"
     * @ejb.transaction type="Required"
     */   
    public void update()  throws Exception{
	RoiTransactionHandler rth = null;
	try {
	    rth = getRoiTransactionHandler();
	    beginTransaction(rth);
	    // Calls create inside its own transaction. Create begins and completes a nested handler of
	    // its own.
	    create();
	    rth = completeTransaction(rth);
	} catch (Exception e){
	    valdator.roi.ejb.common.ExceptionUtils.handleException(e);
	} finally {
	    rth = abortTransaction(rth);
	}
    } 
}
