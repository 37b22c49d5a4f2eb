/*
 * Client view of a counter record tied to a referenced object. It stores an access count, the last
 * access date and the last accessor as named attributes. The setters write those attributes on the
 * bean itself and the getters read them back, resolving object references through the session
 * controller. getNewDefinition supplies the matching definition type for creating such records.
 */
package valdator.roi.ejb.client.beans;

import valdator.roi.ejb.common.AttributeValue;
import valdator.roi.ejb.common.SessionController;

import java.io.Serializable;
import java.util.Date;

public class AccessCounterObjectClientBean extends InternalObjectClientBean implements Serializable {

    /**
     * Unlike the attribute names below, the class name is not final.
     */
    public static String CLASS_NAME = "ACCESSCOUNTEROBJECT";
    public static final String REFERENCEOBJECT_ATTRIBUTE = "REFERENCEOBJECT";
    public static final String ACCESSCOUNTER_ATTRIBUTE = "ACCESSCOUNTER";
    public static final String LASTACCESSDATE_ATTRIBUTE = "LASTACCESSDATE";
    public static final String LASTACCESSOR_ATTRIBUTE = "LASTACCESSOR";

    /** get a new definition for this class */
    public SuperObjectClientBeanDefinition getNewDefinition(SessionController sessionController) throws Exception {
        return new AccessCounterObjectClientBeanDefinition(sessionController);
    }

    ///setter
    public void setReferenceObject(GlobalObjectClientBean value) throws Exception {
        setAttribute(REFERENCEOBJECT_ATTRIBUTE, AttributeValue.newAttributeValueObject(value));
    }

    /**
     * The count is stored as a long; for example, setting 5 makes getAccessCounter return 5.
     */
    public void setAccessCounter(long value) throws Exception {
        setAttribute(ACCESSCOUNTER_ATTRIBUTE, AttributeValue.newAttributeValueObject(value));
    }

    public void setLastAccessDate(Date value) throws Exception {
        setAttribute(LASTACCESSDATE_ATTRIBUTE, AttributeValue.newAttributeValueObject(value));
    }

    public void setLastAccessor(DirectoryObjectClientBean value) throws Exception {
        setAttribute(LASTACCESSOR_ATTRIBUTE, AttributeValue.newAttributeValueObject(value));
    }

    //getter
    public GlobalObjectClientBean getReferenceObject() throws Exception {
        // The reference is resolved as a plain global object with no narrowing cast.
        return this.getAttribute(REFERENCEOBJECT_ATTRIBUTE)
                .getGlobalObjectClientBean(sessionController);
    }

    public long getAccessCounter() throws Exception {
        return this.getAttribute(ACCESSCOUNTER_ATTRIBUTE).getLong();
    }

    public Date getLastAccessDate() throws Exception {
        return this.getAttribute(LASTACCESSDATE_ATTRIBUTE).getDate();
    }

    /**
     * The accessor is resolved directly as a directory object, so no cast is needed here.
     */
    public DirectoryObjectClientBean getLastAccessor() throws Exception {
        return this.getAttribute(LASTACCESSOR_ATTRIBUTE)
                .getDirectoryObjectClientBean(sessionController);
    }
}
