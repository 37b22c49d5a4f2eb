/*
 * Visits each time-phased action listed in the MetaDb control bundle and reads its Class property.
 * For each action whose single class value names SetTimePhasedAction, it adds two new entries to
 * that action's Parameters folder: a string-array filter and a string flag. Each entry is built on
 * its own session facade, and the filter is created before the flag. Actions with another class,
 * several class values, or no reachable Parameters folder are left as they are.
 */
package valdator.roi.autoupdate.updates;

import valdator.agceptit.metadb.client.common.MetaDb;
import valdator.roi.autoupdate.common.UpdateApplicationModuleInterface;
import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.client.beans.MetaDbPropertyEntryObjectClientBean;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.sessionfacade.beans.MetaDbPropertyEntryObjectSessionFacade;

/**
 * Ergänzt die Parameter aller Aktionen vom Typ SetTimePhasedAction um<br>
 * einen Filter (#Filter mit .doc und .xls) und setzt diesen Filter<br>
 * auf Exclude (#FilterExclude = true).<br>
 */
public class UpdateApplicationRoyiVersion_4_6_3 implements UpdateApplicationModuleInterface {

  @Override
  public void runUpdate(SessionController sessionController, String deployPath) throws Exception {
    try {
      MetaDb metaDb = sessionController.getMetaDbInstance();
      // Alle im System registrierten Zeit gesteuerten Aktionen Ermitteln
      String[] timePhasedActions = metaDb.listSimplePropertyBundle("MAIN_MODULE_MANAGEMENT/timephasedaction/control");
      // When the listing is null, the loop is skipped and the update ends without changes.
      if (timePhasedActions != null) {
        int len = timePhasedActions.length;
        // Filter-Eigenschaften fuer die SetTimePhasedAction-Actionen anlegen
        for (int i = 0; i < len; i++) {
          // Klasse der Action ermitteln
          String[] clazz = metaDb.getSimplePropertyValue("MAIN_MODULE_MANAGEMENT/timephasedaction/control/" + timePhasedActions[i] + "/Class");
          // The match needs exactly one value and ignores case, so an action without a Class
          // property, or with two values, is skipped; a value written in all lower case still
          // qualifies.
          if (clazz != null && clazz.length == 1 && clazz[0].equalsIgnoreCase("valdator.roi.timephasedaction.actions.SetTimePhasedAction")) {
            // Parameter-Folder der jeweiligen Aktion auswählen
            FolderObjectClientBean folder = null;
            // A failed folder lookup is swallowed so that one action lacking Parameters does not
            // abort the rest; folder then stays null and this action is skipped.
            try {
              folder = (FolderObjectClientBean) sessionController.findGlobalObjectByPath("/valdator/ngos/MetaDb/MAIN_MODULE_MANAGEMENT/timephasedaction/control/" + timePhasedActions[i]
                  + "/Parameters");
            } catch (Exception ex) {
            }
            if (folder != null) {
              System.out.println(new StringBuffer().append("Update TimePhasedAction '").append(folder.getDisplayName()).append("'").toString());
              // Setze Filterangaben
              MetaDbPropertyEntryObjectSessionFacade filterSF = new MetaDbPropertyEntryObjectSessionFacade(sessionController);
              filterSF.setWithTransaction(true);
              filterSF.setAttribute(GlobalObjectClientBean.NAME_ATTRIBUTE, "#Filter");
              // The Java escapes yield the regular expressions .*\.doc and .*\.xls; matched
              // against a whole name, they cover names ending in .doc or .xls, and both are stored
              // together in one entry.
              filterSF.setAttribute("STRINGARRAYVALUE", new String[] { ".*\\.doc", ".*\\.xls" });
              // The data type is paired with the value attribute used: STRINGARRAYVALUE goes with
              // ENTRYDATATYPE_STRING_ARRAY here, while the flag below pairs STRINGVALUE with
              // ENTRYDATATYPE_STRING.
              filterSF.setAttribute("ENTRYDATATYPE", new Long(MetaDbPropertyEntryObjectClientBean.ENTRYDATATYPE_STRING_ARRAY));
              filterSF.setDestinationFolder(folder);
              filterSF.create();

              // Setze Filter auf Exclude
              MetaDbPropertyEntryObjectSessionFacade excludeSF = new MetaDbPropertyEntryObjectSessionFacade(sessionController);
              excludeSF.setWithTransaction(true);
              excludeSF.setAttribute(GlobalObjectClientBean.NAME_ATTRIBUTE, "#FilterExclude");
              // The flag is stored as the text "true", consistent with its STRING data type.
              excludeSF.setAttribute("STRINGVALUE", "true");
              excludeSF.setAttribute("ENTRYDATATYPE", new Long(MetaDbPropertyEntryObjectClientBean.ENTRYDATATYPE_STRING));
              excludeSF.setDestinationFolder(folder);
              excludeSF.create();
            }
          }
        }
      }
    } catch (Throwable t) {
      // Any Throwable, Errors included, is printed in full here and then rethrown as a plain
      // Exception that carries only the message text.
      t.printStackTrace(System.err);
      throw new Exception(t.getMessage());
    }
  }
}
