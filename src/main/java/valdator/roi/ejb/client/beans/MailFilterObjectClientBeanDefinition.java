/*
 * Definition counterpart of the mail filter bean, created with a session controller and a class
 * name that defaults to MAILFILTEROBJECT. It offers the same ten setters as
 * MailFilterObjectClientBean and writes under the key constants declared there, so values set here
 * use the attribute names the bean's getters read. It has no getters and no parameter lookup
 * table.
 */
package valdator.roi.ejb.client.beans;

import valdator.roi.ejb.common.AttributeValue;
import valdator.roi.ejb.common.SessionController;

import java.io.Serializable;

public class MailFilterObjectClientBeanDefinition extends FileObjectClientBeanDefinition implements Serializable {

    public MailFilterObjectClientBeanDefinition(SessionController sessionController) throws Exception {
        super(sessionController, MailFilterObjectClientBean.CLASS_NAME);
    }

    /**
     * Lets a subclass pass its own class name while keeping these setters.
     */
    public MailFilterObjectClientBeanDefinition(SessionController sessionController, String className) throws Exception {
        super(sessionController, className);
    }

    // setter
    public void setSortorder(long value) throws Exception {
        // The sort order is stored through the long overload of newAttributeValueObject, matching
        // the bean's getLong read.
        setAttribute(MailFilterObjectClientBean.SORTORDER_ATTRIBUTE, AttributeValue.newAttributeValueObject(value));
    }

    public void setAction(int value) throws Exception {
        setAttribute(MailFilterObjectClientBean.ACTION_ATTRIBUTE, AttributeValue.newAttributeValueObject(value));
    }

    public void setActive(boolean value) throws Exception {
        setAttribute(MailFilterObjectClientBean.ACTIVE_ATTRIBUTE, AttributeValue.newAttributeValueObject(value));
    }

    public void setAllIncoming(boolean value) throws Exception {
        setAttribute(MailFilterObjectClientBean.ALLINCOMING_ATTRIBUTE, AttributeValue.newAttributeValueObject(value));
    }

    /**
     * Names and values are set by separate calls; the bean's getActionParameter pairs them by
     * index, so both arrays must list their entries in the same order.
     */
    public void setActionParameterNames(String[] value) throws Exception {
        setAttribute(MailFilterObjectClientBean.ACTIONPARAMETERNAMES_ATTRIBUTE, AttributeValue.newAttributeValueObject(value));
    }

    public void setActionParameterValues(String[] value) throws Exception {
        setAttribute(MailFilterObjectClientBean.ACTIONPARAMETERVALUES_ATTRIBUTE, AttributeValue.newAttributeValueObject(value));
    }

    /**
     * Search attributes and search values are likewise two separate String arrays, and nothing
     * here checks that their lengths match.
     */
    public void setMailFilterSearchAttributes(String[] value) throws Exception {
        setAttribute(MailFilterObjectClientBean.MAILFILTERSEARCHATTRIBUTES_ATTRIBUTE, AttributeValue.newAttributeValueObject(value));
    }

    public void setMailFilterSearchValues(String[] value) throws Exception {
        setAttribute(MailFilterObjectClientBean.MAILFILTERSEARCHVALUES_ATTRIBUTE, AttributeValue.newAttributeValueObject(value));
    }

    public void setGlobal(boolean value) throws Exception {
        setAttribute(MailFilterObjectClientBean.GLOBAL_ATTRIBUTE, AttributeValue.newAttributeValueObject(value));
    }

    public void setStopFilter(boolean value) throws Exception {
        setAttribute(MailFilterObjectClientBean.STOPFILTER_ATTRIBUTE, AttributeValue.newAttributeValueObject(value));
    }

}
