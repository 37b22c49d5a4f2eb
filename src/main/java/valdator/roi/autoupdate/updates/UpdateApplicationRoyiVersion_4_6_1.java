package valdator.roi.autoupdate.updates;

import valdator.agceptit.metadb.client.common.MetaDb;
import valdator.roi.autoupdate.common.UpdateApplicationModuleInterface;
import valdator.roi.common.utils.InstallUtil;
import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.client.beans.MetaDbPropertyEntryObjectClientBean;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.sessionfacade.beans.MetaDbPropertyEntryObjectSessionFacade;

/**
 * Diese Klasse registriert den Zeit-/ Ereignisgesteuerten Cronjob <br>
 * (RegisterTimephasedActionCronjob.xml) und legt bei allen vorhandenen<br>
 * Aktionen die Eigenschaft "RunOnEvents" mit dem Wert false an. <br>
 * Anschliessend wird die Liste der vorhandenen Zeitgesteuerten<br>
 * Aktionen in der Eigenschaft "ParameterValues" des<br>
 * DefaultTimePhasedActionCron gesetzt.
 */
public class UpdateApplicationRoyiVersion_4_6_1 implements UpdateApplicationModuleInterface {

  /**
   * Runs once per update; rerunning would create a second RunOnEvents entry in each action folder,
   * since nothing checks for an existing one.
   */
  @Override
  public void runUpdate(SessionController sessionController, String deployPath) throws Exception {
    InstallUtil iu = new InstallUtil();
    // Registrieren des Ereignisgesteuerten Jobs
    iu.parseDocument(sessionController, "/DummyFolder", deployPath, "/roi.ear/autoupdate/xml/royimodule_application_version_4_6_1/RegisterTimephasedActionCronjob.xml");

    try {
      MetaDb metaDb = sessionController.getMetaDbInstance();
      // Alle im System registrierten Zeit gesteuerten Aktionen Ermitteln
      String[] timePhasedActions = metaDb.listSimplePropertyBundle("MAIN_MODULE_MANAGEMENT/timephasedaction/control");
      // With no registered actions nothing is created and ParameterValues is left unchanged.
      if (timePhasedActions != null) {
        int len = timePhasedActions.length;
        String taList = "";
        String colon = "";
        // Eigenschaft RunOnEvents mit dem Wert false anlegen fuer die Zeit
        // gesteuerten Actionen
        for (int i = 0; i < len; i++) {
          // Name der Action
          taList += colon + timePhasedActions[i];
          // The separator is set only after the first name, so the list has no leading comma, e.g.
          // "A,B,C".
          colon = ",";
          // Ordner der jeweiligen Aktion auswählen
          FolderObjectClientBean folder = (FolderObjectClientBean) sessionController
              .findGlobalObjectByPath("/valdator/ngos/MetaDb/MAIN_MODULE_MANAGEMENT/timephasedaction/control/" + timePhasedActions[i]);
          // Actions whose folder is not found are skipped but still appear in taList.
          if (folder != null) {
            // Eigenschaft anlegen
            MetaDbPropertyEntryObjectSessionFacade entryFacade = new MetaDbPropertyEntryObjectSessionFacade(sessionController);
            entryFacade.setWithTransaction(true);
            entryFacade.setAttribute(GlobalObjectClientBean.NAME_ATTRIBUTE, "RunOnEvents");
            entryFacade.setAttribute("STRINGVALUE", "false");
            // Data type 1 goes with STRINGVALUE here; array entries elsewhere use 64 with
            // STRINGARRAYVALUE.
            entryFacade.setAttribute("ENTRYDATATYPE", new Long(MetaDbPropertyEntryObjectClientBean.ENTRYDATATYPE_STRING));
            entryFacade.setDestinationFolder(folder);
            entryFacade.create();
          }
        }
        // Hole die Eigenschaft ParameterValues vom DefaultTimePhasedActionCron
        // Job
        MetaDbPropertyEntryObjectClientBean entry = (MetaDbPropertyEntryObjectClientBean) sessionController
            .findGlobalObjectByPath("/valdator/ngos/MetaDb/MAIN_MODULE_MANAGEMENT/cronjob/control/[ TimePhasedAction ]/DefaultTimePhasedActionCron/ParameterValues");
        // Und setze die Items in einer stringListe
        entry.setStringValue(taList);
        // ParameterValues ends up as one comma-joined string of type 1, not a string array.
        entry.setEntryDataType(1L);
      }
    } catch (Throwable t) {
      t.printStackTrace(System.err);
      // Only the message is passed on; the stack trace is visible only in the printed output
      // above.
      throw new Exception(t.getMessage());
    }
  }

}
