/*
 * Re-derives the format of every file object from its name. It searches global objects joined with
 * file objects and loads all results into an array, then closes the search. For each file object
 * it asks the session controller for the format that matches the object's name. It sets that
 * format when the current one is missing or has a different id. Progress is logged every 100
 * objects, and a count of changes is logged at the end.
 */
package valdator.roi.autoupdate.updates;

import valdator.roi.autoupdate.common.UpdateApplicationModuleInterface;
import valdator.roi.ejb.client.beans.FileObjectClientBean;
import valdator.roi.ejb.client.beans.FormatObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.search.SearchClass;

public class UpdateApplicationRoyiVersion_4_2_1 implements UpdateApplicationModuleInterface {

  /**
   * deployPath is ignored; all the work happens in update_4_2_1.
   */
  public void runUpdate(SessionController sessionController, String deployPath) throws Exception {
    update_4_2_1(sessionController);
  }
  
  
  public void update_4_2_1(SessionController sessionController) throws Exception {
    //Neu in 4_2_1 wichtig zum setzen des richtigen Format
    //ALLE aktuellen F.Objects durchlaufen und Format setzen
    SearchClass sc = new SearchClass(sessionController);
    // The search must be opened before getItems and is closed before the loop, so all results are
    // held in memory at once.
    sc.setBindOn();
    sc.setClassname(new String[]{GlobalObjectClientBean.CLASS_NAME, FileObjectClientBean.CLASS_NAME});
    sc.setJoin(GlobalObjectClientBean.CLASS_NAME, null, FileObjectClientBean.CLASS_NAME, null);      
    sc.openSearch(GlobalObjectClientBean.CLASS_NAME);
    
    GlobalObjectClientBean[] goRet = sc.getItems();
    sc.closeSearch();
            
    if (goRet != null) {                     
      int len = goRet.length;
      System.err.println(new StringBuffer().append("Check ").append(len).append(" FileObjects").toString());
      FileObjectClientBean fileObject = null;
      FormatObjectClientBean format = null;
      int changed = 0;
      for (int i=0;i<len;i++) {
        // Logs at indexes 0, 100, 200 and so on.
        if (i % 100 == 0) { //alle 100 Objecte Stand ausgeben
          System.err.println(new StringBuffer().append("Check FileObject Number : ").append(i).toString());          
        }
        // Entries that are null or not file objects are skipped, but they still count in len and
        // in the final summary.
        if (goRet[i] != null && goRet[i] instanceof FileObjectClientBean) {
          fileObject = (FileObjectClientBean)goRet[i];
          format = fileObject.getFormat();
          
          //Format-Ermittel anhand des ObjectNamens
          FormatObjectClientBean thisFormat = sessionController.getFormatByFileName(fileObject.getName());
          // Ids are compared as long values, not Long references. The format is replaced when
          // missing or different; with no format found for the name it is kept.
          if (format == null || (thisFormat != null && format.getId().longValue() != thisFormat.getId().longValue())) {
            //Setze neu
            fileObject.setFormat(thisFormat);
            // Counts only replacements: with 250 objects of which 3 get a new format, the summary
            // reads Has changed 3 from 250. A missing format with no match for the name also
            // counts, and null is set again.
            changed++;           
            System.err.println(new StringBuffer().append("change Format from ObjectName : ").append(fileObject.getName()).
                    append(" (From: ").append((format == null ? "null" : format.getMimeType())).
                    append(" to:").append((thisFormat == null ? "null" : thisFormat.getMimeType())).append(")").toString());
          }
        }
      }          
      System.err.println(new StringBuffer().append("Has changed ").append(changed).append(" from ").append(len).append(" FileObjects").toString());
    } else {
      System.err.println("no FileObjects found");
    }

  }  
  
}
