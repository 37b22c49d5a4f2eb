/*
 * Collects attribute values for a RoiTestObject definition. Each typed setter wraps its argument
 * with AttributeValue.newAttributeValueObject and hands it to the inherited setAttribute, keyed by
 * the matching attribute-name constant from RoiTestObjectClientBean. The constructors pass a
 * session controller and a class name up to FileObjectClientBeanDefinition. getNewDefinition lets
 * code that holds only the supertype obtain a fresh definition of this kind for a given session.
 */
package valdator.roi.ejb.client.beans;

import valdator.roi.ejb.common.AttributeValue;
import valdator.roi.ejb.common.SessionController;

import java.io.Serializable;
import java.util.Date;

public class RoiTestObjectClientBeanDefinition extends FileObjectClientBeanDefinition implements Serializable {

    /**
     * Uses RoiTestObjectClientBean.CLASS_NAME as the class name, so this constructor makes the
     * definition describe the RoiTest class itself.
     */
    public RoiTestObjectClientBeanDefinition(SessionController sessionController) throws Exception {
        super(sessionController, RoiTestObjectClientBean.CLASS_NAME);
    }

    /**
     * Lets a caller name a different class while reusing these setters; the name is passed
     * unchanged to the parent constructor.
     */
    public RoiTestObjectClientBeanDefinition(SessionController sessionController, String className) throws Exception {
        super(sessionController, className);
    }

    public void setTString(String value) throws Exception {
        super.setAttribute(RoiTestObjectClientBean.TSTRING_ATTRIBUTE, AttributeValue.newAttributeValueObject(value));
    }

    public void setTLongtext(String value) throws Exception {
        super.setAttribute(RoiTestObjectClientBean.TLONGTEXT_ATTRIBUTE, AttributeValue.newAttributeValueObject(value));
    }

    /**
     * Primitive arguments are boxed explicitly into Boolean, Integer, Long or Double before
     * wrapping, so AttributeValue receives a wrapper object; for example setTInteger(5) stores an
     * Integer 5 under TINTEGER_ATTRIBUTE.
     */
    public void setTBoolean(boolean value) throws Exception {
        super.setAttribute(RoiTestObjectClientBean.TBOOLEAN_ATTRIBUTE, AttributeValue.newAttributeValueObject(new Boolean(value)));
    }

    public void setTInteger(int value) throws Exception {
        super.setAttribute(RoiTestObjectClientBean.TINTEGER_ATTRIBUTE, AttributeValue.newAttributeValueObject(new Integer(value)));
    }

    public void setTLong(long value) throws Exception {
        super.setAttribute(RoiTestObjectClientBean.TLONG_ATTRIBUTE, AttributeValue.newAttributeValueObject(new Long(value)));
    }

    public void setTDouble(double value) throws Exception {
        super.setAttribute(RoiTestObjectClientBean.TDOUBLE_ATTRIBUTE, AttributeValue.newAttributeValueObject(new Double(value)));
    }

    /**
     * Reference attributes take the client bean as it is; turning it into a stored value is left
     * to AttributeValue.newAttributeValueObject.
     */
    public void setTGlobalObjectClientBean(GlobalObjectClientBean value) throws Exception {
        super.setAttribute(RoiTestObjectClientBean.TGLOBALOBJECT_ATTRIBUTE, AttributeValue.newAttributeValueObject(value));
    }

    public void setTInternalObjectClientBean(InternalObjectClientBean value) throws Exception {
        super.setAttribute(RoiTestObjectClientBean.TINTERNALOBJECT_ATTRIBUTE, AttributeValue.newAttributeValueObject(value));
    }

    public void setTDataBaseObjectClientBean(DataBaseObjectClientBean value) throws Exception {
        super.setAttribute(RoiTestObjectClientBean.TDATABASEOBJECT_ATTRIBUTE, AttributeValue.newAttributeValueObject(value));
    }

    /**
     * Array setters pass the whole array in one call under its array attribute name, with no
     * per-element boxing here: boolean[], int[] and long[] go through as primitive arrays, while
     * doubles arrive already boxed as Double[].
     */
    public void setTStringArray(String[] value) throws Exception {
        super.setAttribute(RoiTestObjectClientBean.TSTRING_ARRAY_ATTRIBUTE, AttributeValue.newAttributeValueObject(value));
    }

    public void setTBooleanArray(boolean[] value) throws Exception {
        super.setAttribute(RoiTestObjectClientBean.TBOOLEAN_ARRAY_ATTRIBUTE, AttributeValue.newAttributeValueObject(value));
    }

    public void setTIntegerArray(int[] value) throws Exception {
        super.setAttribute(RoiTestObjectClientBean.TINTEGER_ARRAY_ATTRIBUTE, AttributeValue.newAttributeValueObject(value));
    }

    public void setTLongArray(long[] value) throws Exception {
        super.setAttribute(RoiTestObjectClientBean.TLONG_ARRAY_ATTRIBUTE, AttributeValue.newAttributeValueObject(value));
    }

    public void setTDateArray(Date[] value) throws Exception {
        super.setAttribute(RoiTestObjectClientBean.TDATE_ARRAY_ATTRIBUTE, AttributeValue.newAttributeValueObject(value));
    }

    public void setTDoubleArray(Double[] value) throws Exception {
        super.setAttribute(RoiTestObjectClientBean.TDOUBLE_ARRAY_ATTRIBUTE, AttributeValue.newAttributeValueObject(value));
    }

    public void setTGlobalObjectClientBeanArray(GlobalObjectClientBean[] value) throws Exception {
        super.setAttribute(RoiTestObjectClientBean.TGLOBALOBJECT_ARRAY_ATTRIBUTE, AttributeValue.newAttributeValueObject(value));
    }

    public void setTInternalObjectClientBeanArray(InternalObjectClientBean[] value) throws Exception {
        super.setAttribute(RoiTestObjectClientBean.TINTERNALOBJECT_ARRAY_ATTRIBUTE, AttributeValue.newAttributeValueObject(value));
    }

    public void setTDataBaseObjectClientBeanArray(DataBaseObjectClientBean[] value) throws Exception {
        super.setAttribute(RoiTestObjectClientBean.TDATABASEOBJECT_ARRAY_ATTRIBUTE, AttributeValue.newAttributeValueObject(value));
    }

    /**
     * Directory objects have only this array setter; this class has no single-value directory
     * setter.
     */
    public void setTDirectoryObjectClientBeanArray(DirectoryObjectClientBean[] value) throws Exception {
        super.setAttribute(RoiTestObjectClientBean.TDIRECTORYOBJECT_ARRAY_ATTRIBUTE, AttributeValue.newAttributeValueObject(value));
    }

    /**
     * Always uses the one-argument constructor, so the returned definition carries the
     * RoiTestObject class name even when this instance was built with another className.
     */
    public SuperObjectClientBeanDefinition getNewDefinition(SessionController sessionController) throws Exception {
        return new RoiTestObjectClientBeanDefinition(sessionController);
    }
}
