package valdator.roi.ejb.client.beans;

import valdator.roi.ejb.common.AttributeValue;
import valdator.roi.ejb.common.EJBHomeHolder;
import valdator.roi.ejb.common.ExceptionUtils;
import valdator.roi.ejb.common.RoiProperties;
import valdator.roi.ejb.common.RoiTransactionHandler;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.ejb.common.UpdateCounterCacheHandler;
import valdator.roi.ejb.interfaces.home.ObjectUpdateHandlerHome;
import valdator.roi.ejb.interfaces.remote.ObjectUpdateHandlerRemote;
import valdator.roi.ejb.interfaces.remote.SuperObjectEntityRemote;
import valdator.roi.ejb.interfaces.remote.SuperObjectRemote;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.ejb.RemoveException;

/**
 * This is the EJB Client Bean of an ROI Super Object.<p>
 * ROI ClientBeans are objects of a defined ROI class for a given session.
 * The class methods are wrappers for the ROI servers common EJB interfaces.
 */
public class SuperObjectClientBean implements Serializable
{
    public static String CLASS_NAME = null;
    protected long updateCounter = 0;
    protected boolean getNoUpdateCounter = false;
    protected String className = null;

    protected SuperObjectRemote remoteReference = null;
    protected SuperObjectEntityRemote entityRemoteReference = null;
    public boolean globalObjectOnly = false;
    public boolean withAttributeXMLContent = false;
    public boolean xmlForTextindex = false;
    protected Hashtable attributes = new Hashtable();
    protected Long id = null;
    protected Vector vXMLClassNames = null;
    protected String xmlOffset = "";
    protected SessionController sessionController = null;
    public static String ID_ATTRIBUTE = "ID";
    public static String CLASSID_ATTRIBUTE = "CLASSID";
    protected boolean initialized = false;
    protected transient ObjectUpdateHandlerRemote objectUpdateHandlerRemote = null;

    public void setSessionController(SessionController sessionController) throws Exception
    {
        this.sessionController = sessionController;
    }

    protected long getUpdateCounter() throws Exception
    {
        return UpdateCounterCacheHandler.getInstance().getUpdateCounter(this);
    }

    public long getUpdateCounterInternal() throws Exception
    {
        // When getNoUpdateCounter is set, the locally stored counter is returned and no remote
        // call is made.
        if(!getNoUpdateCounter)
        {
            try
            {
                // The handler remote is transient, so it is looked up again after deserialization.
                // If the lookup fails, the error is only printed and the call below then fails on
                // a null handler.
                if(objectUpdateHandlerRemote == null)
                {
                    ObjectUpdateHandlerHome home =
                            (ObjectUpdateHandlerHome) EJBHomeHolder.getHome("ejb/ObjectUpdateHandler");

                    objectUpdateHandlerRemote = home.create();
                }
            }
            catch(Exception e)
            {
                System.err.println("Error getting ObjectUpdateHandler Remote");
            }
            return objectUpdateHandlerRemote.getUpdateCounter(id);
        }
        else
        {
            return updateCounter;
        }
    }

    /**
     * To get the ObjectID (and implicit verify that this client bean is properly
     * initialized)
     *
     * @return the id of this object
     */
    public Long getId() throws Exception
    {
        checkInitialized();
        return id;
    }

    /**
     * To get the Class ID
     *
     * @return the value of the attribute CLASSID
     */
    public Long getClassId() throws Exception
    {
        return new Long(getAttribute(CLASSID_ATTRIBUTE).getLong());
    }

    /**
     * To get the class name
     *
     * @return the class name of this object
     */
    public String getClassName() throws Exception
    {
        return className;
    }

    /**
     * Sets the class name
     *
     * @param newClassName sets the classname (only if unset)
     */
    public void setClassName(String newClassName) throws Exception
    {
        // The class name can be set only once; later calls with a different name are ignored.
        if(className == null)
        {
            className = newClassName;
        }
    }

    /**
     * This is the setter method to set an Attribute to an new value
     *
     * @param attribute the name of the attribute
     * @param av        the new value for that attribute
     */
    public void setAttribute(String attribute, AttributeValue av) throws Exception
    {
        RoiTransactionHandler rth = null;

        try
        {
            rth = new RoiTransactionHandler();
            rth.begin();

            checkInitialized();
            SuperObjectRemote sor = getRemoteReference();
            // The server is changed first; the local table is updated only when that call
            // succeeded, so a failed call leaves the cache as it was.
            sor.setAttribute(sessionController, this, id, attribute, av, entityRemoteReference);

            if(attributes.containsKey(attribute))
            {
                attributes.remove(attribute);
            }
            attributes.put(attribute, av);

            // Setting rth to null after end() tells the finally block that the transaction
            // completed; any other exit from the try leaves rth set and aborts it.
            rth.end();
            rth = null;
        }
        catch(Exception e)
        {
            e.printStackTrace(System.err);
            System.err.println("Exception");
            throw e;
        }
        finally
        {
            try
            {
                if(rth != null)
                {
                    rth.abort();
                    rth = null;
                }
            }
            catch(Exception e1)
            {
                //
            }
        }

        // The cached update counter for this id is dropped after the transaction, so the next
        // getAttribute reads a fresh counter from the server.
        UpdateCounterCacheHandler.getInstance().removeUpdateCounter(this.getId());
        return;
    }

    /**
     * If the given attribute is an array, appends the given av to the end of that array
     *
     * @param attribute the name of the attribute
     * @param av        the value to add to the array
     */
    public void addArrayElement(String attribute, AttributeValue av) throws Exception
    {
        checkInitialized();

        // Array changes are sent as a definition through update(), which also drops the cached
        // update counter. getNewDefinition returns null in this base class, so subclasses must
        // supply a definition.
        SuperObjectClientBeanDefinition def = this.getNewDefinition(this.sessionController);
        def.addArrayElement(attribute, av);
        this.update(def);
    }


    /**
     * If the given attribute is an array, removes occurences of the given av from that array
     *
     * @param attribute the name of the attribute
     * @param av        the value to remove from the array
     */
    public void removeArrayElement(String attribute, AttributeValue av) throws Exception
    {
        checkInitialized();
        SuperObjectClientBeanDefinition def = this.getNewDefinition(this.sessionController);
        def.removeArrayElement(attribute, av);
        this.update(def);
    }

    /**
     * If the given attribute is an array, removes element at pos  the array
     *
     * @param attribute the name of the attribute
     * @param pos       the position to remove
     */
    public void removeArrayElementAt(String attribute, long pos) throws Exception
    {
        checkInitialized();

        SuperObjectClientBeanDefinition def = this.getNewDefinition(this.sessionController);
        def.removeArrayElementAt(attribute, pos);
        this.update(def);
    }


    /**
     * If the given attribute is an array, inserts the given av at pos into the array
     *
     * @param attribute the name of the attribute
     * @param av        the AttributeValue to insert
     * @param pos       the position to insert at
     */
    public void insertArrayElementAt(String attribute, AttributeValue av, long pos) throws Exception
    {
        checkInitialized();
        SuperObjectClientBeanDefinition def = this.getNewDefinition(this.sessionController);
        def.insertArrayElementAt(attribute, av, pos);
        this.update(def);
    }


    /**
     * Sets an attribute to a new value in the local attribute table only
     *
     * @param attribute the name of the attribute
     * @param av        the new value for that attribute
     */
    public void setAttributeInternal(String attribute, AttributeValue av) throws Exception
    {
        checkInitialized();
        if(attributes.containsKey(attribute))
        {
            attributes.remove(attribute);
        }
        attributes.put(attribute, av);

    }


    /**
     * This is the getter method for attributes
     *
     * @param attribute the name of the attribute
     * @return the value af the attrubute
     */
    public AttributeValue getAttribute(String attribute) throws Exception
    {
        checkInitialized();
        AttributeValue av = null;
        // Class and attribute definition beans skip the update counter check; all others reload
        // the whole attribute table when the server counter differs from the one seen last, so
        // cached values never outlive a change made elsewhere.
        if((!(this instanceof ClassObjectClientBean)) && (!(this instanceof AttributeObjectClientBean)))
        {
            long update = getUpdateCounter();
            if(update != updateCounter)
            {
                attributes = entityRemoteReference.getAttributes(sessionController);
                updateCounter = update;
            }
        }

        // Attributes not yet cached are fetched one at a time from the session bean and kept in
        // the table for later calls.
        if(!attributes.containsKey(attribute))
        {
            av = getRemoteReference().getAttribute(sessionController, id, attribute, entityRemoteReference);
            try
            {
                attributes.put(attribute, av);
            }
            catch(Exception t)
            {
                System.err.println("ALARM: " + "getAttribute: " + attribute + ", av: " + av + ", " + attributes);
                throw t;
            }
        }
        av = (AttributeValue) attributes.get(attribute);
        return av;
    }

    /**
     * This is the getter method for all attributes
     *
     * @return the attribute hashtable
     */
    public Hashtable getAttributes() throws Exception
    {
        checkInitialized();
        return attributes;
    }

    /**
     * Replaces the attribute hashtable of this object. No validation
     * is performed.
     *
     * @param ht the new attribute hashtable
     */
    public void setAttributes(Hashtable ht) throws Exception
    {
        checkInitialized();
        attributes = ht;
    }

    /**
     * This is the initializer for all Client Beans. It mainly stores the remote
     * references for all wrapped EJBs into the bean.
     *
     * @param remote       the session bean
     * @param entityRemote the entity bean
     */
    public void init(SuperObjectRemote remote,
                     SuperObjectEntityRemote entityRemote,
                     SessionController sessionController,
                     Long id)
            throws Exception
    {
        remoteReference = remote;
        entityRemoteReference = entityRemote;
        // The session controller is taken from the one passed in through getSessionController(),
        // not stored directly as initFromEntity does.
        this.sessionController = sessionController.getSessionController();
        this.id = id;
        initialized = true;
        // initialized must be true before this, because getUpdateCounter may read the id through
        // getId(), which calls checkInitialized.
        updateCounter = getUpdateCounter();
    }

    /**
     * This is the special init to set the session controller and
     * the id only, without remote references
     *
     * @param sessionController the session controller
     * @param id                the object id
     */
    public void initFromEntity(SessionController sessionController, Long id)
    {
        // This init sets no remote references; calls that use remoteReference or
        // entityRemoteReference need initFromSessionBean as well.
        this.sessionController = sessionController;
        this.id = id;
        initialized = true;
    }

    /**
     * This is another special init to set the session and entity
     * remote references only
     *
     * @param remote       the session bean
     * @param entityRemote the entity bean
     */
    public void initFromSessionBean(SuperObjectRemote remote,
                                    SuperObjectEntityRemote entityRemote)
    {
        remoteReference = remote;
        entityRemoteReference = entityRemote;
    }

    /**
     * Returns the remote reference kept in this object, as set
     * by the init() method.
     *
     * @return the super object remote reference
     */
    protected SuperObjectRemote getRemoteReference() throws Exception
    {
        return remoteReference;
    }

    /**
     * To check wether this client bean is properly initialized this method
     * can be called to throw an exception
     */
    protected void checkInitialized() throws Exception
    {
        if(!initialized)
        {
            // The stack trace is printed so the caller that used an uninitialized bean can be
            // seen, before the handler reports error code 52.
            Exception e = new Exception();
            e.printStackTrace(System.err);

            ExceptionUtils.handleException("ClientBean has not been initialized", "valdator.roi.remote.exception.ClientBeanNotInit", ExceptionUtils.CLIENTBEANNOTINIT_CODE);
        }
    }

    public void delete() throws Exception
    {
        delete(null);
    }

    /**
     * This is the basic object deletion wrapper.
     */
    public void delete(SuperObjectClientBeanDefinition def) throws Exception
    {
        RoiTransactionHandler rth = null;

        try
        {
            try
            {
                rth = new RoiTransactionHandler();
                rth.begin();

                // Without a given definition, a new one from getNewDefinition is used, which is
                // null in this base class.
                if(def == null)
                {
                    def = this.getNewDefinition(this.sessionController);
                }

                remoteReference.delete(sessionController, this, def, entityRemoteReference);
                rth.end();
                rth = null;
            }
            catch(RemoveException e)
            {
                ExceptionUtils.handleException(e);
            }
        }
        finally
        {
            try
            {
                if(rth != null)
                {
                    rth.abort();
                    rth = null;
                }
            }
            catch(Exception e1)
            {
                //
            }
        }
    }

    /**
     * Returns a new definition for this object; the base class has none.
     */
    public SuperObjectClientBeanDefinition getNewDefinition(SessionController sessionController) throws Exception
    {
        return null;
    }

    public SuperObjectClientBeanDefinition getDefinition(SessionController sessionController) throws Exception
    {
        SuperObjectClientBeanDefinition superObjectClientBeanDefinition = this.getNewDefinition(sessionController);
        return remoteReference.getDefinition(sessionController, this, superObjectClientBeanDefinition, entityRemoteReference);
    }


    public SuperObjectClientBean copy(SuperObjectClientBeanDefinition superObjectClientBeanDefinition) throws Exception
    {
        SuperObjectClientBean sRet = null;
        RoiTransactionHandler rth = null;

        try
        {
            rth = new RoiTransactionHandler();
            rth.begin();

            // This system option marks the definition for the copy done by the server; the
            // definition must not be null.
            superObjectClientBeanDefinition.setSystemOption("CopySuperObjectClientBean", "");

            sRet = remoteReference.copy(sessionController, this, superObjectClientBeanDefinition, entityRemoteReference);
            rth.end();
            rth = null;
        }
        finally
        {
            try
            {
                if(rth != null)
                {
                    rth.abort();
                    rth = null;
                }
            }
            catch(Exception e1)
            {
                //
            }
        }

        return sRet;
    }


    public SessionController getSessionController()
    {
        return sessionController;
    }

    public String getXMLEndTag(SessionController sessionController) throws Exception
    {
        StringBuffer xml = new StringBuffer();

        // vXMLClassNames is only filled by getXMLStartTag, so this method throws a
        // NullPointerException if called before it. The vector runs from the actual class up to
        // the root, which closes the tags in the reverse order of the start tags.
        int len = vXMLClassNames.size();

        for(int i = 0; i < len; i++)
        {
            // xmlOffset grows by two spaces per closed tag but is not used in this method.
            xml = xml.append("</" + ((ClassObjectClientBean) vXMLClassNames.elementAt(i)).getUniqueName() + ">\n");
            xmlOffset += "  ";
        }
        return xml.toString();
    }

    public String getXMLStartTag(SessionController sessionController) throws Exception
    {
        StringBuffer xml = new StringBuffer();
        ClassObjectClientBean cocb = sessionController.getClassObject(this.getClassName());
        vXMLClassNames = new Vector();
        xmlOffset = "";

        vXMLClassNames.addElement(cocb);

        // walk up the class hierarchy until a class is its own super class
        while(true)
        {
            // Each super class other than the class itself is appended before the root test, so
            // the root class ends up in the vector once, as the last element; its own super class
            // is not added again.
            ClassObjectClientBean suCocb = cocb.getSuperClass(sessionController);
            if(suCocb.getId().longValue() != cocb.getId().longValue())
            {
                vXMLClassNames.addElement(suCocb);
            }
            // The root of the hierarchy is the class whose super class has the same id as itself.
            // If no such class is reached, this loop never ends.
            if(suCocb.getId().longValue() == suCocb.getSuperClass(sessionController).getId().longValue())
            {
                int len = vXMLClassNames.size();
                String idSuffix = " ID=\"" + this.getId() + "\"";

                // Tags are opened from the root down to the actual class. Only the outermost tag
                // gets the ID attribute, since idSuffix is cleared after the first pass; for a
                // class with two ancestors the start tags read root with ID, then parent, then the
                // class itself.
                for(int i = len - 1, j = 0; i >= 0; i--, j++)
                {
                    xml.append("<" + ((ClassObjectClientBean) vXMLClassNames.elementAt(i)).getUniqueName() + idSuffix + ">\n");
                    idSuffix = "";
                }
                break;
            }
            cocb = suCocb;
        }

        return xml.toString();
    }

    public String getXml() throws Exception
    {
        return getXml(true);
    }

    public String getParseableXml(boolean globalObjectOnly) throws Exception
    {
        // The flag stays set on this bean after the call and affects later XML output as well.
        this.globalObjectOnly = globalObjectOnly;
        return getParseableXml();
    }

    public String getParseableForIndexXml() throws Exception
    {
        // Both flags stay set on this bean after the call, so later getXml calls also expand the
        // ACL attribute.
        this.withAttributeXMLContent = true;
        this.xmlForTextindex = true;
        return getParseableXml(true);
    }


    public String getParseableXml() throws Exception
    {
        StringBuffer sb = new StringBuffer();
        RoiProperties rp = new RoiProperties();
        sb.append(rp.getXMLHeaderForParsedXML());
        sb.append("\n");
        sb.append(this.getXml());
        return sb.toString();
    }


    public String getXml(boolean withEndTag) throws Exception
    {
        long[] allAclIds = null;
        // getXMLStartTag must run first: it rebuilds vXMLClassNames from the actual class down to
        // the root class, and the loop below walks that vector from the root downwards, so
        // inherited attributes are written before the ones of subclasses.
        StringBuffer sb = new StringBuffer();
        sb.append(getXMLStartTag(sessionController));
        int len = vXMLClassNames.size();

        for(int i = len - 1; i >= 0; i--)
        {
            ClassObjectClientBean cocb = (ClassObjectClientBean) vXMLClassNames.elementAt(i);

            Hashtable myAttributes = sessionController.getAllAttributesFromClassId(cocb.getId());
            Enumeration enumeration = myAttributes.keys();

            while(enumeration.hasMoreElements())
            {
                String key = enumeration.nextElement().toString();

                // For the text index, the ACL attribute is replaced by the ids of all ACLs, space
                // separated, used both as the ID attribute and as the content; e.g. ids 3 and 7
                // give ID="3 7" and the content 3 7. The cast needs this bean to be a
                // GlobalObjectClientBean.
                if(xmlForTextindex && key.equalsIgnoreCase(GlobalObjectClientBean.ACL_ATTRIBUTE))
                {
                    allAclIds = ((GlobalObjectClientBean) this).getAllAclIDs();
                    String sAllAclIds = "";
                    int nAclIds = allAclIds.length;
                    String blank = "";
                    for(int iAcls = 0; iAcls < nAclIds; iAcls++)
                    {
                        if(iAcls > 0)
                        {
                            blank = " ";
                        }
                        else
                        {
                            blank = "";
                        }
                        sAllAclIds += blank + allAclIds[iAcls];
                    }

                    sAllAclIds = "<" + GlobalObjectClientBean.ACL_ATTRIBUTE + " DataType=\"GLOBALOBJECT\"" +
                            " ID=\"" + sAllAclIds + "\">" +
                            sAllAclIds + "</" + GlobalObjectClientBean.ACL_ATTRIBUTE + ">";

                    sb.append(sAllAclIds);
                }
                else
                {
                    AttributeObjectClientBean aocb = (AttributeObjectClientBean) myAttributes.get(key);
                    AttributeValue av = getAttribute(key);
                    sb.append(av.getXMLTag(sessionController, key, globalObjectOnly));
                }
                sb.append("\n");
            }
        }
        if(withEndTag)
        {
            sb.append(getXMLEndTag(sessionController));
        }
        return sb.toString();
    }

    public void update(SuperObjectClientBeanDefinition socbd) throws Exception
    {
        this.checkInitialized();
        RoiTransactionHandler rth = null;

        try
        {
            rth = new RoiTransactionHandler();
            rth.begin();

            getRemoteReference().update(sessionController, this, socbd, entityRemoteReference);
            
            // The counter cache entry is dropped inside the transaction, right after the server
            // update.
            UpdateCounterCacheHandler.getInstance().removeUpdateCounter(this.getId());

            rth.end();
            rth = null;
        }
        finally
        {
            try
            {
                if(rth != null)
                {
                    rth.abort();
                    rth = null;
                }
            }
            catch(Exception e1)
            {
                //
            }
        }
    }

    public SuperObjectClientBean clone(SuperObjectClientBean clonedObject,SessionController sessionController)
    {
    	clonedObject.updateCounter = this.updateCounter;
    	clonedObject.getNoUpdateCounter = this.getNoUpdateCounter;
    	clonedObject.className = this.className;

    	clonedObject.remoteReference = this.remoteReference;
    	clonedObject.entityRemoteReference = this.entityRemoteReference;
    	clonedObject.globalObjectOnly = this.globalObjectOnly;
    	clonedObject.withAttributeXMLContent = this.withAttributeXMLContent;
    	// The attribute table, XML class vector and remote references are shared with the clone,
    	// not copied, so changes through either bean show in both. xmlForTextindex is not carried
    	// over, and the given session controller replaces this bean's one.
    	clonedObject.attributes = this.attributes;
    	clonedObject.id = this.id;
    	clonedObject.vXMLClassNames = this.vXMLClassNames;
    	clonedObject.xmlOffset = this.xmlOffset;
    	clonedObject.sessionController = sessionController;
    	clonedObject.initialized = this.initialized;
    	clonedObject.objectUpdateHandlerRemote = this.objectUpdateHandlerRemote;


    	return clonedObject;
    }
}
