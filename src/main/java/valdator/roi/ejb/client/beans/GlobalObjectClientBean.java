package valdator.roi.ejb.client.beans;

import valdator.commons.string.StringUtils;
import valdator.commons.xml.XMLUtils;
import valdator.roi.common.utils.JavaUtil;
import valdator.roi.ejb.common.AttributeValue;
import valdator.roi.ejb.common.ExceptionUtils;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.ejb.interfaces.remote.GlobalObjectRemote;
import valdator.roi.sessionfacade.beans.AttributeXMLObjectSessionFacade;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Remote-Objektklasse fuer Entities der Kategorie GlobalObject (==GlobalObjectBean).
 */
public class GlobalObjectClientBean extends SuperObjectClientBean implements Serializable {

    public static final long serialVersionUID = 1L;

    /**
     * Der Name der Klasse, die dieser Bean zugeordnet ist. Kommt im Klassenbaum zum Einsatz
     */
    public static String CLASS_NAME = "GLOBALOBJECT";

    /**
     * Der Name des Attributs
     */
    public static String NAME_ATTRIBUTE = "NAME";

    /**
     * Beschreibung
     */
    public static String DESCRIPTION_ATTRIBUTE = "DESCRIPTION";

    /**
     * Last Modification Date
     */
    public static String LASTMODIFYDATE_ATTRIBUTE = "LASTMODIFYDATE";

    /**
     * Create Date
     */
    public static String CREATEDATE_ATTRIBUTE = "CREATEDATE";

    /**
     * Creator
     */
    public static String CREATOR_ATTRIBUTE = "CREATOR";

    /**
     * Owner
     */
    public static String OWNER_ATTRIBUTE = "OWNER";

    /**
     * Lastmodifier
     */
    public static String LASTMODIFIER_ATTRIBUTE = "LASTMODIFIER";

    /**
     * Acl
     */
    public static String ACL_ATTRIBUTE = "ACL";

    /**
     * MainObject
     */
    public static String MAINOBJECT_ATTRIBUTE = "MAINOBJECT";

    /**
     * IsFolder
     */
    public static String ISFOLDER_ATTRIBUTE = "ISFOLDER";

    /**
     * ExpirationDate
     */
    public static String EXPIRATIONDATE_ATTRIBUTE = "EXPIRATIONDATE";

    /**
     * Objecttextkey
     */
    public static String OBJECTTEXTKEY_ATTRIBUTE = "OBJECTTEXTKEY";

    /**
     * Flags
     */
    public static String FLAGS_ATTRIBUTE = "FLAGS";

    /**
     * SystemFlags
     */
    public static String SYSTEMFLAGS_ATTRIBUTE = "SYSTEMFLAGS";

    /**
     * Lockstate
     */
    public static String LOCKSTATE_ATTRIBUTE = "LOCKSTATE";

    /**
     * LockedForSession
     */
    public static String LOCKEDFORSESSION_ATTRIBUTE = "LOCKEDFORSESSION";

    /**
     * Deletor
     */
    public static String DELETOR_ATTRIBUTE = "DELETOR";

    /**
     * UpdateDate
     */
    public static String UPDATEDATE_ATTRIBUTE = "UPDATEDATE";

    /**
     * TimePhasedAction
     */
    public static String TIMEPHASEDACTION_ATTRIBUTE = "TIMEPHASEDACTION";

    /**
     * TimePhasedActionDate
     */
    public static String TIMEPHASEDACTIONDATE_ATTRIBUTE = "TIMEPHASEDACTIONDATE";

    /**
     * -1 means no access level is cached. A cached value belongs to
     * lastCheckAccessLevelDirectoryObject.
     */
    private long globalAccessLevel = -1;

    /**
     * SystemFlagsMode for Addieren
     */
    public static int SYSTEMFLAGSMODE_ADD = 0;

    /**
     * SystemFlagsMode für das Entfernen
     */
    public static int SYSTEMFLAGSMODE_REMOVE = 1;

    /**
     * SystemFlags:NoFlags
     */
    public static long SYSTEMFLAGS_NOFLAGS = 0;

    /**
     * SystemFlag: Das Objekt ist nicht loeschbar
     */
    public static long SYSTEMFLAG_NOTDELETE = 1;

    /**
     * SystemFlag: Das Objekt ist nicht veraenderbar
     */
    public static long SYSTEMFLAG_NOTCHANGE = 2;

    /**
     * SystemFlag: Das Objekt ist nur ueber das das Privilege ROLE_ADMINISTRATOR loeschbar
     */
    public static long SYSTEMFLAG_ADMINDELETEONLY = 4;

    /**
     * SystemFlag: Das Objekt ist nur ueber das das Privilege ROLE_ADMINISTRATOR veraenderbar
     */
    public static long SYSTEMFLAG_ADMINCHANGEONLY = 8;

    /**
     * SystemFlag: Das Objekt ist nur ueber das das Privilege ROLE_ADMINISTRATOR in oderner mehrerer
     * Ordner einer Struktur entfernbar
     */
    public static long SYSTEMFLAG_ADMINREMOVEITEMONLY = 16;

    /**
     * SystemFlag: Name des Objektes ist nicht veraenderbar
     */
    public static long SYSTEMFLAG_NOTCHANGENAME = 32;

    /**
     * SystemFlag: Das Objekt darf nicht aus mehreren Ordnern entfernt werden.
     */
    public static long SYSTEMFLAG_NOTREMOVEITEM = 64;

    /**
     * SystemFlag: Das Objekt ist ein History Objekt.
     */
    public static long SYSTEMFLAG_HISTORYOBJECT = 128;

    /**
     * SystemFlag: Das Objekt ist ein History Objekt und darf restored werden.
     */
    public static long SYSTEMFLAG_HISTORYOBJECTRESTORE = 256;

    /**
     * SystemFlag: Das Objekt ist innerhalb eines Historyobjektes vorhanden.
     */
    public static long SYSTEMFLAG_INHISTORYOBJECT = 512;

    /**
     * Flag: ReadOnly
     */
    public static int FLAG_READONLY = 1;

    /**
     * Flag: Hidden
     */
    public static int FLAG_HIDDEN = 2;

    /**
     * Flag: System
     */
    public static int FLAG_SYSTEM = 4;

    /**
     * Flag: Archive
     */
    public static int FLAG_ARCHIVE = 32;

    /**
     * LockState: NoLock (Object not locked)
     */
    public static int LOCKSTATE_NOLOCK = 0;

    /**
     * LockState: HardLock (Only Administrator can kill lock)
     */
    public static int LOCKSTATE_HARDLOCK = 1;

    /**
     * LockState: Locked for Session (If you open a session you will unlock all lockings of all
     * these objects.)
     */
    public static int LOCKSTATE_LOCKEDFORSESSION = 4;

    /**
     * Transient: this is null after deserialization and is rebuilt on next use. Until it is
     * parsed, it is null.
     */
    private transient Hashtable extendedAttributes = null;
    /**
     * Id of the directory object the cached globalAccessLevel was fetched for. -1 means none.
     */
    private transient long lastCheckAccessLevelDirectoryObject = -1;

    /**
     * Option for deactivating workflow.
     */
    public static String SYSTEMOPTION_NOEVENT = "SENDNOEVENT";

    /**
     * -1 means not loaded yet. makeEventAssistance fills it.
     */
    public long lastModifierId = -1;

    /**
     * Methode, die den Namen eines Objektes zurueck liefert
     * 
     * @return der Name des Objektes
     */
    public String getName() throws Exception {
        return getAttribute(NAME_ATTRIBUTE).getString();
    }

    /**
     * Methode, die den anzuzeigenden Namen des Objektes zurueckliefert
     * 
     * @return Anzuzeigender Name
     */
    public String getDisplayName() throws Exception {
        return getName();
    }

    /**
     * Methode, die den Objekttextkey eines Objekts liefert
     * 
     * @return der Objekttextkey des Objektes
     */
    public String getObjectTextKey() throws Exception {
        return getAttribute(OBJECTTEXTKEY_ATTRIBUTE).getString();
    }

    /**
     * Methode, die den der Objekt-Acl zurueck liefert
     * 
     * @return die dem Object zugeordnete Acl
     */
    public AccessControlListObjectClientBean getAcl() throws Exception {
        return (AccessControlListObjectClientBean) getAttribute(ACL_ATTRIBUTE).getGlobalObjectClientBean(sessionController);
    }

    /**
     * Methode, die den Namen eines Objektes setzt
     * 
     * @param name der Name des Objektes
     */
    public void setName(String name) throws Exception {
        setAttribute(NAME_ATTRIBUTE, AttributeValue.newAttributeValueObject(name));
    }

    /**
     * Methode, die den Texkey setzt.
     * 
     * @param name der Textkey für das Objekt
     */
    public void setObjectTextKey(String name) throws Exception {
        setAttribute(OBJECTTEXTKEY_ATTRIBUTE, AttributeValue.newAttributeValueObject(name));
    }

    /**
     * Methode, die das Mainobjekt setzt
     * 
     * @param value ClientBean zum Mainobjekt
     */
    public void setMainObject(GlobalObjectClientBean value) throws Exception {
        setAttribute(MAINOBJECT_ATTRIBUTE, AttributeValue.newAttributeValueObject(value));
    }

    /**
     * Methode, die das Mainobjekt liefert
     * 
     * @return ClientBean des Objektes
     */
    public GlobalObjectClientBean getMainObject() throws Exception {
        return getAttribute(MAINOBJECT_ATTRIBUTE).getGlobalObjectClientBean(sessionController);
    }

    /**
     * Methode die das Objekt liefert das angezeigt werden soll.
     * 
     * @return Objekt das angezeigt werden soll.
     */
    public GlobalObjectClientBean getDisplayableObject() throws Exception {
        return getMainObject();
    }

    /**
     * Methode, die die Beschreibung eines Objektes liefert
     * 
     * @return die Beschreibung
     */
    public String getDescription() throws Exception {
        return getAttribute(DESCRIPTION_ATTRIBUTE).getString();
    }

    /**
     * Methode, die das Datum der letzten Veraenderung des Objektes zurueckliefert
     * 
     * @return das Datum der letzten Veraenderung
     */
    public Date getLastModifyDate() throws Exception {
        return getAttribute(LASTMODIFYDATE_ATTRIBUTE).getDate();
    }

    /**
     * Methode, die das Datum der aktuellen Aenderung des Objektes zurueckliefert
     * 
     * @return das Datum des aktuellen Aenderung
     */
    public Date getUpdateDate() throws Exception {
        return getAttribute(UPDATEDATE_ATTRIBUTE).getDate();
    }

    /**
     * Methode, die das Datum der aktuellen Aenderung des Objektes setzt.
     */
    public void setUpdateDate(Date date) throws Exception {
        setAttribute(UPDATEDATE_ATTRIBUTE, AttributeValue.newAttributeValueObject(date));
    }

    /**
     * Methode, die die TimePhasedAction des Objekts liefert
     * 
     * @return die TimePhasedAction
     */
    public String getTimePhasedAction() throws Exception {
        return getAttribute(TIMEPHASEDACTION_ATTRIBUTE).getString();
    }

    /**
     * Methode, die die TimePhasedAction des Objekts setzt
     * 
     * @param value die TimePhasedAction als String
     */
    public void setTimePhasedAction(String value) throws Exception {
        setAttribute(TIMEPHASEDACTION_ATTRIBUTE, AttributeValue.newAttributeValueObject(value));
    }

    /**
     * Methode, die das Datum der TimePhasedAction des Objekts liefert
     * 
     * @return das Timephaseddatum
     */
    public Date getTimePhasedActionDate() throws Exception {
        return getAttribute(TIMEPHASEDACTIONDATE_ATTRIBUTE).getDate();
    }

    /**
     * Methode, die das Datum der TimePhasedAction des Objekts setzt
     * 
     * @param date das Datum der TimePhasedAction
     */
    public void setTimePhasedActionDate(Date date) throws Exception {
        setAttribute(TIMEPHASEDACTIONDATE_ATTRIBUTE, AttributeValue.newAttributeValueObject(date));
    }

    /**
     * Methode, die das Create-Datum des Objektes liefert
     * 
     * @return das Create-Datum
     */
    public Date getCreateDate() throws Exception {
        return getAttribute(CREATEDATE_ATTRIBUTE).getDate();
    }

    /**
     * Methode, die die Beschreibung des Objektes setzt
     * 
     * @param description die neue Beschreibung
     */
    public void setDescription(String description) throws Exception {
        setAttribute(DESCRIPTION_ATTRIBUTE, AttributeValue.newAttributeValueObject(description));
    }

    /**
     * Methode, die den Owner des Objektes setzt
     * 
     * @param user ClientBean des Users, der Owner sein soll
     */
    public void setOwner(DirectoryUserObjectClientBean user) throws Exception {
        setAttribute(OWNER_ATTRIBUTE, AttributeValue.newAttributeValueObject(user));
    }

    /**
     * Methode, die den Owner des Objektes liefert
     * 
     * @return ClientBean des Owners
     */
    public DirectoryUserObjectClientBean getOwner() throws Exception {
        return (DirectoryUserObjectClientBean) getAttribute(OWNER_ATTRIBUTE).getDirectoryObjectClientBean(sessionController);
    }

    /**
     * Methode, die den Acl des Objektes setzt
     * 
     * @param acl die Acl, die dem Objekt zugeordnet werden soll
     */
    public void setAcl(AccessControlListObjectClientBean acl) throws Exception {
        setAttribute(ACL_ATTRIBUTE, AttributeValue.newAttributeValueObject(acl));
    }

    /**
     * Methode, die den Creator des Objektes setzt
     * 
     * @param user ClientBean des Users, der Creator sein soll
     */
    public void setCreator(DirectoryUserObjectClientBean user) throws Exception {
        setAttribute(CREATOR_ATTRIBUTE, AttributeValue.newAttributeValueObject(user));
    }

    /**
     * Methode, die den Creator des Objektes liefert
     * 
     * @return ClientBean des Creators
     */
    public DirectoryUserObjectClientBean getCreator() throws Exception {
        return (DirectoryUserObjectClientBean) getAttribute(CREATOR_ATTRIBUTE).getDirectoryObjectClientBean(sessionController);
    }

    /**
     * Methode, die den Lastmodifier des Objektes setzt
     * 
     * @param user ClientBean des Users, der Lastmodifier sein soll
     */
    public void setLastModifier(DirectoryUserObjectClientBean user) throws Exception {
        setAttribute(LASTMODIFIER_ATTRIBUTE, AttributeValue.newAttributeValueObject(user));
    }

    /**
     * Methode, die den Lastmodifier des Objektes liefert
     * 
     * @return ClientBean des Lastmodifiers
     */
    public DirectoryUserObjectClientBean getLastModifier() throws Exception {
        return (DirectoryUserObjectClientBean) getAttribute(LASTMODIFIER_ATTRIBUTE).getDirectoryObjectClientBean(sessionController);
    }

    /**
     * Methode, die die Parents eines GlobalObjects liefert
     * 
     * @return Ein Array von FolderObjectClientBeans
     */
    public FolderObjectClientBean[] getParents() throws Exception {
        GlobalObjectRemote remObj = (GlobalObjectRemote) getRemoteReference();
        FolderObjectClientBean fob[] = remObj.getParents(sessionController, this);
        return fob;
    }

    /**
     * Methode, die die Parents eines GlobalObjects mit einem übergebenen Namen liefert
     * 
     * @param name Voller Name des übergeordneten FolderObjects
     * @return Ein FolderObjectClientBean
     */
    public FolderObjectClientBean getParent(String name) throws Exception {
        GlobalObjectRemote remObj = (GlobalObjectRemote) getRemoteReference();
        return remObj.getParent(sessionController, this, name);
    }

    /**
     * Liefert irgendeinen Pfad zu dem Objekt zurück
     * 
     * @return String mit dem Pfad
     */
    public String getAnyFolderPath() throws Exception {
        // Uses the session's root folder as the path root.
        return getAnyFolderPath(sessionController.getRootFolder().getId());
    }

    /**
     * Liefert irgendeinen Pfad zu dem Objekt zurück
     * 
     * @param rootFolderId Id des Ordners, der als Wurzel verwendet wird
     * @return String mit dem Pfad
     */
    public String getAnyFolderPath(Long rootFolderId) throws Exception {
        GlobalObjectRemote remObj = (GlobalObjectRemote) getRemoteReference();
        return remObj.getAnyFolderPath(sessionController, this, rootFolderId);
    }

    /**
     * Liefert alle Pfade zu dem Objekt zurück
     * 
     * @return Array mit den Pfaden
     */
    public String[] getAllFolderPath() throws Exception {
        return getAllFolderPath(sessionController.getRootFolder().getId());
    }

    /**
     * Liefert alle Pfade zu dem Objekt zurück
     * 
     * @param rootFolderId Id des Ordners, der als Wurzel verwendet wird
     * @return Array mit den Pfaden
     */
    public String[] getAllFolderPath(Long rootFolderId) throws Exception {
        GlobalObjectRemote remObj = (GlobalObjectRemote) getRemoteReference();
        return remObj.getAllFolderPath(sessionController, this, rootFolderId);
    }

    /**
     * Both the start folder and the root default to the session's root folder.
     */
    public Hashtable getAllFolderPathObjects() throws Exception {
        FolderObjectClientBean rootFolder = sessionController.getRootFolder();
        return getAllFolderPathObjects(rootFolder.getId(), rootFolder.getId());
    }

    public Hashtable getAllFolderPathObjects(Long startFolderId) throws Exception {
        return getAllFolderPathObjects(startFolderId, sessionController.getRootFolder().getId());
    }

    public Hashtable getAllFolderPathObjects(Long startFolderId, Long rootFolderId) throws Exception {
        GlobalObjectRemote remObj = (GlobalObjectRemote) getRemoteReference();
        return remObj.getAllFolderPathObjects(sessionController, this, startFolderId, rootFolderId);
    }

    /**
     * Methode, die die Relations ermittelt, bei denen das Objekt links steht
     * 
     * @return Alle Relations, bei denen das Objekt links steht. Wenn es keine gibt, null
     */
    public RelationObjectClientBean[] getRightwardRelations() throws Exception {
        return getRightwardRelations(RelationObjectClientBean.CLASS_NAME);
    }

    /**
     * Methode, die die Relations eines best. Typs ermittelt, bei denen das Objekt links steht
     * 
     * @param relationName Name der verwendeten Relation-Klasse
     * @return Alle Relations, bei denen das Objekt links steht. Wenn es keine gibt, null
     */
    public RelationObjectClientBean[] getRightwardRelations(String relationName) throws Exception {
        GlobalObjectRemote remObj = (GlobalObjectRemote) getRemoteReference();
        return remObj.getRightwardRelations(sessionController, this, relationName);
    }

    /**
     * Methode, die die Relations ermittelt, bei denen das Objekt rechts steht
     * 
     * @return Alle Relations, bei denen das Objekt rechts steht. Wenn es keine gibt, null
     */
    public RelationObjectClientBean[] getLeftwardRelations() throws Exception {
        return getLeftwardRelations(RelationObjectClientBean.CLASS_NAME);
    }

    public GlobalObjectClientBean[] getRightwardRelationObjects() throws Exception {
        return getRightwardRelationObjects(RelationObjectClientBean.CLASS_NAME);
    }

    public GlobalObjectClientBean[] getRightwardRelationObjects(String relationName) throws Exception {
        GlobalObjectRemote remObj = (GlobalObjectRemote) getRemoteReference();
        return remObj.getRightwardRelationObjects(sessionController, this, relationName);
    }

    /**
     * Methode, die die Relations eines best. Typs ermittelt, bei denen das Objekt rechts steht
     * 
     * @param relationName Name der verwendeten Relation-Klasse
     * @return Alle Relations, bei denen das Objekt rechts steht. Wenn es keine gibt, null
     */
    public RelationObjectClientBean[] getLeftwardRelations(String relationName) throws Exception {
        GlobalObjectRemote remObj = (GlobalObjectRemote) getRemoteReference();
        return remObj.getLeftwardRelations(sessionController, this, relationName);
    }

    /**
     * Methode, die Relationen liefert, die die übergebenen Parameter auf der Relation hat.
     * 
     * @param relationName Name der RelationClass.
     * @param attributeNameThis Name des Attributes an diesem Objekt
     * @param attributeNameObject Name des Attributes am übergebenen Object
     * @param valueObject Vergleichswert
     */
    public RelationObjectClientBean[] getRelations(String relationName, String attributeNameThis, String attributeNameObject, Object valueObject)
            throws Exception {
        GlobalObjectRemote remObj = (GlobalObjectRemote) getRemoteReference();
        return remObj.getRelations(sessionController, relationName, attributeNameThis, this, attributeNameObject, valueObject);
    }

    /**
     * Methode, die Relationen liefert, die die übergebenen Parameter auf der Relation hat.
     * 
     * @param relationName Name der RelationClass.
     * @param attributeNameThis Name des Attributes an diesem Objekt
     * @param attributeNameObject Name des Attributes am übergebenen Object
     * @param classNameObject Name der Klasse
     * @param valueObject Vergleichswert
     */
    public RelationObjectClientBean[] getRelations(String relationName, String attributeNameThis, String classNameObject, String attributeNameObject, Object valueObject)
            throws Exception {
        GlobalObjectRemote remObj = (GlobalObjectRemote) getRemoteReference();
        return remObj.getRelations(sessionController, relationName, attributeNameThis, this, classNameObject, attributeNameObject, valueObject);
    }

    public GlobalObjectClientBean[] getLefttwardRelationObjects() throws Exception {
        return getLeftwardRelationObjects(RelationObjectClientBean.CLASS_NAME);
    }

    public GlobalObjectClientBean[] getLeftwardRelationObjects(String relationName) throws Exception {
        GlobalObjectRemote remObj = (GlobalObjectRemote) getRemoteReference();
        return remObj.getLeftwardRelationObjects(sessionController, this, relationName);
    }

    /**
     * Liefert eine neue Definition fuer dieses Objekt.
     * 
     * @param sessionController der SessionController
     * @return eine einsprechende Definition
     */
    public SuperObjectClientBeanDefinition getNewDefinition(SessionController sessionController) throws Exception {
        return new GlobalObjectClientBeanDefinition(sessionController);
    }

    /**
     * Methode, die die Definition-Instanz zu diesem Objekt erzeugt. Attribute mit Referenzcharakter
     * auf Benutzer sind immer mit null vorbelegt!
     * 
     * @return die Definition-Instanz mit den aktuellen Werten
     */
    public SuperObjectClientBeanDefinition getDefinition(SessionController sessionController) throws Exception {
        SuperObjectClientBeanDefinition d = super.getDefinition(sessionController);

        // In a definition taken from an existing object, system flags are reset to none. Owner,
        // creator, creation date and lock attributes are cleared so they do not carry over.
        d.setAttribute(SYSTEMFLAGS_ATTRIBUTE, AttributeValue.newAttributeValueObject(SYSTEMFLAGS_NOFLAGS));

        d.setAttribute(OWNER_ATTRIBUTE, null);
        d.setAttribute(CREATOR_ATTRIBUTE, null);
        d.setAttribute(CREATEDATE_ATTRIBUTE, null);
        d.setAttribute(LOCKEDFORSESSION_ATTRIBUTE, null);
        d.setAttribute(LOCKSTATE_ATTRIBUTE, null);

        return d;
    }

    /**
     * Methode, die zwischen diesem und dem uebergebenen Objekt eine Relationship erzeugt
     * 
     * @param rightObject das Objekt, auf das der Relationship verwiesen werden soll
     * @param relDef Definition des Relationsobjektes
     * @return die entstandene Relationship als RelationObjectClientBean
     */
    public RelationObjectClientBean addRelationship(GlobalObjectClientBean rightObject, RelationObjectClientBeanDefinition relDef) throws Exception {

        GlobalObjectRemote remObj = (GlobalObjectRemote) getRemoteReference();
        return remObj.addRelationship(sessionController, this, rightObject, relDef);
    }

    /**
     * Methode, die zwischen diesem und den uebergebenen Objekten Relationships erzeugt
     * 
     * @param rightObjects ein Array von rechtsseitigen Objekten
     * @param relDef Definition des Relationsobjektes
     * @return die entstandenen Relationships als RelationObjectClientBeans
     */
    public RelationObjectClientBean[] addRelationship(GlobalObjectClientBean[] rightObjects, RelationObjectClientBeanDefinition relDef) throws Exception {

        // A null array throws here. The result has the same length as the input, and a null input
        // entry leaves null at the same index.
        GlobalObjectRemote remObj = (GlobalObjectRemote) getRemoteReference();
        int len = rightObjects.length;
        RelationObjectClientBean[] relArr = new RelationObjectClientBean[len];
        for (int i = 0; i < len; i++) {
            if (rightObjects[i] != null) {
                // Each relationship is created by its own remote call. If one call fails, the
                // relationships created before it remain.
                relArr[i] = remObj.addRelationship(sessionController, this, rightObjects[i], relDef);
            }
        }
        return relArr;
    }

    /**
     * Hebt die Relation auf
     * 
     * @param rocb die aufzuhebende Relation
     */
    public void removeRelationship(RelationObjectClientBean rocb) throws Exception {
        GlobalObjectRemote remObj = (GlobalObjectRemote) getRemoteReference();
        remObj.removeRelationship(sessionController, this, rocb);
    }

    /**
     * Hebt die Relationen auf
     * 
     * @param rocb die aufzuhebenden Relationen
     */
    public void removeRelationship(RelationObjectClientBean[] rocb) throws Exception {
        GlobalObjectRemote remObj = (GlobalObjectRemote) getRemoteReference();
        remObj.removeRelationship(sessionController, this, rocb);
    }

    public void setIsFolder(boolean value) throws Exception {
        setAttribute(ISFOLDER_ATTRIBUTE, AttributeValue.newAttributeValueObject(value));

    }

    public boolean getIsFolder() throws Exception {
        return getAttribute(ISFOLDER_ATTRIBUTE).getBoolean();
    }

    public void setExpirationDate(Date value) throws Exception {
        setAttribute(EXPIRATIONDATE_ATTRIBUTE, AttributeValue.newAttributeValueObject(value));
    }

    public Date getExpirationDate() throws Exception {
        return getAttribute(EXPIRATIONDATE_ATTRIBUTE).getDate();
    }

    /**
     * Setzt an ein GlobalObject einen Satz von Objekten als Attachments an.
     * 
     * @param attachments Die anzuhaengenden GlobalObjects
     */
    public void setAttachments(GlobalObjectClientBean[] attachments) throws Exception {
        // This adds attachment relations and does not remove existing ones. A null array throws in
        // addRelationship.
        addRelationship(attachments, new AttachmentsRelationObjectClientBeanDefinition(sessionController));
    }

    /**
     * Entfernt einen Satz von Objekten als Attachments von diesem GlobalObject.
     * 
     * @param attachments Die zu entfernenden GlobalObjects
     */
    public void removeAttachments(GlobalObjectClientBean[] attachments) throws Exception {
        // A null array is ignored. For each entry, the attachment relations from this object
        // (left) to that entry (right) are removed.
        if (attachments != null) {
            int len = attachments.length;
            for (int i = 0; i < len; i++) {
                removeRelationship(getRelations(AttachmentsRelationObjectClientBean.CLASS_NAME, RelationObjectClientBean.LEFTOBJECT_ATTRIBUTE,
                                                RelationObjectClientBean.RIGHTOBJECT_ATTRIBUTE, attachments[i]));
            }
        }
    }

    public GlobalObjectClientBean[] getAllAttachments() throws Exception {
        return getAllocationFromType(AttachmentsRelationObjectClientBean.CLASS_NAME);
    }

    public boolean hasAttachments() throws Exception {
        // This relies on getRightwardRelations returning null when none exist. An empty array
        // would count as having attachments.
        return (getRightwardRelations(AttachmentsRelationObjectClientBean.CLASS_NAME) != null);
    }

    public GlobalObjectClientBean[] getAllAttachedTo() throws Exception {
        return getAllocatedToFromType(AttachmentsRelationObjectClientBean.CLASS_NAME);
    }

    public GlobalObjectClientBean[] getAnyObjectObjects() throws Exception {
        return getAllocationFromType(AnyObjectRelationObjectClientBean.CLASS_NAME);
    }

    /**
     * Returns null, not an empty array, when there are no relations of the type or none of their
     * right objects could be fetched.
     */
    public GlobalObjectClientBean[] getAllocationFromType(String allocationtype) throws Exception {
        GlobalObjectClientBean[] goRet = null;
        RelationObjectClientBean[] relArr = getRightwardRelations(allocationtype);
        if (relArr != null) {
            int len = relArr.length;
            Vector objects = new Vector();
            for (int i = 0; i < len; i++) {
                GlobalObjectClientBean gocb = null;
                try {
                    // A right object that cannot be fetched is skipped silently, so the result can
                    // be shorter than the relation array.
                    gocb = relArr[i].getRightObject();
                } catch (Exception e) {
                }
                if (gocb != null) {
                    objects.addElement(gocb);
                }
            }
            len = objects.size();
            if (len > 0) {
                goRet = new GlobalObjectClientBean[len];
                for (int i = 0; i < len; i++) {
                    goRet[i] = (GlobalObjectClientBean) objects.elementAt(i);
                }
            }
        }
        return goRet;
    }

    /**
     * Mirror of getAllocationFromType for the other side: it collects the left objects of
     * relations that point at this object. It also returns null instead of an empty array.
     */
    public GlobalObjectClientBean[] getAllocatedToFromType(String allocationtype) throws Exception {
        GlobalObjectClientBean[] goRet = null;
        RelationObjectClientBean[] relArr = getLeftwardRelations(allocationtype);
        if (relArr != null) {
            int len = relArr.length;
            Vector objects = new Vector();
            for (int i = 0; i < len; i++) {
                GlobalObjectClientBean gocb = null;
                try {
                    gocb = relArr[i].getLeftObject();
                } catch (Exception e) {
                }
                if (gocb != null) {
                    objects.addElement(gocb);
                }
            }
            len = objects.size();
            if (len > 0) {
                goRet = new GlobalObjectClientBean[len];
                for (int i = 0; i < len; i++) {
                    goRet[i] = (GlobalObjectClientBean) objects.elementAt(i);
                }
            }
        }
        return goRet;
    }

    /**
     * Liefert alle Notes (Kommentare) zu diesem Objekt (wenn vorhanden) zurueck.
     * 
     * @return ein Array mit allen Notes oder NULL
     */
    public NoteObjectClientBean[] getNotes() throws Exception {
        // If the class cannot be loaded, NoClassDefFoundError is thrown. That is an
        // Error, so it is not caught by the catch(Exception) here or in getAttributeXmlObject.
        try {
            JavaUtil ju = new JavaUtil();
            return (NoteObjectClientBean[]) ju.convertArray(getRightwardRelationObjects(NoteRelationObjectClientBean.CLASS_NAME),
                            NoteObjectClientBean.class.getName());
        } catch (Exception e) {
            // If handleException returns normally, the caller gets null.
            ExceptionUtils.handleException(e);
            return null;
        }
    }

    /**
     * Ordnet einen Kommentar (Note) dem Objekt zu.
     * 
     * @param nocb Der Kommentar (Note), der zugeornet werden soll.
     */
    public void setNote(NoteObjectClientBean nocb) throws Exception {
        addRelationship(nocb, new NoteRelationObjectClientBeanDefinition(sessionController));
    }

    /**
     * Setzt ein XML mit erweiterten Attributen fuer dieses GlobalObject.
     * 
     * @param attributeXml Ein XML, welches die gewuenschten Attribute enthaelt, zB. so...
     * 
     *        <pre>
     * 
     *          &lt;MYTESTATTRIBUTE DATATYPE=&quot;STRING&quot;&gt;TEST&lt;/MYTESTATTRIBUTE&gt;
     * 
     * </pre>
     */
    public void setExtendedAttributesXml(String attributeXml) throws Exception {
        AttributeXMLObjectClientBean axmlocb = getAttributeXmlObject();
        StringUtils su = new StringUtils();
        // Only the first call creates the holder object. Later calls overwrite the content of the
        // existing one.
        if (axmlocb == null) {
            AttributeXMLObjectSessionFacade facade = new AttributeXMLObjectSessionFacade(sessionController);
            facade.setWithTransaction(true);
            facade.setNameWithId(true);
            // The name is passed together with setNameWithId(true) so the facade can include the
            // new object's id.
            facade.setAttribute(NAME_ATTRIBUTE, AttributeXMLObjectClientBean.CLASS_NAME + "_" + "$$ID$$");
            axmlocb = (AttributeXMLObjectClientBean) facade.create();
            // The holder is linked to this object by an attribute relation. getAttributeXmlObject
            // finds it through that relation.
            addRelationship(axmlocb, new AttributeRelationObjectClientBeanDefinition(sessionController));
        }
        // The content is replaced completely; existing attributes are not merged.
        axmlocb.setContent(su.stringToStream(attributeXml));
    }

    /**
     * Holt das AttributeXMLObjectClientBean, in der alle erweiterten Attribute dieses
     * GlobalObjekts liegen. Erzeugt keins, wenn noch keins existiert.
     * 
     * @return NULL, wenn nicht vorhanden oder das gesuchte AttributeXMLObjectClientBean
     */
    private AttributeXMLObjectClientBean getAttributeXmlObject() throws Exception {
        // Returns null when no holder exists. A failing lookup of the related objects is passed
        // on to the caller. A null or empty result array makes the index access throw, and that
        // is caught here.
        AttributeXMLObjectClientBean axmlocb = null;
        GlobalObjectClientBean relatedObjects[] = getRightwardRelationObjects(AttributeRelationObjectClientBean.CLASS_NAME);
        try {
            JavaUtil ju = new JavaUtil();
            AttributeXMLObjectClientBean attXml[] = (AttributeXMLObjectClientBean[]) ju.convertArray(relatedObjects,
                            AttributeXMLObjectClientBean.class.getName());
            // If several holders are related, only the first one is used.
            axmlocb = attXml[0];
        } catch (Exception e) {
        }
        return axmlocb;
    }

    /**
     * Liefert einen Wert eines erweiterten Attributes. Wenn nicht vorhanden, wir NULL
     * zurueckgeliefert
     * 
     * @param attributeName Der Name des gesuchten Attributs
     * @return NULL, wenn nicht vorhanden oder ein AttributeValue.
     */
    public AttributeValue getExtendedAttribute(String attributeName) throws Exception {
        parseExtendedAttributes();
        if (extendedAttributes != null) {
            return ((AttributeValue) extendedAttributes.get(attributeName));
        } else {
            return null;
        }
    }

    /**
     * Liefert alle erweiterten Attribute dieses GlobalObjects
     * 
     * @return Eine Hashtable. Die IdendifierStrings (Keys) sind die AttributeNamen, die Objects
     *         sind AttributeValues
     */
    public Hashtable getAllExtendedAttributes() throws Exception {
        parseExtendedAttributes();
        return extendedAttributes;
    }

    /**
     * Setzt einen Wert eines erweiterten Attributes.
     * 
     * @param attributeName Der Name des gesuchten Attributs
     * @param attributeValue Der Wert des gesuchten Attributs oder NULL, um es zu entfernen
     * @param doNotStore Wert nur merken, aber nicht abspeichern
     */
    public void setExtendedAttribute(String attributeName, AttributeValue attributeValue, boolean doNotStore) throws Exception {
        // After this call extendedAttributes is never null, so the remove and put below need no
        // null check.
        parseExtendedAttributes();
        // The old value is removed first. A null value, or a value whose inner value is null,
        // therefore deletes the attribute instead of storing it.
        extendedAttributes.remove(attributeName);
        if ((attributeValue != null) && (attributeValue.getAttributeValue() != null)) {
            extendedAttributes.put(attributeName, attributeValue);
        }
        // With doNotStore the change lives only in the transient table. It is written out by a
        // later saveExtendedAttributes call, or lost on a rebuild or on serialization.
        if (!doNotStore) {
            saveExtendedAttributes();
        }
    }

    /**
     * Speichert alle erweiterten Attributwerte in einem zugeordneten AttributeXMLObject
     */
    public void saveExtendedAttributes() throws Exception {
        // Nothing is written if the table was never parsed. Once parsed, even an empty table is
        // saved, which stores empty XML.
        if (extendedAttributes != null) {
            StringBuffer sBuffer = new StringBuffer();
            // Hashtable enumeration order is unspecified, so the order of the written tags can
            // differ between saves.
            for (Enumeration enumeration = extendedAttributes.keys(); enumeration.hasMoreElements();) {
                String attributeName = (String) enumeration.nextElement();
                AttributeValue attributeValue = (AttributeValue) extendedAttributes.get(attributeName);
                // Each value is written as one tag per line. parseExtendedAttributes reads exactly
                // this form back.
                String xmlLine = attributeValue.getXMLTag(sessionController, attributeName, false);
                sBuffer.append(xmlLine + "\n");
            }
            setExtendedAttributesXml(sBuffer.toString());
        }
    }

    /**
     * Liest die erweiterten Attribute ein, wenn sie noch nicht gelesen wurden oder sich der
     * UpdateCounter geaendert hat
     */
    private void parseExtendedAttributes() throws Exception {
        checkInitialized();
        boolean parse = false;
        // The extended attribute table is built on first use. The current update counter is stored
        // so later calls can detect a change.
        if (extendedAttributes == null) {
            parse = true;
            long update = getUpdateCounter();
            updateCounter = update;
        } else {
            // If the object's update counter has changed since the last parse, the table is
            // rebuilt from the stored XML.
            long update = getUpdateCounter();
            if (update != updateCounter) {
                parse = true;
                updateCounter = update;
            }
        }

        if (parse) {
            // Rebuilding replaces the whole table. Values set with doNotStore=true and not yet
            // saved are lost at this point. A failed read leaves no table, so nothing is saved
            // over the stored XML and the next call reads again.
            extendedAttributes = null;
            String attributesXml = null;
            AttributeXMLObjectClientBean attributeXML = getAttributeXmlObject();
            if (attributeXML != null) {
                StringUtils su = new StringUtils();
                attributesXml = su.streamToString(attributeXML.getContentStream());
            }
            extendedAttributes = new Hashtable();
            if (attributesXml != null) {
                // The stored XML is a sequence of sibling tags with no root element (see
                // saveExtendedAttributes), so it is wrapped in a prolog and an ExtendedAttributes
                // root to make it parseable.
                attributesXml = "<?xml version = \"1.0\" encoding=\"ISO-8859-1\"?>\n" + "<ExtendedAttributes>\n" + attributesXml + "\n" + "</ExtendedAttributes>";
                XMLUtils xmlUtils = new XMLUtils();
                Document xmlDocument = xmlUtils.parseXML(attributesXml);
                NodeList nodeList = xmlDocument.getChildNodes();
                int len = nodeList.getLength();
                for (int i = 0; i < len; i++) {
                    Node node = nodeList.item(i);
                    String nodeName = node.getNodeName();
                    // Only element children of the ExtendedAttributes root become attributes.
                    // Whitespace and text nodes between the tags are skipped.
                    if ((node.getNodeType() == Node.ELEMENT_NODE) && (nodeName != null) && (nodeName.equals("ExtendedAttributes"))) {
                        NodeList attrNodes = node.getChildNodes();
                        int len1 = attrNodes.getLength();
                        for (int j = 0; j < len1; j++) {
                            Node attrNode = attrNodes.item(j);
                            if (attrNode.getNodeType() == Node.ELEMENT_NODE) {
                                String attrName = attrNode.getNodeName();
                                String nodeValue = xmlUtils.getValueFromNodeParsed(attrNode);
                                Hashtable nodeAttributes = xmlUtils.getNodeAttributes(attrNode);
                                // DATATYPE and FORMAT are read from the tag's XML attributes. If
                                // either is missing, null is passed for it.
                                AttributeValue attributeValue = AttributeValue.newAttributeValueObject(sessionController, attrName, (String) nodeAttributes
                                                .get("DATATYPE"), (String) nodeAttributes.get("FORMAT"), nodeValue);
                                // If a tag name appears more than once, the last occurrence wins.
                                extendedAttributes.put(attrName, attributeValue);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Liefert das XML mit den erweiterten Attributen zurueck.
     * 
     * @return das XML oder NULL
     */
    public String getExtendedAttributesXml() throws Exception {
        // Any failure while reading is swallowed and reported as null, which is the same result as
        // having no extended attributes.
        String attributeXMLRet = null;
        try {
            AttributeXMLObjectClientBean attributeXML = getAttributeXmlObject();
            if (attributeXML != null) {
                StringUtils su = new StringUtils();
                attributeXMLRet = su.streamToString(attributeXML.getContentStream());
            }
        } catch (Exception e) {
        }
        return attributeXMLRet;
    }

    /**
     * The parent's XML comes first, then the optional sections. The end tag from getXMLEndTag is
     * always appended last, so any new section must go before it.
     */
    public String getXml() throws Exception {
        StringBuffer sb = new StringBuffer();
        sb.append(super.getXml(false));
        // NOTES, ATTACHMENTS and RELATIONS are written only when globalObjectOnly is false. Each
        // section tag is emitted even when it is empty.
        if (!globalObjectOnly) {
            NoteObjectClientBean[] nocb = getNotes();
            sb.append("<NOTES>\n");
            if (nocb != null) {
                int len = nocb.length;
                for (int i = 0; i < len; i++) {
                    sb.append(nocb[i].getXml());
                }
            }
            sb.append("</NOTES>\n");

            GlobalObjectClientBean[] allAtta = getAllAttachments();
            sb.append("<ATTACHMENTS>\n");
            if (allAtta != null) {
                int len = allAtta.length;
                for (int i = 0; i < len; i++) {
                    if (allAtta[i] != null) {
                        sb.append("<ATTACHMENT RefType=\"ID\" FullPath=\"" + new XMLUtils().convertEntities(allAtta[i].getAnyFolderPath()) + "\">" + allAtta[i].getId().longValue()
                                        + "</ATTACHMENT>\n");
                    }
                }
            }
            sb.append("</ATTACHMENTS>\n");

            allAtta = getAnyObjectObjects();
            sb.append("<RELATIONS>\n");
            if (allAtta != null) {
                int len = allAtta.length;
                for (int i = 0; i < len; i++) {
                    if (allAtta[i] != null) {
                        sb.append("<RELATION RefType=\"ID\" Fullpath=\"" + new XMLUtils().convertEntities(allAtta[i].getAnyFolderPath()) + "\">" + allAtta[i].getId().longValue()
                                        + "</RELATION>\n");
                    }
                }
            }
            sb.append("</RELATIONS>\n");
        }

        // Extended attributes are written with getXMLTag(..., true), while saveExtendedAttributes
        // uses false.
        if (withAttributeXMLContent) {
            sb.append("<AttributeXML>\n");
            Hashtable allExtAttributes = getAllExtendedAttributes();
            if (allExtAttributes != null) {
                for (Enumeration enumeration = allExtAttributes.keys(); enumeration.hasMoreElements();) {
                    String key = (String) enumeration.nextElement();
                    AttributeValue av = (AttributeValue) allExtAttributes.get(key);
                    sb.append(av.getXMLTag(sessionController, key, true) + "\n");
                }
            }
            sb.append("</AttributeXML>\n");
        }

        sb.append(getXMLEndTag(sessionController));
        return sb.toString();
    }

    /**
     * Methode, die dem Objekt das Verlassen der Acl ermoeglicht
     * 
     * @param acl Acl, die verlassen werden soll
     * @param def Definition oder null, dann wird eine neue erzeugt
     */
    public void leaveAcl(AccessControlListObjectClientBean acl, SuperObjectClientBeanDefinition def) throws Exception {

        GlobalObjectRemote remObj = (GlobalObjectRemote) getRemoteReference();
        // A null definition is replaced by a fresh one from getNewDefinition.
        if (def == null) {
            def = getNewDefinition(sessionController);
        }
        remObj.leaveAcl(sessionController, this, def, acl);
    }

    /**
     * Methode, die das Verlassen der Acl nach einem Verschieben durchfuehrt. Ruft leaveAcl() auf.
     * 
     * @param acl Acl, die verlassen werden soll
     * @param def Definition oder null, dann wird eine neue erzeugt
     */
    public void leaveAclAfterMove(AccessControlListObjectClientBean acl, SuperObjectClientBeanDefinition def) throws Exception {
        leaveAcl(acl, def);
    }

    /**
     * Methode, die feststellt, ob das aktuelle Objekt der aktuellen Rolle bzw. dem angemeldeten
     * User erlaubt, bestimmte Aktionen (per Flag uebergeben) durchzufuehren.
     * 
     * @param accessLevel Flag, welche Aktionen der Methode erlaubt werden sollen
     * @return true, wenn der Zugriff erlaubt wird
     */
    public boolean checkEffectiveAccess(long accessLevel) throws Exception {
        boolean bRet = false;

        // Gehe zuerst von der aktuellen Role aus
        DirectoryUserObjectClientBean role = sessionController.getRole();

        // The role is checked first; the login user is the fallback.
        bRet = checkEffectiveAccess(role, accessLevel);

        // Wenn die Zugriffsrechte mit der Role nicht gelten, nun mit dem User
        if (!bRet) {
            // Ermittle den aktuellen User
            DirectoryUserObjectClientBean user = sessionController.getLoginUser();

            // The login user is only tried when it differs from the current role, since the role
            // was already checked above.
            if (user.getId().longValue() != role.getId().longValue()) {
                // Resetting to -1 forces a fresh remote query for the user. If the user is
                // refused, the level cached before this step and the id it belongs to are put
                // back. If the user is granted access, the user's level stays cached.
                long tmpAccessLevel = globalAccessLevel;
                long tmpDirectoryObject = lastCheckAccessLevelDirectoryObject;
                globalAccessLevel = -1;
                bRet = checkEffectiveAccess(user, accessLevel);
                if (!bRet) {
                    globalAccessLevel = tmpAccessLevel;
                    lastCheckAccessLevelDirectoryObject = tmpDirectoryObject;
                }
            }
        }

        return bRet;
    }

    /**
     * Methode, die feststellt, ob das aktuelle Objekt es dem uebergebenen Verzeichnisobjekt
     * erlaubt, bestimmte Aktionen (per Flag uebergeben) durchzufuehren.
     * 
     * @param directoryObject Verzeichnisobjekt, fuer das die Zugriffsrechte ermittelt werden sollen
     * @param accessLevel Flag, welche Aktionen der Methode erlaubt werden sollen
     * @return true, wenn der Zugriff erlaubt wird
     */
    public boolean checkEffectiveAccess(DirectoryObjectClientBean directoryObject, long accessLevel) throws Exception {
        // The cached level is only valid for the directory object whose id is in
        // lastCheckAccessLevelDirectoryObject, so a check for any other directory object discards
        // it first. After deserialization that transient id is 0, not -1, and the comparison with
        // the real id still forces a fresh query.
        if ((lastCheckAccessLevelDirectoryObject == -1) || (lastCheckAccessLevelDirectoryObject != directoryObject.getId().longValue())) {
            globalAccessLevel = -1;
        }
        if (globalAccessLevel == -1) {
            GlobalObjectRemote remObj = (GlobalObjectRemote) getRemoteReference();
            // The remote call returns the full access level bit set, and it is cached. Later
            // checks for the same directory object with a different accessLevel are answered from
            // this cached value without another remote call.
            globalAccessLevel = remObj.checkEffectiveAccess(sessionController, this, directoryObject, accessLevel);
            lastCheckAccessLevelDirectoryObject = directoryObject.getId();
        }
        // Access is granted only if every requested bit is present. Example: a cached level of 5
        // (bits 1 and 4) allows a request of 4, because 5 & 4 = 4. It refuses a request of 6,
        // because 5 & 6 = 4, which is not 6.
        return ((globalAccessLevel & accessLevel) == accessLevel);
    }

    /**
     * Methode, die feststellt, ob das aktuelle Objekt das Main-Objekt ist
     * 
     * @return boolean, true, wenn das aktuelle Objekt sein eigenes Main-Objekt ist
     */
    public boolean isMainObject() throws Exception {
        AttributeValue mo = getAttribute(MAINOBJECT_ATTRIBUTE);
        long moId = mo.getLong();

        // True when the id stored in the main object attribute equals this object's own id.
        return (getId().longValue() == moId);
    }

    /**
     * Methode, die errechnet, bei wievielen Objekten (dieses Typs?) dieses Objekt das Main-Objekt
     * ist
     * 
     * @return Anzahl der Objekte, bei denen dieses Objekt das Main-Objekt ist
     */
    public int getMainObjectCount() throws Exception {

        GlobalObjectRemote remObj = (GlobalObjectRemote) getRemoteReference();
        return remObj.getMainObjectCount(sessionController, getClassName(), getId());
    }

    /**
     * Flags setzen
     */
    public void setFlags(int flags) throws Exception {
        setAttribute(FLAGS_ATTRIBUTE, AttributeValue.newAttributeValueObject(new Integer(flags)));
    }

    /**
     * Flags holen
     */
    public int getFlags() throws Exception {
        return getAttribute(FLAGS_ATTRIBUTE).getInteger();
    }

    /**
     * SystemFlags setzen
     */
    public void setSystemFlags(long flags) throws Exception {
        setAttribute(SYSTEMFLAGS_ATTRIBUTE, AttributeValue.newAttributeValueObject(new Long(flags)));
    }

    public void setSystemFlag(long flag, int mode) throws Exception {
        long systemflags = getSystemFlags();
        // Only SYSTEMFLAGSMODE_ADD and SYSTEMFLAGSMODE_REMOVE change the value. Any other mode
        // writes the flags back unchanged. Example: flags 5 with REMOVE of 4 gives 5 & ~4 = 1, and
        // ADD of 2 then gives 3.
        if (mode == SYSTEMFLAGSMODE_ADD) {
            systemflags |= flag;
        } else if (mode == SYSTEMFLAGSMODE_REMOVE) {
            systemflags &= (~flag);
        }
        setSystemFlags(systemflags);
    }

    /**
     * SystemFlags holen
     */
    public long getSystemFlags() throws Exception {
        return getAttribute(SYSTEMFLAGS_ATTRIBUTE).getLong();
    }

    /**
     * Liefert einen Lockstate eines Objektes.<br>
     * Folgende LockStates gibt es: <br>
     * LOCKSTATE_NOLOCK Objekt wurde nicht gesperrt.<br>
     * LOCKSTATE_HARDLOCK Objekt wurde hart gesperrt.<br>
     * LOCKSTATE_LOCKEDFORSESSION Objekt wurde fuer eine Session gesperrt.<br>
     * 
     * @return Den Lockstate
     */
    public int getLockState() throws Exception {
        return getAttribute(LOCKSTATE_ATTRIBUTE).getInteger();
    }

    /**
     * Liefert den Boolean wert, ob dieses Objektes für diese Session gesperrt wurde.
     * 
     * @return boolean-Wert, ob Objekt in dieser Session gesperrt ist.
     */
    public boolean isLockedForSession() throws Exception {
        // True only for a session lock whose stored session id equals the current session's id. A
        // hard lock always gives false.
        if (isLocked() && (getLockState() == LOCKSTATE_LOCKEDFORSESSION)) {
            long lockedForSession = getAttribute(LOCKEDFORSESSION_ATTRIBUTE).getLong();
            getAttribute(LASTMODIFIER_ATTRIBUTE).getLong();
            return (sessionController.getSessionId().longValue() == lockedForSession);
        }
        return false;
    }

    /**
     * Liefert die SessionID, für die dieses Objekt gesperrt ist.
     * 
     * @return Die SessionID, in der dieses Objekt gelockt wurde.
     *         </br>
     *         -1 Wenn gar nicht gelockt wurde oder ein HardLock vorhanden ist.
     */
    public long getLockedForSession() throws Exception {
        // Both LOCKSTATE_NOLOCK and LOCKSTATE_HARDLOCK give -1.
        if (getLockState() == LOCKSTATE_LOCKEDFORSESSION) {
            return getAttribute(LOCKEDFORSESSION_ATTRIBUTE).getLong();
        }
        return -1;
    }

    /**
     * 'hartes' Locken eines Objektes.
     */
    public void lock() throws Exception {
        lock(LOCKSTATE_HARDLOCK);
    }

    /**
     * Locken eines Objektes.
     * 
     * @param lockState Kann LOCKSTATE_NOLOCK, LOCKSTATE_HARDLOCK oder
     *        LOCKSTATE_LOCKEDFORSESSION sein.
     */
    public void lock(int lockState) throws Exception {
        // A fresh definition is used, so the update carries the lock state and the system option
        // set here. The definition from getDefinition is not used.
        GlobalObjectClientBeanDefinition def = (GlobalObjectClientBeanDefinition) getNewDefinition(sessionController);
        def.setSystemOption("doNotEA", "");

        def.setAttribute(LOCKSTATE_ATTRIBUTE, AttributeValue.newAttributeValueObject(new Integer(lockState)));
        update(def);
    }

    /**
     * Entsperrt ein vorher gelocktes Objekt
     */
    public void unlock() throws Exception {
        lock(LOCKSTATE_NOLOCK);
    }

    /**
     * Ist das Objekt gelockt?
     * 
     * @return Wenn das Objekt gelockt ist, true, sonst false.
     */
    public boolean isLocked() throws Exception {
        // Any state above 0 counts as locked, which means both LOCKSTATE_HARDLOCK (1) and
        // LOCKSTATE_LOCKEDFORSESSION (4).
        return getLockState() > 0;
    }

    /**
     * Löscht das Objekt in den Recycling-Bereich
     */
    public void deleteToRecycling(GlobalObjectClientBeanDefinition def) throws Exception {
        GlobalObjectRemote remObj = (GlobalObjectRemote) getRemoteReference();
        remObj.deleteToRecycling(sessionController, this, def);
    }

    /**
     * Macht ein Löschen rückgängig.
     */
    public void undelete(GlobalObjectClientBeanDefinition def) throws Exception {
        GlobalObjectRemote remObj = (GlobalObjectRemote) getRemoteReference();
        if (def == null) {
            def = (GlobalObjectClientBeanDefinition) getNewDefinition(sessionController);
        }
        remObj.undelete(sessionController, this, def);
    }

    /**
     * Liefert das Verzeichnisobjekt, das das Objekt geloescht hat.
     * 
     * @return der Loeschende
     */
    public DirectoryObjectClientBean getDeletor() throws Exception {
        return getAttribute(DELETOR_ATTRIBUTE).getDirectoryObjectClientBean(sessionController);
    }

    /**
     * Entfernt das Objekt vollständig aus der Datenbank
     */
    public void delete(SuperObjectClientBeanDefinition def) throws Exception {
        GlobalObjectRemote remObj = (GlobalObjectRemote) getRemoteReference();
        if (def == null) {
            def = getNewDefinition(sessionController);
        }
        remObj.delete(sessionController, this, def, entityRemoteReference);
    }

    /**
     * Liefert true oder false, ob die löschen Methode auf diesem Objekt aufgerufen werden darf.
     * 
     * @return true, wenn das Objekt gelöscht werden darf, sonst false.
     */
    public boolean mayBeDeleted() throws Exception {
        return true;
    }

    /**
     * Liefert die Acl-Ids, welcher das Objekte allokiert ist.
     * 
     * @return IDs der verwendeten Acls
     */
    public long[] getAllAclIDs() throws Exception {
        GlobalObjectRemote remObj = (GlobalObjectRemote) getRemoteReference();
        return remObj.getAllAclIDs(sessionController, this);
    }

    /**
     * Ermittelt, ob die mit isScope definierte Acls gesetzt ist oder nicht.
     * 
     * @param acl Acl, fuer die ermittelt werden soll, ob sie mit diesem Objekt verbunden ist oder
     *        nicht
     * @param isScope Objekt-Typ
     * @return true, wenn die Acl mit diesem Objekt verbunden ist
     */
    public boolean isScopeAclSet(AccessControlListObjectClientBean acl, int isScope) throws RemoteException, Exception {
        GlobalObjectRemote remObj = (GlobalObjectRemote) getRemoteReference();
        return remObj.isScopeAclSet(sessionController, this, acl, isScope);
    }

    /**
     * Ordnet eine bestimmte Acl diesem Objekt zu
     * 
     * @param acl Acl, die zugeordnet werden soll
     */
    public void setScopeAcl(AccessControlListObjectClientBean acl) throws RemoteException, Exception {
        GlobalObjectRemote remObj = (GlobalObjectRemote) getRemoteReference();
        remObj.setScopeAcl(sessionController, this, acl);
    }

    /**
     * Ordnet mehrere Acls diesem Objekt zu
     * 
     * @param acls Array von Acls, die zugeordnet werden sollen
     */
    public void setScopeAcl(AccessControlListObjectClientBean[] acls) throws RemoteException, Exception {
        GlobalObjectRemote remObj = (GlobalObjectRemote) getRemoteReference();
        remObj.setScopeAcl(sessionController, this, acls);
    }

    /**
     * Liefert alle mit diesem Objekt verbundenen Scopeacls zurueck
     */
    public AccessControlListObjectClientBean[] getScopeAcls() throws RemoteException, Exception {
        GlobalObjectRemote remObj = (GlobalObjectRemote) getRemoteReference();
        return remObj.getScopeAcls(sessionController, this);
    }

    /**
     * Liefert die IDs aller mit diesem Objekt verbundenen Scopeacls zurueck
     */
    public long[] getScopeAclsById() throws RemoteException, Exception {
        GlobalObjectRemote remObj = (GlobalObjectRemote) getRemoteReference();
        return remObj.getScopeAclsById(sessionController, this);
    }

    /**
     * Hebt den Acl-Scope innerhalb der EA des Classobjects auf.
     * 
     * @param acl Acl, fuer die der Scope innerhalb der EA aufgehoben werden soll
     */
    public void deleteScopeAcl(AccessControlListObjectClientBean acl) throws RemoteException, Exception {
        GlobalObjectRemote remObj = (GlobalObjectRemote) getRemoteReference();
        remObj.deleteScopeAcl(sessionController, this, acl);
    }

    /**
     * Hebt den Acl-Scope innerhalb der EA des Classobjects auf.
     * 
     * @param acls Acls, fuer die der Scope innerhalb der EA aufgehoben werden soll
     */
    public void deleteScopeAcl(AccessControlListObjectClientBean[] acls) throws RemoteException, Exception {
        GlobalObjectRemote remObj = (GlobalObjectRemote) getRemoteReference();
        remObj.deleteScopeAcl(sessionController, this, acls);
    }

    /**
     * Hebt den Acl-Scopes innerhalb der EA des Classobjects auf.
     */
    public void deleteAllScopeAcls() throws RemoteException, Exception {
        GlobalObjectRemote remObj = (GlobalObjectRemote) getRemoteReference();
        remObj.deleteAllScopeAcls(sessionController, this);
    }

    /***************************************************************************************************************************************
     *
     * Bekommt die Definition des Gobal Objektes und befüllt eine neue Definition mit den Attributen die
     * beide Definitionenen haben.
     *
     * @param def Definition des Global Objects
     * @param folder Ordner, von dem die neue Definition geholt wird
     * @return neu erstellte Definiton die alle Attribute des GlobalObject besitzt, die auch in der neuen
     *         Definition enthalten sind
     ***************************************************************************************************************************************/
    public GlobalObjectClientBeanDefinition getDefinitionFromFolder(GlobalObjectClientBeanDefinition def, FolderObjectClientBean folder) throws Exception {
        // The class is looked up with the folder's session controller, and the folder builds the
        // target definition for that class.
        ClassObjectClientBean classObject = folder.getSessionController().getClassObject(getClassId());
        GlobalObjectClientBeanDefinition newDef = (GlobalObjectClientBeanDefinition) folder.getCreateDefinition(folder.getSessionController(), classObject, this,
                                                                                                                def);
        if (newDef != null) {
            GlobalObjectClientBeanDefinition oldDef = def;

            Hashtable attributes = oldDef.getAttributes();

            // System options are copied before the attributes, so all options of the old
            // definition take effect in the new one.
            newDef.setAllSystemOption(oldDef.getAllSystemOption());

            // Alle Attribute der alten Definition (ausser der ClassId) in die neue Definition uebernehmen
            Enumeration enumer = attributes.elements();
            while (enumer.hasMoreElements()) {
                // Each value of getAttributes() is itself a Hashtable keyed by attribute name.
                // Every inner entry is copied.
                Hashtable singleAttr = (Hashtable) enumer.nextElement();
                Enumeration enumer2 = singleAttr.keys();
                while (enumer2.hasMoreElements()) {
                    String attrName = (String) enumer2.nextElement();

                    // The class id of the folder's definition is kept, and the comparison ignores
                    // case.
                    if (!attrName.equalsIgnoreCase(CLASSID_ATTRIBUTE)) {
                        AttributeValue av = (AttributeValue) singleAttr.get(attrName);
                        newDef.setAttribute(attrName, av);
                    }
                }
            }
        } else {
            // If the folder supplies no definition, the given one is returned unchanged.
            newDef = def;
        }
        return newDef;
    }

    /**
     * Liefert den Namen der Area in der ein Objekt liegt (bei Bedarf zu ueberschreiben).
     * 
     * @return Name der Area, hier null
     */
    public String getAreaName() throws Exception {
        return null;
    }

    /**
     * Liefert ein Flag, ob ein Kopieren dieses Objektes in einen neuen Container erlaubt ist.
     * 
     * @param objectToCopy Das Objekt, das kopiert werden soll.
     * @return true, wenn das Kopieren erlaubt, sonst false.
     */
    public boolean isObjectAllowedForCopy(GlobalObjectClientBean objectToCopy) throws Exception {
        return true;
    }

    /**
     * Liefert ein Flag, ob dieses Objekt leftward-related ist (Anhaenge oder Allokationen).
     * 
     * @return true, wenn das Objekt (rechtsseitig) referenziert wird, sonst false.
     */
    public boolean isRelated() throws Exception {
        String[] relNames = new String[] { AttachmentsRelationObjectClientBean.CLASS_NAME, AllocationRelationObjectClientBean.CLASS_NAME };
        return hasLeftWardRelationsWithAccess(relNames);
    }

    /**
     * Liefert true, wenn zu einer der übergebenen Relationsarten eine Relation auf dieses Objekt
     * existiert, deren linkes Objekt gelesen werden kann.
     * 
     * @param relNames Namen der Relationsklassen
     * @return true, wenn mindestens eine solche Relation existiert, sonst false.
     */
    public boolean hasLeftWardRelationsWithAccess(String[] relNames) throws Exception {
        boolean isRelated = false;
        int lenS = relNames.length;
        // The loop stops at the first relation type that has a readable left object. Types later
        // in relNames are then not queried.
        for (int j = 0; (j < lenS) && !isRelated; j++) {
            RelationObjectClientBean[] relations = getLeftwardRelations(relNames[j]);
            if ((relations != null) && (relations.length > 0)) {
                int len = relations.length;
                for (int i = 0; i < len; i++) {
                    GlobalObjectClientBean leftObject = null;
                    try {
                        // A left object that cannot be fetched does not count as a relation with
                        // access.
                        leftObject = relations[i].getLeftObject();
                    } catch (Exception e) {
                    }
                    if (leftObject != null) {
                        isRelated = true;
                        break;
                    }
                }
            }
        }
        return isRelated;
    }

    /**
     * Liefert ein Flag, ob dieses Objekt leftward-linked (rechtsseitig verlinkt ist) .
     * 
     * @return true, wenn das Objekt (rechtsseitig) verlinkt wird, sonst false.
     */
    public boolean isLinked() throws Exception {
        boolean isLinked = false;
        RelationObjectClientBean[] relations = getLeftwardRelations(FolderRelationObjectClientBean.CLASS_NAME);
        int counter = 0;

        if ((relations != null) && (relations.length > 0)) {
            int len = relations.length;
            // A single folder relation is never a link. At least two are required.
            if (len > 1) {
                for (int i = 0; i < len; i++) {
                    GlobalObjectClientBean leftObject = null;
                    try {
                        leftObject = relations[i].getLeftObject();
                        // The counter rises only when the fetch does not throw. Example: with
                        // three folder relations where the first fetch throws and the next two
                        // succeed, the result is true.
                        counter++;
                    } catch (Exception e) {
                    }
                    if (counter > 1) {
                        isLinked = true;
                        break;
                    }
                }
            }
        }
        return isLinked;
    }

    /**
     * These hooks do nothing here. Subclasses that need behaviour around relation changes override
     * them.
     */
    public void executeBeforeItemAdded(SessionController sessionController, GlobalObjectClientBean lo, GlobalObjectClientBean ro) throws Exception {
    }

    public void executeAfterItemAdded(SessionController sessionController, GlobalObjectClientBean lo, GlobalObjectClientBean ro) throws Exception {
    }

    public void executeBeforeItemRemoved(SessionController sessionController, GlobalObjectClientBean lo, GlobalObjectClientBean ro) throws Exception {
    }

    public void executeBeforeDeleteRelation(SessionController sessionController, GlobalObjectClientBean lo, GlobalObjectClientBean ro,
                    SuperObjectClientBeanDefinition defOriginal) throws Exception {
    }

    public void executeAfterDeleteRelation(SessionController sessionController, GlobalObjectClientBean lo, GlobalObjectClientBean ro) throws Exception {
    }

    public void checkAdditionReadAccess() throws Exception {
    }

    public boolean isPseudoFolder() {
        return false;
    }

    public boolean eventAssistanceAlways() {
        return false;
    }

    public boolean noEventAssistance() {
        return false;
    }

    /**
     * Liefert true, wenn das HandlingObjekt nicht auch dem DisplayableObjekt zugeordnet werden
     * kann/soll (für Event Assistance unerheblich).
     * 
     * @return true, wenn das HandlingObjekt nicht auch dem DisplayableObjekt zugeordnet werden kann
     */
    public boolean noEventAssistanceDisplayableObject() {
        return false;
    }

    public boolean makeEventAssistance(Long userId) throws Exception {
        // The last modifier id is read once and cached in lastModifierId. Later changes of the
        // attribute are not seen by this object.
        if (lastModifierId == -1) {
            lastModifierId = (Long) getAttribute(LASTMODIFIER_ATTRIBUTE).getAttributeValue();
        }
        // Event assistance is requested only when the given user differs from the last modifier.
        if (userId.longValue() != lastModifierId) {
            return true;
        }
        return false;
    }

    public boolean makeEventAssistanceSlow(Long userId) throws Exception {
        return true;
    }

    /**
     * Methode, die das Objekt liefert, für das Event Assistance gemacht werden soll.
     * 
     * @return für das Event Assistance gemacht werden soll
     */
    public GlobalObjectClientBean getEventAssistanceObject() throws Exception {
        return this;
    }

    /**
     * Liefert true, wenn das Objekt als ein MainOjekt gesehen werden soll
     * 
     * @return true, wenn das Objekt als ein MainOjekt gesehen werden soll
     */
    public boolean handleAsMainObject() throws Exception {
        return false;
    }

    /**
     * Ermittelt, ob dieses Objekt ein History-Objekt ist.
     * 
     * @return true, wenn es ein History-Objekt ist.
     */
    public boolean isHistoryObject() throws Exception {
        boolean isHistory = false;
        long systemflags = getSystemFlags();
        // The flag is a positive single bit, so a result greater than 0 means it is set.
        if ((systemflags & SYSTEMFLAG_HISTORYOBJECT) > 0) {
            isHistory = true;
        }
        return isHistory;
    }

    /**
     * Setzt ein SYSTEMFLAG_HISTORYOBJECTRESTORE, wenn dies noch nicht gesetzt.
     */
    public void setHistoryObjectRestoreFlag() throws Exception {
        long systemFlags = getSystemFlags();
        // The restore flag is added only when it is not already set, so the addition acts like a
        // bitwise OR. Example: 128 becomes 384. Nothing changes unless the history flag is set.
        if (isHistoryObject() && ((systemFlags & SYSTEMFLAG_HISTORYOBJECTRESTORE) <= 0)) {
            systemFlags += SYSTEMFLAG_HISTORYOBJECTRESTORE;
            setSystemFlags(systemFlags);
        }
    }

    /**
     * Hebt das das SYSTEMFLAG_HISTORYOBJECTRESTORE auf.
     */
    public void unsetHistoryObjectRestoreFlag() throws Exception {
        long systemFlags = getSystemFlags();
        // The flag is subtracted only if it is set, so other bits are never touched. Example: 384
        // becomes 128.
        if (isHistoryObject() && ((systemFlags & SYSTEMFLAG_HISTORYOBJECTRESTORE) > 0)) {
            systemFlags -= SYSTEMFLAG_HISTORYOBJECTRESTORE;
            setSystemFlags(systemFlags);
        }
    }

    /**
     * Entfernt das Objekt, welches an das Global Object gebunden ist, welches die erweiterten
     * Attribute enthält
     * 
     */
    public void removeExtendedAttributes() throws Exception {
        AttributeXMLObjectClientBean axmlocb = getAttributeXmlObject();
        if (axmlocb != null) {
            // Deletes the holder object. The cached table in extendedAttributes is left as it is
            // until the next parse.
            axmlocb.delete();
        }
    }

    /**
     * Mit Hilfe dieser Methode wird ein HistoryObject auf seine original Eigenschaften zurückgesetzt.
     * 
     * @param clientBean HistoryObject das wiederhergestellt werden soll
     * @param def GlobalObjectClientBeanDefinition
     */
    public void restoreHistoryObject(GlobalObjectClientBean clientBean, GlobalObjectClientBeanDefinition def) throws Exception {

        System.err.println("HistoryObjectID (GlobalObject): " + clientBean.getId());
        System.err.println("OriginalObjectg (GlobalObject): " + this.getId());

        // The restore flag is set on the history object before the update and removed after it. If
        // the update throws, the flag stays set.
        clientBean.setHistoryObjectRestoreFlag();

        if (def == null) {
            def = (GlobalObjectClientBeanDefinition) getNewDefinition(sessionController);
        }

        // Only name, description and extended attributes are taken from the history object.
        def.setAttribute(NAME_ATTRIBUTE, clientBean.getAttribute(NAME_ATTRIBUTE));

        def.setAttribute(DESCRIPTION_ATTRIBUTE, clientBean.getAttribute(DESCRIPTION_ATTRIBUTE));

        String extendedAttributesXml = clientBean.getExtendedAttributesXml();

        if (extendedAttributesXml != null) {
            def.setExtendedAttributesXML(clientBean.getExtendedAttributesXml());
        } else {
            // With no extended attributes on the history object, this object's holder is deleted
            // immediately, before update() runs.
            removeExtendedAttributes();
        }

        update(def);

        clientBean.unsetHistoryObjectRestoreFlag();
    }

    /**
     * Methode die prüft ob das Global Object mindestens einen parent Ordner hat.
     * 
     * @return true,wenn mindestens ein parent Foler existiert;
     *         </br>
     *         false, wenn kein parent Ordner existiert.
     */
    public boolean hasParents() throws Exception {
        boolean hasParent = false;
        try {
            RelationObjectClientBean[] ro = this.getLeftwardRelations(FolderRelationObjectClientBean.CLASS_NAME);
            if (ro != null && ro.length > 0) {
                hasParent = true;
            }

        } catch (Exception e) {
            e.printStackTrace(System.err);
        }

        return hasParent;
    }

    /**
     * Liefert, ob das Objekt ohne Pfad gesucht werden soll.
     * 
     * @return true, wenn ohne Pfad gesucht werden soll, anderenfalls false
     */
    public boolean findWithoutPath() {
        return false;
    }

    /**
     * Methode die ermittelt, ob das Objekt unter dem übergebenen Container abgelegt werden darf.
     */
    public boolean mayObjectBeMoved(FolderObjectClientBean destFolder) throws Exception {
        return true;
    }

}
