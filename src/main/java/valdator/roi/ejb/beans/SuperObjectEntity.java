/*
 * Keeps one stored object, identified by a numeric id, as a bean-managed entity bean whose
 * attribute values are spread over one table per class along a superclass chain, plus side tables
 * for array-typed attributes. Creation walks the chain from the object's class upward and inserts
 * one row per table; removal builds a single multi-table delete over the same chain and then
 * clears the side tables. Reads fill the attributes Hashtable lazily, one class's columns at a
 * time, using select statements cached per class in the system session container. Writes gather
 * changes in a SuperObjectClientBeanDefinition, and ejbStore turns them into per-table updates and
 * array edits, wrapped in before and after callbacks and an update message. The dirty,
 * classIsInitialized and initComplete flags together decide when loading or storing runs.
 */
package valdator.roi.ejb.beans;

import valdator.roi.ejb.callback.SuperObjectCallBack;
import valdator.roi.ejb.client.beans.AttributeObjectClientBean;
import valdator.roi.ejb.client.beans.ClassObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.client.beans.SuperObjectClientBean;
import valdator.roi.ejb.client.beans.SuperObjectClientBeanDefinition;
import valdator.roi.ejb.common.ApplicationHashtable;
import valdator.roi.ejb.common.AttributeAddArrayBean;
import valdator.roi.ejb.common.AttributeInsertArrayAtBean;
import valdator.roi.ejb.common.AttributeRemoveArrayAtBean;
import valdator.roi.ejb.common.AttributeRemoveArrayBean;
import valdator.roi.ejb.common.AttributeValue;
import valdator.roi.ejb.common.AttributeValueArray;
import valdator.roi.ejb.common.AttributeValueDBUtils;
import valdator.roi.ejb.common.CallBackUtils;
import valdator.roi.ejb.common.ConnectionUtils;
import valdator.roi.ejb.common.DbPrimaryKey;
import valdator.roi.ejb.common.EJBHomeHolder;
import valdator.roi.ejb.common.ExceptionUtils;
import valdator.roi.ejb.common.ObjectUpdateHandler;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.ejb.common.SystemSessionContainerAccessor;
import valdator.roi.ejb.database.common.DatabaseInterface;
import valdator.roi.ejb.database.common.DatabaseUtils;
import valdator.roi.ejb.interfaces.home.ClassObjectHome;
import valdator.roi.ejb.interfaces.remote.SuperObjectEntityRemote;
import valdator.roi.ejb.interfaces.remote.SuperObjectRemote;
import valdator.roi.ejb.messaging.common.MessageBean;
import valdator.roi.ejb.messaging.common.MessageUtils;
import valdator.roi.exception.RoiException;

import java.lang.reflect.Method;
import java.rmi.RemoteException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;
import javax.ejb.EntityBean;
import javax.ejb.EntityContext;
import javax.ejb.FinderException;
import javax.ejb.RemoveException;

/**
 * The container's own lifecycle hooks (ejbLoad, ejbStore and ejbRemove without a session) do no
 * database work; the real loading, storing and removal happen in overloads that take a
 * SessionController, which supplies class metadata and connections. Public methods are
 * synchronized on the instance, so one caller at a time changes the cache and the flags.
 */
public class SuperObjectEntity implements EntityBean {

    /**
     * true, if something is changed
     * in an attribute
     */
    protected transient boolean dirty = false;

    /**
     * entity context
     */
    protected EntityContext eCtx = null;

    /**
     * our ID
     */
    protected transient Long id = null;

    /**
     * the class id
     */
    protected transient Long classId = null;

    /**
     * name of clientBeanClass
     */
    private transient String clientBeanClassName = null;

    /**
     * our attributes
     */
    protected transient Hashtable attributes = new Hashtable();

    /**
     * the key is the classId
     * the value is "true"
     */
    protected transient Hashtable classLoaded = new Hashtable();

    /**
     * current definition
     */
    private transient SuperObjectClientBeanDefinition definition = null;

    /**
     * Set once the class id, the client bean class name and the attributes of the object's class
     * have been loaded by the three-argument ejbLoad. ejbActivate resets it so the next access
     * loads again, and checkIsActivated and getClassId test it to decide whether to load.
     */
    protected transient boolean classIsInitialized = false;

    /**
     * False while ejbCreate or the three-argument ejbLoad is running; checkIsActivated skips lazy
     * loading while it is false, so the getAttribute call made inside ejbLoad does not start a
     * nested load.
     */
    protected transient boolean initComplete = true;

    /**
     * Last value returned by ObjectUpdateHandler for this id; raised on every database load and
     * every internal cache change, reset to 0 on activation, and read back through
     * getLastUpdateCounter.
     */
    private transient long lastUpdateCounter = 0;

    private static int instanceCounter = 0;

    private transient int myInstanceCount = 0;

    /**
     * Attribute values handed to the finder; the three-argument ejbLoad adopts them as the cache
     * only if they arrive within one second and carry this object's id, and clears the field
     * afterwards in every case.
     */
    protected transient Hashtable initialAttributes = null;

    /**
     * Clock time in milliseconds at which the finder stored initialAttributes, compared with the
     * current time in ejbLoad for the one-second limit.
     */
    private transient long initialTime = 0;

    /**
     * Plain create is refused; objects must be created through the overload taking a
     * SessionController, because inserting the rows needs the session's class metadata and
     * connection.
     */
    public DbPrimaryKey ejbCreate(DbPrimaryKey pk) throws CreateException {
        throw new CreateException(
            "not implemented, use: create(PrimaryKey, SessionController)");
    }

    /**
     * Takes the id and attribute values from the definition carried by the key, inserts one row
     * per table along the class chain, then drops the definition and writes the id back into the
     * key the container keeps. Any exception reaching this method becomes a CreateException; for a
     * RoiException the message joins its error key and text with '|', so key K and text T give
     * 'K|T'.
     */
    public synchronized DbPrimaryKey ejbCreate(
            SessionController sessionController, DbPrimaryKey pk)
            throws CreateException {
        try {
            // Lazy loading stays off while the rows are inserted, since checkIsActivated tests
            // this flag.
            initComplete         = false;
            // Fresh tables replace any left from an earlier identity of this instance, so no
            // cached value or loaded mark from another object carries over.
            this.attributes      = new Hashtable();
            this.classLoaded     = new Hashtable();
            this.definition      = pk.getDefinition();
            this.id              = definition.getId();
            insertAttributesDB(sessionController);
            // Dropped so a later setAttribute or addArrayElement starts a fresh definition instead
            // of adding to the one used for the insert.
            this.definition      = null;
            // pk.id is what the container keeps as this entity's key, so it must match the id the
            // rows were written under.
            pk.id                = this.id;
            dirty                = false;
            this.initComplete    = true;
            return pk;
        } catch (Exception e) {
            if (e instanceof RoiException) {
                RoiException roiE = (RoiException) e;
                throw new CreateException(roiE.getErrorKey() + "|"
                                          + roiE.getErrorMessage());
            }
            throw new CreateException(e.getMessage());
        }
    }

    /**
     * Nothing is pending after creation: the rows are already inserted, so the object starts
     * clean.
     */
    public void ejbPostCreate(DbPrimaryKey pk) {
        dirty = false;
    }

    public void ejbPostCreate(SessionController sessionController,
                              DbPrimaryKey pk) {
        dirty = false;
    }

    public void ejbPassivate() {}

    /**
     * Rebinds the instance to the key it is activated for and empties every cache, so nothing from
     * a previous identity survives. classIsInitialized false with initComplete true makes the next
     * checkIsActivated call pass through its load step.
     */
    public void ejbActivate() {
        // The id is taken from the context's key; classId stays null until a load or
        // createClientBean sets it.
        DbPrimaryKey pk  = (DbPrimaryKey) eCtx.getPrimaryKey();
        this.id          = pk.id;
        this.classId     = null;
        clientBeanClassName = null;
        this.attributes      = new Hashtable();
        this.classLoaded     = new Hashtable();
        this.definition      = null;
        this.classIsInitialized = false;
        this.initComplete   = true;
        lastUpdateCounter   = 0;
        dirty            = true;
    }

    /**
     * Container removal does no database work; rows are deleted in remove(SessionController, ...),
     * which needs the session for class metadata.
     */
    public void ejbRemove() throws RemoteException
    {
    }

    /**
     * Drops this id's update counter, then deletes the object's rows from every table of its class
     * chain and its array side tables over its own connection. deleteFromDB starts its walk from
     * this.classId, so the class id should have been set by a load or createClientBean beforehand.
     */
    public synchronized void remove(SessionController sessionController,
                                    SuperObjectClientBean clientBean,
                                    SuperObjectClientBeanDefinition deleteDefinition)
            throws RemoveException, RemoteException, Exception {
        // Runs before the delete is attempted, so the counter is gone even when the delete fails.
        ObjectUpdateHandler.removeUpdateCounterStatic(this.id);
        Long             localId = ((DbPrimaryKey)eCtx.getPrimaryKey()).id;
        Connection       oracleconn  = null;
        ConnectionUtils cu = null;
        try {
            cu = new ConnectionUtils();
            oracleconn = cu.getConnection();
            deleteFromDB(oracleconn, sessionController);
            dirty = false;
        } catch(Exception e){
            ExceptionUtils.handleException(e);  
        }finally {
            try{
                // The connection is closed in finally with any error while closing ignored, so
                // only the delete decides the outcome.
                cu.closeConnection();
            }catch(Exception ignored){}
        }
    }

    /**
     * The context supplies the primary key read by ejbActivate, remove, getClassId and
     * checkIsActivated.
     */
    public void unsetEntityContext() throws RemoteException {
        eCtx = null;
    }

    public void setEntityContext(EntityContext eCtx) throws RemoteException {
        this.eCtx = eCtx;
    }

    /**
     * The container's store hook writes nothing; changes are written at once by the
     * SessionController overload, which setAttribute, addArrayElement and update call themselves.
     */
    public void ejbStore() throws RemoteException
    {
    }

    /**
     * Writes only when a change is pending. dirty is cleared before the write, so it stays false
     * even if the write fails, and the definition is dropped afterwards so the next change starts
     * a fresh one. With dirty set but no definition, updateAttributesDB writes nothing.
     */
    public synchronized void ejbStore(SessionController sessionController,
                                      SuperObjectClientBean clientBean)
            throws RemoteException, Exception {
        if (dirty) {
            dirty = false;
            updateAttributesDB(sessionController, clientBean);
            definition = null;
        }
    }

    /**
     * Container load only marks the bean clean; attributes are read by the SessionController
     * overloads when first needed.
     */
    public void ejbLoad() throws RemoteException
    {
        dirty = false;
    }

    /**
     * Only clears the dirty flag and reads nothing from the database; checkIsActivated and
     * getClassId call this overload.
     */
    public void ejbLoad(SessionController sessionController, DbPrimaryKey pk)
            throws RemoteException, Exception {
        dirty = false;
    }

    /**
     * Loads the object on first use: either the attributes handed to the finder or the columns of
     * myClassId from the database, then the real class id from the CLASSID attribute, the client
     * bean class name from the key or the class object, and last the columns of that real class.
     * The key comes from the entity context, or from pkIntern when no context is set.
     */
    public synchronized void ejbLoad(SessionController sessionController,
                                     Long myClassId, DbPrimaryKey pkIntern)
            throws RemoteException, Exception {
        // Once the class is initialized, a call does nothing but clear initialAttributes below.
        if ( !(classIsInitialized)) {
            initComplete = false;
            DbPrimaryKey pk = null;
            try {
                if (eCtx != null) {
                    pk = (DbPrimaryKey) eCtx.getPrimaryKey();
                } else {
                    pk = pkIntern;
                }
                long timeStamp = System.currentTimeMillis();
                // -1 marks that the finder attributes hold no usable id; a failure while reading
                // the value also leaves -1, which forces a database load.
                long givenId   = -1;
                try{
                    // The finder attributes count only when they include the ID attribute, whose
                    // long value must then equal this bean's id.
                    if ( ( this.initialAttributes != null ) &&
                         (this.initialAttributes.containsKey(GlobalObjectClientBean.ID_ATTRIBUTE))){
                        givenId   = ((AttributeValue)(this.initialAttributes.get(GlobalObjectClientBean.ID_ATTRIBUTE))).getLong();
                    }
                }catch(Exception e){}
                // reuse the attributes handed to the finder only if they are recent
                // and belong to this id, otherwise load them from the database
                if ( ( pk == null                       ) ||
                     ( this.initialAttributes == null   ) ||
                     ((timeStamp-initialTime) > 1000    ) ||
                     ( givenId == -1                    )  ||
                     ( givenId != this.id.longValue() )         ) {
                    // Worked case: the finder stores attributes for id 42 at time 0; an ejbLoad
                    // for id 42 at 800 ms reuses them, while one at 1200 ms, or one whose
                    // attributes carry id 7, reads from the database. classId set here is
                    // provisional and is overwritten from the CLASSID attribute below.
                    classId = myClassId;
                    loadAllAttributesForClass(myClassId, sessionController);
                }else{
                    if (pk != null){
                        if ( ! classIsInitialized ){
                            // The finder's table becomes the cache directly and the key is told to
                            // drop its attributes. classLoaded is not marked here, so the load for
                            // the real class below still reads from the database.
                            this.attributes    = this.initialAttributes;
                        }
                        pk.setAttributes(null);
                        this.initialAttributes = null;
                    }
                }
                // The CLASSID attribute decides the object's class; getAttribute loads whichever
                // class declares it when it is not cached, and initComplete is false, so that call
                // starts no further load.
                classId = new Long(
                              getAttribute(sessionController,
                                           GlobalObjectClientBean.CLASSID_ATTRIBUTE)
                              .getLong());
                // A class name carried by the key saves a lookup; otherwise the unique name of the
                // class object is used.
                this.clientBeanClassName = pk.getClassName();
                if (clientBeanClassName == null){
                    ClassObjectClientBean co =
                        sessionController.getClassObject( this.classId);
                    clientBeanClassName      = co.getUniqueName();
                }
                // Skipped when the caller passed class id 1; otherwise the object's own class is
                // loaded, which costs no query when it equals myClassId and was already loaded
                // above, because classLoaded then holds it.
                if ( !classIsInitialized && (myClassId.longValue() != 1) ){
                    loadAllAttributesForClass(classId, sessionController);
                }
            } catch (Exception e) {
                ExceptionUtils.handleException(e);
            }
            // These flags are set after the catch, so if handleException returns instead of
            // throwing, a failed load is still recorded as initialized and is not repeated until
            // ejbActivate resets it.
            dirty         = false;
            classIsInitialized = true;
            this.initComplete  = true;
        }
        // Cleared on every call, so finder attributes serve at most the first load after the
        // finder.
        this.initialAttributes = null;
    }

    /**
     * Plain lookup is refused; the overload with a SessionController and initial attributes is the
     * one used.
     */
    public DbPrimaryKey ejbFindByPrimaryKey(DbPrimaryKey pk)
            throws FinderException, RemoteException {
        throw new FinderException(
            "not Supported, use: findByPrimaryKey(PrimaryKey, sessionController)");
    }

    /**
     * Accepts any non-null id without querying the database; the given attributes and the current
     * time are kept for the next ejbLoad, which judges whether they are fresh enough to use. The
     * key's attributes are cleared before it goes back to the container. A null key or null id
     * raises FinderException.
     */
    public DbPrimaryKey ejbFindByPrimaryKey(SessionController sessionController,
            DbPrimaryKey pk, Hashtable initialAttributes)
            throws FinderException, RemoteException {
        myInstanceCount = instanceCounter++;
        if (pk != null && pk.id != null) {
            this.initialAttributes = initialAttributes;
            this.initialTime       = System.currentTimeMillis();
            this.id                = pk.id;
            pk.setAttributes(null);
            return pk;
        }
        else
            throw new FinderException("primary Key is NULL");
    }

    /**
     * Turns the pending definition into SQL one class table at a time: plain attributes become one
     * UPDATE of that class's table, reserved entries in the per-class map become array edits, and
     * an ACL change also updates ACLOBJECTTABLE. The class's callback runs once before any write
     * and again after each table where something changed, at which point an update message naming
     * this id is published.
     */
    private void updateAttributesDB(SessionController sessionController,
                                    SuperObjectClientBean clientBean)
            throws RemoteException, Exception {
        Connection       oracleconn  = null;
        PreparedStatement ps         = null;
        CallBackUtils cbu          = null;
        try {
            // Without a pending definition there is nothing to write, and neither the callback nor
            // the connection is requested.
            if (definition != null) {
                try {
                    cbu                   = new CallBackUtils();
                    // The callback is chosen by this object's class id, and all SQL below runs on
                    // the connection handed out by the same CallBackUtils.
                    SuperObjectCallBack callBack = cbu.getCallBackFromClassId(sessionController, this.classId);
                    oracleconn            = cbu.getConnection();
                    callBack.executeBeforeUpdate(sessionController, definition, clientBean);
                    // Outer keys are class ids; each value maps attribute names to AttributeValue
                    // objects, plus optional reserved entries, checked below, that hold queued
                    // array edits as Vectors.
                    Hashtable updAttr = definition.getAttributes();
                    for (Enumeration  enumeration = updAttr.keys();
                            enumeration.hasMoreElements(); ) {
                        Vector addArrayElement       = null;
                        Vector insertArrayElementAt  = null;
                        Vector removeArrayElement    = null;
                        Vector removeArrayElementAt  = null;

                        // Each class id has its own table, so a change touching attributes of a
                        // class and of its superclass issues one update per table.
                        Long classIdTmp              = (Long) enumeration.nextElement();
                        ClassObjectClientBean co     = sessionController.getClassObject(classIdTmp);
                        String tableName             = co.getDataBaseObjectName();
                        Hashtable allAttr            = (Hashtable) updAttr.get(classIdTmp);
                        StringBuffer rows            = new StringBuffer();
                        rows.append("set ");
                        String             colon     = "";
                        // Works on a copy, so removing CLASSID and the reserved keys leaves the
                        // definition unchanged; the class id column is never written by an update.
                        Hashtable attr               = (Hashtable)allAttr.clone();
                        if (attr.containsKey(GlobalObjectClientBean.CLASSID_ATTRIBUTE)) {
                            attr.remove(
                                        GlobalObjectClientBean.CLASSID_ATTRIBUTE);
                        }

                        // The four reserved keys hold Vectors of AttributeAddArrayBean,
                        // AttributeInsertArrayAtBean, AttributeRemoveArrayAtBean and
                        // AttributeRemoveArrayBean objects, as cast in the methods that apply
                        // them; they are taken out so only column names remain for the SET clause.
                        if ( attr.containsKey("@addArrayElement@") ){
                            addArrayElement = (Vector)attr.get("@addArrayElement@");
                            attr.remove("@addArrayElement@");
                        }

                        if ( attr.containsKey("@insertArrayElementAt@") ){
                            insertArrayElementAt = (Vector)attr.get("@insertArrayElementAt@");
                            attr.remove("@insertArrayElementAt@");
                        }

                        if ( attr.containsKey("@removeArrayElementAt@") ){
                            removeArrayElementAt = (Vector)attr.get("@removeArrayElementAt@");
                            attr.remove("@removeArrayElementAt@");
                        }
                        if ( attr.containsKey("@removeArrayElement@") ){
                            removeArrayElement = (Vector)attr.get("@removeArrayElement@");
                            attr.remove("@removeArrayElement@");
                        }

                        // The effective attributes of the class decide which names are valid
                        // columns of its table.
                        Hashtable effectiveAttributes = co.getEffectiveAttributes();
                        Enumeration  enum1 = attr.keys();
                        int count = 0;
                        while (enum1.hasMoreElements()) {
                            String attrName = enum1.nextElement()
                                .toString();
                            // A name that is not an effective attribute raises an SQLException
                            // before the update statement for this table is built, which also
                            // keeps unknown names out of the statement text.
                            checkAttributeName(effectiveAttributes, attrName, tableName);
                            // For attributes A and B the clause grows to 'set A=?,B=?'; colon is
                            // empty only before the first name.
                            rows.append(colon);
                            rows.append(attrName);
                            rows.append("=?");
                            colon = ",";
                            count++;
                            // Records, for each changed attribute, the client bean's current value
                            // as its pre-update value in the definition that the after-update
                            // callback receives.
                            definition.setAttributeBeforUpdate(
                                                               attrName, clientBean.getAttribute(attrName));
                        }

                        AttributeValueDBUtils attributeValueDBUtils = new AttributeValueDBUtils();
                        // Worked case: changing NAME and SIZE in table T gives 'update T set
                        // NAME=?,SIZE=? where ID=?', with values bound at 1 and 2 and the id at 3.
                        // The second pass relies on the Hashtable returning its keys in the same
                        // order as the first, which holds since nothing changes the copy in
                        // between.
                        if ( count > 0 ) {
                            String stmt = "update " + tableName + " "
                                + rows.toString() + " where ID=?";
                            ps = oracleconn.prepareStatement(stmt);
                            enum1 = attr.keys();
                            int i = 1;
                            while (enum1.hasMoreElements()) {
                                String attrName = enum1.nextElement()
                                    .toString();
                                AttributeValue av = (AttributeValue) attr.get(
                                                                              attrName);
                                // The cache is updated before the statement runs, which also
                                // raises the update counter.
                                setAttributeInternal(attrName, av);
                                // A true result leads to updateAttributeArray, which treats the
                                // value as an array and replaces this attribute's rows in its side
                                // table.
                                if ( attributeValueDBUtils.setAttributeValueToStatment( sessionController, ps, i, av)) {
                                    updateAttributeArray( sessionController, av,
                                                          attrName, this.id, oracleconn,
                                                          attributeValueDBUtils, co);
                                }
                                i++;
                            }
                            // The id is bound last, after one parameter per changed column,
                            // matching the trailing 'where ID=?'.
                            ps.setLong(i, this.id.longValue());
                            ps.executeUpdate();
                            ps.close();
                            ps = null;
                        }
                        // A system option named PerformUpdateCallbacks forces the message and the
                        // after-update callback even when this table had no changes.
                        boolean performUpdate = false;
                        if ( definition.getSystemOption("PerformUpdateCallbacks") != null ){
                            performUpdate = true;
                        }
                        if ( performUpdate ||
                             count > 0 ||
                             addArrayElement      != null ||
                             insertArrayElementAt != null ||
                             removeArrayElementAt != null ||
                             removeArrayElement   != null    ) {
                            // Queued array edits run in a fixed order: appends, inserts at a
                            // position, removals at a position, then removals by value, so
                            // positions in later edits refer to the array as changed by the
                            // earlier ones.
                            if ( addArrayElement != null){
                                addArrayElementDB(
                                                  sessionController, oracleconn,
                                                  addArrayElement, co, attributeValueDBUtils, this.id);
                            }
                            if ( insertArrayElementAt != null){
                                insertArrayElementAtDB(sessionController, oracleconn, insertArrayElementAt, co,
                                                       attributeValueDBUtils,
                                                       this.id);
                            }
                            if ( removeArrayElementAt != null){
                                removeArrayElementAtDB(sessionController, oracleconn, removeArrayElementAt, co,
                                                       attributeValueDBUtils,
                                                       this.id);
                            }
                            if ( removeArrayElement != null){
                                removeArrayElementDB(sessionController, oracleconn, removeArrayElement, co,
                                                     attributeValueDBUtils,
                                                     this.id);
                            }
                            // The message carries only this object's id under the property 'value'
                            // and goes to the updateSuperObjectListener topic after all writes for
                            // this table.
                            MessageUtils mu = new MessageUtils();
                            MessageBean mb  = new MessageBean();
                            mb.setObjectProperty("value",  this.id);
                            mu.publishToTopic("updateSuperObjectListener", mb, false);
                            callBack.executeAfterUpdate(sessionController, definition, clientBean);
                        }
                        // Only for a GlobalObjectClientBean with an ACL change: the object's row
                        // with ISSCOPE=0 in ACLOBJECTTABLE is pointed at the new ACL id; zero
                        // matched rows is reported on stderr and the update goes on.
                        if ( attr.containsKey(GlobalObjectClientBean.ACL_ATTRIBUTE) &&
                             ( clientBean instanceof GlobalObjectClientBean )     ) {
                            GlobalObjectClientBean gocb = (GlobalObjectClientBean)clientBean;
                            ps = oracleconn.prepareStatement(
                                    "update ACLOBJECTTABLE set ACLID=? where ISSCOPE=0 and OBJECTID=?");
                            // The ACL id and object id are read from the client bean, not from the
                            // definition.
                            ps.setLong(1, gocb.getAcl().getId().longValue());
                            ps.setLong(2, gocb.getId().longValue());
                            int anzUpdate = ps.executeUpdate();
                            if ( anzUpdate <= 0 ){   
                                System.err.println(
                                        "Update fehlgeschlagen : update ACLOBJECTTABLE set ACLID=" + 
                                        gocb.getAcl().getId() + 
                                        " where ISSCOPE=0 and OBJECTID=" + 
                                        gocb.getId() + "");
                            } 
                            ps.close();
                            ps = null;
                        }
                    }
                } catch(Exception e){
                    e.printStackTrace(System.err);
                    ExceptionUtils.handleException(e);
                } finally {
                    try {
                        if (ps != null) {
                            ps.close();
                        }
                    } catch(Exception ignored){}
                    // Called in finally, so the callback unit is finished whether or not the
                    // update failed.
                    cbu.finishCallBack( sessionController );
                }
            }
        } catch(Exception e){
            ExceptionUtils.handleException(e);  
        }
    }

    private void deleteFromDB_OLD(Connection conn,
                              SessionController sessionController)
            throws RemoteException, Exception {
        try {
            ClassObjectClientBean co = sessionController.getClassObject( this.classId);
            DatabaseInterface     dbi   = (new DatabaseUtils()).getDatabaseInterfaceImpl();
            Hashtable      deleteArrayHash = new Hashtable();
            for (;;) {
                String tableNameObject = co.getDataBaseObjectName();
                String stmt = "delete from " + tableNameObject + " where ID = ?";
                PreparedStatement pstmt = conn.prepareStatement(stmt);
                pstmt.setLong(1, this.id);
                pstmt.execute();
                pstmt.close();
                pstmt = null;
                //deleten of Data-Attributypes as Arrays
                Hashtable effectiveAttributes = co.getEffectiveAttributes();
                for (Enumeration  enumeration = effectiveAttributes.keys();
                        enumeration.hasMoreElements(); ) {
                    Object key                       = enumeration.nextElement();
                    AttributeObjectClientBean attributeObject = (AttributeObjectClientBean) effectiveAttributes.get(
                                                                                                                    key);
                    String dataType = attributeObject.getDataType().toUpperCase();
                    String   tableName = null;
                    if (dataType.equalsIgnoreCase("STRING")
                            || dataType.equalsIgnoreCase("LONG")
                            || dataType.equalsIgnoreCase("BOOLEAN")
                            || dataType.equalsIgnoreCase("DATABASEOBJECT")
                            || dataType.equalsIgnoreCase("DATE")
                            || dataType.equalsIgnoreCase("DIRECTORYOBJECT")
                            || dataType.equalsIgnoreCase("DOUBLE")
                            || dataType.equalsIgnoreCase("GLOBALOBJECT")
                            || dataType.equalsIgnoreCase("INTEGER")
                            || dataType.equalsIgnoreCase("INTERNALOBJECT")
                            || dataType.equalsIgnoreCase("OBJECTREFERENCE") ) {
                        continue; // do nothing
                    } else if (dataType.equalsIgnoreCase("STRING_ARRAY")) {
                        tableName = dbi.getAvStringArrayTableName();
                    } else if (dataType.equalsIgnoreCase("DATABASEOBJECT_ARRAY")) {
                        tableName = dbi.getAvDatabaseObjectArrayTableName();
                    } else if (dataType.equalsIgnoreCase("DATE_ARRAY")) {
                        tableName = dbi.getAvDateArrayTableName();
                    } else if (dataType.equalsIgnoreCase("DIRECTORYOBJECT_ARRAY")) {
                        tableName = dbi.getAvDirectoryObjectArrayTableName();
                    } else if (dataType.equalsIgnoreCase("DOUBLE_ARRAY")) {
                        tableName = dbi.getAvDoubleArrayTableName();
                    } else if (dataType.equalsIgnoreCase("GLOBALOBJECT_ARRAY")) {
                        tableName = dbi.getAvGlobalobjectArrayTableName();
                    } else if (dataType.equalsIgnoreCase("INTEGER_ARRAY")) {
                        tableName = dbi.getAvIntegerArrayTableName();
                    } else if (dataType.equalsIgnoreCase("INTERNALOBJECT_ARRAY")) {
                        tableName = dbi.getAvInternalObjectArrayTableName();
                    } else if (dataType.equalsIgnoreCase("LONG_ARRAY")) {
                        tableName = dbi.getAvLongArrayTableName();
                    } else if (dataType.equalsIgnoreCase("BOOLEAN_ARRAY")) {
                        tableName = dbi.getAvBooleanArrayTableName();
                    }
                    if (    ( tableName != null              ) && 
                            ( !deleteArrayHash.containsKey(tableName) )    ) {
                        deleteArrayHash.put(tableName, "");
                    }
                }// end of attribute-loop
                ClassObjectClientBean coSuper = (ClassObjectClientBean)
                                                (co.getAttribute(  ClassObjectClientBean.SUPERCLASS_ATTRIBUTE).
                                                 getDataBaseObjectClientBean(sessionController));
                if (coSuper.getId().longValue() == co.getId().longValue()) {
                    break; // check end of supertable-chain
                } else {
                    co = coSuper;
                }
            }
            //deleten of Data-Attributypes as Arrays
            if (deleteArrayHash.size() > 0) {
                for (Enumeration  enumeration = deleteArrayHash.keys();
                        enumeration.hasMoreElements(); ) {
                    String key = (String) enumeration.nextElement();
                    //test, if removed entry in table
                    PreparedStatement pstmt = conn.prepareStatement(
                                                                    "select count(*) from " + key + " where " + dbi.getAVObjectIdDatabaseName() + " =?");
                    pstmt.setLong(1, this.id.longValue());
                    ResultSet rs = pstmt.executeQuery();
                    rs.next();
                    int count = rs.getInt(1);
                    if (count > 0) {
                        PreparedStatement pstmtAV = null;
                        String delete =
                            "delete from " + key + " where "
                            + dbi.getAVObjectIdDatabaseName() + " = ?";
                        pstmtAV = conn.prepareStatement(delete);
                        pstmtAV.setLong(1, this.id.longValue());
                        pstmtAV.execute();
                        pstmtAV.close();
                        pstmtAV = null;
                    }
                    rs.close();
                    rs = null;
                    pstmt.close();
                    pstmt = null;
                }
            }
        } catch(Exception e){
            ExceptionUtils.handleException(e);  
        }
    }

    /**
     * Removes the object with one statement that joins every table of its class chain on id, then
     * deletes its rows from each array side table used by any attribute along the chain. The walk
     * starts at this.classId and follows the SUPERCLASS attribute.
     */
    private void deleteFromDB(Connection conn,
                              SessionController sessionController)
            throws RemoteException, Exception {
        try {
            ClassObjectClientBean co = sessionController.getClassObject( this.classId);
            DatabaseInterface     dbi   = (new DatabaseUtils()).getDatabaseInterfaceImpl();
            Hashtable      deleteArrayHash = new Hashtable();
            Vector         deleteTableVector  = new Vector();
            String delimiter                  = "";
            String delTables                  = "";
            String delTablesFrom              = "";
            String delWhere                   = "";
            String lastTableNameObject        = null;
            String tableNameObject            = null;
            for (;;) {
                lastTableNameObject = tableNameObject;
                tableNameObject = co.getDataBaseObjectName();
                delTables       = delTables + delimiter + tableNameObject;
                delTablesFrom   = delTablesFrom + delimiter + tableNameObject;
                // The first table carries the bound id; each later table is tied to the previous
                // one by id, so all rows of the chain are matched through one parameter.
                if ( lastTableNameObject == null ){
                    delWhere= " where " + tableNameObject + ".id=?";
                    delimiter       = ",";
                }else {
                    delWhere = delWhere + " and "
                        + lastTableNameObject + ".id="
                        + tableNameObject + ".id";
                }
                //deleten of Data-Attributypes as Arrays
                Hashtable effectiveAttributes = co.getEffectiveAttributes();
                // Scalar types keep their values in the class table and are skipped; each array
                // type maps to its own side table, and deleteArrayHash holds each such table once
                // however many attributes use it. A type in neither list adds nothing.
                for (Enumeration  enumeration = effectiveAttributes.keys();
                        enumeration.hasMoreElements(); ) {
                    Object key                       = enumeration.nextElement();
                    AttributeObjectClientBean attributeObject = (AttributeObjectClientBean) effectiveAttributes.get(
                                                                                                                    key);
                    String dataType = attributeObject.getDataType().toUpperCase();
                    String   tableName = null;
                    if (dataType.equalsIgnoreCase("STRING")
                            || dataType.equalsIgnoreCase("LONG")
                            || dataType.equalsIgnoreCase("BOOLEAN")
                            || dataType.equalsIgnoreCase("DATABASEOBJECT")
                            || dataType.equalsIgnoreCase("DATE")
                            || dataType.equalsIgnoreCase("DIRECTORYOBJECT")
                            || dataType.equalsIgnoreCase("DOUBLE")
                            || dataType.equalsIgnoreCase("GLOBALOBJECT")
                            || dataType.equalsIgnoreCase("INTEGER")
                            || dataType.equalsIgnoreCase("INTERNALOBJECT")
                            || dataType.equalsIgnoreCase("OBJECTREFERENCE") ) {
                        continue; // do nothing
                    } else if (dataType.equalsIgnoreCase("STRING_ARRAY")) {
                        tableName = dbi.getAvStringArrayTableName();
                    } else if (dataType.equalsIgnoreCase("DATABASEOBJECT_ARRAY")) {
                        tableName = dbi.getAvDatabaseObjectArrayTableName();
                    } else if (dataType.equalsIgnoreCase("DATE_ARRAY")) {
                        tableName = dbi.getAvDateArrayTableName();
                    } else if (dataType.equalsIgnoreCase("DIRECTORYOBJECT_ARRAY")) {
                        tableName = dbi.getAvDirectoryObjectArrayTableName();
                    } else if (dataType.equalsIgnoreCase("DOUBLE_ARRAY")) {
                        tableName = dbi.getAvDoubleArrayTableName();
                    } else if (dataType.equalsIgnoreCase("GLOBALOBJECT_ARRAY")) {
                        tableName = dbi.getAvGlobalobjectArrayTableName();
                    } else if (dataType.equalsIgnoreCase("INTEGER_ARRAY")) {
                        tableName = dbi.getAvIntegerArrayTableName();
                    } else if (dataType.equalsIgnoreCase("INTERNALOBJECT_ARRAY")) {
                        tableName = dbi.getAvInternalObjectArrayTableName();
                    } else if (dataType.equalsIgnoreCase("LONG_ARRAY")) {
                        tableName = dbi.getAvLongArrayTableName();
                    } else if (dataType.equalsIgnoreCase("BOOLEAN_ARRAY")) {
                        tableName = dbi.getAvBooleanArrayTableName();
                    }
                    if (    ( tableName != null              ) && 
                            ( !deleteArrayHash.containsKey(tableName) )    ) {
                        deleteArrayHash.put(tableName, "");
                    }
                }// end of attribute-loop
                ClassObjectClientBean coSuper = (ClassObjectClientBean)
                                                (co.getAttribute(  ClassObjectClientBean.SUPERCLASS_ATTRIBUTE).
                                                 getDataBaseObjectClientBean(sessionController));
                // The chain ends at a class that is its own superclass; that self-reference is the
                // only exit from this loop, so every class chain must end in such a class.
                if (coSuper.getId().longValue() == co.getId().longValue()) {
                    break; // check end of supertable-chain
                } else {
                    co = coSuper;
                }
            }
            // Worked case: class C in table TC with superclass B in table TB, B being its own
            // superclass, gives 'delete TC,TB from TC,TB  where TC.id=? and TC.id=TB.id', the
            // multi-table DELETE form MySQL accepts, with only the id bound.
            String stmt = "delete " + delTables + " from " + delTablesFrom +
                " " + delWhere;
            PreparedStatement pstmtDel = conn.prepareStatement(stmt);
            pstmtDel.setLong(1, this.id);
            pstmtDel.execute();
            pstmtDel.close();
            pstmtDel = null;
            //deleten of Data-Attributypes as Arrays
            if (deleteArrayHash.size() > 0) {
                for (Enumeration  enumeration = deleteArrayHash.keys();
                        enumeration.hasMoreElements(); ) {
                    String key = (String) enumeration.nextElement();
                    //test, if removed entry in table
                    PreparedStatement pstmt = conn.prepareStatement(
                                                                    "select count(*) from " + key + " where " + dbi.getAVObjectIdDatabaseName() + " =?");
                    pstmt.setLong(1, this.id.longValue());
                    ResultSet rs = pstmt.executeQuery();
                    rs.next();
                    int count = rs.getInt(1);
                    if (count > 0) {
                        PreparedStatement pstmtAV = null;
                        String delete =
                            "delete from " + key + " where "
                            + dbi.getAVObjectIdDatabaseName() + " = ?";
                        pstmtAV = conn.prepareStatement(delete);
                        pstmtAV.setLong(1, this.id.longValue());
                        pstmtAV.execute();
                        pstmtAV.close();
                        pstmtAV = null;
                    }
                    rs.close();
                    rs = null;
                    pstmt.close();
                    pstmt = null;
                }
            }
        } catch(Exception e){
            ExceptionUtils.handleException(e);  
        }
    }

    /**
     * Writes a new object as one row in each table of its class chain, starting at the
     * definition's class and moving to each superclass in turn. Each table gets the values the
     * definition holds for that class id, or defaults only when it holds none. Runs on its own
     * ConnectionUtils connection, closed in finally.
     */
    private void insertAttributesDB(SessionController sessionController)
            throws RemoteException, Exception {
        Connection       oracleconn  = null;
        ConnectionUtils cu = null;
        try {
            cu = new ConnectionUtils(sessionController);
            oracleconn = cu.getConnection();
            // Setting classId here lets the bean know its class after creation without a load.
            this.classId = definition.getClassId();
            ClassObjectClientBean co  = sessionController.getClassObject( this.classId);
            for (;;) {
                Hashtable atrrHash = definition.getAttributes();
                Hashtable  attr = null;
                // The definition groups values by class id; a class without an entry gets a row of
                // defaults only.
                if ((atrrHash != null) && (atrrHash.containsKey(co.getId()))) {
                    attr = (Hashtable) (atrrHash.get(co.getId()));
                }
                insertOneTable(oracleconn, sessionController, co, attr, this.id);
                ClassObjectClientBean coSuper = (ClassObjectClientBean)
                                                (co.getAttribute(  ClassObjectClientBean.SUPERCLASS_ATTRIBUTE).
                                                 getDataBaseObjectClientBean(sessionController));
                // The self-referencing superclass is the only exit from this loop, so every class
                // chain must end in such a class.
                if (coSuper.getId().longValue() == co.getId().longValue()) {
                    break; // check end of supertable-chain
                } else {
                    co = coSuper;
                }
            }
        } catch(Exception e){
            ExceptionUtils.handleException(e);  
        } finally {
            try {
                cu.closeConnection();
            } catch(Exception ignored){}
        }
    }

    private void deleteAttributesDB(SessionController sessionController)
            throws RemoteException, Exception {
        Connection       oracleconn  = null;
        PreparedStatement ps     = null;
        ConnectionUtils cu      = null;
        try {
            cu = new ConnectionUtils(sessionController);
            oracleconn     = cu.getConnection();
            this.id              = (sessionController.getSequenceId());
            this.classId      = definition.getClassId();
            ClassObjectClientBean co  = sessionController.getClassObject(classId);
            for (;;) {
                String tableName;
                tableName = co.getDataBaseObjectName();
                ps = oracleconn.prepareStatement(
                                                 "delete from " + tableName + " where ID = ?");
                ps.setLong(1, this.id.longValue());
                ps.executeUpdate();
                ps.close();
                ps = null;
                ClassObjectClientBean coSuper = (ClassObjectClientBean)
                                                (co.getAttribute(  ClassObjectClientBean.SUPERCLASS_ATTRIBUTE).
                                                 getDataBaseObjectClientBean(sessionController));
                if (coSuper.getId().longValue() == co.getId().longValue()) {
                    break; // check end of supertable-chain
                } else {
                    co = coSuper;
                }
            }
        } catch(Exception e){
            ExceptionUtils.handleException(e);  
        } finally {
            try {
                if (ps != null) {
                    ps.close();
                }
                ps = null;
            } catch(Exception ignored){}
            try {
                cu.closeConnection();
            } catch(Exception ignored){}
        }
    }

    /**
     * Builds one INSERT for a class table with the ID column plus every effective attribute,
     * taking given values where present and the attribute's default otherwise. Given names are
     * checked first, so an unknown name fails before the statement is built. Array values also get
     * their elements written to the side table, and every inserted value goes into the cache.
     */
    private void insertOneTable(
                                Connection conn, SessionController sessionController, ClassObjectClientBean co, Hashtable attrHash,
                                Long id)
            throws RemoteException, Exception {
        PreparedStatement ps = null;
        try {
            StringBuffer cols = new StringBuffer();
            // ID is the first column and parameter, bound from the id argument rather than from
            // the attribute map.
            cols.append("ID");
            StringBuffer vals = new StringBuffer();
            vals.append("?");
            String tableName = co.getDataBaseObjectName();
            Hashtable   attr    = new Hashtable();
            Enumeration enumeration;
            Hashtable effectiveAttributes = co.getEffectiveAttributes();
            // Given values are copied into a new table, so the caller's map stays unchanged while
            // defaults are added.
            if ( attrHash != null ) {
                for (enumeration = attrHash.keys();
                        enumeration.hasMoreElements(); ) {
                    Object key = enumeration.nextElement();
                    checkAttributeName(effectiveAttributes, key.toString(), tableName);
                    attr.put(key, attrHash.get(key));
                }
            }
            // use the default value for every effective attribute not given
            for (Enumeration  enumEff = effectiveAttributes.keys();
                    enumEff.hasMoreElements(); ) {
                String attrName = enumEff.nextElement().toString();
                if (  !attr.containsKey(attrName) ) {
                    AttributeObjectClientBean attribute =
                        (AttributeObjectClientBean) effectiveAttributes.get(
                                                                            attrName);
                    attr.put(attrName, attribute.getValueDefault());
                }
            }
            // Worked case: effective attributes A and B with only A given gives 'insert into T
            // (ID,A,B) values (?,?,?)', with the id at 1 and A's value and B's default at 2 and 3;
            // the binding loop walks attr in the same key order as this one.
            for (enumeration = attr.keys();
                    enumeration.hasMoreElements(); ) {
                String attrName = enumeration.nextElement()
                    .toString();
                cols.append(",");
                cols.append(attrName);
                vals.append(",");
                vals.append("?");
            }
            String stmt = "insert into " + tableName + " ("
                + cols.toString() + ") values (" + vals.toString() + ")";
            ps = conn.prepareStatement(stmt);
            ps.setLong(1, id);
            int i = 2;
            AttributeValueDBUtils attributeValueDBUtils = new AttributeValueDBUtils();
            for (enumeration = attr.keys();
                    enumeration.hasMoreElements(); ) {
                String attrName = enumeration.nextElement().toString();
                AttributeValue av =
                    (AttributeValue) attr.get(attrName);
                setAttributeInternal(attrName, av);
                if (
                        attributeValueDBUtils.setAttributeValueToStatment(
                                                                          sessionController, ps, i, av)) {
                    updateAttributeArray(sessionController, av, attrName, id,
                                         conn, attributeValueDBUtils, co);
                }
                i++;
            }
            ps.executeUpdate();
        } catch (SQLException e) {
            int                errorcode = e.getErrorCode();
            String             sqlState  = e.getSQLState();
            if ( errorcode == 1062 ){ // MySQL error code: Duplicate entry for key
                ExceptionUtils.handleException(
                                               e.getMessage(), "valdator.roi.remote.exception.DuplicteEntry", 
                                               ExceptionUtils.DUPLICATENTRY_CODE);
            } else {
                e.printStackTrace(System.err);
                ExceptionUtils.handleException(
                                               e.getMessage(), "valdator.roi.remote.exception.SQLException", 
                                               ExceptionUtils.SQLEXCEPTION_CODE);
            }
        } catch(Exception e){
            ExceptionUtils.handleException(e);  
        } finally {
            try {
                ps.close();
                ps = null;
            } catch(Exception ignored){}
        }
    }

    /**
     * Loads the columns of one class table into the cache unless classLoaded already marks that
     * class. The attribute list and table name per class id are kept in a cache shared through the
     * system session container; on a miss the entry is built and added only if no other thread
     * added one meanwhile, and after the load the whole cache is written back wrapped in an
     * ApplicationHashtable.
     */
    protected synchronized void loadAllAttributesForClass(Long classId,
            SessionController sessionController)
            throws RemoteException, Exception {
        try {
            if (!isLoaded(classId)) {
                SystemSessionContainerAccessor contAccessor = sessionController.getSystemSessionContainerAccessor();
                // Per class id, the shared cache holds the attribute list and table name and,
                // after the first load, the built select and column positions.
                Hashtable tableSelectStatementCache =  contAccessor.getTableSelectStatementCache(sessionController).getHashtable();
                Hashtable mySelectHash              = null;
                boolean   changeCach                = false;
                if (tableSelectStatementCache.containsKey(classId)){  
                    mySelectHash = (Hashtable)tableSelectStatementCache.get(classId);
                } else {
                    mySelectHash = new Hashtable();
                    changeCach   = true;
                    Hashtable       attr  = sessionController.getAllAttributesFromClassId(classId);
                    mySelectHash.put("attribute", attr);

                    ClassObjectClientBean clientBean =  sessionController.getClassObject(classId);
                    String tableName = clientBean.getDataBaseObjectName();
                    mySelectHash.put("tableName",   tableName);

                    // Checked again under the cache's lock because another thread may have added
                    // the class since the first check; the first entry stored stays.
                    synchronized (tableSelectStatementCache ) {
                        if ( !tableSelectStatementCache.containsKey(classId) ) {
                            tableSelectStatementCache.put(classId, mySelectHash);
                        }
                    }
                }

                loadAttributesFromDB(sessionController, mySelectHash);
                // Written back after loadAttributesFromDB, so the stored entry already holds the
                // built select and position map.
                if ( changeCach ){
                    contAccessor.setTableSelectStatementCache(sessionController, new ApplicationHashtable(sessionController, tableSelectStatementCache, ApplicationHashtable.HASHTYPE_UNKNOWN));
                }
                // classLoaded is cleared again by removeAttributeInternal, which makes the next
                // access read the class's table again.
                classLoaded.put( classId, "true");
            }
        } catch(Exception e){
            ExceptionUtils.handleException(e);  
        }
    }

    private boolean isLoaded(Long classId) {
        return(classLoaded.containsKey(classId));
    }

    /**
     * Rejects a name that is not an effective attribute of the table's class with an SQLException
     * naming both; a null attribute map rejects every name. Callers run it before a name goes into
     * statement text.
     */
    private void checkAttributeName(Hashtable effectiveAttributes,
                                    String attrName, String tableName)
            throws SQLException {
        if ( (effectiveAttributes == null) || !effectiveAttributes.containsKey(attrName) ) {
            throw new SQLException("Unknown attribute '" + attrName
                                   + "' for table " + tableName);
        }
    }

    /**
     * Reads one row of a class table by id and stores each listed attribute in the cache. The
     * select and a name-to-column-position map are built on first use and stored back into
     * mySelectHash, so later loads of the class reuse them. The update counter is raised first,
     * even when the class has no attributes and no connection is opened.
     */
    protected synchronized void loadAttributesFromDB(SessionController sessionController, Hashtable mySelectHash)  
            throws RemoteException, Exception {
        Connection conn = null;
        PreparedStatement ps       = null;
        boolean           isMyConnection = false;
        ConnectionUtils cu      = null;
        try {
            lastUpdateCounter = ObjectUpdateHandler.incrementUpdateCounterStatic(this.id);
            Hashtable attr = (Hashtable)mySelectHash.get("attribute");
            // A class without attributes runs no query, yet the caller still marks it loaded.
            if ( (attr != null) && (attr.size()>0) ){
                cu = new ConnectionUtils(sessionController);
                conn = cu.getConnection();
                //load all attribute values from DB
                String select = null;
                Hashtable attPos = null;
                String tableName = null;
                // Present once an earlier load of this class has built it, since mySelectHash is
                // normally the entry held in the shared cache.
                if ( mySelectHash.containsKey("select")) {
                    select = mySelectHash.get("select").toString();
                    attPos = (Hashtable)mySelectHash.get("attPos");
                } else {
                    tableName = mySelectHash.get("tableName").toString();
                    StringBuffer rows = new StringBuffer();
                    String colon = "";
                    Enumeration enumeration = attr.keys();
                    int count = 0;
                    attPos = new Hashtable();
                    // Worked case: attributes NAME and SIZE enumerated in that order give 'select
                    // NAME,SIZE from T where id=?' with attPos NAME=1 and SIZE=2; values are later
                    // read by these positions, not by enumeration order.
                    while (enumeration.hasMoreElements()) {
                        count++;
                        String attrName = enumeration.nextElement().toString();
                        attPos.put(attrName, new Integer(count));
                        rows.append(colon);
                        rows.append(attrName);
                        colon = ",";
                    }
                    select = 
                        "select " + rows.toString()
                            + " from " + tableName
                            + " where id=?";
                    mySelectHash.put("select", select);
                    mySelectHash.put("attPos", attPos);
                }

                ps = conn.prepareStatement(select);
                ps.setLong(1, this.id);
                ResultSet rs =  ps.executeQuery();
                // Only the first row is read.
                if (rs.next()) {
                    // over all attributes
                    AttributeValueDBUtils attributeValueDBUtils = new AttributeValueDBUtils();

                    Enumeration enumeration = attr.keys();

                    while (enumeration.hasMoreElements()) {
                        String attrName = enumeration.nextElement().toString();
                        AttributeObjectClientBean ao = (AttributeObjectClientBean)
                                                       attr.get(attrName);

                        // Reads the value at the attribute's column position using its data type
                        // code, passing the id and attribute object along. A null result is
                        // reported with the NoAttributeValue key and leaves any earlier cached
                        // value in place.
                        AttributeValue av =
                            attributeValueDBUtils
                            .getAttributeValueFromResultSet(
                                                            sessionController, rs,
                                                            ((Integer)attPos.get(attrName)).intValue(), ao.getDataTypeInt(), this.id,
                                                            ao);

                        if ( av != null ){
                            // An existing cached value is replaced; values from other class tables
                            // stay untouched.
                            if (attributes.containsKey(attrName)) {
                                attributes.remove(attrName);
                            }
                            attributes.put(attrName, av);
                        } else {
                            ExceptionUtils.handleException(new StringBuffer().append("No AttributeValue set in loadAttributesFromDB: ").append(attrName).toString(), "valdator.roi.remote.exception.NoAttributeValue", ExceptionUtils.NOATTRIBUTEVALUE_CODE);
                        }
                    }
                    try{
                        rs.close();
                        rs = null;
                    }catch(Exception e){}
                } else {
                    // A missing row for this id in the class table is reported with the
                    // NoEntryFound key, naming the id and the select.
                    ExceptionUtils.handleException(new StringBuffer().append("No entry found for ID '").append(this.id).append("' in select ").append(select).toString(), "valdator.roi.remote.exception.NoEntryFound", ExceptionUtils.NOENTRYFOUND_CODE);
                }
            }
        } catch(Exception e){
            ExceptionUtils.handleException(e);  
        } finally {
            try {
                ps.close();
                ps = null;
            } catch(Exception ignored){}
            try {
                cu.closeConnection();
            } catch(Exception ignored){}
        }
    }

    public synchronized Long getId(SessionController sessionController)
            throws RemoteException, Exception {
        return(this.id);
    }

    /**
     * When the class id is missing or the class is not initialized, the two-argument ejbLoad is
     * called first; the method then returns whatever classId holds.
     */
    public synchronized Long getClassId(SessionController sessionController)
            throws RemoteException, Exception {
        if ((classId == null) || (!(this.classIsInitialized))) {
            DbPrimaryKey pk = ((DbPrimaryKey)eCtx.getPrimaryKey());
            ejbLoad(sessionController, pk);
        }
        return(this.classId);
    }

    /**
     * Returns a cached value, and on a miss first loads the table of the class that declares the
     * attribute, found through findClassIdByAttribute starting at this object's class. A name that
     * still has no value is logged on stderr with the class ids and null is returned; null is also
     * returned after an exception is handed to the handler, if it returns.
     */
    public synchronized AttributeValue getAttribute(
            SessionController sessionController, String attributeName)
            throws RemoteException, Exception {
        checkIsActivated(sessionController);
        try {
            AttributeValue avRet = null;
            Long           classIdTmp;
            // A cached name needs no lookup; classIdTmp then stays null and serves only the
            // diagnostics below.
            if ( ! attributes.containsKey(attributeName) ) {
                classIdTmp = sessionController.findClassIdByAttribute(
                                                                      attributeName, classId);
                loadAllAttributesForClass(classIdTmp, sessionController);
            } else {
                classIdTmp = null;    
            }
            
            avRet = (AttributeValue) attributes.get(attributeName);
            if ( avRet == null){
                System.err.println("ALARM: hashCode = "+this.hashCode());
                System.err.println("ALARM: getAttribute avRet is null, attributeName =" + attributeName + ", classId = "+classId + ", classIdTmp = "+classIdTmp);
                System.err.println("ALARM: isLoaded(classIdTmp) = "+isLoaded(classIdTmp));
                try{
                    System.err.println("ALARM: classId = "+(sessionController.getClassObject(classId)).getUniqueName() + ", classIdTmp = " + sessionController.getClassObject(classIdTmp).getUniqueName() );
                }catch(Exception e){
                }
            }
            return(avRet);
        } catch(Exception e){
            ExceptionUtils.handleException(e);  
        }
        System.err.println("ALARM: getAttribute returning null");
        return( (AttributeValue)null) ;
    }

    /**
     * Loads the declaring class if the attribute is not cached, records the value in the pending
     * definition, creating one from the client bean if none exists, and writes it at once through
     * ejbStore; updateAttributesDB updates the cache as part of that write.
     */
    public synchronized void setAttribute(SessionController sessionController,
                                          SuperObjectClientBean clientBean,
                                          String attributeName,
                                          AttributeValue value)
            throws RemoteException, Exception {
        checkIsActivated(sessionController);
        try {
            Long classIdTmp;
            if ( ! attributes.containsKey(attributeName) ){
                classIdTmp = sessionController.findClassIdByAttribute(
                                                                      attributeName, classId);
                loadAllAttributesForClass(classIdTmp, sessionController);
            }
            // A definition left from an earlier call is reused and keeps its values; ejbStore
            // drops it after writing.
            if (definition == null) {
                definition = clientBean.getNewDefinition( sessionController );
            }
            definition.setAttribute(attributeName, value);
            dirty = true;
            ejbStore(sessionController, clientBean);
        } catch(Exception e){
            ExceptionUtils.handleException(e);  
        }
    }

    /**
     * Same flow as setAttribute, but queues an append in the definition; updateAttributesDB
     * applies it through addArrayElementDB, which also drops the attribute from the cache so it is
     * read again.
     */
    public synchronized void addArrayElement(SessionController sessionController,
                                             SuperObjectClientBean clientBean,
                                             String attributeName, AttributeValue value)
            throws RemoteException, Exception {
        checkIsActivated(sessionController);
        try {
            Long classIdTmp;
            if ( ! attributes.containsKey(attributeName) ){
                classIdTmp = sessionController.findClassIdByAttribute(attributeName, classId);
                loadAllAttributesForClass(classIdTmp, sessionController);
            }
            if (definition == null) {
                definition = clientBean.getNewDefinition( sessionController );
            }
            definition.addArrayElement(attributeName, value);
            dirty = true;
            ejbStore(sessionController, clientBean);
        } catch(Exception e){
            ExceptionUtils.handleException(e);  
        }
    }

    /**
     * Passes the client bean class name and this instance's attribute table to the given bean
     * after lazy activation; if an exception is handed to the handler and it returns, null comes
     * back.
     */
    public synchronized SuperObjectClientBean fillClientBean(
            SessionController sessionController, SuperObjectClientBean bean)
            throws RemoteException, Exception {
        checkIsActivated(sessionController);
        try {
            bean.setClassName(clientBeanClassName); // derived class name of clientBean
            bean.setAttributes(attributes);

            return(bean);
        } catch(Exception e){
            ExceptionUtils.handleException(e);  
            return(null);
        }
    }

    /**
     * Replaces one cached value and raises the update counter for this id; only the cache changes,
     * never the database.
     */
    public synchronized void setAttributeInternal(String attrName,
            AttributeValue av)
            throws RemoteException, Exception {
        lastUpdateCounter =  ObjectUpdateHandler.incrementUpdateCounterStatic(this.id);
        if (attributes.containsKey(attrName)) {
            attributes.remove(attrName);
        }
        attributes.put(attrName, av);
    }

    /**
     * Drops one cached value and the loaded mark of the given class, so the next getAttribute for
     * that name reads the class's table again; both removals tolerate absent entries.
     */
    public synchronized void removeAttributeInternal(String attrName, Long classId)
            throws RemoteException, Exception {
        lastUpdateCounter =  ObjectUpdateHandler.incrementUpdateCounterStatic(this.id);
        if (attributes.containsKey(attrName)) {
            attributes.remove(attrName);
        }
        if ( classLoaded.containsKey(classId) ){
            classLoaded.remove(classId);
        }
    }

    protected synchronized void checkIsActivated(SessionController sessionController)   
            throws RemoteException, Exception {
        // load lazily, unless a create or load is still in progress
        if ( ( ! this.classIsInitialized ) &&
             (   this.initComplete       )     ) {
            DbPrimaryKey pk = (DbPrimaryKey) eCtx.getPrimaryKey();
            ejbLoad(sessionController, pk );
            // Set here as well, so later calls skip this block until ejbActivate resets the flag;
            // attributes are then read class by class through getAttribute.
            this.classIsInitialized = true;
        }
    }

    /**
     * Replaces all stored elements of one array attribute: deletes this object's rows for the
     * attribute if any exist, then inserts one row per element with sequences counting up from 0.
     * The attribute id comes from the class's attribute list and the element count from the array
     * value's getInteger.
     */
    public synchronized void updateAttributeArray(
                                                  SessionController sessionController, AttributeValue av, String attrName, Long id,
                                                  Connection conn, AttributeValueDBUtils attributeValueDBUtils,
                                                  ClassObjectClientBean co)
            throws Exception, Exception {
        // The attribute object is found among all attributes of class co and supplies the
        // attribute id used as the second key column of the side table.
        Hashtable        myAttributes = sessionController.getAllAttributesFromClassId(co.getId());
        AttributeObjectClientBean ao   = (AttributeObjectClientBean)
                                         myAttributes.get(attrName);
        AttributeValueArray       ava  = (AttributeValueArray) av;
        PreparedStatement         pstmt       = null;
        try {
            DatabaseInterface dbi =
                (new DatabaseUtils()).getDatabaseInterfaceImpl();
            // The count query only decides whether a delete is needed.
            pstmt =
                conn.prepareStatement("select count(*) from "
                                      + ava.getTableName() + " where "
                                      + dbi.getAVObjectIdDatabaseName() + " = ? and "
                                      + dbi.getAVAttributeIdDatabaseName() + " = ?");
            pstmt.setLong(1, id.longValue());
            pstmt.setLong(2, ao.getId().longValue());
            ResultSet rSet  = pstmt.executeQuery();
            rSet.next();
            int count = rSet.getInt(1);
            rSet.close();
            rSet = null;
            pstmt.close();
            pstmt = null;
            if (count > 0) {
                pstmt = conn.prepareStatement(
                                              "delete from " + ava.getTableName() + " where "
                                              + dbi.getAVObjectIdDatabaseName() + " = ? and "
                                              + dbi.getAVAttributeIdDatabaseName()
                                              + " = ?");
                pstmt.setLong(1, id.longValue());
                pstmt.setLong(2, ao.getId().longValue());
                pstmt.execute();
                pstmt.close();
                pstmt = null;
            }
            // An array of three elements gives rows with sequences 0, 1 and 2; a length of 0
            // leaves no rows.
            int len       = ava.getInteger();
            int iSequence = -1;
            pstmt =
                conn.prepareStatement(
                                      "insert into " + ava.getTableName() + "("
                                      + dbi.getAVObjectIdDatabaseName() + ","
                                      + dbi.getAVAttributeIdDatabaseName()
                                      + "," + dbi.getAVSequenceDatabaseName()
                                      + "," + dbi.getAVValueDatabaseName() + ") " + "values (?,?,?,?)");
            for (int k = 0; k < len; k++) {
                iSequence++;
                pstmt.setLong(1, id.longValue());
                pstmt.setLong(2, ao.getId().longValue());
                pstmt.setInt(3, iSequence);
                attributeValueDBUtils.setAttributeValueToStatment(
                                                                  sessionController, pstmt, 4, av, k);
                pstmt.execute();
                pstmt.clearParameters();
            }
        } finally {
            try {
                pstmt.close();
                pstmt = null;
            } catch(Exception ignored){}
        }
    }

    /**
     * Appends each queued value after the current last element: new sequences continue from the
     * stored maximum, the length column in the class table grows by the number of rows added, and
     * the attribute is dropped from the cache. Only attributes whose default value is an array are
     * accepted; others are reported as not an array.
     */
    private synchronized void addArrayElementDB(
            SessionController sessionController, Connection conn, Vector v,
            ClassObjectClientBean co,
            AttributeValueDBUtils attributeValueDBUtils, Long id)
            throws Exception {
        PreparedStatement pstmt = null;
        try {
            // A null Vector means nothing was queued, and the method then writes nothing.
            if (v != null) {
                Hashtable myAttributes = sessionController.getAllAttributesFromClassId(co.getId());
                String    tableName = co.getDataBaseObjectName();
                DatabaseInterface dbi =
                    (new DatabaseUtils()).getDatabaseInterfaceImpl();
                int len = v.size();
                for (int i = 0; i < len; i++) {
                    AttributeAddArrayBean bean =
                        (AttributeAddArrayBean) v.elementAt(i);
                    AttributeObjectClientBean ao =
                        (AttributeObjectClientBean) myAttributes.get(
                                                                     bean.getAttributeName());
                    // The attribute's default value tells whether it is an array and names its
                    // side table; the value being added can be one element or a whole array.
                    AttributeValue av = ao.getValueDefault();
                    if (av instanceof AttributeValueArray) {
                        AttributeValueArray ava = (AttributeValueArray) av;
                        av = bean.getAttributeValue();
                        // A plain value counts as one element; an array value adds its full
                        // length.
                        int lenArr = 1;
                        if (av instanceof AttributeValueArray) {
                            lenArr = ((AttributeValueArray) av)
                                .getArrayLength();
                        }
                        // Worked case: stored sequences 0 to 4 give a maximum of 4, so appending a
                        // two-element array writes sequences 5 and 6 and adds 2 to the length
                        // column; an empty array has maximum -1 and writes 0 and 1.
                        long maxSequence = getMaxSequenceFromArray(
                                                                   sessionController, dbi, ava.getTableName(), conn, id.longValue(),
                                                                   ao.getId().longValue());
                        pstmt =
                            conn.prepareStatement(
                                                  "insert into " + ava.getTableName() + "("
                                                  + dbi.getAVObjectIdDatabaseName() + ","
                                                  + dbi.getAVAttributeIdDatabaseName() + ","
                                                  + dbi.getAVSequenceDatabaseName() + ","
                                                  + dbi.getAVValueDatabaseName() + ") "
                                                  + "values (?,?,?,?)");
                        // count ends equal to lenArr and becomes the increment for the length
                        // column.
                        int count = 0;
                        for (int k = 0; k < lenArr; k++) {
                            maxSequence   = (maxSequence + 1);
                            count++;
                            pstmt.setLong(1, id.longValue());
                            pstmt.setLong(2, ao.getId().longValue());
                            pstmt.setLong(3, maxSequence);
                            // The first call binds a single value; when it returns true, the
                            // indexed overload then binds element k instead.
                            if (attributeValueDBUtils.setAttributeValueToStatment(
                                                                                  sessionController, pstmt, 4, av)) {
                                attributeValueDBUtils
                                    .setAttributeValueToStatment(
                                                                 sessionController, pstmt, 4, av, k);
                            }
                            pstmt.execute();
                            pstmt.clearParameters();
                        }
                        pstmt.close();
                        pstmt = null;
                        // The length column is changed relative to its stored value, e.g. 'set
                        // N=N+2', not set to an absolute number.
                        pstmt = conn.prepareStatement(
                                                      "update " + tableName + " set "
                                                      + ao.getDataBaseObjectName() + "="
                                                      + ao.getDataBaseObjectName() + "+" + count + " where id = ?");
                        pstmt.setLong(1, id.longValue());
                        pstmt.executeUpdate();
                        // Dropping the cached value and the class's loaded mark makes the next
                        // read fetch the array from the database.
                        removeAttributeInternal(bean.getAttributeName(), co.getId());
                        pstmt.close();
                        pstmt = null;
                    } else {
                        ExceptionUtils.handleException("addArrayElement, Attribute is not an Array", "valdator.roi.remote.exception.AttributeIsNotAnArray", ExceptionUtils.ATTRIBUTEISNOTANARRAY_CODE);
                    }
                }
            }
        } finally {
            try {
                pstmt.close();
                pstmt = null;
            } catch(Exception ignored){}
        }
    }

    /**
     * Inserts each queued value at its given position: rows at or after the position move up by
     * the inserted length, the new rows take pos, pos+1 and so on, and the length column grows by
     * the same count. A position more than one past the last element is reported as out of bound;
     * a position equal to the length appends.
     */
    private synchronized void insertArrayElementAtDB(
            SessionController sessionController, Connection conn, Vector v,
            ClassObjectClientBean co,
            AttributeValueDBUtils attributeValueDBUtils, Long id)
            throws Exception {
        PreparedStatement pstmt = null;
        PreparedStatement pstmt1 = null;
        ResultSet rs = null;
        try {
            if (v != null) {
                Hashtable myAttributes = sessionController.getAllAttributesFromClassId( co.getId());
                String    tableName = co.getDataBaseObjectName();
                DatabaseInterface dbi =
                    (new DatabaseUtils()).getDatabaseInterfaceImpl();
                int len = v.size();
                for (int i = 0; i < len; i++) {
                    AttributeInsertArrayAtBean bean =
                        (AttributeInsertArrayAtBean) v.elementAt(i);
                    AttributeObjectClientBean ao =
                        (AttributeObjectClientBean) myAttributes.get(
                                                                     bean.getAttributeName());
                    AttributeValue av  = ao.getValueDefault();
                    // Positions are zero-based sequence numbers in the side table.
                    long           pos = bean.getAttributePos();
                    if (av instanceof AttributeValueArray) {
                        AttributeValueArray ava = (AttributeValueArray) av;
                        av = bean.getAttributeValue();
                        int lenArr = 1;
                        if (av instanceof AttributeValueArray) {
                            lenArr = ((AttributeValueArray) av)
                                .getArrayLength();
                        }
                        long maxSequence = getMaxSequenceFromArray(
                                                                   sessionController, dbi, ava.getTableName(), conn, id.longValue(),
                                                                   ao.getId().longValue());
                        // With maximum sequence 4, that is five elements, pos 5 appends and pos 6
                        // is out of bound.
                        if (maxSequence + 1 < pos) {
                            ExceptionUtils
                                .handleException( "Array insert out of bound", 
                                                  "valdator.roi.remote.exception.ArrayOutOfBound", 
                                                  ExceptionUtils.ARRAYOUTOFBOUND_CODE);
                        }
                        //update position >= pos
                        pstmt1 =
                            conn.prepareStatement(
                                                  "select " + dbi.getAVSequenceDatabaseName()
                                                  + " from " + ava.getTableName() + " where "
                                                  + dbi.getAVObjectIdDatabaseName() + "=? and "
                                                  + dbi.getAVAttributeIdDatabaseName()
                                                  + "=? and "
                                                  + dbi.getAVSequenceDatabaseName()
                                                  + ">=?"
                                                  + " order by "
                                                  + dbi.getAVSequenceDatabaseName() + " desc");
                        // Rows are moved from the highest sequence downward, one update each, so
                        // no moved row takes a sequence still held by another. Worked case:
                        // sequences 0 to 3 and two values inserted at 1: rows 3, 2 and 1 become 5,
                        // 4 and 3, and the new values fill 1 and 2.
                        pstmt1.setLong(1, id.longValue());
                        pstmt1.setLong(2, ao.getId().longValue());
                        pstmt1.setLong(3, pos);
                        rs = pstmt1.executeQuery();
                        if (rs != null) {
                            while (rs.next()) {
                                pstmt = conn.prepareStatement(
                                                              "update " + ava.getTableName() + " set "
                                                              + dbi.getAVSequenceDatabaseName()
                                                              + "="
                                                              + dbi.getAVSequenceDatabaseName()
                                                              + "+" + lenArr + " where "
                                                              + dbi.getAVObjectIdDatabaseName() + "=? and "
                                                              + dbi.getAVAttributeIdDatabaseName()
                                                              + "=? and "
                                                              + dbi.getAVSequenceDatabaseName()
                                                              + "=?");
                                pstmt.setLong(1, id.longValue());
                                pstmt.setLong(2, ao.getId().longValue());
                                pstmt.setLong(3, rs.getLong(1));
                                pstmt.execute();
                                pstmt.close();
                                pstmt = null;
                            }
                            rs.close();
                        }
                        rs = null;
                        pstmt1.close();
                        pstmt1 = null;
                        //create database-entries
                        pstmt = conn.prepareStatement(
                                                      "insert into " + ava.getTableName() + "("
                                                      + dbi.getAVObjectIdDatabaseName() + ","
                                                      + dbi.getAVAttributeIdDatabaseName() + ","
                                                      + dbi.getAVSequenceDatabaseName() + ","
                                                      + dbi.getAVValueDatabaseName() + ") "
                                                      + "values (?,?,?,?)");
                        // The new rows take pos, pos+1 and so on, which the shift above has just
                        // freed.
                        int count = 0;
                        for (int k = 0; k < lenArr; k++) {
                            count++;
                            pstmt.setLong(1, id.longValue());
                            pstmt.setLong(2, ao.getId().longValue());
                            pstmt.setLong(3, pos);
                            if (attributeValueDBUtils.setAttributeValueToStatment(
                                                                                  sessionController, pstmt, 4, av)) {
                                attributeValueDBUtils
                                    .setAttributeValueToStatment(
                                                                 sessionController, pstmt, 4, av, k);
                            }
                            pstmt.execute();
                            pstmt.clearParameters();
                            pos++;
                        }
                        //update count of total-field in objecttable
                        pstmt.close();
                        pstmt = null;
                        pstmt = conn.prepareStatement(
                                                      "update " + tableName + " set "
                                                      + ao.getDataBaseObjectName() + "="
                                                      + ao.getDataBaseObjectName() + "+" + count + " where id = ?");
                        pstmt.setLong(1, id.longValue());
                        pstmt.executeUpdate();
                        removeAttributeInternal(bean.getAttributeName(), co.getId());
                        pstmt.close();
                        pstmt = null;
                    } else {
                        ExceptionUtils
                            .handleException( "insertArrayElementAt, Attribute is not an Array", 
                                              "valdator.roi.remote.exception.AttributeIsNotAnArray", ExceptionUtils.ATTRIBUTEISNOTANARRAY_CODE);
                    }
                }
            }
        } finally {
            try {
                pstmt.close();
                pstmt = null;
            } catch(Exception ignored){}
            try {
                rs.close();
                rs = null;
            } catch(Exception ignored){}
            try {
                pstmt1.close();
                pstmt1 = null;
            } catch(Exception ignored){}
        }
    }

    /**
     * Removes one element per queued position: deletes the row at that sequence, moves every later
     * row down by one, and lowers the length column by one; the attribute is then dropped from the
     * cache.
     */
    private synchronized void removeArrayElementAtDB(
            SessionController sessionController, Connection conn, Vector v,
            ClassObjectClientBean co,
            AttributeValueDBUtils attributeValueDBUtils, Long id)
            throws Exception {
        PreparedStatement pstmt = null;
        PreparedStatement pstmt1 = null;
        ResultSet rs = null;
        try {
            if (v != null) {
                Hashtable myAttributes = sessionController.getAllAttributesFromClassId(  co.getId());
                String    tableName = co.getDataBaseObjectName();
                DatabaseInterface dbi =
                    (new DatabaseUtils()).getDatabaseInterfaceImpl();
                int len = v.size();
                for (int i = 0; i < len; i++) {
                    AttributeRemoveArrayAtBean bean =
                        (AttributeRemoveArrayAtBean) v.elementAt(i);
                    AttributeObjectClientBean ao =
                        (AttributeObjectClientBean) myAttributes.get(
                                                                     bean.getAttributeName());
                    AttributeValue av  = ao.getValueDefault();
                    long           pos = bean.getAttributePos();
                    if (av instanceof AttributeValueArray) {
                        AttributeValueArray ava = (AttributeValueArray) av;
                        long maxSequence = getMaxSequenceFromArray(
                                                                   sessionController, dbi, ava.getTableName(), conn, id.longValue(),
                                                                   ao.getId().longValue());
                        // Positions are zero based, so with max sequence 4 the valid positions are
                        // 0 to 4; an empty array gives -1, so every position is out of bound.
                        if (maxSequence < pos) {
                            ExceptionUtils
                                .handleException( "Array remove at pos " + pos + ": out of bound", 
                                                  "valdator.roi.remote.exception.ArrayOutOfBound", 
                                                  ExceptionUtils.ARRAYOUTOFBOUND_CODE);
                        }
                        //delete entry in database
                        pstmt =
                            conn.prepareStatement(
                                                  "delete from " + ava.getTableName()
                                                  + " where "
                                                  + dbi.getAVObjectIdDatabaseName() + "=? and "
                                                  + dbi.getAVAttributeIdDatabaseName()
                                                  + "=? and "
                                                  + dbi.getAVSequenceDatabaseName() + "=?");
                        pstmt.setLong(1, id.longValue());
                        pstmt.setLong(2, ao.getId().longValue());
                        pstmt.setLong(3, pos);
                        // The delete runs before the shift, so position pos is free before the
                        // rows above it move down into it.
                        pstmt.execute();
                        //update position > pos
                        pstmt1 = conn.prepareStatement(
                                                       "select " + dbi.getAVSequenceDatabaseName()
                                                       + " from " + ava.getTableName() + " where "
                                                       + dbi.getAVObjectIdDatabaseName() + "=? and "
                                                       + dbi.getAVAttributeIdDatabaseName()
                                                       + "=? and " + dbi.getAVSequenceDatabaseName()
                                                       + ">?" + " order by "
                                                       + dbi.getAVSequenceDatabaseName() + " asc");
                        // Rows are moved in ascending order, so each target sequence is already
                        // free. Worked case: sequences 0 to 4 and removal at 2: row 2 is deleted,
                        // then 3 and 4 become 2 and 3.
                        pstmt1.setLong(1, id.longValue());
                        pstmt1.setLong(2, ao.getId().longValue());
                        pstmt1.setLong(3, pos);
                        rs = pstmt1.executeQuery();
                        if (rs != null) {
                            while (rs.next()) {
                                pstmt = conn.prepareStatement(
                                                              "update " + ava.getTableName() + " set "
                                                              + dbi.getAVSequenceDatabaseName()
                                                              + "="
                                                              + dbi.getAVSequenceDatabaseName()
                                                              + "-1" + " where "
                                                              + dbi.getAVObjectIdDatabaseName() + "=? and "
                                                              + dbi.getAVAttributeIdDatabaseName()
                                                              + "=? and "
                                                              + dbi.getAVSequenceDatabaseName()
                                                              + "=?");
                                pstmt.setLong(1, id.longValue());
                                pstmt.setLong(2, ao.getId().longValue());
                                pstmt.setLong(3, rs.getLong(1));
                                pstmt.execute();
                                pstmt.close();
                                pstmt = null;
                            }
                            rs.close();
                        }
                        rs = null;
                        pstmt1.close();
                        pstmt1 = null;
                        //update count of total-field in objecttable
                        pstmt = conn.prepareStatement(
                                                      "update " + tableName + " set "
                                                      + ao.getDataBaseObjectName() + "="
                                                      + ao.getDataBaseObjectName() + "-1" + " where id = ?");
                        // Lowered by one per removed position, relative to the stored value, as in
                        // 'set N=N-1'.
                        pstmt.setLong(1, id.longValue());
                        pstmt.executeUpdate();
                        removeAttributeInternal(bean.getAttributeName(), co.getId());
                        pstmt.close();
                        pstmt = null;
                    } else {
                        ExceptionUtils
                            .handleException( "removeArrayElementAt, Attribute is not an Array", 
                                              "valdator.roi.remote.exception.AttributeIsNotAnArray", ExceptionUtils.ATTRIBUTEISNOTANARRAY_CODE);
                    }
                }
            }
        } finally {
            try {
                pstmt.close();
                pstmt = null;
            } catch(Exception ignored){}
            try {
                rs.close();
                rs = null;
            } catch(Exception ignored){}
            try {
                pstmt1.close();
                pstmt1 = null;
            } catch(Exception ignored){}
        }
    }

    /**
     * Removes by value: for each element of the given value, all rows of this attribute equal to
     * it are deleted once a count query shows at least one exists. The remaining rows are then
     * renumbered from 0 in their old order, and the length column is set to the number of rows
     * left rather than adjusted.
     */
    private synchronized void removeArrayElementDB(
            SessionController sessionController, Connection conn, Vector v,
            ClassObjectClientBean co,
            AttributeValueDBUtils attributeValueDBUtils, Long id)
            throws Exception {
        PreparedStatement pstmt = null;
        PreparedStatement pstmt1 = null;
        ResultSet rs = null;
        try {
            if (v != null) {
                Hashtable myAttributes = sessionController.getAllAttributesFromClassId(  co.getId());
                String    tableName = co.getDataBaseObjectName();
                DatabaseInterface dbi =
                    (new DatabaseUtils()).getDatabaseInterfaceImpl();
                int len = v.size();
                for (int i = 0; i < len; i++) {
                    AttributeRemoveArrayBean bean =
                        (AttributeRemoveArrayBean) v.elementAt(i);
                    AttributeObjectClientBean ao =
                        (AttributeObjectClientBean) myAttributes.get(
                                                                     bean.getAttributeName());
                    AttributeValue av = ao.getValueDefault();
                    if (av instanceof AttributeValueArray) {
                        AttributeValueArray ava = (AttributeValueArray) av;
                        // Values are matched, not positions; a plain value counts as one element,
                        // while an array contributes each of its elements.
                        av = bean.getAttributeValue();
                        int lenArr = 1;
                        if (av instanceof AttributeValueArray) {
                            lenArr = ((AttributeValueArray) av)
                                .getArrayLength();
                        }
                        //delete matching entries in database
                        pstmt =
                            conn.prepareStatement("select count(*) from "
                                                  + ava.getTableName() + " where "
                                                  + dbi.getAVObjectIdDatabaseName() + "=? "
                                                  + "and " + dbi.getAVAttributeIdDatabaseName()
                                                  + "=? and " + dbi.getAVValueDatabaseName() + "=?");
                        // The count and delete statements are prepared once and rebound for every
                        // element, so each element value removes all its matching rows in one
                        // delete.
                        pstmt1 =
                            conn.prepareStatement("delete from "
                                                  + ava.getTableName() + " where "
                                                  + dbi.getAVObjectIdDatabaseName() + "=? "
                                                  + "and " + dbi.getAVAttributeIdDatabaseName()
                                                  + "=? and " + dbi.getAVValueDatabaseName() + "=?");
                        int count = 0;
                        for (int k = 0; k < lenArr; k++) {
                            pstmt.setLong(1, id.longValue());
                            pstmt.setLong(2, ao.getId().longValue());
                            if (attributeValueDBUtils
                                    .setAttributeValueToStatment(
                                                                 sessionController, pstmt, 3, av)) {
                                attributeValueDBUtils
                                    .setAttributeValueToStatment(
                                                                 sessionController, pstmt, 3, av, k);
                            }
                            rs = pstmt.executeQuery();
                            if (rs != null) {
                                if (rs.next()) {
                                    int anz = rs.getInt(1);
                                    // No delete runs for an element value that is not stored.
                                    if (anz > 0) {
                                        pstmt1.setLong(1, id.longValue());
                                        pstmt1.setLong(2, ao.getId().longValue());
                                        if (attributeValueDBUtils
                                                .setAttributeValueToStatment(
                                                                             sessionController, pstmt1, 3, av)) {
                                            attributeValueDBUtils
                                                .setAttributeValueToStatment(
                                                                             sessionController, pstmt1, 3, av, k);
                                        }
                                        pstmt1.execute();
                                        pstmt1.clearParameters();
                                    }
                                }
                                rs.close();
                                rs = null;
                            }
                            pstmt.clearParameters();
                        }
                        pstmt.close();
                        pstmt = null;
                        pstmt1.close();
                        pstmt = null;
                        //renumber the remaining sequences without gaps
                        pstmt1 =
                            conn.prepareStatement("select "
                                                  + dbi.getAVSequenceDatabaseName() + " from "
                                                  + ava.getTableName() + " where "
                                                  + dbi.getAVObjectIdDatabaseName() + "=? and "
                                                  + dbi.getAVAttributeIdDatabaseName() + "=? and "
                                                  + dbi.getAVSequenceDatabaseName() + ">=0"
                                                  + " order by "
                                                  + dbi.getAVSequenceDatabaseName() + " asc");
                        pstmt1.setLong(1, id.longValue());
                        pstmt1.setLong(2, ao.getId().longValue());
                        rs = pstmt1.executeQuery();
                        // Worked case: after removing the values at sequences 1 and 3 of 0 to 4,
                        // rows 0, 2 and 4 remain; 0 stays, 2 becomes 1, 4 becomes 2, and count
                        // ends at 3 for the length column. Ascending order keeps each new sequence
                        // free.
                        long nextPos = 0;
                        if (rs != null) {
                            while (rs.next()) {
                                count++;
                                long actSequenc = rs.getLong(1);
                                if (nextPos != actSequenc) {    // update sequence
                                    pstmt =
                                        conn.prepareStatement(
                                                              "update " + ava.getTableName() + " set "
                                                              + dbi.getAVSequenceDatabaseName()
                                                              + "=?" + " where "
                                                              + dbi.getAVObjectIdDatabaseName() + "=? and "
                                                              + dbi.getAVAttributeIdDatabaseName()
                                                              + "=? and "
                                                              + dbi.getAVSequenceDatabaseName()
                                                              + "=?");
                                    pstmt.setLong(1, nextPos);
                                    pstmt.setLong(2, id.longValue());
                                    pstmt.setLong(3, ao.getId().longValue());
                                    pstmt.setLong(4, actSequenc);
                                    pstmt.execute();
                                    pstmt.close();
                                    pstmt = null;
                                }
                                nextPos++;
                            }
                            rs.close();
                        }
                        rs = null;
                        pstmt1.close();
                        pstmt1 = null;
                        //update count of total-field in objecttable
                        pstmt = conn.prepareStatement(
                                                      "update " + tableName + " set "
                                                      + ao.getDataBaseObjectName() + "=" + count
                                                      + " where id = ?");
                        pstmt.setLong(1, id.longValue());
                        pstmt.executeUpdate();
                        removeAttributeInternal(bean.getAttributeName(), co.getId());
                        pstmt.close();
                        pstmt = null;
                    } else {
                        ExceptionUtils
                            .handleException( "removeArrayElement, Attribute is not an Array", 
                                              "valdator.roi.remote.exception.AttributeIsNotAnArray",
                                              ExceptionUtils.ATTRIBUTEISNOTANARRAY_CODE);
                    }
                }
            }
        } finally {
            try {
                pstmt.close();
                pstmt = null;
            } catch(Exception ignored){}
            try {
                rs.close();
                rs = null;
            } catch(Exception ignored){}
            try {
                pstmt1.close();
                pstmt1 = null;
            } catch(Exception ignored){}
        }
    }

    /**
     * Highest sequence stored for one attribute of one object, read with a max() query; callers
     * add one to it for the next free position.
     */
    private long getMaxSequenceFromArray(
            SessionController sessionController, DatabaseInterface dbi,
            String tableName, Connection conn, long id, long attributeId)
            throws Exception {
        PreparedStatement pstmt = null;
        ResultSet         rs  = null;
        // Is -1 when the query yields no row, and also when max() over no matching rows returns
        // one row with SQL NULL.
        long iMaxSequence       = -1;
        try {
            pstmt = conn.prepareStatement(
                                          "select max(" + dbi.getAVSequenceDatabaseName() + ")"
                                          + " from "
                                          + tableName + " where "
                                          + dbi.getAVObjectIdDatabaseName() + "=? and "
                                          + dbi.getAVAttributeIdDatabaseName() + "=?");
            pstmt.setLong(1, id);
            pstmt.setLong(2, attributeId);
            rs = pstmt.executeQuery();
            if ( (rs != null) && (rs.next()) ) {
                iMaxSequence = (rs.getLong(1));
                if (rs.wasNull()) {
                    iMaxSequence = -1;
                }
            }
        } finally {
            try {
                rs.close();
                rs = null;
            } catch(Exception ignored){}
            try {
                pstmt.close();
                pstmt = null;
            } catch(Exception ignored){}
        }
        return(iMaxSequence);
    }

    /**
     * Takes a ready definition, which can hold values and array edits for several classes, and
     * writes it at once; it replaces any definition pending from earlier calls.
     */
    public synchronized void update(SessionController sessionController,
                                    SuperObjectClientBean clientBean,
                                    SuperObjectClientBeanDefinition definition)
            throws RemoteException, Exception {
        this.definition = definition;
        dirty         = true;
        ejbStore(sessionController, clientBean);
    }

    /**
     * Returns the cache table itself without lazy activation, so after ejbActivate it is empty
     * until a load or getAttribute fills it.
     */
    public synchronized Hashtable getAttributes(SessionController sessionController)
            throws RemoteException, Exception {
        return(this.attributes);
    }

    /**
     * Holds the counter from the last load or internal change of this instance, or 0 after
     * activation until then.
     */
    public synchronized long getLastUpdateCounter()
            throws RemoteException, Exception {
        return(lastUpdateCounter);
    }

    public synchronized SuperObjectClientBean getClientBean(
            SessionController sessionController, SuperObjectEntityRemote remote,
            DbPrimaryKey pk)
            throws RemoteException, Exception {
        return(createClientBean(sessionController, remote, pk));
    }

    /**
     * Builds the typed client object for this entity: resolves the class id from the key or by
     * loading, takes the JNDI name, home interface and client bean class from the class object's
     * attributes, creates a remote object through that home, and sets up a new client bean with
     * both remotes, the session, the id and the cached attributes. The class's name is also stored
     * in the key.
     */
    private SuperObjectClientBean createClientBean(
            SessionController sessionController, SuperObjectEntityRemote remote,
            DbPrimaryKey pk)
            throws RemoteException, Exception {
        try {
            Long myClassId = pk.getClassId();
            // A class id in the key wins and fills classId when it is still unset; otherwise the
            // id comes from getClassId.
            if (myClassId == null) {
                myClassId = getClassId( sessionController);
            } else if (classId == null) {
                this.classId = myClassId;
            }
            ClassObjectClientBean   co = sessionController.getClassObject(
                                                                          myClassId);
            // The class name, not the unique name used in ejbLoad, is stored in the key and given
            // to the client bean.
            String            myClassName = co.getName();
            pk.setClassName(myClassName);
            String        jndiNameEJB = "";
            Class         classObjectEJBHome = null;
            Class         classObjectClientBean = null;
            // Class 9 is the class of class objects; its home and client bean classes are fixed
            // instead of being read from the class's attributes.
            if (myClassId.longValue() == 9) { // class 'classObject'
                jndiNameEJB = "ejb/ClassObject";
                classObjectEJBHome  = ClassObjectHome.class;
                classObjectClientBean = ClassObjectClientBean.class;
            } else {
                // For a class whose JNDI attribute is 'Foo', the home is looked up under
                // 'ejb/Foo'; the home and client bean classes are loaded by name with
                // Class.forName.
                jndiNameEJB = "ejb/"
                    + co.getAttribute(
                                      ClassObjectClientBean.JNDINAMEEJB_ATTRIBUTE)
                    .getString();
                classObjectEJBHome =
                    Class
                    .forName(co
                             .getAttribute(
                                           ClassObjectClientBean.EJBHOMECLASS_ATTRIBUTE)
                             .getString());
                classObjectClientBean =
                    Class
                    .forName(co
                             .getAttribute(
                                           ClassObjectClientBean.CLIENTBEANCLASS_ATTRIBUTE)
                             .getString());
            }
            // Homes are looked up through EJBHomeHolder by JNDI name.
            Object        objref = EJBHomeHolder.getHome( jndiNameEJB);
            // Class.cast checks that the found home is of the configured home type; a mismatch
            // throws ClassCastException, which the catch below hands to the handler.
            EJBHome homeEJB = (javax.ejb.EJBHome) classObjectEJBHome.cast(objref);
            SuperObjectRemote     remoteEJB     =
                getRemoteEJBObject( sessionController, homeEJB);
            SuperObjectClientBean clientBean  = null;
            // newInstance needs an accessible no-argument constructor on the client bean class.
            clientBean = (SuperObjectClientBean)(classObjectClientBean.newInstance());
            // The new bean gets the freshly created remote, the remote of this entity passed in by
            // the caller, the session and the key's id.
            clientBean.init(remoteEJB, remote, sessionController, pk.id);
            clientBean.setClassName(myClassName);
            clientBean.setAttributes(this.getAttributes( sessionController));
            return(clientBean);
        } catch(Exception e){
            ExceptionUtils.handleException(e);  
        }
        return(null);
    }

    /**
     * Calls the home's no-argument create method by reflection, since the home is only typed as
     * EJBHome, and casts the result to SuperObjectRemote; on failure the exception goes to the
     * handler and, if it returns, null is returned.
     */
    private SuperObjectRemote getRemoteEJBObject(
            SessionController sessionController, EJBHome home)
            throws RemoteException, Exception {
        SuperObjectRemote      remote = null;
        try {
            // A null parameter-type array given to getMethod means no parameters, and a null
            // argument array given to invoke means no arguments.
            Class[] parameterTypes = null; 
            Method createMethod = (home.getClass()).getMethod("create", parameterTypes);
            Object[]      initargs = null;               
            Object obj = createMethod.invoke(home, initargs);
            remote  = ( SuperObjectRemote )obj;
        } catch (Exception e) {
            ExceptionUtils.handleException(e);
        }
        return(remote);
    }
}
