/*
 * Client view of an access control list that works with its entries, its first-associated
 * relations and the objects that use it. Grants and revocations are sent in bulk: a fresh ACL
 * definition collects the entry definitions and is applied with a single update. Entry removal and
 * lookup are delegated to the remote ACL reference, with the session controller and this bean
 * passed along. Before the ACL is added as an item, the target folder's path is checked against a
 * fixed prefix. A search finds objects that point to this ACL, carry an expiration date and sit in
 * no folder.
 */
package valdator.roi.ejb.client.beans;

import valdator.roi.common.utils.JavaUtil;
import valdator.roi.ejb.common.AttributeValue;
import valdator.roi.ejb.common.ExceptionUtils;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.ejb.interfaces.remote.AccessControlListObjectRemote;
import valdator.roi.search.SearchClass;

import java.io.Serializable;
import java.util.Date;

public class AccessControlListObjectClientBean extends GlobalObjectClientBean implements Serializable {

    public static String CLASS_NAME = "ACCESSCONTROLLISTOBJECT";
    public static String OWNERUNIQUENAME_ATTRIBUTE = "OWNERUNIQUENAME";
    public static String SHARED_ATTRIBUTE = "SHARED";

    public String getOwnerUniqueName() throws Exception {
        return this.getAttribute(OWNERUNIQUENAME_ATTRIBUTE).getString();
    }

    public void setOwnerUniqueName(String value) throws Exception {
        setAttribute(OWNERUNIQUENAME_ATTRIBUTE, AttributeValue.newAttributeValueObject(value));
    }

    public boolean getShared() throws Exception {
        return this.getAttribute(SHARED_ATTRIBUTE).getBoolean();
    }

    public void setShared(boolean value) throws Exception {
        setAttribute(SHARED_ATTRIBUTE, AttributeValue.newAttributeValueObject(value));
    }

    /** get a new definition for this class */
    public SuperObjectClientBeanDefinition getNewDefinition(SessionController sessionController) throws Exception {
        return new AccessControlListObjectClientBeanDefinition(sessionController);
    }

    /** grant or revoke the access for one entry */
    public void grantOrRevokeAccess(AccessControlEntryObjectClientBeanDefinition aceDef) throws Exception {
        grantOrRevokeAccess(new AccessControlEntryObjectClientBeanDefinition[] { aceDef });
    }

    /**
     * A null array does nothing. An empty array still sends an update carrying no entries, and a
     * null element fails when its ACL is set.
     */
    public void grantOrRevokeAccess(AccessControlEntryObjectClientBeanDefinition[] aceDef) throws Exception {
        if (aceDef != null) {
            AccessControlListObjectClientBeanDefinition aclDef = (AccessControlListObjectClientBeanDefinition) this
                    .getNewDefinition(sessionController);
            // The empty-string value marks the option as present; addGranteeOrRevokeeAceDefinition
            // sets it as well for each entry.
            aclDef.setSystemOption("PerformUpdateCallbacks", "");
            int len = aceDef.length;
            for (int i = 0; i < len; i++) {
                // Each entry is pointed at this ACL before it is queued, so callers do not need to
                // set the ACL themselves.
                aceDef[i].setAcl(this);
                aclDef.addGranteeOrRevokeeAceDefinition(aceDef[i]);
            }
            // All queued entries go out in this single update, not one call per entry.
            this.update(aclDef);
        }
    }

    public void removeAccessControlEntryObject(AccessControlEntryObjectClientBean ace) throws Exception {
        AccessControlListObjectRemote remAcl = (AccessControlListObjectRemote) getRemoteReference();
        remAcl.removeAccessControlEntryObject(sessionController, this, ace);
    }

    /**
     * Null elements are skipped. Each entry is removed by its own remote call, so an exception
     * part-way through leaves the earlier entries already removed.
     */
    public void removeAccessControlEntryObject(AccessControlEntryObjectClientBean[] aces) throws Exception {
        if (aces != null) {
            int len = aces.length;
            for (int i = 0; i < len; i++) {
                if (aces[i] != null) {
                    removeAccessControlEntryObject(aces[i]);
                }
            }
        }
    }

    public void removeAllAccessControlEntryObject() throws Exception {
        AccessControlListObjectRemote remAcl = (AccessControlListObjectRemote) getRemoteReference();
        remAcl.removeAllAccessControlEntryObject(sessionController, this);
    }

    public AccessControlEntryObjectClientBean[] getAccessControlEntries() throws Exception {
        AccessControlListObjectRemote remAcl = (AccessControlListObjectRemote) getRemoteReference();
        return remAcl.getAccessControlEntries(sessionController, this);
    }

    public AccessControlEntryObjectClientBean[] getAccessControlEntries(DirectoryObjectClientBean grantee)
            throws Exception {
        AccessControlListObjectRemote remAcl = (AccessControlListObjectRemote) getRemoteReference();
        return remAcl.getAccessControlEntries(sessionController, this, grantee);
    }

    public FirstAssociatedRelationObjectClientBean addFirstAssociatedRelationObject(GlobalObjectClientBean rightObject)
            throws Exception {
        // A fresh relation definition with default attributes is used; the created relation is
        // returned cast to its concrete type.
        FirstAssociatedRelationObjectClientBeanDefinition relDef = new FirstAssociatedRelationObjectClientBeanDefinition(
                sessionController);
        return (FirstAssociatedRelationObjectClientBean) addRelationship(rightObject, relDef);
    }

    /** get the first FirstAssociatedRelationObject of this Acl to the given right object */
    public FirstAssociatedRelationObjectClientBean getFirstAssociatedRelationObject(GlobalObjectClientBean rightObject)
            throws Exception {
        FirstAssociatedRelationObjectClientBean rel = null;
        // The search finds relations of the first-associated class whose left side is this ACL and
        // whose right side is the given object.
        RelationObjectClientBean[] allRel = getRelations(FirstAssociatedRelationObjectClientBean.CLASS_NAME,
                RelationObjectClientBean.LEFTOBJECT_ATTRIBUTE, RelationObjectClientBean.RIGHTOBJECT_ATTRIBUTE,
                rightObject);
        if (allRel != null) {
            // Only the first match is returned. A non-null but empty result would fail here with
            // an index error.
            rel = (FirstAssociatedRelationObjectClientBean) allRel[0];
        }
        return rel;
    }

    /** get all FirstAssociatedRelationObjects of this Acl*/
    public FirstAssociatedRelationObjectClientBean[] getAllFirstAssociatedRelationObjects() throws Exception {
        FirstAssociatedRelationObjectClientBean[] rel = null;
        JavaUtil ju = new JavaUtil();
        // Every rightward relation of that class is converted into a typed array.
        rel = (FirstAssociatedRelationObjectClientBean[]) ju.convertArray(
                getRightwardRelations(FirstAssociatedRelationObjectClientBean.CLASS_NAME),
                FirstAssociatedRelationObjectClientBean.class.getName());
        return rel;
    }

    /** this method is called after a move of a directoryobject 
     *  @param acl the leaved acl
     *  @param definition the definition of the clientbean
     */
    public void leaveAclAfterMove(AccessControlListObjectClientBean acl, SuperObjectClientBeanDefinition definition)
            throws Exception {
    }

    /** get all Objects that are deleted*/
    public GlobalObjectClientBean[] getAllDeletedObjects() throws Exception {
        GlobalObjectClientBean[] objects = null;
        // first get all objects defined with this acl, that are deleted
        SearchClass sc = new SearchClass(sessionController);
        sc.setBindOn();
        sc.setClassname(new String[] { GlobalObjectClientBean.CLASS_NAME });
        // The epoch is used as the lower bound, so any object whose expiration date lies after
        // 1970 matches; objects without a date do not.
        sc.setAttributeGREATER_THAN(GlobalObjectClientBean.CLASS_NAME, GlobalObjectClientBean.EXPIRATIONDATE_ATTRIBUTE,
                new Date(0), false);
        sc.setAttributeEQUAL(GlobalObjectClientBean.CLASS_NAME, GlobalObjectClientBean.ACL_ATTRIBUTE, this, false);
        // This joins the expiration condition and the ACL condition.
        sc.setSearchClauseAND();

        // exclude objects that are still contained in a folder
        sc.setAttributeNOT_IN(GlobalObjectClientBean.CLASS_NAME, GlobalObjectClientBean.ID_ATTRIBUTE,
                "select ccc.RIGHTOBJECT from relationobject ccc, folderrelationobject ddd where ccc.id = ddd.id",
                false);

        // This adds the folder exclusion to the earlier conditions, so all three must hold.
        sc.setSearchClauseAND();
        // The search must be opened before getItems is called; the SQL it produces is logged to
        // standard error.
        sc.openSearch(GlobalObjectClientBean.CLASS_NAME);
        System.err.println("getAllDeletedObjects SQL : " + sc.getSQL());
        objects = sc.getItems();

        return objects;
    }

    /** this method is called before an item is added to a directoryobject 
     *  @param lo the left object
     *  @param ro the a right object
     *  Checks if folder is allowed to host the Acl.
     */
    @Override
    public void executeBeforeItemAdded(SessionController sessionController, GlobalObjectClientBean lo,
            GlobalObjectClientBean ro) throws Exception {
        // The prefix is already in lower case and the path is lowered before the test, so the
        // comparison ignores case. For example, "/Valdator/ROI/Administration/Role/Admins" passes.
        String pathPrefix = "/valdator/roi/administration/role";
        String loFolderPath = lo.getAnyFolderPath().toLowerCase();

        if (loFolderPath.startsWith(pathPrefix)) {
            // Good
        } else {
            ExceptionUtils.handleException("Wrong folder for an ACL",
                    "valdator.roi.remote.exception.WrongFolderForObject", ExceptionUtils.WRONGFOLDERFOROBJECT_CODE);
        }
        // Call the super
        super.executeBeforeItemAdded(sessionController, lo, ro);
    }

}
