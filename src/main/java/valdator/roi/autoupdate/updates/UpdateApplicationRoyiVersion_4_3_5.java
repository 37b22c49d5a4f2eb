/*
 * Applies six metadata XML files in a fixed order, then uploads a zip archive from the deploy
 * directory into the printer driver folder. parseDocument takes the deploy path and a relative
 * file path separately. uploadFile is given the full local path and looks up its target folder by
 * repository path, so that folder must exist by the time it runs.
 */
package valdator.roi.autoupdate.updates;

import valdator.roi.autoupdate.common.UpdateApplicationModuleInterface;
import valdator.roi.common.utils.InstallUtil;
import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.sessionfacade.beans.FileObjectSessionFacade;

import java.io.File;
import java.io.FileInputStream;

public class UpdateApplicationRoyiVersion_4_3_5 implements UpdateApplicationModuleInterface {

    /**
     * 
     * {@inheritDoc}
     */
    public void runUpdate(SessionController sessionController, String deployPath) throws Exception {

        InstallUtil iu = new InstallUtil();
        iu.parseDocument(sessionController, "/DummyFolder", deployPath, "/roi.ear/autoupdate/xml/royimodule_application_version_4_3_5//CreateMetaDbBasePath.xml");
        iu.parseDocument(sessionController, "/DummyFolder", deployPath, "/roi.ear/autoupdate/xml/royimodule_application_version_4_3_5//Locations.xml");
        iu.parseDocument(sessionController, "/DummyFolder", deployPath, "/roi.ear/autoupdate/xml/royimodule_application_version_4_3_5//MetaDbUser.xml");
        iu.parseDocument(sessionController, "/DummyFolder", deployPath, "/roi.ear/autoupdate/xml/royimodule_application_version_4_3_5//Printer.xml");
        iu.parseDocument(sessionController, "/DummyFolder", deployPath, "/roi.ear/autoupdate/xml/royimodule_application_version_4_3_5//MetaDbModules.xml");
        iu.parseDocument(sessionController, "/DummyFolder", deployPath, "/roi.ear/autoupdate/xml/royimodule_application_version_4_3_5//PrintFolders.xml");

        // The deploy path is joined here because uploadFile opens the local file directly instead
        // of going through InstallUtil.
        uploadFile(sessionController, deployPath + "/roi.ear/autoupdate/xml/" + "royimodule_application_version_4_3_5/GenericAdobeDriver.zip",
                "/valdator/roi/dynaclientactions/printer/drivers/adobe-generic");

    }

    /**
     * Creates one file object inside a transaction. It is named after the local file's own name,
     * is placed in toFolder, and takes its content from the file.
     */
    private void uploadFile(SessionController sessionController, String fromFile, String toFolder) throws Exception {

        File file = new File(fromFile);

        // The cast assumes the target path resolves to a folder.
        FolderObjectClientBean folder = (FolderObjectClientBean) sessionController.findGlobalObjectByPath(toFolder);

        FileObjectSessionFacade fileSF = new FileObjectSessionFacade(sessionController);
        fileSF.setWithTransaction(true);
        fileSF.setAttribute(GlobalObjectClientBean.NAME_ATTRIBUTE, file.getName());
        fileSF.setDestinationFolder(folder);
        // A missing local file makes this constructor throw FileNotFoundException before any
        // object is created.
        FileInputStream fis = new FileInputStream(file);
        fileSF.setContentStream(fis);
        fileSF.create();

    }

}
