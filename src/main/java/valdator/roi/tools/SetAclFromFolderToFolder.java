/*
 * Copies ACLs from a source folder tree onto a destination tree whose subfolders have the same
 * names, logging progress to standard error. main builds credentials, connects a SessionController
 * and hands it to an instance. setAcl resolves both paths and checks them, then setAclRecursiv
 * walks the source subfolders depth-first, pairing each with the destination child of the same
 * name. The controller must be connected before setAcl is called, since every lookup goes through
 * it.
 */
package valdator.roi.tools;

import valdator.roi.ejb.client.beans.AccessControlListObjectClientBean;
import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.client.beans.SuperObjectClientBeanDefinition;
import valdator.roi.ejb.common.AttributeValue;
import valdator.roi.ejb.common.CredentialObject;
import valdator.roi.ejb.common.RoiProperties;
import valdator.roi.ejb.common.SessionController;

public class SetAclFromFolderToFolder {

    private SessionController sessionController = null;

    /**
     * setaclFromSourceToDestinationFolder
     * 
     * @param sessionController
     */
    public SetAclFromFolderToFolder(SessionController sessionController) {
        this.sessionController = sessionController;
    }

    /**
     * Both paths are resolved through the session; the casts throw if either path names an object
     * that is not a folder.
     */
    public void setAcl(String sourcePath, String destinationPath) throws Exception {

        FolderObjectClientBean sourceFolder = (FolderObjectClientBean) this.sessionController.findGlobalObjectByPath(sourcePath);
        FolderObjectClientBean destinationFolder = (FolderObjectClientBean) this.sessionController
                .findGlobalObjectByPath(destinationPath);

        // Refuses a missing folder or the same folder on both sides, e.g. source id 42 and
        // destination id 42.
        if ((sourceFolder == null) || (destinationFolder == null)
                || (sourceFolder.getId().longValue() == destinationFolder.getId().longValue())) {
            System.err.println("Source oder DestinationFolder nicht korrekt");
        } else
            setAclRecursiv(sourceFolder, destinationFolder);
    }

    /**
     * Only the source folder's subfolders are visited; other items are logged and skipped, and a
     * subfolder with no same-named destination child is skipped with its whole subtree.
     */
    private void setAclRecursiv(FolderObjectClientBean sourceFolder, FolderObjectClientBean destinationFolder) throws Exception {

        final GlobalObjectClientBean[] items = sourceFolder.getItems();
        if (items != null) {

            final int len = items.length;
            for (int i = 0; i < len; i++) {
                System.err.println("Object: " + items[i].getAnyFolderPath());
                if (items[i] instanceof FolderObjectClientBean) {
                    FolderObjectClientBean sFolder = (FolderObjectClientBean) items[i];
                    FolderObjectClientBean dFolder = (FolderObjectClientBean) destinationFolder.getItem(sFolder.getName());
                    if (dFolder != null) {
                        System.err.println("Destination: " + dFolder.getAnyFolderPath());
                        AccessControlListObjectClientBean aclSource = sFolder.getAcl();
                        AccessControlListObjectClientBean aclDestination = dFolder.getAcl();
                        // ACLs are compared by id, so equal ids leave the destination untouched
                        // but the walk still descends.
                        if (aclSource.getId().longValue() != aclDestination.getId().longValue()) {
                            AccessControlListObjectClientBean acl;
                            acl = aclSource;
                            System.err.println("set ACL :" + acl.getName());
                            //
                            // Pass the ACL down to the objects below if the source folder has no subfolders:
                            //
                            SuperObjectClientBeanDefinition def = null;

                            // A source folder without subfolders makes the destination pass the
                            // ACL on through leaveAcl with a system option on a new definition;
                            // otherwise only the folder's own ACL is set.
                            if (sFolder.getItemsCountOnlyFolder() <= 0) {

                                def = dFolder.getNewDefinition(this.sessionController);
                                def.setSystemOption("leaveAclToObjectsWithThisAcl ", "");
                                dFolder.leaveAcl(acl, def);
                                System.err.println("ACL wird durchvererbt");
                            } else
                                dFolder.setAcl(acl);
                                
                            // The object text key is copied only when the ACL changed.
                            dFolder.setAttribute(GlobalObjectClientBean.OBJECTTEXTKEY_ATTRIBUTE,
                                    AttributeValue.newAttributeValueObject(sFolder.getObjectTextKey()));

                        }
                        // Recursion runs whether or not the ACL was changed, so deeper mismatches
                        // are still handled.
                        setAclRecursiv(sFolder, dFolder);
                    }
                }
            }
        }
    }

    /**
     * main Methode zum Übertragen der ACLs von einem Quell- auf einen Zielordner
     */
    public static void main(String[] args) {
        try {
            // Fewer than four arguments prints usage and does not connect.
            if ((args != null) && (args.length >= 4)) {
                String userName = args[0];
                String password = args[1];
                String sourcePath = args[2];
                String destinationPath = args[3];

                // These JBoss OIL properties are set before the session connects.
                System.setProperty("org.jboss.mq.il.oil.localAddr", "1.1.1.1");
                System.setProperty("org.jboss.mq.il.oil.localPort", "9876");
                // The new instance is not kept; only its construction is used.
                new RoiProperties();

                final CredentialObject credential = new CredentialObject();
                credential.setUserName(userName);
                credential.setPassWord(password);
                credential.setModulInfo("SetAclFromFolderToFolder");

                // Session sherstellen
                final SessionController sessionController = SessionController.connect(credential);
                SetAclFromFolderToFolder setAclFromFolderToFolder = new SetAclFromFolderToFolder(sessionController);
                setAclFromFolderToFolder.setAcl(sourcePath, destinationPath);
            } else
                System.err.println("Aufruf:\nSetAclFromFolderToFolder UserName UserPassword sourcePath destinationPath\n");
        } catch (Exception e) {
            // Any failure from connecting or copying ends up here, so the final message below is
            // printed in every case.
            e.printStackTrace(System.err);
        }

        System.err.println("Programm ende");
    }

}
