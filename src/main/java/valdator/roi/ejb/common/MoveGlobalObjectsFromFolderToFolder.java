/*
 * Moves the contents of repository folders into other folders through a SessionController. move
 * resolves two folder paths, moves each item of the source into the destination with
 * RoiFileSystem, then has the item take the destination's ACL. moveAllHomeObjects treats each
 * subfolder of a base folder as a home folder, builds a per-user destination path from a template
 * and moves that subfolder's items there. main runs one such batch as the system user inside a
 * transaction.
 */
package valdator.roi.ejb.common;

import valdator.commons.string.StringUtils;
import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;

public class MoveGlobalObjectsFromFolderToFolder {
    private SessionController sessionController = null;

    public MoveGlobalObjectsFromFolderToFolder(SessionController sessionController) {
        this.sessionController = sessionController;
    }

    /**
     * A null path leaves its folder null, which makes the folder-based move do nothing; a path
     * that resolves to something other than a folder fails the cast with ClassCastException.
     */
    public void move(String sourceFolder, String destinationFolder) throws Exception {
        FolderObjectClientBean mySourceFolder = null;
        FolderObjectClientBean myDestinationFolder = null;

        if (sourceFolder != null) {
            mySourceFolder = (FolderObjectClientBean) sessionController.findGlobalObjectByPath(sourceFolder);
        }

        if (destinationFolder != null) {
            myDestinationFolder = (FolderObjectClientBean) sessionController.findGlobalObjectByPath(destinationFolder);
        }

        move(mySourceFolder, myDestinationFolder);
    }

    /**
     * Only the direct items of the source are moved, one at a time, and the loop stops at the
     * first item whose move or ACL call throws.
     */
    public void move(FolderObjectClientBean sourceFolder, FolderObjectClientBean destinationFolder) throws Exception {
        if ((sourceFolder != null) && (destinationFolder != null)) {
            GlobalObjectClientBean[] items = sourceFolder.getItems();
            RoiFileSystem rfs = new RoiFileSystem(sessionController);

            if (items != null) {
                int len = items.length;

                for (int i = 0; i < len; i++) {
                    rfs.move(sourceFolder, destinationFolder, items[i]);
                    items[i].leaveAcl(destinationFolder.getAcl(), null);
                }
            }
        }
    }

    public void moveAllHomeObjects(String baseHomePath, String destinationPath) throws Exception {
        if (baseHomePath != null) {
            FolderObjectClientBean folder = (FolderObjectClientBean) sessionController.findGlobalObjectByPath(baseHomePath);
            moveAllHomeObjects(folder, destinationPath);
        }
    }

    public void moveAllHomeObjects(FolderObjectClientBean folder, String destinationPath) throws Exception {
        int depth = 0;

        if (folder != null) {
            GlobalObjectClientBean[] items = folder.getItems();

            if (items != null) {
                int len = items.length;

                for (int i = 0; i < len; i++) {
                    if ((items[i] instanceof FolderObjectClientBean) && (depth == 0)) {
                        StringUtils su = new StringUtils();
                        // The template and the placeholder $$USERNAME$$ are passed to strReplace
                        // together with the subfolder's name, so each home folder gets its own
                        // target path.
                        String myDestPath = su.strReplace(destinationPath, "$$USERNAME$$", items[i].getName());

                        // If that path resolves to null, the folder-based move does nothing for
                        // this subfolder.
                        FolderObjectClientBean myDestinationPath = (FolderObjectClientBean) sessionController.findGlobalObjectByPath(myDestPath);
                        move((FolderObjectClientBean) items[i], myDestinationPath);
                    }
                }
            }
        }
    }

    public static void main(String[] args) {
        try {
            RoiProperties rp = new RoiProperties();

            CredentialObject credential = new CredentialObject();
            credential.setUserName(rp.getRoiSystemUser());
            credential.setPassWord(rp.getRoiSystemPassword());
            credential.setModulInfo("MoveGlobalObjectsFromFolderToFolder");

            SessionController sessionController = SessionController.connect(credential);

            MoveGlobalObjectsFromFolderToFolder moveGlobalObjectsFromFolderToFolder = new MoveGlobalObjectsFromFolderToFolder(sessionController);

            RoiTransactionHandler rth = null;

            try {
                rth = new RoiTransactionHandler();
                // rth is set to null only after end succeeds, so the finally block aborts the
                // transaction whenever the batch or end threw.
                rth.begin();

                moveGlobalObjectsFromFolderToFolder.moveAllHomeObjects("/agorum/roi/Files/d4wdemo/Home", "/Home/$$USERNAME$$/MyFiles/profile");

                rth.end();

                rth = null;
            } catch (Exception e) {
                e.printStackTrace(System.err);
            } finally {
                if (rth != null) {
                    try {
                        // Errors from abort are swallowed so the program still reaches its final
                        // message.
                        rth.abort();
                        rth = null;
                    } catch (Exception e) {
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace(System.err);
        }

        System.err.println("Programm ende");
    }
}
