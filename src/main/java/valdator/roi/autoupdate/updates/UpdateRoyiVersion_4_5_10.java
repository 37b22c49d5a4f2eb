/*
 * Edits the Roi.properties file under the deployed roi.ear.old by calling
 * FileTools.removePropertyEntry once for each key in a fixed list, in the order written. The keys
 * cover mail default paths, the text index, database object table names, sequence and credential
 * manager selects, and the remote exception entries. The database tools argument is never read, so
 * only the deploy path affects the result. Any exception from a removal stops the run, is printed
 * to standard error and is rethrown to the caller.
 */
package valdator.roi.autoupdate.updates;

import valdator.autoupdate.common.DatabaseTools;
import valdator.autoupdate.common.FileTools;
import valdator.autoupdate.common.UpdateModuleInterface;

public class UpdateRoyiVersion_4_5_10 implements UpdateModuleInterface {

    /**
     * deployPath must be the directory that holds roi.ear.old. dbTools is never dereferenced in
     * this method, so its value, even null, makes no difference here.
     */
    public void runUpdate(DatabaseTools dbTools, String deployPath) throws Exception {
        try {

            // The path is built by plain concatenation with a leading slash, so deployPath should
            // not end in a separator. For example, /opt/deploy gives
            // /opt/deploy/roi.ear.old/lib/properties.jar/valdator/roi/properties/Roi.properties,
            // while /opt/deploy/ would put two slashes after deploy.
            String propertyFile = deployPath + "/roi.ear.old/lib/" +
                    "properties.jar/valdator/roi/properties/Roi.properties";

            // One FileTools instance serves every removal below. Each call receives the full path
            // again, so this method keeps nothing open between removals.
            FileTools fileTools = new FileTools();
            // The keys do not depend on each other. If one removal throws, the keys after it in
            // this list are not attempted, and this method does not undo the removals that already
            // ran.
            fileTools.removePropertyEntry(propertyFile,
                    "valdator.roi.mail.default.MailInboxPath");
            fileTools.removePropertyEntry(propertyFile,
                    "valdator.roi.mail.default.MailOutboxPath");
            fileTools.removePropertyEntry(propertyFile,
                    "valdator.roi.mail.default.MailSentboxPath");
            fileTools.removePropertyEntry(propertyFile,
                    "valdator.roi.mail.default.MailDraftsPath");
            fileTools.removePropertyEntry(propertyFile,
                    "valdator.roi.mail.IsLegalMailAttachment");
            // Each key is passed as its complete dotted name. A shorter prefix such as
            // valdator.roi.textindex is never passed, so only these exact entries are named.
            fileTools.removePropertyEntry(propertyFile,
                    "valdator.roi.textindex.PendingIndexTable");
            fileTools.removePropertyEntry(propertyFile,
                    "valdator.roi.databaseobject.tablename.AttributeObject");
            fileTools.removePropertyEntry(propertyFile,
                    "valdator.roi.databaseobject.tablename.ClassObject");
            fileTools.removePropertyEntry(propertyFile,
                    "valdator.roi.databaseobject.tablename.DataBaseObject");
            fileTools.removePropertyEntry(propertyFile,
                    "valdator.roi.databaseobject.tablename.InternalObject");
            // This key sits under valdator.roi.database.tablename, not under
            // databaseobject.tablename like its neighbours. The prefix has to stay as written for
            // the entry to match.
            fileTools.removePropertyEntry(propertyFile,
                    "valdator.roi.database.tablename.CycleChecker");
            fileTools.removePropertyEntry(propertyFile,
                    "valdator.roi.databaseobject.tablename.AvBooleanArray");
            fileTools.removePropertyEntry(propertyFile,
                    "valdator.roi.databaseobject.tablename.AvDateArray");
            fileTools.removePropertyEntry(propertyFile,
                    "valdator.roi.databaseobject.tablename.AvDirectoryObjectArray");
            fileTools.removePropertyEntry(propertyFile,
                    "valdator.roi.databaseobject.tablename.AvDoubleArray");
            fileTools.removePropertyEntry(propertyFile,
                    "valdator.roi.databaseobject.tablename.AvIntegerArray");
            fileTools.removePropertyEntry(propertyFile,
                    "valdator.roi.databaseobject.tablename.AvLongArray");
            // Capitalisation is part of the key. This one is spelled AvGlobalobjectArray with a
            // lower-case o, unlike AvDatabaseObjectArray and AvInternalObjectArray next to it.
            fileTools.removePropertyEntry(propertyFile,
                    "valdator.roi.databaseobject.tablename.AvGlobalobjectArray");
            fileTools.removePropertyEntry(propertyFile,
                    "valdator.roi.databaseobject.tablename.AvDatabaseObjectArray");
            fileTools.removePropertyEntry(propertyFile,
                    "valdator.roi.databaseobject.tablename.AvStringArray");
            fileTools.removePropertyEntry(propertyFile,
                    "valdator.roi.databaseobject.tablename.AvInternalObjectArray");
            // The same casing rule applies here: Classobject in this call, FormatObject in the
            // next.
            fileTools.removePropertyEntry(propertyFile,
                    "valdator.roi.database.gettablename.select.Classobject");
            fileTools.removePropertyEntry(propertyFile,
                    "valdator.roi.database.gettablename.select.FormatObject");
            // The sequence keys come as a Select and Update pair, and both are removed in turn.
            fileTools.removePropertyEntry(propertyFile,
                    "valdator.roi.sequence.roi.Select");
            fileTools.removePropertyEntry(propertyFile,
                    "valdator.roi.sequence.roi.Update");
            // This is the last key before the remote exception group. A key that is absent from
            // the file is passed like any other, and removePropertyEntry decides what happens in
            // that case.
            fileTools.removePropertyEntry(propertyFile,
                    "valdator.roi.credentialmanager.Select");
            // Keys under valdator.roi.remote.exception. Names must match the file exactly as
            // spelled, including forms like DuplicteEntry and UserIsinitialized, or the entry
            // stays in place.
            fileTools.removePropertyEntry(propertyFile,
                    "valdator.roi.remote.exception.NoRoiException");
            fileTools.removePropertyEntry(propertyFile,
                    "valdator.roi.remote.exception.UnKnown");
            fileTools.removePropertyEntry(propertyFile,
                    "valdator.roi.remote.exception.AdminAccessNeeded");
            fileTools.removePropertyEntry(propertyFile,
                    "valdator.roi.remote.exception.UserNotConnected");
            fileTools.removePropertyEntry(propertyFile,
                    "valdator.roi.remote.exception.NoAttributeValue");
            fileTools.removePropertyEntry(propertyFile,
                    "valdator.roi.remote.exception.NoEntryFound");
            fileTools.removePropertyEntry(propertyFile,
                    "valdator.roi.remote.exception.NoAccess");
            fileTools.removePropertyEntry(propertyFile,
                    "valdator.roi.remote.exception.InvalidCredential");
            fileTools.removePropertyEntry(propertyFile,
                    "valdator.roi.remote.exception.UseParentFolderOfDeleteObject");
            fileTools.removePropertyEntry(propertyFile,
                    "valdator.roi.remote.exception.NotDeleteTheRootFolder");
            fileTools.removePropertyEntry(propertyFile,
                    "valdator.roi.remote.exception.UseDeleteFoldersRecursive");
            fileTools.removePropertyEntry(propertyFile,
                    "valdator.roi.remote.exception.UserIsinitialized");
            fileTools.removePropertyEntry(propertyFile,
                    "valdator.roi.remote.exception.NotConnected");
            fileTools.removePropertyEntry(propertyFile,
                    "valdator.roi.remote.exception.NoAdminAccess");
            fileTools.removePropertyEntry(propertyFile,
                    "valdator.roi.remote.exception.TextindexNotInitBeforeDelete");
            fileTools.removePropertyEntry(propertyFile,
                    "valdator.roi.remote.exception.SubSessionIdIsNull");
            fileTools.removePropertyEntry(propertyFile,
                    "valdator.roi.remote.exception.ClientBeanNotInit");
            fileTools.removePropertyEntry(propertyFile,
                    "valdator.roi.remote.exception.FolderHasNoContactToRootFolder");
            fileTools.removePropertyEntry(propertyFile,
                    "valdator.roi.remote.exception.WeNeedADefinition");
            fileTools.removePropertyEntry(propertyFile,
                    "valdator.roi.remote.exception.FoundMoreThenOneObject");
            fileTools.removePropertyEntry(propertyFile,
                    "valdator.roi.remote.exception.FolderNotFound");
            fileTools.removePropertyEntry(propertyFile,
                    "valdator.roi.remote.exception.UseOpenSearch");
            fileTools.removePropertyEntry(propertyFile,
                    "valdator.roi.remote.exception.AclHasReference");
            fileTools.removePropertyEntry(propertyFile,
                    "valdator.roi.remote.exception.NoAccessToAllGroups");
            fileTools.removePropertyEntry(propertyFile,
                    "valdator.roi.remote.exception.NoAccessToAllAcl");
            fileTools.removePropertyEntry(propertyFile,
                    "valdator.roi.remote.exception.WeHasACycle");
            fileTools.removePropertyEntry(propertyFile,
                    "valdator.roi.remote.exception.GroupCycle");
            fileTools.removePropertyEntry(propertyFile,
                    "valdator.roi.remote.exception.DuplicteEntry");
            fileTools.removePropertyEntry(propertyFile,
                    "valdator.roi.remote.exception.SQLException");
            fileTools.removePropertyEntry(propertyFile,
                    "valdator.roi.remote.exception.SystemFlagsNotDelete");
            fileTools.removePropertyEntry(propertyFile,
                    "valdator.roi.remote.exception.SystemFlagsNotChange");
            fileTools.removePropertyEntry(propertyFile,
                    "valdator.roi.remote.exception.SystemFlagsAdminDeleteOnly");
            fileTools.removePropertyEntry(propertyFile,
                    "valdator.roi.remote.exception.SystemFlagsAdminChangeOnly");
            fileTools.removePropertyEntry(propertyFile,
                    "valdator.roi.remote.exception.SystemFlagsAdminRemoveItemOnly");
            fileTools.removePropertyEntry(propertyFile,
                    "valdator.roi.remote.exception.SystemFlagsNotChangeName");
            fileTools.removePropertyEntry(propertyFile,
                    "valdator.roi.remote.exception.SystemFlagsNotRemoveItem");


            // This is reached only when every removal returned normally. It goes to standard
            // error, the same stream as the failure report, so both outcomes appear in one place.
            System.err.println("UpdateRoyiVersion_4_5_10 successfull");
        } catch (Exception e) {
            // The catch only adds a labelled report before rethrowing. The header line comes
            // first, then the stack trace.
            System.err.println("UpdateRoyiVersion_4_5_10 error : \n");
            e.printStackTrace(System.err);
            // Rethrowing the same object keeps its type and stack trace, which the throws
            // Exception signature allows. The caller therefore sees the failure instead of a
            // completed update.
            throw e;
        }
    }
}
