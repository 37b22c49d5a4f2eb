/*
 * Maintenance and load client for the ROI repository. updateAll walks the whole folder tree from
 * the root and publishes an "updateObjectListener" message carrying each item's id and class name.
 * On the way it counts folders and documents in instance fields, and each public entry point
 * resets these counters. memoryAllFolderPath measures how free heap changes across 1000 path
 * lookups on one deep folder. fireEvent publishes 100000 synthetic messages. main runs only
 * updateAll.
 */
package valdator.roi.ejb.clients;

import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.common.CredentialObject;
import valdator.roi.ejb.common.RoiProperties;
import valdator.roi.ejb.common.RoiTransactionHandler;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.ejb.messaging.common.MessageBean;
import valdator.roi.ejb.messaging.common.MessageUtils;

import java.util.Date;

public class TestMemoryEvent {
  private SessionController sessionController = null;  

  /**
   * These counters accumulate across the whole recursion and are printed as progress.
   */
  private long countFolder = 0;
  private long countDocument = 0;
  private long sizeDocument = 0;
  
  public TestMemoryEvent(SessionController sessionController) {
    this.sessionController = sessionController;
  }
  
  public void memoryAllFolderPath() throws Exception {
    this.countFolder = 0;
    this.countDocument = 0;
    this.sizeDocument = 0;
    // The path must resolve to a folder, otherwise the cast throws a ClassCastException.
    FolderObjectClientBean focb = (FolderObjectClientBean) this.sessionController.findGlobalObjectByPath(
        "/valdator/roi/Files/valdator/Entwicklung/t1/t2/t3/t4/t5/t6/t7/t8/t9/t10/t1/t2/t3/t4/t5/t6/t7/t8/t9/t10/t1/t2/t3/t4/t5/t6/t7/t8/t9/t10/t1/t2/t3/t4/t5/t6/t7/t8/t9/t10/txt/extern/projekte/cvs/Projekt Alpha/alpha/java_sample/src/com/example/alpha/commission/alphasystems/bankproducts/servlet");
    String[] allFolder = null;
    // Free memory is sampled once before the loop and again after it. Garbage collection between
    // the two samples can make the printed difference small or even negative.
    long freeMem = Runtime.getRuntime().freeMemory();
    System.err.println("FreeMemory = "+(freeMem) + " / " + Runtime.getRuntime().maxMemory());
    for (int i = 0; i < 1000; i++) {
      focb.getAllFolderPathObjects();
    }
    System.err.println("FreeMemory diff = "+(freeMem-Runtime.getRuntime().freeMemory()) + " / " + Runtime.getRuntime().maxMemory());
  }
  
  public void updateAll() throws Exception {
    this.countFolder = 0;
    this.countDocument = 0;
    this.sizeDocument = 0;
    // The walk starts at the repository root "/".
    FolderObjectClientBean focb = (FolderObjectClientBean) this.sessionController.findGlobalObjectByPath("/");
    updateAllRecursiv(focb);
    System.err.println("countFolder = "+this.countFolder+", countDocument = "+this.countDocument+", sizeDocument = "+this.sizeDocument);
  }

  public void updateAllRecursiv(FolderObjectClientBean focb) throws Exception {
    // The check also matches when a counter is 0, so the first calls print as well. Either counter
    // being a multiple of 200 triggers output.
    if ((this.countDocument%200)==0 || (this.countFolder%200)==0) {
      System.err.println("countFolder = "+this.countFolder+", countDocument = "+this.countDocument+", sizeDocument = "+this.sizeDocument);
    }
    if (focb != null) {
      // A null item array and null entries are both skipped.
      GlobalObjectClientBean[] goArr = focb.getItems();
      if (goArr != null) {
        int len = goArr.length;
        for (int i = 0; i < len; i++) {
          if (goArr[i] != null) {
            RoiTransactionHandler rth = null;
            try {
              // Each item's message is published in its own transaction. Exceptions are swallowed,
              // so one failing item does not stop the walk.
              rth = new RoiTransactionHandler();
              rth.begin();
              sendMessage(goArr[i].getId(), goArr[i].getClassName());
              rth.end();
            } catch (Exception e) {
              // transaction is aborted in finally
            } finally {
              try {
                rth.abort();
              } catch (Exception e) {
              }
            }

            String[] sArr = goArr[i].getAllFolderPath();
            // Folders are counted before the walk descends into them (depth first). Documents are
            // counted, and items that are neither are not counted.
            if (this.sessionController.isFolder(goArr[i])) {
              this.countFolder++;
              updateAllRecursiv((FolderObjectClientBean) goArr[i]);
            } else if (this.sessionController.isDocument(goArr[i])) {
              this.countDocument++;
            }
            if (this.countDocument%100==0 || (this.countFolder%100)==0) {
              System.err.println("countFolder = "+this.countFolder+", countDocument = "+this.countDocument+", sizeDocument = "+this.sizeDocument);
            }
          }
        }
      }
    }
  }

  /**
   * The message carries the object id as "value", the topic name as "eventType" and the class
   * name.
   */
  private void sendMessage(Long id, String classname) throws Exception {
    MessageUtils mu = new MessageUtils();
    MessageBean mb = new MessageBean();
    mb.setObjectProperty("value", id);
    mb.setObjectProperty("eventType", "updateObjectListener");
    mb.setObjectProperty("className", classname);
    mu.publishToTopic("updateObjectListener", mb, true);
  }
  
  /**
   * Every message carries the root folder's class name with values 0 to 99999. A new MessageUtils
   * is created on each pass, and progress is printed every 100 messages.
   */
  public void fireEvent() throws Exception {
    GlobalObjectClientBean gocb = this.sessionController.getRootFolder();
    for (int i = 0; i < 100000; i++) {
      MessageUtils mu = new MessageUtils();
      MessageBean mb = new MessageBean();
      mb.setObjectProperty("value", new Long(i));
      mb.setObjectProperty("eventType", "updateObjectListener");
      mb.setObjectProperty("className", gocb.getClassName());
      mu.publishToTopic("updateObjectListener", mb, true);
      if (i%100==0) {
        System.err.println("anzahl : "+i);
      }
    }
  }
  
  public static void main(String[] args) {
    try {
      long totalTime1 = new Date().getTime();
      RoiProperties rp = new RoiProperties();

      CredentialObject credential = new CredentialObject();
      credential.setUserName(rp.getRoiSystemUser());
      credential.setPassWord(rp.getRoiSystemPassword());
      credential.setModulInfo("TestMemoryEvent");
      valdator.roi.ejb.common.SessionController sessionController = valdator.roi.ejb.common.SessionController.connect(credential);
      TestMemoryEvent testMemoryEvent = new TestMemoryEvent(sessionController);
      testMemoryEvent.updateAll();
    } catch (Exception e) {
      e.printStackTrace();
    }
    System.err.println("Finished");
  }
}
