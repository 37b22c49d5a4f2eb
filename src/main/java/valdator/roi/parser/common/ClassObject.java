/*
 * Holds one parsed class definition: identifiers, package offset, name, superclass, JNDI names,
 * class paths, database object name, ACL, abstract, final and partitioned flags, unique name and
 * update settings. Most of these scalars have a companion Hashtable whose name adds "Attribute",
 * and there is a Vector of attributes. Every member is a plain getter or setter with no checks and
 * no link between fields. The tables and the vector start empty for each instance and are handed
 * out by reference, so callers fill them in place or swap them whole. Their keys and values are
 * set by whatever code fills them.
 */
package valdator.roi.parser.common;

import java.util.Hashtable;
import java.util.Vector;

public class ClassObject
{
   /**
    * Starts as a Long of 0 rather than null, so readers see 0 before any set. The setter also
    * accepts null, after which the getter returns null. Compare values with equals, since boxed
    * Longs are separate objects.
    */
   private Long classObjectID = new Long(0);

   /**
    * Starts at 0 like classObjectID and follows the same rules for null and comparison.
    */
   private Long attributeOffsetID = new Long(0);
   /**
    * All string properties below stay null until set; no default names are derived from others.
    */
   private String packageOffset = null;
   private String name = null;
   private String superClass = null;
   private String description = null;
   private String jndiNameHome = null;
   private String jndiNameEJB = null;
   private String eJBHomeClass = null;
   private String clientBeanClass = null;
   private String jndiNameEntityHome = null;
   private String selectorClassPath = null;
   private String callBackClassPath = null;
   private String dataBaseObjectName = null;
   private String classAcl = null;
   /**
    * The lowercase words abstract and final are reserved in Java, so these fields are capitalised;
    * they are read through getAbstract and getFinal.
    */
   private boolean Abstract = false;
   private boolean Final = false;
   private boolean partitioned = false;
   private String uniqueName = null;
   /**
    * Starts true, so a new definition reads as active until code sets the field.
    */
   private boolean active = true;
   /**
    * Update, updateClassName and active have no companion Hashtable, unlike the properties above.
    */
   private boolean update = false;
   private String updateClassName = null;


    /**
     * One companion table per property from classObjectID to uniqueName, each a new empty
     * Hashtable per instance. A Hashtable rejects null keys and values, so anyone filling these
     * must not insert nulls.
     */
    private Hashtable classObjectIDAttribute = new Hashtable();
    private Hashtable attributeOffsetIDAttribute = new Hashtable();
    private Hashtable packageOffsetAttribute = new Hashtable();
    private Hashtable nameAttribute = new Hashtable();
    private Hashtable superClassAttribute = new Hashtable();
    private Hashtable descriptionAttribute = new Hashtable();
    private Hashtable jndiNameHomeAttribute = new Hashtable();
    private Hashtable jndiNameEJBAttribute = new Hashtable();
    private Hashtable eJBHomeClassAttribute = new Hashtable();
    private Hashtable clientBeanClassAttribute = new Hashtable();
    private Hashtable jndiNameEntityHomeAttribute = new Hashtable();
    private Hashtable selectorClassPathAttribute = new Hashtable();
    private Hashtable callBackClassPathAttribute = new Hashtable();
    private Hashtable dataBaseObjectNameAttribute = new Hashtable();
    private Hashtable classAclAttribute = new Hashtable();
    private Hashtable AbstractAttribute = new Hashtable();
    private Hashtable FinalAttribute = new Hashtable();
    private Hashtable partitionedAttribute = new Hashtable();
    private Hashtable uniqueNameAttribute = new Hashtable();

    /**
     * Holds untyped elements, so readers must cast what they take out.
     */
    private Vector attributes = new Vector();


	public boolean getAbstract()
	{
		return Abstract;
	}
	public boolean getActive()
	{
		return active;
	}
	public void setAbstract(boolean newAbstract)
	{
		Abstract = newAbstract;
	}

	/**
	 * Returns the live table, so entries added through it change this object.
	 */
	public Hashtable getAbstractAttribute()
	{
		return AbstractAttribute;
	}
	/**
	 * Swaps the reference. Callers that kept the old table still see the old one, and a null
	 * passed here makes later getters return null.
	 */
	public void setAbstractAttribute(Hashtable newAbstractAttribute)
	{
		AbstractAttribute = newAbstractAttribute;
	}

	public boolean getFinal() {
		return Final;
	}

	public void setFinal(boolean newFinal)
	{
		Final = newFinal;
	}

	public Hashtable getFinalAttribute()
	{
		return FinalAttribute;
	}
	public void setFinalAttribute(Hashtable newFinalAttribute)
	{
		FinalAttribute = newFinalAttribute;
	}

	public Long getAttributeOffsetID()
	{
		return attributeOffsetID;
	}
	public void setAttributeOffsetID(Long newAttributeOffsetID)
	{
		attributeOffsetID = newAttributeOffsetID;
	}

	public Hashtable getAttributeOffsetIDAttribute()
	{
		return attributeOffsetIDAttribute;
	}
	public void setAttributeOffsetIDAttribute(Hashtable newAttributeOffsetIDAttribute)
	{
		attributeOffsetIDAttribute = newAttributeOffsetIDAttribute;
	}

	/**
	 * Returns the live vector; adding or removing through it changes this definition directly.
	 */
	public Vector getAttributes()
	{
		return attributes;
	}
	/**
	 * The new vector is used as given. A null here makes getAttributes return null.
	 */
	public void setAttributes(Vector newAttributes)
	{
		attributes = newAttributes;
	}

	public String getCallBackClassPath()
	{
		return callBackClassPath;
	}
	public void setCallBackClassPath(String newCallBackClassPath)
	{
		callBackClassPath = newCallBackClassPath;
	}

	public Hashtable getCallBackClassPathAttribute()
	{
		return callBackClassPathAttribute;
	}
	public void setCallBackClassPathAttribute(Hashtable newCallBackClassPathAttribute)
	{
		callBackClassPathAttribute = newCallBackClassPathAttribute;
	}

	public String getClassAcl()
	{
		return classAcl;
	}
	public void setClassAcl(String newClassAcl)
	{
		classAcl = newClassAcl;
	}

	public Hashtable getClassAclAttribute()
	{
		return classAclAttribute;
	}
	public void setClassAclAttribute(Hashtable newClassAclAttribute)
	{
		classAclAttribute = newClassAclAttribute;
	}

	public Long getClassObjectID()
	{
		return classObjectID;
	}
	/**
	 * The stored Long is kept as given, with no range or null check.
	 */
	public void setClassObjectID(Long newClassObjectID)
	{
		classObjectID = newClassObjectID;
	}

	public Hashtable getClassObjectIDAttribute()
	{
		return classObjectIDAttribute;
	}
	public void setClassObjectIDAttribute(Hashtable newClassObjectIDAttribute)
	{
		classObjectIDAttribute = newClassObjectIDAttribute;
	}

	public String getClientBeanClass()
	{
		return clientBeanClass;
	}
	public void setClientBeanClass(String newClientBeanClass)
	{
		clientBeanClass = newClientBeanClass;
	}

	public Hashtable getClientBeanClassAttribute()
	{
		return clientBeanClassAttribute;
	}
	public void setClientBeanClassAttribute(Hashtable newClientBeanClassAttribute)
	{
		clientBeanClassAttribute = newClientBeanClassAttribute;
	}

	public String getDataBaseObjectName()
	{
		return dataBaseObjectName;
	}
	public void setDataBaseObjectName(String newDataBaseObjectName)
	{
		dataBaseObjectName = newDataBaseObjectName;
	}

	public Hashtable getDataBaseObjectNameAttribute()
	{
		return dataBaseObjectNameAttribute;
	}
	public void setDataBaseObjectNameAttribute(Hashtable newDataBaseObjectNameAttribute)
	{
		dataBaseObjectNameAttribute = newDataBaseObjectNameAttribute;
	}

	public String getDescription()
	{
		return description;
	}
	public void setDescription(String newDescription)
	{
		description = newDescription;
	}

	public Hashtable getDescriptionAttribute()
	{
		return descriptionAttribute;
	}
	public void setDescriptionAttribute(Hashtable newDescriptionAttribute)
	{
		descriptionAttribute = newDescriptionAttribute;
	}

	public String getEJBHomeClass()
	{
		return eJBHomeClass;
	}
	public void setEJBHomeClass(String newEJBHomeClass)
	{
		eJBHomeClass = newEJBHomeClass;
	}

	public Hashtable getEJBHomeClassAttribute()
	{
		return eJBHomeClassAttribute;
	}
	public void setEJBHomeClassAttribute(Hashtable newEJBHomeClassAttribute)
	{
		eJBHomeClassAttribute = newEJBHomeClassAttribute;
	}

	public String getJndiNameEJB()
	{
		return jndiNameEJB;
	}
	public void setJndiNameEJB(String newJndiNameEJB)
	{
		jndiNameEJB = newJndiNameEJB;
	}

	public Hashtable getJndiNameEJBAttribute()
	{
		return jndiNameEJBAttribute;
	}
	public void setJndiNameEJBAttribute(Hashtable newJndiNameEJBAttribute)
	{
		jndiNameEJBAttribute = newJndiNameEJBAttribute;
	}

	public String getJndiNameEntityHome()
	{
		return jndiNameEntityHome;
	}
	public void setJndiNameEntityHome(String newJndiNameEntityHome)
	{
		jndiNameEntityHome = newJndiNameEntityHome;
	}

	public Hashtable getJndiNameEntityHomeAttribute()
	{
		return jndiNameEntityHomeAttribute;
	}
	public void setJndiNameEntityHomeAttribute(Hashtable newJndiNameEntityHomeAttribute)
	{
		jndiNameEntityHomeAttribute = newJndiNameEntityHomeAttribute;
	}

	public String getJndiNameHome()
	{
		return jndiNameHome;
	}
	public void setJndiNameHome(String newJndiNameHome)
	{
		jndiNameHome = newJndiNameHome;
	}

	public Hashtable getJndiNameHomeAttribute()
	{
		return jndiNameHomeAttribute;
	}
	public void setJndiNameHomeAttribute(Hashtable newJndiNameHomeAttribute)
	{
		jndiNameHomeAttribute = newJndiNameHomeAttribute;
	}

	public String getName()
	{
		return name;
	}
	public void setName(String newName)
	{
		name = newName;
	}

	public Hashtable getNameAttribute()
	{
		return nameAttribute;
	}
	public void setNameAttribute(Hashtable newNameAttribute)
	{
		nameAttribute = newNameAttribute;
	}

	public boolean getPartitioned()
	{
		return partitioned;
	}
	public void setPartitioned(boolean newPartitioned)
	{
		partitioned = newPartitioned;
	}

	public Hashtable getPartitionedAttribute()
	{
		return partitionedAttribute;
	}
	public void setPartitionedAttribute(Hashtable newPartitionedAttribute)
	{
		partitionedAttribute = newPartitionedAttribute;
	}

	public String getSelectorClassPath()
	{
		return selectorClassPath;
	}
	public void setSelectorClassPath(String newSelectorClassPath)
	{
		selectorClassPath = newSelectorClassPath;
	}

	public Hashtable getSelectorClassPathAttribute()
	{
		return selectorClassPathAttribute;
	}
	public void setSelectorClassPathAttribute(Hashtable newSelectorClassPathAttribute)
	{
		selectorClassPathAttribute = newSelectorClassPathAttribute;
	}

	public String getSuperClass()
	{
		return superClass;
	}
	public void setSuperClass(String newSuperClass)
	{
		superClass = newSuperClass;
	}

	public Hashtable getSuperClassAttribute()
	{
		return superClassAttribute;
	}
	public void setSuperClassAttribute(Hashtable newSuperClassAttribute)
	{
		superClassAttribute = newSuperClassAttribute;
	}

	public String getUniqueName()
	{
		return uniqueName;
	}
	public void setUniqueName(String newUniqueName)
	{
		uniqueName = newUniqueName;
	}

	public Hashtable getUniqueNameAttribute()
	{
		return uniqueNameAttribute;
	}
	public void setUniqueNameAttribute(Hashtable newUniqueNameAttribute)
	{
		uniqueNameAttribute = newUniqueNameAttribute;
	}


	public String getPackageOffset()
	{
		return packageOffset;
	}
	public void setPackageOffset(String newPackageOffset)
	{
		packageOffset = newPackageOffset;
	}

	public Hashtable getPackageOffsetAttribute()
	{
		return packageOffsetAttribute;
	}
	public void setPackageOffsetAttribute(Hashtable newPackageOffsetAttribute)
	{
		packageOffsetAttribute = newPackageOffsetAttribute;
	}

	/**
	 * Defaults to false; updateClassName is a separate property and is not cleared or checked when
	 * this changes.
	 */
	public boolean getUpdate() {
		return update;
	}

	public void setUpdate(boolean update)
	{
		this.update = update;
	}

	public String getUpdateClassName() {
		return updateClassName;
	}

	public void setUpdateClassName(String updateClassName)
	{
		this.updateClassName = updateClassName;
	}
}
