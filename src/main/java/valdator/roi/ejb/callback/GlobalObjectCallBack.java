/*
 * Hooks that run around the lifecycle operations of global objects: create, update, copy, delete,
 * move to recycling, undelete, adding and removing items, and leaving an ACL. Before a create,
 * unset audit fields, the main object and the ACL are filled with defaults. Before an update, the
 * hook writes change history, checks locks, system flags and access levels, refreshes modifier
 * stamps, drops unchanged attributes, and applies scope ACLs and ACL relation changes. The
 * "before" hooks and the "after" hooks pass control to each other through system options on the
 * definition; for example, FireUpdateEvent is set in executeBeforeUpdate and read in
 * executeAfterUpdate. Create, update and delete events are published to message topics, and
 * protected helpers create, move, rename and delete meta-db entries.
 */
package valdator.roi.ejb.callback;

import valdator.roi.ejb.beans.GlobalObjectEntity;
import valdator.roi.ejb.client.beans.AccessControlListObjectClientBean;
import valdator.roi.ejb.client.beans.AttributeObjectClientBean;
import valdator.roi.ejb.client.beans.ClassObjectClientBean;
import valdator.roi.ejb.client.beans.DirectoryUserObjectClientBean;
import valdator.roi.ejb.client.beans.FileObjectClientBean;
import valdator.roi.ejb.client.beans.FirstAssociatedRelationObjectClientBean;
import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roi.ejb.client.beans.FolderPathRelationObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBeanDefinition;
import valdator.roi.ejb.client.beans.MetaDbPropertyBundleObjectClientBean;
import valdator.roi.ejb.client.beans.MetaDbPropertyGroupObjectClientBean;
import valdator.roi.ejb.client.beans.RelationObjectClientBean;
import valdator.roi.ejb.client.beans.SuperObjectClientBean;
import valdator.roi.ejb.client.beans.SuperObjectClientBeanDefinition;
import valdator.roi.ejb.client.beans.SystemAclObjectClientBean;
import valdator.roi.ejb.common.AccessLevel;
import valdator.roi.ejb.common.AttributeValue;
import valdator.roi.ejb.common.AttributeValueGlobalObjectClientBean;
import valdator.roi.ejb.common.ChangeHistoryUtils;
import valdator.roi.ejb.common.ExceptionUtils;
import valdator.roi.ejb.common.LockUtils;
import valdator.roi.ejb.common.RoiFileSystem;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.ejb.messaging.common.MessageBean;
import valdator.roi.ejb.messaging.common.MessageUtils;
import valdator.roi.metadb.beans.MetaDbPropertyBean;
import valdator.roi.metadb.common.MetaDbUtils;
import valdator.roi.timephasedaction.common.TimePhasedActionUtils;

import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Most overriding hooks finish by calling the matching SuperObjectCallBack method, so the
 * superclass sees the definition after this class has changed it; the add-item and remove-item
 * hooks call it only when their access check passes.
 */
public class GlobalObjectCallBack extends SuperObjectCallBack
{
    /**
     * Fills in only the attributes the caller left unset, so any value given explicitly in the
     * definition is kept. The exceptions are the main object and the update date, which are always
     * overwritten.
     */
    public void executeBeforeCreate(SessionController sessionController, SuperObjectClientBeanDefinition def)
            throws Exception
    {
        GlobalObjectClientBeanDefinition gDef = (GlobalObjectClientBeanDefinition) def;

        // The name is checked through RoiFileSystem only when one is supplied, and before any
        // defaults are computed.
        AttributeValue avName = gDef.getAttribute(GlobalObjectClientBean.NAME_ATTRIBUTE);
        if (avName != null)
        {
            RoiFileSystem rfs = new RoiFileSystem(sessionController);
            rfs.checkNameChars(avName.getString());
        }

        if (gDef.getAttribute(GlobalObjectClientBean.LASTMODIFYDATE_ATTRIBUTE) == null)
        {
            gDef.setLastModifyDate(new Date());
        }

        // ownerSet stays true when the caller gave an owner. When it is false, the login user set
        // here is only a default, and the folder owner may replace it further down.
        boolean ownerSet = true;
        if (gDef.getAttribute(GlobalObjectClientBean.OWNER_ATTRIBUTE) == null)
        {
            gDef.setOwner(sessionController.getLoginUser());
            ownerSet = false;
        }

        if (gDef.getAttribute(GlobalObjectClientBean.CREATOR_ATTRIBUTE) == null)
        {
            gDef.setCreator(sessionController.getLoginUser());
        }

        if (gDef.getAttribute(GlobalObjectClientBean.CREATEDATE_ATTRIBUTE) == null)
        {
            gDef.setCreateDate(new Date());
        }

        // With no main object given, the object points at its own definition id. A main object
        // that the caller supplied is reset to null, so only the setExplicitMainObject option
        // (read next) can set a different one.
        if (gDef.getAttribute(GlobalObjectClientBean.MAINOBJECT_ATTRIBUTE) == null)
        {
            gDef.setAttribute(GlobalObjectClientBean.MAINOBJECT_ATTRIBUTE, new AttributeValueGlobalObjectClientBean(
                    gDef.getId()));
        }
        else
        {
            gDef.setMainObject(null);
        }

        if (gDef.getAttribute(GlobalObjectClientBean.LASTMODIFIER_ATTRIBUTE) == null)
        {
            gDef.setLastModifier(sessionController.getLoginUser());
        }

        // This runs after both branches above, so an explicit main object always wins over the
        // self reference.
        GlobalObjectClientBean mainObject = (GlobalObjectClientBean) gDef.getSystemOption("setExplicitMainObject");
        if (mainObject != null)
        {
            gDef.setMainObject(mainObject);
        }

        // -1 stands for "no ACL determined". Each branch of the following if assigns a real id to
        // it, and the owner rule further down reads it.
        long usedAcl = -1;
        FolderObjectClientBean folder = null;

        // The ACL is chosen in this order: an explicit ACL attribute; otherwise the ACL and scope
        // ACLs of the addToFolder folder; otherwise the default ACL of the login user's primary
        // profile.
        if (gDef.getAttribute(GlobalObjectClientBean.ACL_ATTRIBUTE) == null)
        {
            Object foldObj = def.getSystemOption("addToFolder");
            if (foldObj != null)
            {
                folder = (FolderObjectClientBean) foldObj;
                usedAcl = folder.getAcl().getId().longValue();

                gDef.setAcl(folder.getAcl());
                gDef.setScopeAcls(folder.getScopeAclsById());
            }
            else
            {
                usedAcl = sessionController.getLoginUser().getPrimrayUserProfile().getDefaultAcl().getId()
                        .longValue();
                gDef.setAcl(sessionController.getLoginUser().getPrimrayUserProfile().getDefaultAcl());
            }
        }
        else
        {
            usedAcl = gDef.getAttribute(GlobalObjectClientBean.ACL_ATTRIBUTE).getLong();
        }

        // The folder is looked up again because the branch above reads it only when no ACL was
        // given. The owner rule below needs the folder even when the caller set the ACL
        // explicitly.
        if (folder == null)
        {
            Object foldObj = def.getSystemOption("addToFolder");
            if (foldObj != null)
            {
                folder = (FolderObjectClientBean) foldObj;
            }
        }

        // With the private ACL (ACL_PRIVATE) the object inherits the folder's owner
        if (!ownerSet)
        {
            if (usedAcl != -1)
            {
                // The folder owner is copied only when all hold: the owner was defaulted, the
                // object's ACL is ACL_PRIVATE, and the folder's ACL is also ACL_PRIVATE.
                if ((SystemAclObjectClientBean.ACL_PRIVATE == usedAcl) && (folder != null) && (folder.getAcl().getId().longValue() == SystemAclObjectClientBean.ACL_PRIVATE))
                {
                    gDef.setOwner(folder.getOwner());
                }
            }
        }

        // isFolder defaults to false when the definition does not carry it.
        if (gDef.getIsFolderAV() == null)
        {
            gDef.setIsFolder(false);
        }

        // The update date is always stamped at creation, replacing any value the caller supplied.
        def.setAttribute(GlobalObjectClientBean.UPDATEDATE_ATTRIBUTE, AttributeValue
                .newAttributeValueObject(new Date()));

        super.executeBeforeCreate(sessionController, def);
    }

    /**
     * Steps run in this order: history, lock check, system flags, access level, modifier stamps,
     * name propagation, extended attributes, scope ACLs, first associated relation, time-phased
     * action, pruning of unchanged attributes, update date, private-ACL owner, in-history flag,
     * then the superclass.
     */
    public void executeBeforeUpdate(SessionController sessionController, SuperObjectClientBeanDefinition def,
            SuperObjectClientBean clientBean) throws Exception
    {
        // History is written only for changes to the name, the description or the
        // extended-attributes XML, and only when makeNoHistory is absent. It is written before the
        // lock and access checks below.
        if (def.getSystemOption("makeNoHistory") == null)
        {
            if ((def.getAttribute(GlobalObjectClientBean.NAME_ATTRIBUTE) != null)
                    || (def.getAttribute(GlobalObjectClientBean.DESCRIPTION_ATTRIBUTE) != null)
                    || (def.getSystemOption("extendedAttributesXML") != null))
            {
                ChangeHistoryUtils chu = new ChangeHistoryUtils(sessionController);
                chu.makeHistoryWithUpdate((GlobalObjectClientBean) clientBean, null,
                        (GlobalObjectClientBeanDefinition) def);
            }
        }
        // Clearing the option after reading it means makeNoHistory affects only this pass through
        // the method.
        def.setSystemOption("makeNoHistory", null);

        // This single timestamp is used both for the comparison further down and as the new
        // last-modify date.
        Date updateDate = new Date();

        checkLock(sessionController, clientBean, def);

        GlobalObjectClientBean gocb = (GlobalObjectClientBean) clientBean;

        // Only the first matching flag is handled. NOTCHANGE rejects every update, and
        // ADMINCHANGEONLY rejects non-admins. For an admin whose flags hold both ADMINCHANGEONLY
        // and NOTCHANGENAME, the second condition is false, so control falls through to the name
        // check.
        long systemflags = gocb.getSystemFlags();

        if ((systemflags & GlobalObjectClientBean.SYSTEMFLAG_NOTCHANGE) > 0)
        {
            ExceptionUtils.handleException("No Access", "valdator.roi.remote.exception.SystemFlagsNotChange", ExceptionUtils.SYSTEMFLAGS_NOTCHANGE_CODE);
        }
        else
            if ((systemflags & GlobalObjectClientBean.SYSTEMFLAG_ADMINCHANGEONLY) > 0
                    && !sessionController.isAdminEnabled())
            {
                ExceptionUtils.handleException("No Access", "valdator.roi.remote.exception.SystemFlagsAdminChangeOnly",
                        ExceptionUtils.SYSTEMFLAGS_ADMINCHANGEONLY_CODE);
            }
            else
                if ((systemflags & GlobalObjectClientBean.SYSTEMFLAG_NOTCHANGENAME) > 0)
                {
                    AttributeValue av = def.getAttribute(GlobalObjectClientBean.NAME_ATTRIBUTE);
                    if (av != null)
                    {
                        // Sending the current name again is allowed. Only a different value counts
                        // as a name change.
                        if (!av.getString().equals(gocb.getName()))
                        {
                            ExceptionUtils.handleException("No Access",
                                    "valdator.roi.remote.exception.SystemFlagsNotChangeName", ExceptionUtils.SYSTEMFLAGS_NOTCHANGENAME_CODE);
                        }
                    }
                }

        // Changing the expiration date needs ACCESSLEVEL_DELETE. Every other change needs
        // ACCESSLEVEL_SET_ATTR, also when it comes together with an expiration date.
        if (def.getAttribute(GlobalObjectClientBean.EXPIRATIONDATE_ATTRIBUTE) != null)
        {
            // getAttributes holds one table per class, so the attributes are counted in them.
            int attributeCount = 0;
            for (Enumeration enumC = def.getAttributes().elements(); enumC.hasMoreElements();)
            {
                attributeCount += ((Hashtable) enumC.nextElement()).size();
            }
            // Example: an expiration date alone gives attributeCount 1, so only DELETE access is
            // needed. An expiration date plus a name gives 2, so DELETE and SET_ATTR are both
            // needed.
            if (!((GlobalObjectClientBean) clientBean).checkEffectiveAccess(AccessLevel.ACCESSLEVEL_DELETE)
                    || ((attributeCount > 1) && !((GlobalObjectClientBean) clientBean).checkEffectiveAccess(AccessLevel.ACCESSLEVEL_SET_ATTR)))
            {
                ExceptionUtils.handleException("No Access", "valdator.roi.remote.exception.NoAccess", ExceptionUtils.NOACCESS_CODE);
            }
        }
        else
        {
            if (!((GlobalObjectClientBean) clientBean).checkEffectiveAccess(AccessLevel.ACCESSLEVEL_SET_ATTR))
            {
                ExceptionUtils.handleException("No Access", "valdator.roi.remote.exception.NoAccess", ExceptionUtils.NOACCESS_CODE);
            }
        }

        GlobalObjectClientBeanDefinition gDef = (GlobalObjectClientBeanDefinition) def;

        // The modify date and modifier are refreshed only when the stored date, in its database
        // form, differs from now, or when the last modifier is another user.
        Date lastUpdateDate = gocb.getLastModifyDate();
        AttributeValue avLastUU = gocb.getAttribute(GlobalObjectClientBean.LASTMODIFIER_ATTRIBUTE);
        long lastUpdateUserId = avLastUU.getLong();

        if ((avLastUU.getDateToDB(lastUpdateDate) != avLastUU.getDateToDB(updateDate))
                || (lastUpdateUserId != sessionController.getLoginUser().getId().longValue()))
        {

            boolean setUpdateDate = true;
            Long classIdTmp = GlobalObjectEntity.CLASS_ID;

            // When the only attribute table present is the one for GlobalObjectEntity and it has
            // no description, the modify date is left unchanged.
            if ((gDef.getAttributes().size() == 1) && gDef.getAttributes().containsKey(classIdTmp))
            {
                if (gDef.getAttribute(GlobalObjectClientBean.DESCRIPTION_ATTRIBUTE) == null)
                {
                    setUpdateDate = false;
                }
            }
            else if (gDef.getAttribute(FileObjectClientBean.CONTENTSIZE_ATTRIBUTE) != null)
            {
                int flags = gocb.getFlags();
                if (((flags & 0x400) != 0)
                        || ((flags & 0x800) != 0))
                {

                    if ((flags & 0x800) != 0)
                    {
                        setUpdateDate = false;
                    }
                    flags &= ~0x400;
                    flags &= ~0x800;

                    gDef.setAttribute(GlobalObjectClientBean.FLAGS_ATTRIBUTE, AttributeValue
                            .newAttributeValueObject(flags));
                }
            }

            // When the modify date is skipped, whether through setUpdateDate or
            // SetNoLASTMODIFYDATE, FireUpdateEvent is set instead. This lets executeAfterUpdate
            // still publish an update event, because without a LASTMODIFYDATE attribute it would
            // not.
            if (setUpdateDate && (def.getSystemOption("SetNoLASTMODIFYDATE") == null))
            {
                AttributeValue avDate = gDef.getAttribute(GlobalObjectClientBean.LASTMODIFYDATE_ATTRIBUTE);
                // A modify date that the caller supplied is kept.
                if (avDate == null)
                {
                    gDef.setLastModifyDate(updateDate);
                }
            }
            else
            {
                gDef.setSystemOption("FireUpdateEvent", "true");
            }

            AttributeValue avUser = gDef.getAttribute(GlobalObjectClientBean.LASTMODIFIER_ATTRIBUTE);
            if (avUser == null)
            {
                gDef.setLastModifier(sessionController.getLoginUser());
            }
        }

        // A new name is checked, and its lowercase form is written into the right-object name of
        // each leftward folder-path relation.
        AttributeValue avName = def.getAttribute(GlobalObjectClientBean.NAME_ATTRIBUTE);
        if (avName != null)
        {
            String name = avName.getString();
            RoiFileSystem rfs = new RoiFileSystem(sessionController);
            rfs.checkNameChars(name);

            RelationObjectClientBean[] fpro = ((GlobalObjectClientBean) clientBean)
                    .getLeftwardRelations(FolderPathRelationObjectClientBean.CLASS_NAME);
            if (fpro != null)
            {
                int len = fpro.length;
                for (int i = 0; i < len; i++)
                {
                    fpro[i].setAttribute(FolderPathRelationObjectClientBean.RIGHTOBJECTNAME_ATTRIBUTE, AttributeValue
                            .newAttributeValueObject(name.toLowerCase()));
                }
            }

        }

        // The extended XML and the scope ACLs are applied straight to the stored bean, before the
        // superclass performs the update itself.
        setExtendedAttributesXML(sessionController, clientBean, def);

        scopeAcls(sessionController, clientBean, def);

        GlobalObjectClientBean changeObject = null;

        // If changeFirstAssociatedRelation names a different object, this object's first
        // associated relation is removed from its current ACL. Otherwise, a changed ACL moves that
        // relation to the new ACL.
        if (gDef.getSystemOption("changeFirstAssociatedRelation") != null)
        {
            changeObject = (GlobalObjectClientBean) gDef.getSystemOption("changeFirstAssociatedRelation");
        }

        if ((changeObject != null) && (changeObject.getId().longValue() != gocb.getId().longValue()))
        {

            AccessControlListObjectClientBean oldAcl = gocb.getAcl();
            FirstAssociatedRelationObjectClientBean rel = oldAcl.getFirstAssociatedRelationObject(gocb);

            if (rel != null)
            {
                oldAcl.removeRelationship(rel);
            }
        }
        else
        {
            AccessControlListObjectClientBean newAcl = gDef.getAcl();
            if (newAcl != null)
            {
                AccessControlListObjectClientBean oldAcl = gocb.getAcl();
                if (newAcl.getId().longValue() != oldAcl.getId().longValue())
                {
                    sessionController.updateFirstAssociatedAclRelation(gocb, gocb, newAcl, null);
                }
            }
        }

        // A time-phased action being set is checked against the caller's access before the update
        // goes on.
        checkTimePhasedAction(sessionController, gocb, def);

        try
        {
            // Each effective GlobalObject attribute whose new value equals the stored one is
            // dropped from the definition. If this lookup throws, the stack trace is printed and
            // the update continues without pruning.
            ClassObjectClientBean co = sessionController.getClassObject(GlobalObjectClientBean.CLASS_NAME);
            Hashtable goAttributes = co.getEffectiveAttributes();

            Enumeration enumH = goAttributes.elements();

            while (enumH.hasMoreElements())
            {
                AttributeObjectClientBean ao = (AttributeObjectClientBean) enumH.nextElement();
                String attName = ao.getName();

                AttributeValue avDef = def.getAttribute(attName);
                if (avDef != null)
                {
                    AttributeValue avGo = gocb.getAttribute(attName);
                    if (avDef.equals(sessionController, avGo))
                    {
                        def.setAttribute(attName, null);
                    }
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace(System.err);
        }

        // The update date is stamped only if at least one attribute is still left after pruning.
        if (def.hasAttributes())
        {
            def.setAttribute(GlobalObjectClientBean.UPDATEDATE_ATTRIBUTE, AttributeValue
                    .newAttributeValueObject(new Date()));
        }

        AccessControlListObjectClientBean gAcl = gDef.getAcl();
        if (gAcl != null)
        {
            // Setting ACL_PRIVATE takes the new owner from "NewOwnerForPrivateACL". If that option
            // is absent, the owner stays unchanged.
            if (gAcl.getId().longValue() == SystemAclObjectClientBean.ACL_PRIVATE)
            {
                System.out.println("----> Set ACL to \"Private\" and change owner (goId = " + gocb.getId() + ")");
                DirectoryUserObjectClientBean newOwner = (DirectoryUserObjectClientBean) gDef
                        .getSystemOption("NewOwnerForPrivateACL");
                if (newOwner != null)
                {
                    System.out.println("New Owner: " + newOwner.getName());
                    gDef.setAttribute(GlobalObjectClientBean.OWNER_ATTRIBUTE, AttributeValue
                            .newAttributeValueObject(newOwner));
                }
                else
                {
                    System.out.println("New Owner is Null!!!");
                }
            }
        }

        // Runs after every other attribute decision, so it sees the final lock state and system
        // flags in the definition.
        checkInHistoryFlag(def, clientBean);

        super.executeBeforeUpdate(sessionController, def, clientBean);
    }

    /**
     * When a locked object flagged INHISTORYOBJECT is being set to LOCKSTATE_NOLOCK, that flag bit
     * is cleared. The flags already in the definition are used when present, so other flag edits
     * in the same update are kept; otherwise the stored flags are used.
     */
    private void checkInHistoryFlag(SuperObjectClientBeanDefinition def, SuperObjectClientBean clientBean)
            throws Exception
    {
        GlobalObjectClientBean gocb = (GlobalObjectClientBean) clientBean;
        if (((gocb.getSystemFlags() & GlobalObjectClientBean.SYSTEMFLAG_INHISTORYOBJECT) > 0)
                && (gocb.getLockState() != GlobalObjectClientBean.LOCKSTATE_NOLOCK))
        {
            AttributeValue acLockState = def.getAttribute(GlobalObjectClientBean.LOCKSTATE_ATTRIBUTE);
            if ((acLockState != null)
                    && (acLockState.getInteger() == GlobalObjectClientBean.LOCKSTATE_NOLOCK))
            {
                AttributeValue avSysFlags = def.getAttribute(GlobalObjectClientBean.SYSTEMFLAGS_ATTRIBUTE);
                long sysFlags = -1;
                if (avSysFlags != null)
                {
                    sysFlags = avSysFlags.getLong();
                }
                else
                {
                    sysFlags = gocb.getSystemFlags();
                }
                sysFlags &= ~GlobalObjectClientBean.SYSTEMFLAG_INHISTORYOBJECT;
                def.setAttribute(GlobalObjectClientBean.SYSTEMFLAGS_ATTRIBUTE, AttributeValue
                        .newAttributeValueObject(sysFlags));
            }
        }
    }

    /**
     * An update event is published when the modify date changed, or when FireUpdateEvent or
     * ForceEA is set, unless SYSTEMOPTION_NOEVENT is present. An exception while publishing is
     * caught and dropped, so the ACL propagation and the superclass call still run.
     */
    public void executeAfterUpdate(SessionController sessionController, SuperObjectClientBeanDefinition def,
            SuperObjectClientBean clientBean) throws Exception
    {
        try
        {
            if ((def.getAttribute(GlobalObjectClientBean.LASTMODIFYDATE_ATTRIBUTE) != null)
                    || (def.getSystemOption("FireUpdateEvent") != null) || (def.getSystemOption("ForceEA") != null))
            {
                if (def.getSystemOption(GlobalObjectClientBean.SYSTEMOPTION_NOEVENT)==null)
                    sendUpdateEvent(clientBean, def);
            }
        }
        catch (Exception e)
        {
        }

        // ACL propagation runs only when the ACL attribute changed, one of the two leave options
        // is set, and doNotCheckLeaveAclOption is absent.
        if ((def.getSystemOption("doNotCheckLeaveAclOption") == null)
                && (def.getAttribute(GlobalObjectClientBean.ACL_ATTRIBUTE) != null)
                && ((def.getSystemOption("leaveAclToObjectsWithThisAcl") != null) || (def
                        .getSystemOption("leaveAclToAllObjects") != null)))
        {

            // A fresh definition carries the scope-ACL options, the previous ACL, and this object,
            // which is marked as excluded. leaveAcl then applies the new ACL to it.
            SuperObjectClientBeanDefinition defLeaveAcl = clientBean.getNewDefinition(sessionController);

            defLeaveAcl.setSystemOption("deleteAllScopeAcls", def.getSystemOption("deleteAllScopeAcls"));
            defLeaveAcl.setSystemOption("deleteScopeAcls", def.getSystemOption("deleteScopeAcls"));
            defLeaveAcl.setSystemOption("setScopeAcls", def.getSystemOption("setScopeAcls"));

            if (def.getSystemOption("leaveAclToObjectsWithThisAcl") != null)
            {
                // getAttributeBeforUpdate supplies the ACL the object held before this update.
                defLeaveAcl.setSystemOption("leaveAclToObjectsWithThisAcl", def.getAttributeBeforUpdate(
                        GlobalObjectClientBean.ACL_ATTRIBUTE).getGlobalObjectClientBean(sessionController));
            }
            if (def.getSystemOption("leaveAclToAllObjects") != null)
            {
                defLeaveAcl.setSystemOption("leaveAclToAllObjects", def.getSystemOption("leaveAclToAllObjects"));
            }

            // Because defLeaveAcl carries this option, any update made with it fails the first
            // condition above and does not start propagation again.
            defLeaveAcl.setSystemOption("doNotCheckLeaveAclOption", "");
            defLeaveAcl.setSystemOption("NotLeaveAclToThisObject", clientBean);
            defLeaveAcl.setSystemOption("leaveAclFromUpdateMyOldAcl", def.getAttributeBeforUpdate(
                    GlobalObjectClientBean.ACL_ATTRIBUTE).getGlobalObjectClientBean(sessionController));
            ((GlobalObjectClientBean) clientBean).leaveAcl((AccessControlListObjectClientBean) def
                    .getAttribute(GlobalObjectClientBean.ACL_ATTRIBUTE).getGlobalObjectClientBean(sessionController),
                    defLeaveAcl);
        }

        super.executeAfterUpdate(sessionController, def, clientBean);
    }

    /**
     * Publishes an update event for the object to the "updateObjectListener" topic.
     * 
     * @param clientBean
     * @param def
     */

    protected void sendUpdateEvent(SuperObjectClientBean clientBean, SuperObjectClientBeanDefinition def)
            throws Exception
    {
        if ((clientBean != null) && (clientBean instanceof GlobalObjectClientBean))
        {
            GlobalObjectClientBean gcb = (GlobalObjectClientBean) clientBean;
        }

        // Each optional property is added as "true" only when def is non-null and has the matching
        // option set. NoEventAssistanceObject is also added when the session's doNotEA is set. def
        // may be null; clientBean may not be.
        MessageUtils mu = new MessageUtils();
        MessageBean mb = new MessageBean();

        mb.setObjectProperty("value", clientBean.getId());
        mb.setObjectProperty("eventType", "updateObjectListener");
        mb.setObjectProperty("className", clientBean.getClassName());

        if ((def != null) && (def.getSystemOption("doNotIndex") != null))
        {
            mb.setObjectProperty("doNotIndex", "true");
        }

        if (((def != null) && (def.getSystemOption("doNotEA") != null))
                || (clientBean.getSessionController().getDoNotEA()))
        {
            mb.setObjectProperty("NoEventAssistanceObject", "true");
        }

        if ((def != null) && (def.getSystemOption("forceTimePhasedAction") != null))
        {
            mb.setObjectProperty("forceTimePhasedAction", "true");
        }

        if ((def != null) && (def.getSystemOption("ForceEA") != null))
        {
            mb.setObjectProperty("ForceEventAssistanceObject", "true");
        }


        if ((def != null) && (def.getSystemOption("ShowAlwaysEA") != null))
        {
            mb.setObjectProperty("ShowAlwaysEA", "true");
        }

        if ((def != null) && (def.getSystemOption("NoCache") != null))
        {
            mb.setObjectProperty("NoCache", "true");
        }
        
        mu.publishToTopic("updateObjectListener", mb, true);
    }

    /**
     * After creation the object has an id, so its main object can point to itself. defMO copies
     * all system options, so the follow-up update sees the same options as the create did.
     */
    public void executeAfterCreate(SessionController sessionController, SuperObjectClientBeanDefinition def,
            SuperObjectClientBean clientBean) throws Exception
    {
        GlobalObjectClientBean gocb = (GlobalObjectClientBean) clientBean;

        setExtendedAttributesXML(sessionController, clientBean, def);

        scopeAcls(sessionController, clientBean, def);

        // The object is added to the addToFolder folder only after it exists. The same option
        // decided its ACL and owner before the create.
        Object foldObj = def.getSystemOption("addToFolder");
        if (foldObj != null)
        {
            FolderObjectClientBean folder = (FolderObjectClientBean) foldObj;
            folder.addItem((GlobalObjectClientBean) clientBean);
        }

        GlobalObjectClientBeanDefinition defMO = (GlobalObjectClientBeanDefinition) gocb
                .getNewDefinition(sessionController);
        defMO.setAllSystemOption(def.getAllSystemOption());

        defMO.setAttribute(GlobalObjectClientBean.MAINOBJECT_ATTRIBUTE, AttributeValue
                .newAttributeValueObject(gocb));

        // The self reference is written only when no main object is set. If reading the main
        // object throws, the update is still made, through the catch.
        try
        {
            if (gocb.getMainObject() == null)
            {
                gocb.update(defMO);
            }
        }
        catch (Exception e)
        {
            gocb.update(defMO);
        }

        checkTimePhasedAction(sessionController, gocb, def);

        super.executeAfterCreate(sessionController, def, clientBean);
    }

    /**
     * lo is checked, not ro. The superclass runs only when the check passes.
     */
    public void executeBeforeAddItem(SessionController sessionController, SuperObjectClientBeanDefinition def,
            SuperObjectClientBean lo, SuperObjectClientBean ro) throws Exception
    {
        // Adding an item needs ACCESSLEVEL_ADDITEM on the left object. Removing one needs
        // ACCESSLEVEL_REMOVEITEM.
        if (((GlobalObjectClientBean) lo).checkEffectiveAccess(AccessLevel.ACCESSLEVEL_ADDITEM))
        {
            super.executeBeforeAddItem(sessionController, def, lo, ro);
        }
        else
        {
            ExceptionUtils.handleException("No Access", "valdator.roi.remote.exception.NoAccess", ExceptionUtils.NOACCESS_CODE);
        }
    }

    public void executeBeforeRemoveItem(SessionController sessionController, SuperObjectClientBeanDefinition def,
            SuperObjectClientBean lo, SuperObjectClientBean ro) throws Exception
    {
        if (((GlobalObjectClientBean) lo).checkEffectiveAccess(AccessLevel.ACCESSLEVEL_REMOVEITEM))
        {
            super.executeBeforeRemoveItem(sessionController, def, lo, ro);
        }
        else
        {
            ExceptionUtils.handleException("No Access", "valdator.roi.remote.exception.NoAccess", ExceptionUtils.NOACCESS_CODE);
        }
    }

    /**
     * Each non-null rightward relation leaves the ACL before the object itself does, through the
     * superclass.
     */
    public void executeBeforeLeaveAcl(SessionController sessionController, SuperObjectClientBean clientBean,
            SuperObjectClientBeanDefinition definition, AccessControlListObjectClientBean acl) throws Exception
    {
        RelationObjectClientBean[] relArr = ((GlobalObjectClientBean) clientBean).getRightwardRelations();
        if (relArr != null)
        {
            int len = relArr.length;
            for (int i = 0; i < len; i++)
            {
                if (relArr[i] != null)
                {
                    relArr[i].leaveAcl(acl, definition);
                }
            }
        }

        super.executeBeforeLeaveAcl(sessionController, clientBean, definition, acl);
    }

    private void checkLock(SessionController sessionController, SuperObjectClientBean clientBean,
            SuperObjectClientBeanDefinition definition) throws Exception
    {
        LockUtils lockUtils = new LockUtils();
        lockUtils.checkLock(sessionController, clientBean, definition);
    }

    /**
     * The extended attributes are replaced only when the extendedAttributesXML option is present;
     * otherwise they are left untouched.
     */
    private void setExtendedAttributesXML(SessionController sessionController, SuperObjectClientBean clientBean,
            SuperObjectClientBeanDefinition definition) throws Exception
    {
        String attributeXML = (String) definition.getSystemOption("extendedAttributesXML");
        if (attributeXML != null)
        {
            GlobalObjectClientBean gocb = (GlobalObjectClientBean) clientBean;
            gocb.setExtendedAttributesXml(attributeXML);
        }
    }

    /**
     * The order is: delete all scope ACLs, delete the listed ones, then set the listed ones.
     * Because setting comes last, an ACL named in both deleteScopeAcls and setScopeAcls ends up
     * set.
     */
    private void scopeAcls(SessionController sessionController, SuperObjectClientBean clientBean,
            SuperObjectClientBeanDefinition definition) throws Exception
    {
        if (definition.getSystemOption("deleteAllScopeAcls") != null)
        {
            GlobalObjectClientBean gocb = (GlobalObjectClientBean) clientBean;
            gocb.deleteAllScopeAcls();
        }

        AccessControlListObjectClientBean[] scopeAcls = getScopeAclArray(sessionController, definition,
                "deleteScopeAcls");
        if (scopeAcls != null)
        {
            GlobalObjectClientBean gocb = (GlobalObjectClientBean) clientBean;
            gocb.deleteScopeAcl(scopeAcls);
        }

        // Nach den Deleten!
        scopeAcls = getScopeAclArray(sessionController, definition, "setScopeAcls");
        if (scopeAcls != null)
        {
            GlobalObjectClientBean gocb = (GlobalObjectClientBean) clientBean;
            gocb.setScopeAcl(scopeAcls);
        }
    }

    /**
     * Converts a scope-ACL option into an array. An array of ACL beans is returned as given.
     * Long[] and long[] values are resolved by id, and String[] values by name, with null elements
     * skipped for Long[] and String[]. The method returns null when the option is absent, has any
     * other type, or resolves to nothing. Example: new Long[]{5L, null} gives a one-element array.
     */
    private AccessControlListObjectClientBean[] getScopeAclArray(SessionController sessionController,
            SuperObjectClientBeanDefinition definition, String keyword) throws Exception
    {
        AccessControlListObjectClientBean[] scopeAcls = null;
        Object o = definition.getSystemOption(keyword);
        if (o != null)
        {
            Vector v = new Vector();
            if (o instanceof AccessControlListObjectClientBean[])
            {
                scopeAcls = (AccessControlListObjectClientBean[]) o;
            }
            else if (o instanceof Long[])
            {
                Long[] l = (Long[]) o;
                int len = l.length;
                for (int i = 0; i < len; i++)
                {
                    if (l[i] != null)
                    {
                        AccessControlListObjectClientBean acl = (AccessControlListObjectClientBean) sessionController
                                .getGlobalObjectById(l[i]);
                        v.addElement(acl);
                    }
                }
            }
            else if (o instanceof long[])
            {
                long[] l = (long[]) o;
                int len = l.length;
                for (int i = 0; i < len; i++)
                {
                    AccessControlListObjectClientBean acl = (AccessControlListObjectClientBean) sessionController
                            .getGlobalObjectById(new Long(l[i]));
                    v.addElement(acl);
                }
            }
            else if (o instanceof String[])
            {
                String[] s = (String[]) o;
                int len = s.length;
                for (int i = 0; i < len; i++)
                {
                    if (s[i] != null)
                    {
                        AccessControlListObjectClientBean acl = sessionController.getAclByName(s[i]);
                        v.addElement(acl);

                    }
                }
            }
            // For an ACL bean array, v stays empty, so the array set above is returned as it is,
            // even when it is empty.
            int len = v.size();
            if (len > 0)
            {
                scopeAcls = new AccessControlListObjectClientBean[len];
                for (int i = 0; i < len; i++)
                {
                    scopeAcls[i] = (AccessControlListObjectClientBean) v.elementAt(i);
                }
            }
        }
        return scopeAcls;
    }

    /**
     * Each non-null rightward relation is moved to recycling with the same definition before the
     * object itself.
     */
    public void executeBeforeDeleteToRecycling(SessionController sessionController,
            SuperObjectClientBeanDefinition def, SuperObjectClientBean clientBean) throws Exception
    {
        RelationObjectClientBean[] relArr = ((GlobalObjectClientBean) clientBean).getRightwardRelations();

        if (relArr != null)
        {
            int len = relArr.length;
            for (int i = 0; i < len; i++)
            {
                if (relArr[i] != null)
                {
                    relArr[i].deleteToRecycle((GlobalObjectClientBeanDefinition) def);
                }
            }
        }

        super.executeBeforeDeleteToRecycling(sessionController, def, clientBean);
    }

    /**
     * The same as recycling, but in reverse: rightward relations are restored before the object.
     */
    public void executeBeforeUndelete(SessionController sessionController, SuperObjectClientBeanDefinition def,
            SuperObjectClientBean clientBean) throws Exception
    {
        RelationObjectClientBean[] relArr = ((GlobalObjectClientBean) clientBean).getRightwardRelations();
        if (relArr != null)
        {
            int len = relArr.length;
            for (int i = 0; i < len; i++)
            {
                if (relArr[i] != null)
                {
                    relArr[i].undelete((GlobalObjectClientBeanDefinition) def);
                }
            }
        }

        super.executeBeforeUndelete(sessionController, def, clientBean);
    }

    /**
     * The delete event is published first, before any relation is touched. Rightward relations
     * then delete their right objects, and all leftward relations are removed in one call.
     */
    public void executeBeforeDelete(SessionController sessionController, SuperObjectClientBeanDefinition def,
            SuperObjectClientBean clientBean) throws Exception
    {
        MessageUtils mu = new MessageUtils();
        MessageBean mb = new MessageBean();
        
        mb.setObjectProperty("value", clientBean.getId());
        mb.setObjectProperty("eventType", "deleteObjectListener");
        mb.setObjectProperty("className", clientBean.getClassName());

        mu.publishToTopic("deleteObjectListener", mb, true);
        
        GlobalObjectClientBean gocb = (GlobalObjectClientBean) clientBean;

        RelationObjectClientBean[] rRelArr = gocb.getRightwardRelations();
        if (rRelArr != null)
        {
            int len = rRelArr.length;
            for (int i = 0; i < len; i++)
            {
                rRelArr[i].deleteRightObject(def);
            }
        }
        RelationObjectClientBean[] lRelArr = gocb.getLeftwardRelations();

        gocb.removeRelationship(lRelArr);

        super.executeBeforeDelete(sessionController, def, clientBean);
    }

    /**
     * A copy never inherits the expiration date. History flags are dropped unless
     * ChangeHistoryCopy is set, and INHISTORYOBJECT is always dropped.
     */
    public void executeBeforeCopy(SessionController sessionController, SuperObjectClientBeanDefinition def,
            SuperObjectClientBean clientBean) throws Exception
    {
        def.setAttribute(GlobalObjectClientBean.EXPIRATIONDATE_ATTRIBUTE, null);

        try
        {
            if (def.getSystemOption("ChangeHistoryCopy") == null)
            {
                long systemflags = def.getAttribute(GlobalObjectClientBean.SYSTEMFLAGS_ATTRIBUTE).getLong();

                // Each bit is tested before it is subtracted, so the subtraction acts as a bit
                // clear. Example: HISTORYOBJECT plus 4 gives 4.
                if ((systemflags & GlobalObjectClientBean.SYSTEMFLAG_HISTORYOBJECT) > 0)
                {
                    systemflags -= GlobalObjectClientBean.SYSTEMFLAG_HISTORYOBJECT;
                }

                if ((systemflags & GlobalObjectClientBean.SYSTEMFLAG_HISTORYOBJECTRESTORE) > 0)
                {
                    systemflags -= GlobalObjectClientBean.SYSTEMFLAG_HISTORYOBJECTRESTORE;
                }

                def.setAttribute(GlobalObjectClientBean.SYSTEMFLAGS_ATTRIBUTE, AttributeValue
                        .newAttributeValueObject(systemflags));

            }
        }
        catch (Exception e)
        {
        }

        AttributeValue avSysFlags = def.getAttribute(GlobalObjectClientBean.SYSTEMFLAGS_ATTRIBUTE);
        if (avSysFlags != null)
        {
            long sysFlags = avSysFlags.getLong();
            if ((sysFlags & GlobalObjectClientBean.SYSTEMFLAG_INHISTORYOBJECT) > 0)
            {
                sysFlags &= ~GlobalObjectClientBean.SYSTEMFLAG_INHISTORYOBJECT;
                def.setAttribute(GlobalObjectClientBean.SYSTEMFLAGS_ATTRIBUTE, AttributeValue
                        .newAttributeValueObject(sysFlags));
            }
        }

        super.executeBeforeCopy(sessionController, def, clientBean);
    }

    /**
     * Looks up base/name in the meta db. The group path comes from checkSystemOption and is split
     * on "/". If the entry is missing, the whole path is created. If it exists and a group path is
     * given, the group folders are created and the entry is moved into them.
     */
    protected void createMetaDbEntry(SessionController sessionController, SuperObjectClientBeanDefinition def,
            SuperObjectClientBean clientBean, String name, String metaDbBase, String checkSystemOption)
            throws Exception
    {
        GlobalObjectClientBean gocb = (GlobalObjectClientBean) clientBean;

        MetaDbUtils mdbu = new MetaDbUtils(sessionController);

        MetaDbPropertyBean mdbuEntryBean = mdbu.findByPath(metaDbBase + "/" + name);

        GlobalObjectClientBean mdbuEntry = null;

        // An exception from this lookup leaves mdbuEntry null, which leads to the branch that
        // creates the path.
        try
        {
            mdbuEntry = sessionController.getGlobalObjectById(mdbuEntryBean.getId());
        }
        catch (Exception e)
        {
        }

        // An empty group path gives no groups, so a new entry's path is just base and name (len
        // 2).
        String myGroupPath = "";

        if (def.getSystemOption(checkSystemOption) != null)
        {
            myGroupPath = (String) def.getSystemOption(checkSystemOption);
            System.err.println("" + checkSystemOption + " :" + myGroupPath);
        }
        if (mdbuEntry == null)
        {
            StringTokenizer st = new StringTokenizer(myGroupPath, "/");
            Vector v = new Vector();
            while (st.hasMoreElements())
            {
                v.addElement((String) st.nextElement());
            }

            // Example: base "B", groups "g1/g2", name "n" give names [B, g1, g2, n] and classes
            // [bundle, group, group, bundle], with len 4.
            int len = v.size() + 2;
            String[] myNameArray = new String[len];
            String[] myClassArray = new String[len];

            myNameArray[0] = metaDbBase;
            myClassArray[0] = MetaDbPropertyBundleObjectClientBean.CLASS_NAME;

            for (int i = 1; i < v.size() + 1; i++)
            {
                myNameArray[i] = (String) v.elementAt(i - 1);
                myClassArray[i] = MetaDbPropertyGroupObjectClientBean.CLASS_NAME;
            }
            myNameArray[len - 1] = name;
            myClassArray[len - 1] = MetaDbPropertyBundleObjectClientBean.CLASS_NAME;

            mdbu.createMetaDbPath(myNameArray, myClassArray);

        }
        else
            if (def.getSystemOption(checkSystemOption) != null)
            {
                StringTokenizer st = new StringTokenizer(myGroupPath, "/");
                Vector v = new Vector();
                while (st.hasMoreElements())
                {
                    v.addElement((String) st.nextElement());
                }

                // Same as above but without the final name, so the result is the group folder that
                // the entry should sit in.
                int len = v.size() + 1;
                String[] myNameArray = new String[len];
                String[] myClassArray = new String[len];

                myNameArray[0] = metaDbBase;
                myClassArray[0] = MetaDbPropertyBundleObjectClientBean.CLASS_NAME;

                for (int i = 1; i < len; i++)
                {
                    myNameArray[i] = (String) v.elementAt(i - 1);
                    myClassArray[i] = MetaDbPropertyGroupObjectClientBean.CLASS_NAME;
                }

                GlobalObjectClientBean myNewPath = mdbu.createMetaDbPath(myNameArray, myClassArray);

                // The first folder path of the entry, relative to the base, is cut at its last "/"
                // to get its current parent. Example: "/g1/n" becomes "/g1", giving the path <base
                // path>/B/g1.
                String[] allPath = mdbuEntry.getAllFolderPath(mdbu.findByPath(metaDbBase).getId());

                if (allPath != null)
                {

                    System.err.println("allPath : " + allPath[0]);

                    String path = mdbu.getMetaDbBasePath().getAnyFolderPath() + "/" + metaDbBase
                            + allPath[0].substring(0, allPath[0].lastIndexOf("/"));
                    System.err.println("path : " + path);

                    FolderObjectClientBean folder = (FolderObjectClientBean) sessionController
                            .findGlobalObjectByPath(path);
                    // The entry is moved only when its current folder is not already the target
                    // group folder.
                    if (folder.getId().longValue() != myNewPath.getId().longValue())
                    {
                        folder.removeItem(mdbuEntry);
                        ((FolderObjectClientBean) myNewPath).addItem(mdbuEntry);
                    }
                }
            }
    }

    /**
     * Deletes base/name when it can be found; an exception during the lookup makes the call do
     * nothing.
     */
    protected void deleteMetaDbEntry(SessionController sessionController, String metaDbBase, String name)
            throws Exception
    {
        MetaDbUtils mdbu = new MetaDbUtils(sessionController);

        MetaDbPropertyBean mdbuEntryBean = mdbu.findByPath(metaDbBase + "/" + name);

        GlobalObjectClientBean mdbuEntry = null;

        try
        {
            mdbuEntry = sessionController.getGlobalObjectById(mdbuEntryBean.getId());
        }
        catch (Exception e)
        {
        }

        if (mdbuEntry != null)
        {
            mdbuEntry.delete();
        }
    }

    /**
     * Renames the entry found at base/name to the new value. As with deleting, a failed lookup
     * leaves everything unchanged.
     */
    protected void renameMetaDbEntry(SessionController sessionController, String metaDbBase, String name,
            AttributeValue avNewName) throws Exception
    {
        MetaDbUtils mdbu = new MetaDbUtils(sessionController);

        String oldName = name;

        MetaDbPropertyBean mdbuEntryBean = mdbu.findByPath(metaDbBase + "/" + oldName);

        GlobalObjectClientBean mdbuEntry = null;
        try
        {

            mdbuEntry = sessionController.getGlobalObjectById(mdbuEntryBean.getId());
        }
        catch (Exception e)
        {
        }
        if (mdbuEntry != null)
        {
            mdbuEntry.setName(avNewName.getString());
        }
    }

    /**
     * Acts only when the ACL attribute changes, setACLFromLeaveACL is absent, and the object is
     * its own main object. It then makes the rightward relations leave to the new ACL, passing the
     * old ACL and the scope-ACL options along.
     */
    protected void leaveAclToThisObject(SessionController sessionController, SuperObjectClientBeanDefinition def,
            SuperObjectClientBean clientBean) throws Exception
    {
        if (def.getSystemOption("setACLFromLeaveACL") == null)
        {
            AttributeValue avAcl = def.getAttribute(GlobalObjectClientBean.ACL_ATTRIBUTE);
            if (avAcl != null)
            {
                GlobalObjectClientBean gocb = (GlobalObjectClientBean) clientBean;

                long id = ((GlobalObjectClientBean) clientBean).getId();
                long mainObjectId = ((GlobalObjectClientBean) clientBean).getAttribute(
                        GlobalObjectClientBean.MAINOBJECT_ATTRIBUTE).getLong();

                if (id == mainObjectId)
                {
                    AccessControlListObjectClientBean oldAcl = gocb.getAcl();
                    AccessControlListObjectClientBean newAcl = (AccessControlListObjectClientBean) avAcl
                            .getGlobalObjectClientBean(sessionController);

                    System.err.println("New Acl : " + newAcl.getName());
                    System.err.println("Old Acl : " + oldAcl.getName());

                    SuperObjectClientBeanDefinition aclDef = gocb.getNewDefinition(sessionController);
                    aclDef.setSystemOption("leaveAclToObjectsWithThisAcl", oldAcl);
                    aclDef.setSystemOption("FirstObjectOK", "");
                    aclDef.setSystemOption("deleteAllScopeAcls", def.getSystemOption("deleteAllScopeAcls"));
                    aclDef.setSystemOption("deleteScopeAcls", def.getSystemOption("deleteScopeAcls"));
                    aclDef.setSystemOption("setScopeAcls", def.getSystemOption("setScopeAcls"));
                    executeBeforeLeaveAcl(sessionController, clientBean, aclDef, newAcl);
                }
            }
        }
    }

    /**
     * Only a non-empty action string is checked. Setting an empty or null action skips the access
     * test.
     */
    private void checkTimePhasedAction(SessionController sessionController, GlobalObjectClientBean gocb,
            SuperObjectClientBeanDefinition def) throws Exception
    {
        AttributeValue av = def.getAttribute(GlobalObjectClientBean.TIMEPHASEDACTION_ATTRIBUTE);
        if (av != null)
        {
            String action = av.getString();
            if ((action != null) && (action.length() > 0))
            {
                TimePhasedActionUtils timePhasedActionUtils = new TimePhasedActionUtils();
                if (!timePhasedActionUtils.hasAccess(sessionController, gocb, action))
                {
                    ExceptionUtils.handleException("No access to set this TimePhasedAction: '" + action + "'",
                            "valdator.roi.remote.exception.NoAccessToSetThisTimePhasedAction", ExceptionUtils.NOACCESSTOSETTHISTIMEPHASEDACTION_CODE);
                }
            }
        }
    }
}
