/*
 * Lets a web page, through JavaScript calls, have the user pick a local file, or have a server
 * object downloaded, opened in a local program, watched for changes and uploaded again. jbInit
 * reads the page parameters into a cookie map and a servlet URL, builds the shared
 * FileTransferProtocolHelper, loads localized texts, prunes the temp folder, extracts the
 * always-on-top DLL and then calls back into the page. The JavaScript-facing methods only set
 * flags; CommandThread polls them each second and runs the file dialog or starts an
 * ExecutionThread. That thread downloads, launches the program, polls the file's timestamp, asks
 * through a control frame whether to upload, and at the end deletes the copy and calls lockFile
 * with true.
 */
package valdator.desk4web.exeman.applets;

import valdator.roiwebui.filetransfer.protocol.beans.ResponseObjectInfoFileTransferBean;
import valdator.roiwebui.filetransfer.protocol.common.BaseFileTransferThread;
import valdator.roiwebui.filetransfer.protocol.common.FileTransferCallback;
import valdator.roiwebui.filetransfer.protocol.common.FileTransferProtocolHelper;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.StringTokenizer;

import javax.swing.JFileChooser;
import javax.swing.JFrame;

import net.dalravan.gui.aot.AlwaysOnTop;

public class ExeManApplet extends Applet
{
    /**
     * Read from the "isSSL" parameter; it picks the https scheme and is passed to every
     * FileTransferProtocolHelper built here or in ExecutionThread.
     */
    private boolean isSSL = false;
    private String servletUrl = null;
    
    private String cookieName = null;
    private String cookieValue = null;
    private String portalTabNumber = null;
    /**
     * Set by stop and destroy; CommandThread checks it once per pass, so polling ends within about
     * a second, while a running ExecutionThread is not affected.
     */
    public boolean exit = false;
    /**
     * Cookie name to value pairs taken from the cookieName and cookieValue parameters and handed
     * to every helper.
     */
    public Hashtable cookieHash = null;
    /**
     * Becomes true only after jbInit got through the DLL install, so an exception earlier in
     * jbInit leaves it false for isAppletInitialized.
     */
    private boolean appletIsInitialized = false;
    /**
     * Path of the extracted DLL, or null when not on Windows; destroy deletes it and execute
     * passes it to AlwaysOnTop.
     */
    private String libraryName = null;
    /**
     * Replaced wholesale by the server's map in initAllText; getText reads only this map.
     */
    private Hashtable textHash = new Hashtable();
    
    /**
     * Shared by this applet and its ExecutionThreads, which replace it with a fresh helper before
     * each upload and before the final lockFile.
     */
    private FileTransferProtocolHelper fth = null;
    
    /**Initialisiere die Applikation */
    public void init()
    {
        try {
            // Exceptions from jbInit are only printed, so the page never receives the
            // exeManAppletIsInitialized callback in that case.
            jbInit();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs the applet inside a 470x300 frame centred on the screen; on a 1920x1080 screen the
     * frame is placed at (725, 390).
     */
    public static void main(String[] args) {
        ExeManApplet applet = new ExeManApplet();
        JFrame frame = new JFrame();
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.getContentPane().add(applet, BorderLayout.CENTER);
        frame.setTitle("desk4web local edit 2.0");
        applet.init();
        applet.start();
        frame.setSize(470,300);
        Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension frameSize = frame.getSize();
        frame.setLocation((d.width - frameSize.width) / 2, (d.height - frameSize.height) / 2);
        frame.setVisible(true);
    }

    //Starte die Applikation.
    public void start() {}
    
    /** Stoppe die Applikation */
    public void stop()
    {
        // Only the command polling stops here; downloads, uploads and watched programs in an
        // ExecutionThread carry on.
        exit = true;
    }

    //Datenelemente und Objekte bereinigen
    public void destroy()
    {
        // falls noch eine ".... itAlwaysOnTop.dll" Datei im Temp-Verzeichnis liegt wird
        // sie jetzt geloescht, damit sich das temp-Verzeichnis nicht mit ungeloeschten 
        // dll-Dateien "vollmuellt" :)
        try {
            // The DLL is deleted only if one was extracted; a failed delete is ignored, and exit
            // is set afterwards either way.
            if (this.libraryName != null) {
                File f = new File(this.libraryName);
                f.delete();
            }
        }
        catch (Exception e) {}
        this.exit = true;
    }

    private void jbInit() throws Exception
    {
        
        // CommandThread starten und auf Befehle vom JavaScript warten
        CommandThread ct = new CommandThread(this);
        // The thread is started before the parameters are read; it only reacts to flags that the
        // page sets later.
        ct.start();
        this.cookieName = getParameter("cookieName");
        this.cookieValue = getParameter("cookieValue");
        
        // StringTokenizer treats "||" as a set of delimiter characters, so every '|' separates and
        // empty tokens are skipped; "a||b" with "1||2" gives a=1 and b=2. Names and values pair by
        // position, and fewer values than names makes nextElement throw, which aborts jbInit.
        StringTokenizer stName = new StringTokenizer(this.cookieName, "||");
        StringTokenizer stValue = new StringTokenizer(this.cookieValue, "||");
        this.cookieHash = new Hashtable();
        while(stName.hasMoreElements()) {
            String name = stName.nextElement().toString();
            String value = stValue.nextElement().toString();
            this.cookieHash.put(name, value);
        }
        // new Boolean(String) yields true only for "true" in any case; a missing parameter gives
        // false and so plain http.
        this.isSSL = (new Boolean((getParameter("isSSL")))).booleanValue();
        
        String protocol = "http://";
        if (this.isSSL) protocol = "https://";
        this.servletUrl = (new StringBuffer())
            .append(protocol)
            .append(getParameter("remoteAddress"))
            .append(":")
            .append(getParameter("serverPort"))
            .append(getParameter("contextPath"))
            .append("/FileTransferServlet")
            .toString();
        
        this.portalTabNumber = getParameter("portalTabNumber");
        
        this.fth = new FileTransferProtocolHelper(this.servletUrl, 0, this.cookieHash, this.isSSL);
        
        // initAllText needs fth from the line above, and the folder is pruned before the DLL is
        // written into it; the initialized flag is set only after both.
        this.initAllText();
        this.cleanUpDirectory();
        this.libraryName = this.installWindowsDll();
        this.appletIsInitialized = true;
        try {
            // The Windows look and feel is absent on other platforms; the exception is ignored and
            // the default look stays.
            javax.swing.UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
        }
        catch (Exception e) {}
        // Tells the page that the public methods below may now be called.
        this.callJavaScript("exeManAppletIsInitialized()");
    }
    
    //-- Von Javascript callbar: ------------------------------------------------------------------
    boolean openFileDialog = false;
    /**
     * Raised by startExecution and cleared by CommandThread just before it starts the
     * ExecutionThread.
     */
    boolean startExecution = false;
    /**
     * Absolute path of the chosen file, or null when the dialog was cancelled; execute also clears
     * it.
     */
    private String file = null;
    /**
     * Set after the dialog closes whether or not a file was approved, so the page polls
     * fileAvailable and then reads getFile, where null means cancelled.
     */
    boolean fileChosen = false;
    long executedObjectId = 0;
    String executeCommand = null;
    /**
     * Set just before showOpenDialog blocks, so the page can tell that the dialog is about to
     * appear.
     */
    boolean fileDialogIsLoaded = false;
    
    /** Startet den Dialog dim sich eine Datei auszusuchen. */
    public void openFileDialog()
    {
        // The result is reset first, so a stale path is not reported; the dialog itself opens on
        // CommandThread within about a second.
        this.file = null;
        this.fileChosen = false;
        this.openFileDialog = true;
    }
    
    public boolean isFileDialogLoaded()
    {
        return this.fileDialogIsLoaded;
    }
    
    /**Ermittel ob der Applet initialisiert wurde. */
    public boolean isAppletInitialized()
    {
        return this.appletIsInitialized;
    }
    
    /** Startet die gewuenschte
     * @param objectId long - Id des Objektes
     * @param executeCommand String - Programmpfad der ausfuehrt werden muss
     */
    public void startExecution(long objectId, String executeCommand)
    {
        // Only the values last set before the next poll are used; if openFileDialog is also
        // pending, the dialog is handled first and the execution one pass later.
        this.startExecution = true;
        this.executedObjectId = objectId;
        this.executeCommand = executeCommand;
    }
    
    /** Damit ermittelt von JavaScript ob es eine Datei zum uebergeben gibt.
     * 
     * @return boolean - true wenn es eine Datei zu uebergeben gibt.
     */
    public boolean fileAvailable()
    {
        return this.fileChosen;
    }
    
    /** Ermittelt den eingegebenen Dateinamen.
     * 
     * @return String - Ermittelt den Pfad der gewaehlten Datei.
     */
    public String getFile()
    {
        return this.file;
    }
    
    
    /**
     * Runs on CommandThread and blocks it until the dialog closes, so no other request is handled
     * meanwhile; an approved dialog with no selected file leaves file null.
     */
    public void openFileDialogIntern()
    {
        this.fileDialogIsLoaded = false;
        JFileChooser jfc = new JFileChooser();
        jfc.setFileSelectionMode(JFileChooser.FILES_ONLY);
        jfc.setMultiSelectionEnabled(false);
        this.fileDialogIsLoaded = true;
        int state = jfc.showOpenDialog(this);
        if (state == JFileChooser.APPROVE_OPTION) {
            if (jfc.getSelectedFile() != null) {
                this.file = jfc.getSelectedFile().getAbsolutePath();
            }
        }
        else {
            this.file = null;
        }
        this.fileChosen = true;
    }
    
    public void startExecutionIntern()
    {
        // A new thread per request lets CommandThread return to polling at once; the same applet
        // is passed for both of its applet parameters.
        ExecutionThread execThread = new ExecutionThread(this, executedObjectId, executeCommand, this);
        execThread.start();
    }
    
    /** Oeffnet testweise einen Dateiauswahldialog.
     * 
     */
    private void testButtonAction(ActionEvent e) {
        
        JFileChooser jfc = new JFileChooser();
        jfc.setFileSelectionMode(JFileChooser.FILES_ONLY);
        jfc.setMultiSelectionEnabled(false);
        jfc.showOpenDialog(this);
    }
    
    public void callJavaScript(String jsCommand)
    {
        try {
            // The command is sent as a "JavaScript:" URL through showDocument; any failure,
            // including an unsupported URL scheme, is swallowed so the call silently does nothing.
            this.getAppletContext().showDocument((new URL("JavaScript:" + jsCommand + "")));
        }
        catch (Exception e){}
    }
    
    
    //-- Thread ---------------------------------------------------------------------------------------------
    private static class CommandThread extends Thread
    {
    	private final ExeManApplet applet;
        
        private CommandThread(ExeManApplet applet)
        {
            this.applet = applet;
        }
        
        /**
         * Each flag is cleared before it is handled, so a request the page sets during handling is
         * picked up on a later pass.
         */
        public void run()
        {
            try {
                while(applet.exit == false) {
                    // Any exception, such as an interrupt during sleep, ends the loop silently and
                    // no further requests are served.
                    this.sleep(1000);
                    if (applet.openFileDialog == true) {
                        this.applet.openFileDialog = false;
                        this.applet.openFileDialogIntern();
                    }
                    else if(applet.startExecution == true) {
                        this.applet.startExecution = false;
                        this.applet.startExecutionIntern();
                    }
                }
            }
            catch (Exception e) {}
        }
    }
    
    private void cleanUpDirectory()
    {
        try {
            String tmpDir = "c:\\temp\\desk4web";
            File fTmp = new File(tmpDir);
            if (!fTmp.exists()) {
                fTmp.mkdirs();
            }
            // 24*60*60*1000 = 86,400,000 ms; a file modified 25 hours ago is deleted, one from 23
            // hours ago is kept.
            long oneDay = 24 * 60 * 60 * 1000;
            File[] files = fTmp.listFiles();
            if (files != null) {
                int len = files.length;
                for (int i = 0; i < len; i++) {
                    try {
                        if (System.currentTimeMillis() - files[i].lastModified() > oneDay) {
                            // File.delete does not remove a non-empty directory, so subfolders
                            // with content survive; failures per file are ignored.
                            files[i].delete();
                        }
                    }
                    catch (Exception e) {}
                }
            }
        }
        catch (Exception e) {}
    }
    
    private void initAllText()
    {
        ArrayList textList = new ArrayList();
        textList.add("valdator.desk4web.exeman.applet.FileChangeHeadLine1");
        textList.add("valdator.desk4web.exeman.applet.FileChangeHeadLine2");
        textList.add("valdator.desk4web.exeman.applet.ButtonSaveNoAbort");
        textList.add("valdator.desk4web.exeman.applet.ButtonNoSaveNoAbort");
        textList.add("valdator.desk4web.exeman.applet.ButtonSaveAbort");
        textList.add("valdator.desk4web.exeman.applet.ButtonNoSaveAbort");
        textList.add("valdator.desk4web.exeman.applet.DoYouWant");
        textList.add("valdator.desk4web.exeman.applet.EndEditing");
        textList.add("valdator.desk4web.exeman.applet.DownloadFile");
        textList.add("valdator.desk4web.exeman.applet.UploadFile");
        textList.add("valdator.desk4web.exeman.applet.Abort");
        textList.add("valdator.desk4web.exeman.applet.ProgramNotFound");
        textList.add("valdator.desk4web.exeman.applet.ButtonOk");
        textList.add("valdator.desk4web.exeman.applet.GoOnWorking");
        textList.add("valdator.desk4web.exeman.applet.Title");
        textList.add("valdator.desk4web.exeman.applet.SessionInvalid");
        // All keys are fetched in one call; a key missing from the returned map later makes
        // getText return null.
        this.textHash = this.fth.getText(textList);
    }
    
    /**
     * Returns null for unknown keys, and callers hand that value straight to the frames.
     */
    public String getText(String key)
    {
        if (this.textHash.containsKey(key)) {
            return (String)this.textHash.get(key);
        }
        else {
            return null;
        }
    }
    
    
    
    
    /**
     * Windows is recognised by the backslash separator; on any other system nothing is written and
     * null is returned.
     */
    private String installWindowsDll()
    {
    	String fileName = null;
    	try {
	        // wenn das OS Windows ist wird hier die Library in das Verzeichnis c:\temp\desk4web extrahiert
	        // und der Name zurueckgeliefert
	        if (File.separator.equals("\\")) {
	            // Eventuell muessen erst alle alten Libraries geloescht werden, da
	            // diese Dateien beim synchzeitigen erzeugen von Desk4Web Sessions mehrmals
	            // erzeugt werden und durch das Anhaengen eines Long eineindeutig sind
	            String tmpDir = "c:\\temp\\desk4web";
	            File fTmp = new File(tmpDir);
	            if (!fTmp.exists()){
	                fTmp.mkdirs();
	            }
	            
	            // entferne alle viellecht schon vorhanden Bibliotheken ALLE Dateien im Verzeichnis mit der Endung "dll" werden geloescht 
	            // Es sollte normalerweise nur die eine Datei sein
	            try {
		            // Every .dll in the folder is removed, including those of other sessions; a
		            // null listing or a failed delete is caught and ignored.
		            File[] files = fTmp.listFiles();
		            int len = files.length;
		            for (int i = 0; i < len; i++) {
		                try { 
		                    if (files[i].getName().toLowerCase().endsWith(".dll")) 
		                        files[i].delete();
		                }
		                catch (Exception e) {}
		            }
	            }
	            catch (Exception e) {}
	            
	            // The millisecond prefix keeps names of concurrent sessions apart, e.g.
	            // c:\temp\desk4web\12345_WinAlwaysOnTop.dll.
	            fileName = new StringBuffer()
		            .append(tmpDir)
		            .append("\\")
		            .append(System.currentTimeMillis())
		            .append("_")
		            .append("WinAlwaysOnTop.dll")
		            .toString();
	            File f = new File(fileName);
	            if (!f.exists()) {
		            // The DLL is loaded from the resources next to this class and copied in
		            // 1024-byte chunks until read returns -1.
		            InputStream inputStream = this.getClass().getResourceAsStream("WinAlwaysOnTop.dll");
		            FileOutputStream fos = new FileOutputStream(fileName);
		            int bytes = 0;
		            byte[] buffer = new byte[1024];
		            while( (bytes = inputStream.read(buffer)) > 0) fos.write(buffer, 0, bytes); 
		            fos.close();
		            inputStream.close();
	            }
	        }
    	}
    	catch (Exception e) {
    		// On failure the exception is only printed and the built name is still returned.
    		e.printStackTrace(System.err);
    	}
    	return fileName;
    }
    
    
    // --- Objekt, welches den Download-Vorgang uebernimmt und sich anschl. auf 
    // das Ende der Ausfuehrung wartend sich der Dateien wieder annimmt und
    // diese bei Bedarf wieder auf den Server hochlaedt ---------------------------------
    public static class ExecutionThread extends BaseFileTransferThread
    {
        long executedObjectId = -1;
        DownloadFrame downloadFrame = null;
        
        long filePosition = 0;
        String executeCommand = null;
        boolean finish = false;
        ExecutionControlFrame controlFrame = null;
        /**
         * Reset to false by hideControlFrame.
         */
        boolean isAlreadOpen = false;
        String fullName = null;
        String orgName = null;
        ExeManApplet exeManApplet = null;
        /**
         * Set by abortTransfer; run checks it after the download so the program is not started.
         */
        boolean aborted = false;
        
        private final ExeManApplet applet;
    
        /**
         * startExecutionIntern passes the same applet as both applet and exeManApplet.
         */
        public ExecutionThread(ExeManApplet applet, long executedObjectId, String executeCommand, ExeManApplet exeManApplet)
        {
            this.applet = applet;
            this.exeManApplet = exeManApplet;
            this.executedObjectId = executedObjectId;
            this.executeCommand = executeCommand;
            this.finish = false;
        }
    
        public void run()
        {
            File execFile = new File(this.executeCommand);
            // A missing program only shows a message; nothing is downloaded and the server object
            // is left untouched.
            if (!execFile.exists()) {
                MessageWindow msgWin = new MessageWindow();
                msgWin.showFrame();
                msgWin.setButtonOkText(this.applet.getText("valdator.desk4web.exeman.applet.ButtonOk"));
                msgWin.setTextBoxText(this.applet.getText("valdator.desk4web.exeman.applet.ProgramNotFound"));
            }
            else {
                try {
                    
                    // The folder depends on the separator: c:\temp\desk4web on Windows,
                    // /tmp/desk4web elsewhere.
                    String tempFolder = "/tmp/desk4web";
                    if (File.separator.equals("\\")) {
                        tempFolder = "c:\\temp\\desk4web";
                    }
                    
                    File tmpFolder = new File(tempFolder);
                    if (!tmpFolder.exists()) {
                        tmpFolder.mkdirs();
                    }
                    
                    ResponseObjectInfoFileTransferBean objectInfo = this.applet.fth.getObjectInfo(this.executedObjectId, -1, null, false, false);
                    String fileName = objectInfo.getName();
                    this.orgName = fileName;
                    long fileSize = objectInfo.getFileSize();
                    
                    // The object id prefix keeps objects with the same name apart, e.g. id 42 and
                    // "report.doc" give c:\temp\desk4web\42_report.doc.
                    this.fullName = (new StringBuffer())
                        .append(tempFolder)
                        .append(File.separator)
                        .append(objectInfo.getId())
                        .append("_")
                        .append(fileName)
                        .toString();
                    // An existing local copy under this name is overwritten by the download.
                    FileOutputStream fileOutput = new FileOutputStream(this.fullName);
                    
                    
                    this.downloadFrame = new DownloadFrame(this.exeManApplet, this);
                    this.downloadFrame.showFrame();
                    // The frame is scaled to the server's file size, which callBack's running
                    // total is measured against.
                    this.downloadFrame.init(fileSize);
                    this.downloadFrame.setMainLabel(this.applet.getText("valdator.desk4web.exeman.applet.DownloadFile"));
                    // Reset so the progress total starts at zero for this transfer.
                    this.filePosition = 0;
                    FileTransferCallback callBack = new FileTransferCallback(this);
                    
                    
                    this.applet.fth.downloadFile(this.executedObjectId, callBack, fileOutput);
                    
                    // nach Beendigung des Downloads das File sofort wieder freigeben
                    this.applet.fth.lockFile(this.executedObjectId, false);
                    
                    this.downloadFrame.hide();
                    this.downloadFrame.invalidate();
                    this.downloadFrame = null;
                    // The stream is closed before execute, so the program opens the complete file.
                    fileOutput.close();
                    
                    // Datei ist heruntergeladen, nun ausfuehren
                    if (!this.aborted) this.execute();
                }
                catch (Exception e){
                    // Any failure is only printed; no message reaches the user.
                    e.printStackTrace(System.err);
                }
            }
        }
        
        private void execute() throws Exception
        {
        	boolean isUnix = true;
        	if (File.separator.equals("\\")) {
        	    isUnix = false;
        	}
        	
            if (this.executeCommand == null) {
                if (!isUnix) {
                    this.executeCommand = "start";
                }
                else {
                    this.executeCommand = "";
                }
            }
            
            Process pr = null;
            // Programm und Dateiname werden als einzelne Parameter uebergeben, damit keine Shell sie interpretiert
            String[] cmd = new String[2];
            cmd[0] = this.executeCommand;
            cmd[1] = this.fullName;
            pr = Runtime.getRuntime().exec(cmd);
            int exitCode = -1;
            // After five seconds exitValue either returns or throws because the process still
            // runs, leaving -1; if the process already ended, e.g. a launcher that hands the file
            // on and exits, exit codes are ignored from then on and only stopWatching ends the
            // loop.
            this.sleep(5000);
            try {
                exitCode = pr.exitValue();
            }
            catch (Exception e) {}
            
            boolean dontCheckExitCode = false;
            if (exitCode != -1) {
                dontCheckExitCode = true;
            }
            
            // Each change of this timestamp opens a control frame asking what to do with the
            // edited file.
            File localFile = new File(this.fullName);
            long timeStamp = localFile.lastModified();
            this.applet.file = null;
            while(this.finish == false) {
                localFile = new File(this.fullName);
                if (localFile.lastModified() != timeStamp) {
                    // The inner loop blocks the watch for as long as the frame is open, checking
                    // isClosed every 100 ms; the timestamp is read again afterwards so the same
                    // change is not reported twice.
                    this.controlFrame = new ExecutionControlFrame(this.exeManApplet);
                    this.controlFrame.showFrame(this);
                    
                    //-------------------- Always on Top --------------------
                    try {
                        // Aufruf der statischen Methode um das Fenster immer im Vordergrund anzuzeigen
                        AlwaysOnTop.getSystemDependentInstance(this.applet.libraryName).setAlwaysOnTop(this.controlFrame,true);			
                    }
                    catch (Exception e) {
                    	e.printStackTrace(System.err);
                    }
                    //-------------------- Always on Top --------------------
                    while(true) {
                        if (this.controlFrame.isClosed() == true) {
                            if (this.controlFrame.isStoreFile() == true) {
                                this.storeFile();
                            }
                            break;
                        }
                        else {
                            this.sleep(100);
                        }
                    }
                    
                    // die neue TimeStamp der Datei auslesen
                    timeStamp = localFile.lastModified();
                }
                localFile = null;
                try {
                    // While the process runs, exitValue throws and exitCode stays -1, so watching
                    // continues; exit code 200 continues too, and any other code ends the loop.
                    exitCode = -1;
                    if (!dontCheckExitCode) {
                        exitCode = -1;
                        exitCode = pr.exitValue();
                    }
                } 
                catch (Exception e) {}
                
                if (exitCode == 200 || exitCode == -1) {
                    // Programmablauf wartet noch auf Aktion !!!!  WEITERMACHEN
                }
                else {
                    this.finish = true;
                }
                // Changes are therefore noticed with a delay of up to about half a second.
                this.sleep(500);
            }
            
            // Datei loeschen
            localFile = new File(this.fullName);
            // The local copy is deleted once watching ends, whether or not it was uploaded.
            localFile.delete();
            localFile = null;
            
            // Freigeben des Files
            FileTransferCallback callBack = new FileTransferCallback(this);
            // A fresh helper replaces the shared one before lockFile with true is sent for this
            // object.
            this.applet.fth = new FileTransferProtocolHelper(this.applet.servletUrl, 0, this.applet.cookieHash, this.applet.isSSL);
            this.applet.fth.lockFile(this.executedObjectId, true);
        }
        
        public void storeFile()
        {
            try {
                // When checkSession returns false the edit is saved as fullName + ".bak" and the
                // user is told its path instead of uploading.
                if (!this.applet.fth.checkSession()) {
                    File file = new File(this.fullName);
                    File fileBackup = new File(this.fullName + ".bak");
                    FileInputStream fis = new FileInputStream(file);
                    FileOutputStream fos = new FileOutputStream(fileBackup);
                    int bytes = 0;
                    byte[] buffer = new byte[1024];
                    // A zero-length read writes nothing, and -1 ends the copy.
                    while((bytes = fis.read(buffer)) >= 0) {
                        fos.write(buffer, 0, bytes);
                    }
                    fos.close();
                    fis.close();
                    
                    String text = this.applet.getText("valdator.desk4web.exeman.applet.SessionInvalid");
                    MessageWindow msgWin = new MessageWindow();
                    msgWin.showFrame();
                    msgWin.setButtonOkText(this.applet.getText("valdator.desk4web.exeman.applet.ButtonOk"));
                    
                    String path = fileBackup.getAbsolutePath();
                    // Backslashes are turned into slashes because replaceAll treats a backslash in
                    // the replacement as an escape; c:\temp\desk4web\42_a.doc.bak is shown as
                    // c:/temp/desk4web/42_a.doc.bak.
                    path = path.replace('\\', '/');
                    text = text.replaceAll("%1", path);
                    msgWin.setTextBoxText(text);
                    return;
                }
                
                File file = new File(this.fullName);
                FileInputStream fileInput = new FileInputStream(file);
                this.downloadFrame = new DownloadFrame(this.exeManApplet, this);
                this.downloadFrame.showFrame();
                this.downloadFrame.setMainLabel(this.applet.getText("valdator.desk4web.exeman.applet.UploadFile"));
                // The bar is scaled to the local file length, which is also the size sent with the
                // upload.
                this.downloadFrame.init(file.length());
                this.filePosition = 0;
                
                FileTransferCallback callBack = new FileTransferCallback(this);
                // A new helper replaces the shared one before uploading, so later calls in execute
                // use it too.
                this.applet.fth = new FileTransferProtocolHelper(this.applet.servletUrl, 0, this.applet.cookieHash, this.applet.isSSL);
                this.applet.fth.uploadFile(this.executedObjectId, file.length(), callBack, fileInput);
                
                this.downloadFrame.hide();
                this.downloadFrame.invalidate();
                this.downloadFrame = null;
                fileInput.close();
                file = null;
            }
            catch (Exception e) {
                e.printStackTrace(System.err);
                // The progress frame is hidden on error so it does not stay open; the exception is
                // only printed.
                if (this.downloadFrame != null) {
                    this.downloadFrame.hide();
                }
            }
        }
        
        public void hideControlFrame()
        {
            if (this.controlFrame != null) {
                this.controlFrame.hide();
            }
            isAlreadOpen = false;
        }
        
        public void stopWatching()
        {
            // The watch loop finishes its current pass, then deletes the local copy and calls
            // lockFile.
            this.finish = true;
        }
        
        public void callBack(long read)
        {
            // Adds each chunk to the running total, e.g. chunks of 1024 and 500 bytes show 1524.
            this.filePosition = this.filePosition + read;
            this.downloadFrame.updateProgressBar(this.filePosition);
        }
        
        public void abortTransfer()
        {
            // The helper is told to abort and the flag is set, so run skips execute once the
            // download call returns; storeFile does not check this flag.
            applet.fth.abort();
            this.aborted = true;
        }
        
    }
}
