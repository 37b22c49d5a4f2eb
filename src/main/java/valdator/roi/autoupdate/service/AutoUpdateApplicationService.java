/*
 * Runs application update modules and startup XML imports once the server reports that it has
 * started. start builds the deploy path from a system property plus the configured directory, then
 * polls every second on a daemon timer. When valdator.roi.server.Started equals "true", the timer
 * is cancelled and runService runs. runService loads and sorts the update entries, then opens a
 * session as the system user with this object as its auth interface. Inside one transaction it
 * runs each matching module and then parses every XML in the parseXMLs folder. The two privilege
 * flags are true only during runService.
 */
package valdator.roi.autoupdate.service;

import valdator.autoupdate.common.UpdateBean;
import valdator.autoupdate.common.UpdateComparator;
import valdator.autoupdate.common.UpdateXmlTools;
import valdator.commons.utils.TempFile;
import valdator.roi.autoupdate.common.UpdateApplicationModuleBase;
import valdator.roi.autoupdate.common.UpdateApplicationModuleInterface;
import valdator.roi.ejb.client.beans.SuperObjectClientBean;
import valdator.roi.ejb.client.beans.VersionObjectClientBean;
import valdator.roi.ejb.common.ClassBasedAuthInterface;
import valdator.roi.ejb.common.CredentialObject;
import valdator.roi.ejb.common.CryptKeyAuthInterface;
import valdator.roi.ejb.common.RoiProperties;
import valdator.roi.ejb.common.RoiTransactionHandler;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.parser.common.CreateRoiObjectsFromParseObject;
import valdator.roi.parser.common.ParserObject;
import valdator.roi.parser.common.RoiXMLParser;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

/**
 * Every field is transient, so a serialized copy carries none of the paths, entries, timer or
 * flags; after deserializing they hold default values.
 */
public class AutoUpdateApplicationService implements AutoUpdateApplicationServiceMBean, ClassBasedAuthInterface, CryptKeyAuthInterface, Serializable {

  /**
   *  Die serialVersionUID für die Serialisierungsfunktion
   */
  private static final long serialVersionUID = 1L;
  
  /**
   * Holds the name of the system property that gives the server home, not the path itself; start
   * looks it up with System.getProperty.
   */
  private transient String serverHomeEnv = null;
  /**
   * Appended to the server home with no separator added: home /srv/as and directory /deploy give
   * /srv/as/deploy.
   */
  private transient String deployDirectory = null;
  /**
   * Set once in start and passed to every update module; the modules and parseXMLs folders are
   * resolved under it.
   */
  private transient String deployPath = null;
  /**
   * Replaced by loadUpdateConfiguration with the parsed entries, sorted by UpdateComparator;
   * runService goes through them in that order.
   */
  private transient Vector updateBeans = new Vector();
  /**
   * Daemon timer that drives InitializeTask; only the task cancels it, so it keeps firing until
   * the started property appears.
   */
  private transient Timer timer = null;

  /**
   * Reported through isClassBasedAuthActive and isPrivilegedForCrypting; the session opened in
   * runService receives this object as its auth interface.
   */
  private transient boolean classBasedAuthActive = false;
  private transient boolean privilegedForCrypting = false;
    
  public void start() {
    System.err.println("---------- Starting Auto-Update Application Service -------------");
    try {
      // If serverHomeEnv was never set, getProperty(null) throws, the catch below only prints it,
      // and no timer is scheduled. An unset property yields null, which StringBuffer appends as
      // the text null.
      String serverHome = System.getProperty(serverHomeEnv);
      deployPath = new StringBuffer().append(serverHome).append(deployDirectory).toString();
      // Temporary files go to an ngfstmp folder directly under the server home.
      TempFile.setTempFolder(new StringBuffer().append(serverHome).append(java.io.File.separator).append("ngfstmp").toString());
      System.err.println(new StringBuffer().append("DeployPath: ").append(deployPath).toString());
      //Warte bis der Server fertig gestartet ist !!!      
      InitializeTask initTask =  new InitializeTask(this);
      // The true argument makes the timer thread a daemon, so it cannot keep the JVM alive. The
      // first check runs after 1000 ms and then every 1000 ms.
      timer = new java.util.Timer(true);
      timer.schedule(initTask, 1000, 1000);      
    } catch (Exception ex) {
      ex.printStackTrace(System.err);
    }
  }

  /**
   * Polls the system property "valdator.roi.server.Started" and starts the update run once it equals
   * "true".
   */
  private static class InitializeTask extends TimerTask {
   private final AutoUpdateApplicationService service;  
   private InitializeTask(AutoUpdateApplicationService service ) {
     this.service = service;
   }
    /**
     * Runs on the timer thread, so runService and every update module execute there, not on the
     * thread that called start.
     */
    public void run() {
      String started = System.getProperty("valdator.roi.server.Started");
      if (started != null && started.equals("true")) {
        System.err.println("AutoUpdateServiceApplication: Server is started");
        // Cancelled before runService so the update run happens once; without it, each later tick
        // would start the whole run again.
        service.timer.cancel();
        service.runService();
      }
    }
  }
  
  /**
   * Applies matching update modules, then parses startup XMLs, all in one transaction. The
   * "valdator.roi.autoupdate.Finished" property is set however this ends.
   */
  private void runService() {
    try {
      // Runs before the flags are raised. A failure here goes to the outer catch, so no session or
      // transaction is opened, but the outer finally still runs.
      loadUpdateConfiguration();

      //Neue SessionController Connection erzeugen
      classBasedAuthActive = true;
      // Raised before connect and kept true until the outer finally resets them, whatever happens
      // in between.
      privilegedForCrypting = true;


      RoiProperties rp = new RoiProperties();
      CredentialObject credential = new CredentialObject();
      credential.setUserName(rp.getRoiSystemUser());
      credential.setPassWord(rp.getRoiSystemPassword());
      credential.setModulInfo("AutoUpdateApplicationService");
      credential.setAuthInterface(this);
      
      SessionController sessionController = SessionController.connect(credential, false);
      
      //Neue Transaktion erzeugen
      RoiTransactionHandler rth = new RoiTransactionHandler();
      try {
        // Everything up to rth.end() shares this transaction. Any Throwable skips end, and the
        // finally block then aborts the transaction.
        rth.begin();
        
        int size = updateBeans.size();
        // An empty list only logs; the startup XML parsing below still runs.
        if (size == 0) {
          System.err.println("No Updates present");
        } else {
          for (int i=0;i<size;i++) {
            UpdateBean updateBean = (UpdateBean)updateBeans.elementAt(i);
            //Modul-Objekt versuchen zu ermitteln
            VersionObjectClientBean version = null;
            try {
            // Only the first object whose MODUL attribute equals the entry's module is used. An
            // empty array throws on soArr[0]; that error and any lookup error are swallowed,
            // leaving version null, which is handled like a module that is not installed.
            SuperObjectClientBean[] soArr = sessionController.getSuperObjectByAttribute(sessionController, "MODUL", updateBean.getModule(), false, sessionController.getClassObject(VersionObjectClientBean.CLASS_NAME));
            if (soArr != null) {
             version = (VersionObjectClientBean)soArr[0];
            }
            } catch (Exception ex) {
              //Keine Exception df. sonst
            }
            //Pruefung und Ausgabe
            System.err.println("-----------------------------------------------");
            // Because version is null in the first part, the whole test reduces to this: there is
            // no version object and the entry's version is not NewVersion (ignoring case).
            if ((version == null) && ((version != null) || !updateBean.getVersion().equalsIgnoreCase("NewVersion"))) {
              System.err.println(new StringBuffer().append("Module: ").append(updateBean.getModule()).append(" is not installed").toString());
            } else if (((version == null) && (updateBean.getVersion().equalsIgnoreCase("NewVersion"))) || (version.getApplicationVersion().equals(updateBean.getVersion()))) {
              // Reached when there is no version object and the entry's version is NewVersion, or
              // when the installed application version equals the entry's version exactly. For
              // example, installed 4.2.1 with entry 4.2.1 runs, and entry 4.2.0 does not.
              System.err.println("Perform Update");
              System.err.println(new StringBuffer().append("Module: ").append(updateBean.getModule()).toString());
              System.err.println(new StringBuffer().append("Version: ").append(updateBean.getVersion()).toString());
              System.err.println(new StringBuffer().append("Description: ").append(updateBean.getDescription()).toString());
              System.err.println("");
              System.err.println(new StringBuffer().append("Update to Version: ").append(updateBean.getUpdateToVersion()).toString());
              System.err.println(new StringBuffer().append("UpdateClass: ").append(updateBean.getUpdateClass()).toString());
              System.err.println("");
              //Instanziieren der UpdateKlasse
              UpdateApplicationModuleInterface updateModule = (UpdateApplicationModuleInterface)Class.forName(updateBean.getUpdateClass()).newInstance();
              // The class named in the entry is loaded by name and needs a public no-argument
              // constructor. Only subclasses of the base class receive this service as caller.
              if (updateModule instanceof UpdateApplicationModuleBase) {
                ((UpdateApplicationModuleBase)updateModule).setCaller(this);
              }
              //Update durchfuehren
              updateModule.runUpdate(sessionController, deployPath);
              //update Version setzen
              if (version != null) {
                // The version moves to the entry's target only after runUpdate returns without
                // throwing. A NewVersion run has no version object, so no version is stored.
                version.setApplicationVersion(updateBean.getUpdateToVersion());
              }
            } else {
              // version is never null here, because the branches above take both null cases. The
              // message prints getVersion(), not the getApplicationVersion() value that the match
              // compared.
              System.err.println(new StringBuffer().append("Module: ").append(updateBean.getModule()).toString());
              System.err.println(new StringBuffer().append("Versions do not match: ").append(version.getVersion()).append(" <> ").append(updateBean.getVersion()).toString());            
            }
            System.err.println("");
          }
        }

        //Parse XML's by start
        System.err.println("-----------------------------------------------");
        System.err.println("Parse XMLs at startup:");
        UpdateXmlTools xmlTools = new UpdateXmlTools();
        // After all updates, and in the same transaction, each XML in roi.ear/autoupdate/parseXMLs
        // is parsed and turned into objects by a fresh parser and creator per file.
        ArrayList xmlFiles = xmlTools.getAllXMLs(new StringBuffer().append(deployPath).append("/roi.ear/autoupdate/parseXMLs/").toString());
        // A null list skips both parsing and deletion.
        if (xmlFiles != null) {
          int len = xmlFiles.size();
          File file = null;
          int i =0;
          for (i=0;i<len;i++) {
            file = (File)xmlFiles.get(i);
            System.err.println(new StringBuffer().append("Parse file: ").append(file.getName()).toString());
            RoiXMLParser roiXMLParser = new RoiXMLParser(sessionController);
            roiXMLParser.setDocument(file);
            ParserObject po = roiXMLParser.parse();
            CreateRoiObjectsFromParseObject createRoiObjectsFromParseObject = new CreateRoiObjectsFromParseObject(sessionController); 
            createRoiObjectsFromParseObject.create(po);
          }
        }
        
        System.err.println("-----------------------------------------------");
        rth.end();
        // Clearing rth after end keeps the finally block from aborting a transaction that has
        // already ended.
        rth = null;
        //Dateien wieder loeschen
        if (xmlFiles != null) {
          for (int i=0;i<xmlFiles.size();i++) {
            // Deletion starts only after every file parsed. A parse failure throws first, so no
            // file is deleted. Deletion runs after rth.end().
            File file = (File)xmlFiles.get(i);
            System.err.println(new StringBuffer().append("Delete file: ").append(file.getName()).toString());
            // The boolean result of delete is not checked; a file that is not removed stays in the
            // folder that the next run parses.
            file.delete();
          }
        }
      } catch (Throwable t) {
        // Any Throwable, including errors from update modules, is only printed; the method still
        // logs Service Finished and resets the flags afterwards.
        t.printStackTrace(System.err);
      } finally {
        try {
          // rth is non-null here only when end was not reached; failures in abort are swallowed.
          if (rth != null) rth.abort();
        } catch (Exception ex) {
          // Keine Exception 
        }
        rth = null;
      }      
      System.err.println("Service Finished...");
      
    } catch (Exception ex) {
      ex.printStackTrace(System.err);
    } finally {
      classBasedAuthActive = false;
      privilegedForCrypting = false;
      System.setProperty("valdator.roi.autoupdate.Finished", "true");
    }
  }
  
  /**
   * Collects every AutoUpdateApplication.xml under the modules folder of the deploy path and
   * parses them into update entries. It then sorts the entries in place with UpdateComparator,
   * which sets the order in which runService applies them.
   */
  private void loadUpdateConfiguration() throws Exception{
    UpdateXmlTools xmlTools = new UpdateXmlTools();
    ArrayList updateFiles = xmlTools.getUpdateXMLs(new StringBuffer().append(deployPath).append("/roi.ear/autoupdate/modules/").toString(), "AutoUpdateApplication.xml");
    updateBeans = xmlTools.parseUpdates(updateFiles);
    Collections.sort(updateBeans, new UpdateComparator());
  }
  
  /**
   * Only logs; it leaves the polling timer and any run in progress untouched.
   */
  public void stop() {
    System.err.println("---------- Stopping Auto-Update Application Service -------------");
  }


//---------- getter and setter -------------
  
  public void setServerHomeEnv(String serverHomeEnv) {
    // Both setters must be called before start, which reads the two values once to build the
    // deploy path.
    this.serverHomeEnv = serverHomeEnv;
  }
  
  public void setDeployDirectory(String deployDirectory) {
    this.deployDirectory = deployDirectory;
  }

  /**
   * True only from just before the session is opened in runService until its outer finally.
   */
  public boolean isClassBasedAuthActive() {
    return classBasedAuthActive;
  }

  public boolean isPrivilegedForCrypting() {
    return privilegedForCrypting;
  }  
}
