/*
 * Declares the remote EJB interface for a system session: lookup and creation of global, internal
 * and database objects by id, primary key, path or attribute; class and attribute metadata;
 * credential, password and alias handling; directory user, group and ACL queries; event-assistance
 * entries; deleted objects and database size figures. All methods but reInitStartup take the
 * caller's SessionController as their first argument. Each method declares RemoteException
 * alongside the broader Exception, so callers must handle Exception as a whole.
 */
package valdator.roi.ejb.interfaces.remote;

import valdator.roi.ejb.client.beans.AccessControlListObjectClientBean;
import valdator.roi.ejb.client.beans.ClassObjectClientBean;
import valdator.roi.ejb.client.beans.DataBaseObjectClientBean;
import valdator.roi.ejb.client.beans.DirectoryGroupObjectClientBean;
import valdator.roi.ejb.client.beans.DirectoryObjectClientBean;
import valdator.roi.ejb.client.beans.DirectoryUserObjectClientBean;
import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roi.ejb.client.beans.FormatObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.client.beans.InternalObjectClientBean;
import valdator.roi.ejb.client.beans.SuperObjectClientBean;
import valdator.roi.ejb.client.beans.SuperObjectClientBeanDefinition;
import valdator.roi.ejb.common.AssociatedGroupOfDirectoryObject;
import valdator.roi.ejb.common.CredentialCallerBean;
import valdator.roi.ejb.common.CredentialObject;
import valdator.roi.ejb.common.DbPrimaryKey;
import valdator.roi.ejb.common.InitSessionReturnBean;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.ejb.common.UserManagerBean;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Hashtable;

import javax.ejb.EJBObject;

/**
 * Because this is an EJBObject remote interface, every call is a remote invocation whose arguments
 * and results are serialized. A client bean a caller receives is therefore a copy, and changing it
 * has no effect on the server by itself.
 */
public interface SystemSessionRemote extends EJBObject
{
    /**
     * The three get-by-id methods differ only in the client bean type they return. Each has a
     * matching get-by-primary-key variant that takes a DbPrimaryKey instead of a Long id.
     */
    public GlobalObjectClientBean getGlobalObjectById(SessionController sessionController, Long id) throws RemoteException, Exception;

    public InternalObjectClientBean getInternalObjectById(SessionController sessionController, Long id) throws RemoteException, Exception;

    public DataBaseObjectClientBean getDataBaseObjectById(SessionController sessionController, Long id) throws RemoteException, Exception;

    public DataBaseObjectClientBean getDataBaseObjectByPrimaryKey(SessionController sessionController, DbPrimaryKey pk) throws RemoteException,
            Exception;

    /**
     * The create methods all take a SuperObjectClientBeanDefinition and differ in the bean type
     * they return: global, internal and super objects here, and database objects further down.
     */
    public GlobalObjectClientBean createGlobalObject(SessionController sessionController, SuperObjectClientBeanDefinition superObjectClientBeanDef)
            throws RemoteException, Exception;

    public InternalObjectClientBean createInternalObject(SessionController sessionController, SuperObjectClientBeanDefinition superObjectClientBeanDef)
            throws RemoteException, Exception;

    public SuperObjectClientBean createSuperObject(SessionController sessionController, SuperObjectClientBeanDefinition superObjectClientBeanDef)
            throws RemoteException, Exception;

    /**
     * The return type is a boxed Long, so it allows null as well as an id; the classId argument is
     * likewise boxed.
     */
    public Long findClassIdByAttribute(SessionController sessionController, String attributeName, Long classId) throws RemoteException, Exception;

    /**
     * Returns a raw Hashtable, so keys and values arrive as Object and the caller must cast them
     * to whatever types the implementation stores.
     */
    public Hashtable getAllAttributesFromClassId(SessionController sessionController, Long classId) throws RemoteException, Exception;

    /**
     * Overloaded on Long versus String, so a call with a bare null literal is ambiguous at compile
     * time and needs a cast.
     */
    public ClassObjectClientBean getClassObjectOld(SessionController sessionController, Long classId) throws RemoteException, Exception;

    public ClassObjectClientBean getClassObjectOld(SessionController sessionController, String className) throws RemoteException, Exception;

    /**
     * Like initClassObjects, initApplicationContainer and initTextIndex, this returns void, so a
     * caller learns of a failure only through a thrown exception.
     */
    public void initEffectiveAttributes(SessionController sessionController) throws RemoteException, Exception;

    public void initClassObjects(SessionController sessionController) throws RemoteException, Exception;

    public InitSessionReturnBean initSession(SessionController sessionController, CredentialObject theCredential) throws RemoteException, Exception;

    public String getEncodedNTPassword(SessionController sessionController, CredentialObject theCredential) throws RemoteException, Exception;

    public void initApplicationContainer(SessionController sessionController) throws RemoteException, Exception;

    /**
     * Four overloads take a path alone, a path with a case-sensitivity flag, a path with a folder
     * id, or a path with a folder bean. The Long and FolderObjectClientBean forms cannot be told
     * apart when passed a bare null, so such a call needs a cast.
     */
    public GlobalObjectClientBean findGlobalObjectByPath(SessionController sessionController, String path) throws RemoteException, Exception;

    /**
     * The caseSensitive flag selects whether path segments must match the names with equal case.
     */
    public GlobalObjectClientBean findGlobalObjectByPath(SessionController sessionController, String path, boolean caseSensitive) throws RemoteException,
            Exception;

    public GlobalObjectClientBean findGlobalObjectByPathFromRoot(SessionController sessionController, String path) throws RemoteException, Exception;

    public GlobalObjectClientBean findGlobalObjectByPath(SessionController sessionController, Long folderId, String path) throws RemoteException,
            Exception;

    public GlobalObjectClientBean findGlobalObjectByPath(SessionController sessionController, FolderObjectClientBean folder, String path)
            throws RemoteException, Exception;

    public FolderObjectClientBean getRootFolder(SessionController sessionController) throws RemoteException, Exception;

    public GlobalObjectClientBean getGlobalObjectByPrimaryKey(SessionController sessionController, DbPrimaryKey pk) throws RemoteException, Exception;

    public InternalObjectClientBean getInternalObjectByPrimaryKey(SessionController sessionController, DbPrimaryKey pk) throws RemoteException,
            Exception;

    /**
     * Result type is Object, so the caller must know the concrete type to cast to from the data
     * and value type.
     */
    public Object getAttributeArray(SessionController sessionController, String tablename, String dataType, String valueType, Long objectId,
            Long attributeId) throws RemoteException, Exception;

    public FormatObjectClientBean getFormatByExtension(SessionController sessionController, String extension) throws RemoteException, Exception;

    /**
     * createCredential, changePassword and changeDistinguisheName take a CredentialCallerBean.
     * changeAliases, changePasswordToDes, changeCredential and updatePasswords do not.
     */
    public void createCredential(SessionController sessionController, CredentialObject theCredential, CredentialCallerBean theCredentialCallerBean)
            throws RemoteException, Exception;

    public void changePassword(SessionController sessionController, String userName, String newPassword, CredentialCallerBean theCredentialCallerBean)
            throws RemoteException, Exception;

    /**
     * Aliases travel as a String array in both directions: changeAliases sends one and getAliases
     * returns one.
     */
    public void changeAliases(SessionController sessionController, String userName, String[] aliases) throws RemoteException, Exception;

    public String[] getAliases(SessionController sessionController, String userName) throws RemoteException, Exception;

    public void changePasswordToDes(SessionController sessionController, String userName) throws RemoteException, Exception;

    public void changeDistinguisheName(SessionController sessionController, String oldUserName, String newUserName,
            CredentialCallerBean theCredentialCallerBean) throws RemoteException, Exception;

    /**
     * The query is described by seven separate arrays rather than one object. The int codes for
     * operators, and/or joins and ordering have meaning only to the implementation, so callers
     * must use the same encoding it expects.
     */
    public SuperObjectClientBean[] getSuperObjectByAttributes(SessionController sessionController, ClassObjectClientBean classObjectClientBean,
            String[] cols, Object[] whereValArray, int[] whereOpIntArray, boolean[] whereTypeBooleanArray, int[] andOrIntArray,
            String[] orderByStringArray, int[] orderByIntArray) throws RemoteException, Exception;

    /**
     * The two overloads differ by an extra className String. attributeValue is typed Object, so
     * any value type may be sent, but it must be serializable to cross the remote call.
     */
    public SuperObjectClientBean[] getSuperObjectByAttribute(SessionController sessionController, String attributeName, Object attributeValue,
            boolean notOperator, ClassObjectClientBean classObjectClientBean) throws RemoteException, Exception;

    public SuperObjectClientBean[] getSuperObjectByAttribute(SessionController sessionController, String attributeName, Object attributeValue,
            boolean notOperator, String className, ClassObjectClientBean classObjectClientBean) throws RemoteException, Exception;

    public DataBaseObjectClientBean createDataBaseObject(SessionController sessionController, SuperObjectClientBeanDefinition superObjectClientBeanDef)
            throws RemoteException, Exception;

    /**
     * Returns void, unlike createDataBaseObject, so a caller that needs the stored state
     * afterwards must fetch it again, for example with getDataBaseObjectById.
     */
    public void updateDataBaseObject(SessionController sessionController, SuperObjectClientBeanDefinition superObjectClientBeanDef,
            ClassObjectClientBean classObjectClientBean) throws RemoteException, Exception;

    public ClassObjectClientBean getRootClassObjectFromClassId(SessionController sessionController, Long classId) throws RemoteException, Exception;

    public DirectoryUserObjectClientBean createUser(SessionController sessionController, UserManagerBean userManagerBean) throws RemoteException,
            Exception;

    /**
     * Returns a raw ArrayList whose elements the caller must cast; maxCount is a primitive int and
     * so can never be null.
     */
    public ArrayList getEventAssistanceList(SessionController sessionController, String[] classNames, String eventType, int maxCount)
            throws RemoteException, Exception;

    public void initTextIndex(SessionController sessionController) throws RemoteException, Exception;

    public Hashtable getAllTableCount(SessionController sessionController) throws RemoteException, Exception;

    public DirectoryUserObjectClientBean getDirectoryUserFromEmailAddress(SessionController sessionController, String emailAdress) throws RemoteException,
            Exception;

    /**
     * Checks existence by class name and object name, while existGlobalObjectById below checks by
     * id; both return a primitive boolean.
     */
    public boolean isObjectExistant(SessionController sessionController, String className, String name) throws RemoteException, Exception;

    public boolean existGlobalObjectById(SessionController sessionController, Long id) throws RemoteException, Exception;

    public void setEventAssistanceEntryRead(SessionController sessionController, Long objectId) throws RemoteException, Exception;

    public void setEventAssistanceAllRead(SessionController sessionController) throws RemoteException, Exception;

    /**
     * This method and getAllDeletedObjects take the same arguments and return arrays of the same
     * bean type.
     */
    public GlobalObjectClientBean [] getMyDeletedObjects(SessionController sessionController) throws RemoteException, Exception;

    public GlobalObjectClientBean [] getAllDeletedObjects(SessionController sessionController) throws RemoteException, Exception;

    /**
     * Returns a primitive long, as getDbSize does, so the result can never be null.
     */
    public long getFreeDBSize(SessionController sessionController) throws RemoteException, Exception;

    /**
     * depth limits how far group membership is expanded; unique leaves out groups already found.
     */
    public AssociatedGroupOfDirectoryObject[] getAssociatedGroupOfDirectoryObject(SessionController sessionController,
            DirectoryObjectClientBean directoryObjectClientBean, int depth, boolean unique) throws RemoteException, Exception;

    /**
     * Unlike the group variant below, this has no directOnly flag.
     */
    public AccessControlListObjectClientBean[] getAssociatedAclsOfDirectoryUser(SessionController sessionController,
            DirectoryUserObjectClientBean directoryUserClientBean) throws RemoteException, Exception;

    public AccessControlListObjectClientBean[] getAssociatedAclsOfDirectoryGroup(SessionController sessionController,
            DirectoryGroupObjectClientBean directoryGroupClientBean, boolean directOnly) throws RemoteException, Exception;

    public int getIndexCounter(SessionController sessionController) throws RemoteException, Exception;

    /**
     * Three of the arguments share the type GlobalObjectClientBean, so the compiler cannot catch
     * them being passed in the wrong order.
     */
    public void updateFirstAssociatedAclRelation(SessionController sessionController, GlobalObjectClientBean offsetForParentClientBean, GlobalObjectClientBean clientBean,
            AccessControlListObjectClientBean newAcl, GlobalObjectClientBean doNotCheckClientBean) throws RemoteException, Exception;

    /**
     * This is the only method here without a SessionController parameter.
     */
    public void reInitStartup() throws RemoteException, Exception;

    public void eventAssistanceDeleteExpirationObjects(SessionController sessionController) throws RemoteException, Exception;

    public long getDbSize(SessionController sessionController) throws RemoteException, Exception;

    public void changeCredential(SessionController sessionController, String userName, String oldCredential, String newCredential)
            throws RemoteException, Exception;

    /**
     * Unlike the other credential methods, which return void, this returns a boolean.
     */
    public boolean updatePasswords(SessionController sessionController, DirectoryUserObjectClientBean user) throws RemoteException, Exception;

    public String getUserNameByAliasName(SessionController sessionController, String aliasName) throws RemoteException, Exception;
}
