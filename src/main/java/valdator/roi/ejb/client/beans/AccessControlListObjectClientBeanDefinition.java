/*
 * Holds the attribute set for creating or updating an access control list, plus entry definitions
 * to grant or revoke. Two Vectors are created lazily on the first add, even when the definition
 * passed is null. The grant-or-revoke methods and the "Old" grant methods share one Vector; the
 * "Old" revoke methods use a separate one. Each getter copies its Vector into a new array and
 * returns null when nothing is queued.
 */
package valdator.roi.ejb.client.beans;

import valdator.roi.ejb.common.AttributeValue;
import valdator.roi.ejb.common.SessionController;

import java.io.Serializable;
import java.util.Vector;

public class AccessControlListObjectClientBeanDefinition extends GlobalObjectClientBeanDefinition
        implements Serializable {

    /**
     * This Vector is shared by addAceDefinitionOld and addGranteeOrRevokeeAceDefinition, so
     * entries from both appear in both getters.
     */
    private Vector aceDefinition = null;
    /**
     * This Vector is filled only by addRevokeAceDefinitionOld and read only by
     * getRevokeAceDefinitionOld.
     */
    private Vector aceRevokeDefinition = null;

    /**
     * initialize the object
     * 
     * @param sessionController controller instance for database access
     */
    public AccessControlListObjectClientBeanDefinition(SessionController sessionController) throws Exception {
        super(sessionController, AccessControlListObjectClientBean.CLASS_NAME);
    }

    /**
     * initialize the object
     * 
     * @param sessionController controller instance for database access
     */
    public AccessControlListObjectClientBeanDefinition(SessionController sessionController, String className)
            throws Exception {
        super(sessionController, className);
    }

    public void setOwnerUniqueName(String value) throws Exception {
        setAttribute(AccessControlListObjectClientBean.OWNERUNIQUENAME_ATTRIBUTE,
                AttributeValue.newAttributeValueObject(value));
    }

    public void setShared(boolean value) throws Exception {
        setAttribute(AccessControlListObjectClientBean.SHARED_ATTRIBUTE, AttributeValue.newAttributeValueObject(value));
    }

    /** add an permission */
    final public void addAceDefinitionOld(AccessControlEntryObjectClientBeanDefinition definition) throws Exception {
        if (aceDefinition == null) {
            aceDefinition = new Vector();
        }
        if (definition != null) {
            aceDefinition.addElement(definition);
        }
    }

    /** revoke a permission */
    final public void addRevokeAceDefinitionOld(AccessControlEntryObjectClientBeanDefinition definition)
            throws Exception {
        if (aceRevokeDefinition == null) {
            aceRevokeDefinition = new Vector();
        }
        if (definition != null) {
            aceRevokeDefinition.addElement(definition);
        }
    }

    /**
     * Returns null both before the first add and when only null definitions were passed. The array
     * is new, but its elements are the queued objects themselves.
     */
    public AccessControlEntryObjectClientBeanDefinition[] getAceDefinitionOld() {
        AccessControlEntryObjectClientBeanDefinition[] aces = null;
        if (aceDefinition != null) {
            int len = aceDefinition.size();
            if (len > 0) {
                aces = new AccessControlEntryObjectClientBeanDefinition[len];
                for (int i = 0; i < len; i++) {
                    aces[i] = (AccessControlEntryObjectClientBeanDefinition) aceDefinition.elementAt(i);
                }
            }
        }
        return aces;
    }

    public AccessControlEntryObjectClientBeanDefinition[] getRevokeAceDefinitionOld() {
        AccessControlEntryObjectClientBeanDefinition[] aces = null;
        if (aceRevokeDefinition != null) {
            int len = aceRevokeDefinition.size();
            if (len > 0) {
                aces = new AccessControlEntryObjectClientBeanDefinition[len];
                for (int i = 0; i < len; i++) {
                    aces[i] = (AccessControlEntryObjectClientBeanDefinition) aceRevokeDefinition.elementAt(i);
                }
            }
        }
        return aces;
    }

    /** add an permission */
    final public void addGranteeOrRevokeeAceDefinition(AccessControlEntryObjectClientBeanDefinition definition)
            throws Exception {
        // The option is set on every call, even for a null definition, so an update carrying this
        // definition will request update callbacks.
        this.setSystemOption("PerformUpdateCallbacks", "");
        if (aceDefinition == null) {
            aceDefinition = new Vector();
        }
        if (definition != null) {
            aceDefinition.addElement(definition);
        }
    }

    /**
     * Reads the same Vector as getAceDefinitionOld, so both return equal contents; with nothing
     * queued the result is null, not an empty array.
     */
    public AccessControlEntryObjectClientBeanDefinition[] getGranteeOrRevokeeAceDefinition() {
        AccessControlEntryObjectClientBeanDefinition[] aces = null;
        if (aceDefinition != null) {
            int len = aceDefinition.size();
            if (len > 0) {
                aces = new AccessControlEntryObjectClientBeanDefinition[len];
                for (int i = 0; i < len; i++) {
                    aces[i] = (AccessControlEntryObjectClientBeanDefinition) aceDefinition.elementAt(i);
                }
            }
        }
        return aces;
    }

}
