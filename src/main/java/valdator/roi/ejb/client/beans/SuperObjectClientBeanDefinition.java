/*
 * Collects attribute values and queued array edits for one object, grouped by the class id that
 * the session controller reports as owning each attribute. Each write asks
 * sessionController.findClassIdByAttribute for that owning id and creates a per-class Hashtable on
 * first use. It then stores either the value under the attribute name or an operation bean
 * appended to a Vector under one of four reserved keys. A parallel before-update table uses the
 * same layout, and systemOptions holds free-form options by name.
 */
package valdator.roi.ejb.client.beans;

import valdator.roi.ejb.common.AttributeAddArrayBean;
import valdator.roi.ejb.common.AttributeInsertArrayAtBean;
import valdator.roi.ejb.common.AttributeRemoveArrayAtBean;
import valdator.roi.ejb.common.AttributeRemoveArrayBean;
import valdator.roi.ejb.common.AttributeValue;
import valdator.roi.ejb.common.SessionController;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class SuperObjectClientBeanDefinition implements java.io.Serializable
{
    /**
     * Two-level map: owning class id to a per-class Hashtable, which maps attribute names to
     * AttributeValue and reserved keys to Vectors of operation beans.
     */
    private Hashtable  attributes    = new Hashtable();

    private Long       id            = null;

    private Long       classId       = null;

    private Hashtable  systemOptions = new Hashtable();
    
    private Hashtable addArrayElementHash = new Hashtable();
    
    /**
     * Same layout as attributes; filled only by setAttributeBeforUpdate and read by
     * getAttributeBeforUpdate.
     */
    protected Hashtable  attributesBeforUpdate = new Hashtable();
    
    /**
     * Reserved keys share the per-class table with attribute names, so an attribute with one of
     * these exact names would collide with a queue; each queue keeps its beans in call order.
     */
    public static final String KEY_ADDARRAYELEMET  = "@addArrayElement@";
    public static final String KEY_INSERTARRAYELEMETAT = "@insertArrayElementAt@";
    public static final String KEY_REMOVEARRAYELEMETAT = "@removeArrayElementAt@";
    public static final String KEY_REMOVEARRAYELEMET = "@removeArrayElement@";

    protected SessionController sessionController=null;

    /**
     * The class id is also recorded as the CLASSID attribute, which goes through setAttribute and
     * so needs the controller assigned first.
     */
    public SuperObjectClientBeanDefinition(SessionController sessionController, Long classId) throws Exception
    {
        this.sessionController=sessionController;
        this.classId = classId;
        setAttribute(SuperObjectClientBean.CLASSID_ATTRIBUTE, AttributeValue.newAttributeValueObject(classId));
    }

    // Does not set the class id attribute
    public SuperObjectClientBeanDefinition(SessionController sessionController, Long classId, boolean noClassId) throws Exception
    {
        this.sessionController=sessionController;
        this.classId = classId;
    }

    /**
     * Resolves the class by name through the controller to get its id, then records it as the
     * CLASSID attribute like the id-based constructor.
     */
    public SuperObjectClientBeanDefinition(SessionController sessionController, String className) throws Exception
    {
        this.sessionController=sessionController;
        ClassObjectClientBean co = sessionController.getClassObject(className);
        this.classId = co.getId();
        setAttribute(SuperObjectClientBean.CLASSID_ATTRIBUTE, AttributeValue.newAttributeValueObject(classId));
    }

    /**
     * Replaces any earlier value; a null value removes the attribute but leaves the per-class
     * table in place, e.g. setAttribute("X", v) then setAttribute("X", null) leaves {cid: {}},
     * which hasAttributes reports as false.
     */
    public void setAttribute(String attribute, AttributeValue value) throws Exception
    {
        // Values are filed under the class id returned here, not under this.classId directly.
        Long classIdTmp=sessionController.findClassIdByAttribute(attribute,classId);

        if (!attributes.containsKey(classIdTmp)) attributes.put(classIdTmp, new Hashtable() );
        Hashtable subHash=(Hashtable)attributes.get(classIdTmp);

        if ( subHash.containsKey(attribute) )
        {
            subHash.remove(attribute);
        }
        // Null is never stored; Hashtable would reject a null value with a NullPointerException.
        if (value!=null) subHash.put(attribute, value);
    }

    
    /**
     * Same replace-or-remove rule as setAttribute, but it writes only to the before-update table
     * and leaves attributes unchanged.
     */
    public void setAttributeBeforUpdate(String attribute, AttributeValue value) throws Exception
    {
        Long classIdTmp=sessionController.findClassIdByAttribute(attribute,classId);

        if (!attributesBeforUpdate.containsKey(classIdTmp)) attributesBeforUpdate.put(classIdTmp, new Hashtable() );
        Hashtable subHash=(Hashtable)attributesBeforUpdate.get(classIdTmp);

        if ( subHash.containsKey(attribute) )
        {
            subHash.remove(attribute);
        }
        if (value!=null) subHash.put(attribute, value);
    }

    
    /**
     * Queues an append instead of writing a value; repeated calls pile up in order. A null value
     * still creates the empty queue but adds nothing to it.
     */
    public void addArrayElement(String attribute, AttributeValue value) throws Exception 
    {
        Long classIdTmp=sessionController.findClassIdByAttribute(attribute,classId);

        if (!attributes.containsKey(classIdTmp)) attributes.put(classIdTmp, new Hashtable() );
        Hashtable subHash=(Hashtable)attributes.get(classIdTmp);

        String key=KEY_ADDARRAYELEMET;
        if (!subHash.containsKey(KEY_ADDARRAYELEMET)) subHash.put(key, new Vector());
        Vector v = (Vector)subHash.get(KEY_ADDARRAYELEMET);
        if (value!=null)
        {
            AttributeAddArrayBean attributeAddArrayBean= new AttributeAddArrayBean();
            attributeAddArrayBean.setAttributeName(attribute);
            attributeAddArrayBean.setAttributeValue(value);
            v.addElement(attributeAddArrayBean);
        }
    }

    /**
     * pos is stored as given, with no range check at this point; a null value queues nothing.
     */
    public void insertArrayElementAt(String attribute, AttributeValue value, long pos) throws Exception 
    {
        Long classIdTmp=sessionController.findClassIdByAttribute(attribute,classId);

        if (!attributes.containsKey(classIdTmp)) attributes.put(classIdTmp, new Hashtable() );
        Hashtable subHash=(Hashtable)attributes.get(classIdTmp);

        String key=KEY_INSERTARRAYELEMETAT;
        if (!subHash.containsKey(KEY_INSERTARRAYELEMETAT)) subHash.put(key, new Vector());
        Vector v=(Vector)subHash.get(KEY_INSERTARRAYELEMETAT);
        if (value!=null)
        {
            AttributeInsertArrayAtBean attributeInsertArrayAtBean = new AttributeInsertArrayAtBean();
            attributeInsertArrayAtBean.setAttributeName(attribute);
            attributeInsertArrayAtBean.setAttributeValue(value);
            attributeInsertArrayAtBean.setAttributePos(pos);
            v.addElement(attributeInsertArrayAtBean);
        }
    }
    /**
     * Always queues one bean, since there is no value to test for null.
     */
    public void removeArrayElementAt(String attribute, long pos) throws Exception 
    {
        Long classIdTmp=sessionController.findClassIdByAttribute(attribute,classId);

        if (!attributes.containsKey(classIdTmp)) attributes.put(classIdTmp, new Hashtable() );
        Hashtable subHash=(Hashtable)attributes.get(classIdTmp);

        String key=KEY_REMOVEARRAYELEMETAT;
        if (!subHash.containsKey(KEY_REMOVEARRAYELEMETAT)) subHash.put(key, new Vector());
        Vector v=(Vector)subHash.get(KEY_REMOVEARRAYELEMETAT);
        AttributeRemoveArrayAtBean attributeRemoveArrayAtBean = new AttributeRemoveArrayAtBean();
        attributeRemoveArrayAtBean.setAttributeName(attribute);
        attributeRemoveArrayAtBean.setAttributePos(pos);
        v.addElement(attributeRemoveArrayAtBean);
    }

    /**
     * The value is queued even when it is null.
     */
    public void removeArrayElement(String attribute, AttributeValue value) throws Exception 
    {
        Long classIdTmp=sessionController.findClassIdByAttribute(attribute,classId);

        if (!attributes.containsKey(classIdTmp)) attributes.put(classIdTmp, new Hashtable() );
        Hashtable subHash=(Hashtable)attributes.get(classIdTmp);

        String key=KEY_REMOVEARRAYELEMET;
        if (!subHash.containsKey(KEY_REMOVEARRAYELEMET)) subHash.put(key, new Vector());
        Vector v=(Vector)subHash.get(KEY_REMOVEARRAYELEMET);
        
        AttributeRemoveArrayBean attributeRemoveArrayBean = new AttributeRemoveArrayBean();
        attributeRemoveArrayBean.setAttributeName(attribute);
        attributeRemoveArrayBean.setAttributeValue(value);
        
        
        v.addElement(attributeRemoveArrayBean);
    }

    
    /**
     * Returns null when the controller finds no owning class or nothing was stored. Attributes
     * touched only by array operations also return null, because their queues sit under the
     * reserved keys.
     */
    public AttributeValue getAttribute(String attribute) throws Exception
    {
        Long classIdTmp=sessionController.findClassIdByAttribute(attribute,classId);
        // This check must come before containsKey, which throws on a null key.
        if (classIdTmp==null) return null;
        if (!attributes.containsKey(classIdTmp)) return null;
        Hashtable subHash=(Hashtable)attributes.get(classIdTmp);
        return (AttributeValue) subHash.get(attribute);
    }

    
    /**
     * Reads the before-update table with the same two-level lookup as getAttribute.
     */
    public AttributeValue getAttributeBeforUpdate(String attribute) throws Exception
    {
        Long classIdTmp=sessionController.findClassIdByAttribute(attribute,classId);

        if (!attributesBeforUpdate.containsKey(classIdTmp))return null;
        Hashtable subHash=(Hashtable)attributesBeforUpdate.get(classIdTmp);
        return (AttributeValue) subHash.get(attribute);
    }

    
    public void setId(Long id) throws Exception
    {
        this.id = id;
    }

    public Long getId() throws Exception
    {
        return id;
    }

    public void setClassId(Long classId) throws Exception
    {
        this.classId = classId;
    }

    public Long getClassId() throws Exception
    {
        return classId;
    }

    /**
     * Returns the live table, not a copy, so a caller's changes alter this definition.
     */
    public Hashtable getAttributes() throws Exception
    {
        return attributes;
    }

    /**
     * Replaces the whole table by reference; it must keep the class id to per-class Hashtable
     * layout, because the other methods cast each entry to Hashtable.
     */
    public void setAttributes(Hashtable attr) throws Exception
    {
        attributes = attr;
    }

    public void setSessionController(SessionController sessionController){
    	this.sessionController=sessionController;
    }

    /**
     * Same replace-or-remove rule as setAttribute, keyed only by option name.
     */
    public void setSystemOption(String optionName, Object value)
    {
        if (systemOptions.containsKey(optionName)) systemOptions.remove(optionName);
        if (value!=null) systemOptions.put(optionName, value);
    }

    public Object getSystemOption(String optionName)
    {
        return systemOptions.get(optionName);
    }

    /**
     * True if any per-class table has at least one entry, queued array-operation Vectors included;
     * empty tables left behind by removals do not count.
     */
    public boolean hasAttributes() throws Exception
    {
        boolean b=false;
		try{
			Enumeration enumH = attributes.elements();
			while (enumH.hasMoreElements())
			{
				Hashtable h=(Hashtable)enumH.nextElement();
				if (h.size()>0) b=true;
			}
		}catch(Exception e){
			// on any failure, assume attributes are present
			b=true;
		}
        return b;
    }

    /**
     * Returns the live options table, not a copy.
     */
    public Hashtable getAllSystemOption()
    {
        return systemOptions;
    }

    public void setAllSystemOption(Hashtable allSystemOptions)
    {
        this.systemOptions = allSystemOptions;
    }
    
    /**
     * Looks the class up by the current classId, so it reflects any later setClassId call.
     */
    public String getClassName() throws Exception
    {
        ClassObjectClientBean co = sessionController.getClassObject( this.classId);
        return co.getName();
    }

}
