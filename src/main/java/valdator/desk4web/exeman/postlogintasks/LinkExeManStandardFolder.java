package valdator.desk4web.exeman.postlogintasks;

import valdator.desk4web.exeman.ejb.client.beans.D4wExeManProfileClientBean;
import valdator.roi.ejb.client.beans.AppUserProfileObjectClientBean;
import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.client.beans.SuperObjectClientBean;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.sessionfacade.beans.AppUserProfileObjectSessionFacade;
import valdator.roi.sessionfacade.beans.FolderObjectSessionFacade;
import valdator.roiwebui.pagecontrol.xmlcontroller.AreaNameControllerConfigurator;
import valdator.roiwebui.postlogintasks.PostLoginTask;

import javax.servlet.http.HttpServletRequest;

/**
 * Legt ein Verzeichnis fuer den Formularmanager unter /Home/username/tmp/ExeMan
 * an. Verzeichnis wird nur angelegt, wenn es noch kein Verzeichnis gibt
 * 
 */
@SuppressWarnings("serial")
public class LinkExeManStandardFolder implements PostLoginTask {
    /**
     * Every exception ends up in the outer catch and is only printed, so this task never aborts
     * the login. A failure skips all later steps, including the profile assignment.
     */
    public void runTask(SessionController sessionController, HttpServletRequest request) throws Exception {
        try {
            //
            // schauen ob ExeManFolder fuer den User schon exitiert
            FolderObjectClientBean userExeManFolder = null;
            // A failed lookup is treated as "not found": userExeManFolder stays null and the
            // folder is created below.
            try {
                userExeManFolder = (FolderObjectClientBean) sessionController.findGlobalObjectByPath(new StringBuffer("/Home/")
                        .append(sessionController.getLoginUser().getName()).append("/tmp/ExeMan").toString());
            } catch (Exception e) {
            }
            //
            // es gibt bisher noch keinen Verzeichnis fuer den User fuer den
            // ExeMan , es wird angelegt
            boolean makeExeManLink = false;
            if (userExeManFolder == null) {
                // This lookup is not guarded. If /Home/<user>/tmp is missing, the outer catch ends
                // the task before the profile step runs.
                FolderObjectClientBean tmpFolder = (FolderObjectClientBean) sessionController.findGlobalObjectByPath(new StringBuffer("/Home/").append(sessionController.getLoginUser().getName()).append("/tmp").toString());
                FolderObjectSessionFacade folderFacade = new FolderObjectSessionFacade(sessionController);
                folderFacade.setWithTransaction(true);
                folderFacade.setAttribute(GlobalObjectClientBean.NAME_ATTRIBUTE, "ExeMan");
                folderFacade.setAttribute(FolderObjectClientBean.AREANAME_ATTRIBUTE, "ExeMan");
                folderFacade.setAttribute(
                        GlobalObjectClientBean.SYSTEMFLAGS_ATTRIBUTE,
                        new Long(GlobalObjectClientBean.SYSTEMFLAG_ADMINREMOVEITEMONLY + GlobalObjectClientBean.SYSTEMFLAG_ADMINCHANGEONLY));
                // The new folder goes into the user's tmp folder, so its path matches the lookup
                // on line 30 at the next login.
                folderFacade.setDestinationFolder(tmpFolder);
                userExeManFolder = (FolderObjectClientBean) folderFacade.create();
                // A freshly created folder has no items, so the link is always needed here.
                makeExeManLink = true;
                //
                // Seitensteuerung fuer den Bereich ExeMan neu konfigurieren
                AreaNameControllerConfigurator configurator = new AreaNameControllerConfigurator(request);
                // The page control for the ExeMan area is reconfigured only when the folder was
                // just created, not when it already existed.
                configurator.reconfigure(sessionController, "ExeMan");
            } else {
                //
                // der ExeManFolder exitiert, jetzt wird geschoaut, ob in
                // ExeManFolder ein ExeMan link existiert
                FolderObjectClientBean defaultExeManFolder = null;
                try {
                    // The link is detected by the item name "ExeMan", which matches the last
                    // segment of /valdator/roi/ExeMan. A lookup error counts as "no link".
                    defaultExeManFolder = (FolderObjectClientBean) userExeManFolder.getItem("ExeMan");
                } catch (Exception e) {
                }
                if (defaultExeManFolder == null) {
                    //
                    // es gibt noch keinen Link auf das globale ExeMan
                    // Verzeichnis, es wird angelegt
                    makeExeManLink = true;
                }
            }
            if (makeExeManLink) {
                //
                // soll ein Link angelegt werden, dann muss hier ermittelt
                // werden, wo das globale ExeMan Verzeichnis liegt
                FolderObjectClientBean defaultExeManFolder = null;
                // If the global folder is missing, no link is added. The item check then still
                // finds nothing, so the next login tries again.
                try {
                    defaultExeManFolder = (FolderObjectClientBean) sessionController.findGlobalObjectByPath("/valdator/roi/ExeMan");
                } catch (Exception e) {
                }
                //
                // nur wenn das globale Verzeichnis existiert, dann wird ein
                // Link angelegt
                if (defaultExeManFolder != null) {
                    userExeManFolder.addItem(defaultExeManFolder);
                }
            }
            //
            // Scheaut, ob der User schon ein ExeManProfil hat, sonst wird
            // das erste gefundene Profil als Profil gesetzt
            AppUserProfileObjectClientBean aupocb = sessionController.getLoginUser().getApplicationUserProfile("desk4web", "valdator.desk4web.ExeManProfile");
            // A profile is assigned only when none exists under this application and keyword.
            if (aupocb == null) {
                // socb[0] is whichever profile object the query returns first, so which profile a
                // new user gets depends on that order.
                SuperObjectClientBean[] socb = sessionController.getSuperObjectByAttribute(sessionController, GlobalObjectClientBean.NAME_ATTRIBUTE, null, false,
                        sessionController.getClassObject(D4wExeManProfileClientBean.CLASS_NAME));
                if ((socb != null) && (socb.length > 0)) {
                    // The id is stored as its decimal string, e.g. id 4711 becomes "4711".
                    String id = new StringBuffer().append(socb[0].getId()).toString();
                    AppUserProfileObjectSessionFacade auposf = new AppUserProfileObjectSessionFacade(sessionController);
                    auposf.setWithTransaction(true);
                    auposf.setValue(id);
                    // Keyword and application must equal those read on line 89, or the next login
                    // would not find this entry and would create another.
                    auposf.setKeyword("valdator.desk4web.ExeManProfile");
                    auposf.setApplication("desk4web");
                    auposf.create();
                }
            }
        } catch (Exception e) {
            e.printStackTrace(System.err);
        }
    }
}
