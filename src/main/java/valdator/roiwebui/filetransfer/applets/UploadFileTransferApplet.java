/*
 * Lets a user collect local files and folders in a table and upload them to a servlet on a worker
 * thread, showing progress, speed and remaining time for the current file and the whole run. Setup
 * reads the applet parameters, builds the servlet URL and a cookie table for one shared
 * FileTransferProtocolHelper, preloads the UI texts through that helper and places every component
 * at fixed pixel positions. Start launches a FileTransferThread. It first walks every table entry
 * to total the file count and size, then uploads each entry recursively. For each target it asks
 * the server about the object and may prompt the user with modal dialogs about access, check-out
 * or overwriting. The dialogs store the user's choices in public applet flags, which the thread
 * reads for later files and clears when the run ends.
 */
package valdator.roiwebui.filetransfer.applets;

import valdator.commons.string.StringUtils;
import valdator.roiwebui.filetransfer.protocol.beans.ResponseObjectInfoFileTransferBean;
import valdator.roiwebui.filetransfer.protocol.beans.ResponseUploadFileTransferBean;
import valdator.roiwebui.filetransfer.protocol.common.BaseFileTransferThread;
import valdator.roiwebui.filetransfer.protocol.common.FileTransferCallback;
import valdator.roiwebui.filetransfer.protocol.common.FileTransferProtocolHelper;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.dnd.DropTarget;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.LookAndFeel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * Holds the widgets, the protocol helper and the preloaded texts. The nested FileTransferThread
 * reaches all of them through its applet reference, so these fields are shared by the Swing event
 * thread and the upload thread.
 */
public class UploadFileTransferApplet extends JApplet {

	private boolean isSSL = false; //Is it a SSL connection
	private String servletUrl = null; //The URL to the FileTransferServlet
	private JProgressBar actualFileProgress = null;
	private JButton addFileButton = null;
	private JTable folderFileTable = null;
	private JButton remFileButton = null;
	private JButton abortTransferButton = null;
	private JSeparator jSeparator1 = null;
	private JProgressBar wholeFileProgress = null;
	private JButton closeButton = null;
	private JLabel folderFileList = null;
	private JLabel actualFile = null;
	private JLabel allFiles = null;
	private JButton optionsButton = null;
	private CustomTableModel model = null;
	private JButton startButton = null;
	private JLabel actualFileRestTime = null;
	private JLabel wholeFileRestTime = null;
	private JLabel actualFileTransfered = null;
	private JLabel wholeFileTransfered = null;
	/**
	 * Thread of the most recent upload run. Each press of Start replaces it, and both the Abort
	 * button and checkAbort go through it.
	 */
	private FileTransferThread ftt = null;

	//Cookie-Stuff for the Authentification
	private String cookieName = null;
	/**
	 * Like cookieName, this is a '||'-separated list, and jbInit pairs names with values by
	 * position.
	 */
	private String cookieValue = null;

	//Id of the Portal-Upload-FolderFolder
	private String uplFolderId = null;
	/**
	 * Inserted unquoted as the first argument of the page's appletActionClose and
	 * appletActionCallback JavaScript calls.
	 */
	private String portalTabNumber = null;

	private boolean filesOnly = false; //Files can only be uploaded
	/**
	 * When true, every successful file upload reports the new object's id and the file name to the
	 * page.
	 */
	private boolean callCallBack = false; //Should the callBack-function called

	//Texts
	private String estimatedTimeText = null;
	private String secText = null;
	private String minText = null;
	private String actualFileText = null;
	private String wholeText = null;
	private String noAccessText1 = null;
	private String noAccessText2 = null;
	private String noAccessText3 = null;
	private String noAccessText4 = null;
	private String versionText1 = null;
	private String versionText2 = null;
	private String versionText3 = null;
	private String versionText4 = null;
	private String checkOutText1 = null;
	private String checkOutText2 = null;
	private String checkOutText3 = null;
	private String checkOutText4 = null;
	private String checkOutText5 = null;
	private String noFolderAccessText1 = null;
	private String noFolderAccessText2 = null;
	private String countFilesText = null;
	private String kbPerSecText = null;

	/**
	 * Cache of localized texts by key. preloadAllText replaces the whole table with the bulk
	 * answer from the helper, and getText then adds any key that is still missing.
	 */
	private Hashtable textHash = new Hashtable();

	/**
	 * The single protocol helper, created in jbInit and used by the upload thread, the dialogs and
	 * the option panels. getText needs it to be set whenever a key is not yet cached.
	 */
	FileTransferProtocolHelper fth = null;

	/**
	 * Dialog currently shown by showOverwriteDialog or showMessageBox. The button listeners of
	 * that dialog hide it through this field.
	 */
	public JDialog actualDialog;
	/**
	 * Result code set by the dialog button listeners and read after the modal show returns: 1 for
	 * yes or ok, 2 for no, 3 for abort.
	 */
	public int dialogReturn;

	//Construct the applet
	public UploadFileTransferApplet() {
		// Swing Look and Feel setzten
		try {
			// If the look-and-feel class cannot be loaded or is unsupported on the running
			// platform, the exception is swallowed. The default look and feel then stays, and the
			// background colour is not set either.
			UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
			getContentPane().setBackground(new Color(212, 208, 200));
		} catch (Exception e) {
		}
	}

	//Initialize the applet
	public void init() {
		// The components are created here because jbInit configures them and expects them to
		// exist. Any exception from jbInit is only printed, which can leave the UI partly built.
		try {
			actualFileProgress = new JProgressBar();
			addFileButton = new JButton();
			// Stays null here because jbInit creates the table around the custom model.
			folderFileTable = null;
			remFileButton = new JButton();
			abortTransferButton = new JButton();
			jSeparator1 = new JSeparator();
			wholeFileProgress = new JProgressBar();
			closeButton = new JButton();
			folderFileList = new JLabel();
			actualFile = new JLabel();
			allFiles = new JLabel();
			optionsButton = new JButton();
			startButton = new JButton();
			actualFileRestTime = new JLabel();
			wholeFileRestTime = new JLabel();
			actualFileTransfered = new JLabel();
			wholeFileTransfered = new JLabel();
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	//Main method
	public static void main(String[] args) {
		// Hosts the applet in a 470x300 frame and calls init and start in the order a browser
		// would.
		UploadFileTransferApplet applet = new UploadFileTransferApplet();
		JFrame frame = new JFrame();
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.getContentPane().add(applet, BorderLayout.CENTER);
		frame.setTitle("desk4web FileTransfer 2.0");
		applet.init();
		applet.start();
		frame.setSize(470, 300);
		Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension frameSize = frame.getSize();
		// Centres the frame: on a 1280x1024 screen, (1280-470)/2 = 405 and (1024-300)/2 = 362.
		frame.setLocation((d.width - frameSize.width) / 2, (d.height - frameSize.height) / 2);
		frame.setVisible(true);
	}

	//Start the applet
	public void start() {
	}

	//Stop the applet
	public void stop() {
	}

	//Destroy the applet
	public void destroy() {
	}

	//Returns the text for a key, cached after the first lookup
	public String getText(String key, FileTransferProtocolHelper fth) {
		// A cache hit returns without asking the server. On a miss, the helper's answer is stored
		// under the key, so later lookups of that key are served locally.
		if (textHash.containsKey(key)) {
			return (String) textHash.get(key);
		} else {
			String text = fth.getText(key);
			textHash.put(key, text);
			return text;
		}
	}

	//Component initialization
	private void jbInit() throws Exception {

		//Parameters of the applet tag are read here
		cookieName = this.getParameter("cookieName");
		cookieValue = this.getParameter("cookieValue");
		// Boolean parsing yields true only for the text "true" in any letter case; a missing or
		// other value gives false.
		isSSL = new Boolean(getParameter("isSSL")).booleanValue();

		//Construct the URL to the servlet
		String protocol = "http://";
		if (isSSL) {
			protocol = "https://";
		}
		servletUrl = protocol + getParameter("remoteAddress") + ":" + getParameter("serverPort") + getParameter("contextPath")
		+ "/FileTransferServlet";

		uplFolderId = this.getParameter("folderId"); //Id of the portal-upload-folder
		portalTabNumber = this.getParameter("portalTabNumber");
		callCallBack = new Boolean(this.getParameter("callCallBack")).booleanValue(); //Switch for calling the JavaScript callback

		//Try to receive the filesonly param. If his not set as a parameter the panels will load without filesonly
		try {
			// A missing parameter parses to false here, as does any value other than "true" in any
			// letter case.
			filesOnly = new Boolean(this.getParameter("filesOnly")).booleanValue(); //Files can only be uploaded
		} catch (Exception ex) {
		}

		StringUtils stringUtils = new StringUtils();

		//Transform the cookie-strings to arrays
		String[] stNames = stringUtils.getStringArrayFromString(cookieName, "||");
		String[] stValues = stringUtils.getStringArrayFromString(cookieValue, "||");

		//Construct HashTable for giving them to the FileTransferHelper-Objekt
		Hashtable cookieHash = new Hashtable();
		// The loop runs over the names, so the values list needs at least as many entries; surplus
		// values are ignored. If a name repeats, the later value replaces the earlier one in the
		// table.
		for (int i = 0, len = stNames.length; i < len; i++) {
			String name = stNames[i];
			String value = stValues[i];
			cookieHash.put(name, value);
		}

		//Construct FileTransferHelper-Objekt
		fth = new FileTransferProtocolHelper(servletUrl, 0, cookieHash, isSSL);

		//Load texts
		preloadAllText();
		preloadText();

		//Create layout
		getContentPane().setLayout(null);
		setSize(new Dimension(466, 278));

		//Set up way of uploading
		addFileButton.setText(getText("valdator.roiwebui.uploadmanager.Add", fth));
		// The button column starts at x=395, just right of the scroll pane, which spans x=5 to
		// 390.
		addFileButton.setBounds(new Rectangle(395, 30, 65, 20));
		addFileButton.setMargin(new Insets(0, 0, 0, 0));
		addFileButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				addFileButton_actionPerformed(e);
			}
		});
		this.getContentPane().add(addFileButton, null);

		//Set up buttons for quit- and abort-functions
		closeButton.setText(getText("valdator.roiwebui.uploadmanager.Close", fth));
		closeButton.setBounds(new Rectangle(380, 250, 80, 20));
		closeButton.setMargin(new Insets(0, 0, 0, 0));
		closeButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				closeButtonActionPerformed(e);
			}
		});
		this.getContentPane().add(closeButton, null);
		remFileButton.setText(getText("valdator.roiwebui.uploadmanager.Remove", fth));
		remFileButton.setBounds(new Rectangle(395, 55, 65, 20));
		remFileButton.setMargin(new Insets(0, 0, 0, 0));
		remFileButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				removeButtonActionPerformed(e);
			}
		});
		this.getContentPane().add(remFileButton, null);
		abortTransferButton.setText(getText("valdator.roiwebui.uploadmanager.Abort", fth));
		// Abort starts disabled; disableButtons enables it only while an upload thread is running.
		abortTransferButton.setEnabled(false);
		abortTransferButton.setBounds(new Rectangle(295, 250, 80, 20));
		abortTransferButton.setMargin(new Insets(0, 0, 0, 0));
		abortTransferButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				abortButton_actionPerformed(e);
			}
		});
		this.getContentPane().add(abortTransferButton, null);
		startButton.setMargin(new Insets(0, 0, 0, 0));
		startButton.setBounds(new Rectangle(395, 105, 65, 20));
		startButton.setText(getText("valdator.roiwebui.uploadmanager.Start", fth));
		startButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				startButton_actionPerformed(e);
			}
		});
		getContentPane().add(startButton, null);

		//Progress-bars
		actualFileProgress.setBounds(new Rectangle(5, 195, 455, 15));
		// Both bars range from 0 to 100 because callBack feeds them whole percentages.
		actualFileProgress.setMaximum(100);
		actualFileProgress.setMinimum(0);
		actualFileProgress.setValue(0);
		this.getContentPane().add(actualFileProgress, null);
		wholeFileProgress.setBounds(new Rectangle(5, 230, 455, 15));
		wholeFileProgress.setMaximum(100);
		wholeFileProgress.setMinimum(0);
		wholeFileProgress.setValue(0);
		this.getContentPane().add(wholeFileProgress, null);

		//Table
		model = new CustomTableModel(this);
		folderFileTable = new JTable(model);
		model.addColumn(getText("valdator.roiwebui.uploadmanager.FilesFolders", fth));
		model.addColumn(getText("valdator.roiwebui.uploadmanager.Size", fth));
		// Columns are looked up by their display names, so the two header texts must differ for
		// each lookup to find its own column.
		TableColumn col = folderFileTable.getColumn(folderFileTable.getColumnName(0));
		col.setPreferredWidth(400);
		CustomTableHeaderRenderer customRenderer = new CustomTableHeaderRenderer(getText("valdator.roiwebui.uploadmanager.FilesFolders", fth));

		col.setHeaderRenderer(customRenderer);
		CustomTableCellRenderer custCellRenderer = new CustomTableCellRenderer(this, "");
		custCellRenderer.setAlignment(SwingConstants.LEFT);
		col.setCellRenderer(custCellRenderer);
		col = folderFileTable.getColumn(folderFileTable.getColumnName(1));

		customRenderer = new CustomTableHeaderRenderer("Grösse");
		customRenderer.setAlignment(SwingConstants.RIGHT);
		col.setHeaderRenderer(customRenderer);
		custCellRenderer = new CustomTableCellRenderer(this, "");
		custCellRenderer.setAlignment(SwingConstants.RIGHT);
		col.setCellRenderer(custCellRenderer);
		folderFileTable.getColumnModel().setColumnMargin(0);

		//Table must brought into a Scroll-Pane
		folderFileTable.getTableHeader().setReorderingAllowed(false);
		JScrollPane scrollPane = new JScrollPane(folderFileTable);
		scrollPane.setBounds(new Rectangle(5, 30, 385, 140));
		scrollPane.setBorder(null);
		scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
		this.getContentPane().add(scrollPane, null);

		//On the Panel it must be registered that drop operations shall be noticed
		ValdatorDropTargetListener adtl = new ValdatorDropTargetListener(model, filesOnly);
		DropTarget dropTarget = new DropTarget(this.getContentPane(), adtl);
		this.getContentPane().setDropTarget(dropTarget);

		//Separator
		jSeparator1.setBounds(new Rectangle(5, 175, 455, 5));
		this.getContentPane().add(jSeparator1, null);

		//Labels for the data of the progress bars
		folderFileList.setText(getText("valdator.roiwebui.uploadmanager.FilesFolderList", fth));
		folderFileList.setBounds(new Rectangle(5, 15, 115, 15));
		this.getContentPane().add(folderFileList, null);
		actualFile.setText(getText("valdator.roiwebui.uploadmanager.ActualFile", fth));
		actualFile.setBounds(new Rectangle(5, 180, 180, 15));
		this.getContentPane().add(actualFile, null);
		allFiles.setText(getText("valdator.roiwebui.uploadmanager.Whole", fth));
		allFiles.setBounds(new Rectangle(5, 215, 180, 15));
		this.getContentPane().add(allFiles, null);
		actualFileRestTime.setBounds(new Rectangle(335, 180, 125, 15));
		actualFileRestTime.setText("");
		actualFileRestTime.setHorizontalAlignment(SwingConstants.RIGHT);
		this.getContentPane().add(actualFileRestTime, null);
		actualFileTransfered.setText("");
		actualFileTransfered.setBounds(new Rectangle(195, 180, 130, 15));
		actualFileTransfered.setHorizontalAlignment(SwingConstants.RIGHT);
		this.getContentPane().add(actualFileTransfered, null);
		wholeFileTransfered.setHorizontalAlignment(SwingConstants.RIGHT);
		wholeFileTransfered.setBounds(new Rectangle(195, 215, 130, 15));
		wholeFileTransfered.setText("");
		this.getContentPane().add(wholeFileTransfered, null);
		wholeFileRestTime.setText("");
		wholeFileRestTime.setBounds(new Rectangle(335, 215, 125, 15));
		wholeFileRestTime.setHorizontalAlignment(SwingConstants.RIGHT);
		this.getContentPane().add(wholeFileRestTime, null);
	}

	/**
	 * For calling JavaScript
	 * @param jsCommand		JavaScript commands
	 */
	public void callJavaScript(String jsCommand) {
		// Hands a javascript: URL to the applet context so the browser runs it in the page. Any
		// exception, including a missing applet context when started from main, is dropped, so
		// callers get no feedback.
		try {
			getAppletContext().showDocument(new URL("JavaScript:" + jsCommand + ""));
		} catch (Exception ex) {
		} //Errors can be ignored
	}

	/**
	 * Encodes a value for use inside a single-quoted JavaScript string literal
	 * @param value		plain text
	 * @return			text where every character except ASCII letters and digits is written as \\uXXXX
	 */
	private static String toJavaScriptString(String value) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0, len = value.length(); i < len; i++) {
			char ch = value.charAt(i);
			if ((ch >= 'a' && ch <= 'z') || (ch >= 'A' && ch <= 'Z') || (ch >= '0' && ch <= '9')) {
				sb.append(ch);
			} else {
				// toHexString gives one to four lowercase hex digits for a char, and the loop
				// below pads them to exactly four.
				String hex = Integer.toHexString(ch);
				sb.append("\\u");
				for (int j = hex.length(); j < 4; j++) {
					sb.append('0');
				}
				sb.append(hex);
			}
		}
		return sb.toString();
	}

	/**
	 * Disable the buttons
	 */
	public void disableButtons() {
		// Called from the upload thread at the start of a run. It locks every action except Abort
		// until enableButtons runs in resetAfterUpload.
		addFileButton.setEnabled(false);
		closeButton.setEnabled(false);
		remFileButton.setEnabled(false);
		abortTransferButton.setEnabled(true);
		optionsButton.setEnabled(false);
		startButton.setEnabled(false);
	}

	/**
	 * Enable the buttons
	 */
	public void enableButtons() {
		addFileButton.setEnabled(true);
		closeButton.setEnabled(true);
		remFileButton.setEnabled(true);
		abortTransferButton.setEnabled(false);
		optionsButton.setEnabled(true);
		startButton.setEnabled(true);
	}

	/**
	 * File chooser for choosing files and folders
	 * @param e
	 */
	private void addFileButton_actionPerformed(ActionEvent e) {
		JFileChooser jfc = new JFileChooser();
		jfc.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
		jfc.setMultiSelectionEnabled(true);
		jfc.showOpenDialog(this);
		File[] fArr = jfc.getSelectedFiles();
		for (int i = 0, len = fArr.length; i < len; i++) {
			// With filesOnly set, directories are skipped without notice. Each chosen path adds a
			// new row, even if it is already listed, and each row is uploaded.
			if (!filesOnly || (filesOnly && !fArr[i].isDirectory())) {
				// The size text is length/1024 rounded down, so a 1500-byte file shows "1 kb". For
				// a directory, the number comes from File.length, whose value for directories is
				// unspecified.
				model.addRow(new String[] { fArr[i].getAbsolutePath(), "" + (fArr[i].length() / 1024) + " kb" });
			}
		}
	}

	/**
	 * Preload text
	 */
	private void preloadAllText() {
		// Asks for every text key in a single request, so labels and dialogs rarely need their own
		// round trip later.
		ArrayList allText = new ArrayList();
		//keys of the text
		allText.add("valdator.roiwebui.uploadmanager.EstimatedTime");
		allText.add("valdator.roiwebui.uploadmanager.KbPerSec");
		allText.add("valdator.roiwebui.uploadmanager.Sec");
		allText.add("valdator.roiwebui.uploadmanager.Min");
		allText.add("valdator.roiwebui.uploadmanager.ActualFile");
		allText.add("valdator.roiwebui.uploadmanager.Whole");
		allText.add("valdator.roiwebui.uploadmanager.NoAccess1");
		allText.add("valdator.roiwebui.uploadmanager.NoAccess2");
		allText.add("valdator.roiwebui.uploadmanager.NoAccess3");
		allText.add("valdator.roiwebui.uploadmanager.NoAccess4");
		allText.add("valdator.roiwebui.uploadmanager.Version1");
		allText.add("valdator.roiwebui.uploadmanager.Version2");
		allText.add("valdator.roiwebui.uploadmanager.Version3");
		allText.add("valdator.roiwebui.uploadmanager.Version4");
		allText.add("valdator.roiwebui.uploadmanager.CheckOut1");
		allText.add("valdator.roiwebui.uploadmanager.CheckOut2");
		allText.add("valdator.roiwebui.uploadmanager.CheckOut3");
		allText.add("valdator.roiwebui.uploadmanager.CheckOut4");
		allText.add("valdator.roiwebui.uploadmanager.CheckOut5");
		allText.add("valdator.roiwebui.uploadmanager.NoFolderAccess1");
		allText.add("valdator.roiwebui.uploadmanager.NoFolderAccess2");
		allText.add("valdator.roiwebui.uploadmanager.CountFiles");
		allText.add("valdator.roiwebui.uploadmanager.OverWriteFurtherFiles");
		allText.add("valdator.roiwebui.uploadmanager.DontOverWriteFurtherFiles");
		allText.add("valdator.roiwebui.uploadmanager.DontShowFurtherMessages");
		allText.add("valdator.roiwebui.uploadmanager.OverWrite1");
		allText.add("valdator.roiwebui.uploadmanager.OverWrite2");
		allText.add("valdator.roiwebui.uploadmanager.OverWrite3");
		allText.add("valdator.roiwebui.uploadmanager.ButtonYes");
		allText.add("valdator.roiwebui.uploadmanager.ButtonNo");
		allText.add("valdator.roiwebui.uploadmanager.ButtonAbort");
		allText.add("valdator.roiwebui.uploadmanager.Request");
		allText.add("valdator.roiwebui.uploadmanager.ButtonOk");
		allText.add("valdator.roiwebui.uploadmanager.ButtonAbort");
		allText.add("valdator.roiwebui.uploadmanager.Message");
		allText.add("valdator.roiwebui.uploadmanager.Add");
		allText.add("valdator.roiwebui.uploadmanager.Close");
		allText.add("valdator.roiwebui.uploadmanager.Remove");
		allText.add("valdator.roiwebui.uploadmanager.Abort");
		allText.add("valdator.roiwebui.uploadmanager.Start");
		allText.add("valdator.roiwebui.uploadmanager.FilesFolders");
		allText.add("valdator.roiwebui.uploadmanager.Size");
		allText.add("valdator.roiwebui.uploadmanager.FilesFolders");
		allText.add("valdator.roiwebui.uploadmanager.FilesFolderList");
		allText.add("valdator.roiwebui.uploadmanager.ActualFile");
		allText.add("valdator.roiwebui.uploadmanager.Whole");

		// The returned table replaces the cache entirely. Keys it does not contain are fetched one
		// by one by getText when first used.
		textHash = fth.getText(allText);

	}

	/**
	 * Preload text
	 */
	private void preloadText() {
		// Copies the texts into fields so the upload thread can build labels without lookups. An
		// exception stops at the failing key and is only printed, and the fields not yet assigned
		// stay null.
		try {
			estimatedTimeText = getText("valdator.roiwebui.uploadmanager.EstimatedTime", fth);
			kbPerSecText = getText("valdator.roiwebui.uploadmanager.KbPerSec", fth);
			secText = getText("valdator.roiwebui.uploadmanager.Sec", fth);
			minText = getText("valdator.roiwebui.uploadmanager.Min", fth);
			actualFileText = getText("valdator.roiwebui.uploadmanager.ActualFile", fth);
			wholeText = getText("valdator.roiwebui.uploadmanager.Whole", fth);
			noAccessText1 = getText("valdator.roiwebui.uploadmanager.NoAccess1", fth);
			noAccessText2 = getText("valdator.roiwebui.uploadmanager.NoAccess2", fth);
			noAccessText3 = getText("valdator.roiwebui.uploadmanager.NoAccess3", fth);
			noAccessText4 = getText("valdator.roiwebui.uploadmanager.NoAccess4", fth);
			versionText1 = getText("valdator.roiwebui.uploadmanager.Version1", fth);
			versionText2 = getText("valdator.roiwebui.uploadmanager.Version2", fth);
			versionText3 = getText("valdator.roiwebui.uploadmanager.Version3", fth);
			versionText4 = getText("valdator.roiwebui.uploadmanager.Version4", fth);

			checkOutText1 = getText("valdator.roiwebui.uploadmanager.CheckOut1", fth);
			checkOutText2 = getText("valdator.roiwebui.uploadmanager.CheckOut2", fth);
			checkOutText3 = getText("valdator.roiwebui.uploadmanager.CheckOut3", fth);
			checkOutText4 = getText("valdator.roiwebui.uploadmanager.CheckOut4", fth);
			checkOutText5 = getText("valdator.roiwebui.uploadmanager.CheckOut5", fth);

			noFolderAccessText1 = getText("valdator.roiwebui.uploadmanager.NoFolderAccess1", fth);
			noFolderAccessText2 = getText("valdator.roiwebui.uploadmanager.NoFolderAccess2", fth);
			countFilesText = getText("valdator.roiwebui.uploadmanager.CountFiles", fth);
		} catch (Exception ex) {
			ex.printStackTrace(System.err);
		}
	}

	/**
	 * Close-Event
	 * @param e
	 */
	private void closeButtonActionPerformed(ActionEvent e) {

		//The quit request is sent to the function appletActionClose
		callJavaScript("appletActionClose(" + portalTabNumber + ")");
	}

	/**
	 * Remove-Event
	 * @param e
	 */
	private void removeButtonActionPerformed(ActionEvent e) {
		int[] selCols = null;

		// Removes one row per pass and then reads the selection again, because each removal shifts
		// the indices of later rows. Example: with rows 1 and 3 selected, row 1 goes first, the
		// old row 3 becomes selected row 2, and the next pass removes it.
		while ((selCols = folderFileTable.getSelectedRows()).length > 0) {
			model.removeRow(selCols[0]);
		}
	}

	/**
	 * Event for setting options
	 * @param e
	 */
	private void optionsButton_actionPerformed(ActionEvent e) {
	}

	/**
	 * Event for starting the transmission
	 * @param e
	 */
	private void startButton_actionPerformed(ActionEvent e) {
		// Each click creates a new thread with fresh counters. The thread itself disables Start as
		// its first step.
		ftt = new FileTransferThread(this, cookieName, cookieValue);
		ftt.start();
	}

	/**
	 * Event for aborting the transmission
	 * @param e
	 */
	private void abortButton_actionPerformed(ActionEvent e) {
		if (ftt != null) {
			// Sets the thread's abort flag and tells the helper to abort. The flag is checked
			// between files and folders, so no further file or folder is started after this.
			ftt.abortTransfer();
		}
	}

	/**
	 * Model for the file table.
	 *
	 */
	public static class CustomTableModel extends DefaultTableModel {
		public CustomTableModel(UploadFileTransferApplet applet) {
			super();
		}

		/**
		 * No cell can be edited
		 */
		public boolean isCellEditable(int row, int col) {
			// Paths and sizes cannot be edited, so the strings startUpload reads back are exactly
			// those that were added.
			return false;
		}
	}

	/**
	 * Class for displaing the header of the file table
	 *
	 */
	public class CustomTableHeaderRenderer implements TableCellRenderer {
		/**
		 * One label is shared by all header cells of a column; getTableCellRendererComponent only
		 * swaps its text before each paint.
		 */
		CustomTableHeader cth = null;

		public CustomTableHeaderRenderer(String title) {
			cth = new CustomTableHeader(UploadFileTransferApplet.this, title);
		}

		public void setAlignment(int align) {
			cth.setHorizontalAlignment(align);
		}

		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int col) {
			// A header value is the column name passed to addColumn, so this cast holds for this
			// table.
			cth.setText((String) value);
			return cth;
		}
	}

	/**
	 * Class for the table header cell
	 *
	 */
	public static class CustomTableHeader extends JLabel {

		public CustomTableHeader(UploadFileTransferApplet applet, String s) {
			super(s);
		}

		/**
		 * Reinstalls the table-header colours, font and border each time the look and feel updates
		 * this label, so it looks like a standard header cell.
		 */
		public void updateUI() {
			super.updateUI();
			LookAndFeel.installColorsAndFont(this, "TableHeader.background", "TableHeader.foreground", "TableHeader.font");
			LookAndFeel.installBorder(this, "TableHeader.cellBorder");
		}
	}

	/**
	 * class for displaing a cell in the file table
	 *
	 */
	public static class CustomTableCellRenderer extends DefaultTableCellRenderer {
		/**
		 * Set to CENTER by the constructor; the applet then sets LEFT for the path column and
		 * RIGHT for the size column.
		 */
		int align = 0;

		public CustomTableCellRenderer(UploadFileTransferApplet applet, String title) {
			super();
			this.align = SwingConstants.CENTER;
		}

		public void setAlignment(int align) {
			this.align = align;
		}

		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int col) {
			// The superclass returns this renderer itself, already set up for the cell. The
			// alignment and tooltip are applied afterwards, so a truncated path can be read in
			// full from its tooltip.
			Component com = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, col);

			JLabel label = (JLabel) com;
			label.setHorizontalAlignment(align);
			label.setToolTipText((String) value);
			return com;
		}
	}

	/**
	 * Class for the transmission itself.
	 *
	 */
	public static class FileTransferThread extends BaseFileTransferThread {
		long fileSizeWhole = 0; //Size of all files
		long fileSizeWholeTransfered = 0; //size of the transfered files
		long fileSizeOne = 0; //Size of the actual file
		long fileSizeOneTransfered = 0; //Size of the transfered paert of the actual file
		long fileCount = 0; //Count of all files
		long fileCountTransfered = 0; //Count of the transfered files
		long folderId = 0; //Id of the portal upload folder
		long startTimeWhole = 0;
		long startTimeOne = 0;
		long startTimeBlock = 0;
		int c = 0;
		long measureCount = 0;
		/**
		 * Bytes received since the last speed sample; it is reset to 0 after each sample.
		 */
		long cumulatedSize = 0;
		/**
		 * Time of the last speed sample in milliseconds; 0 means no sample has been taken in this
		 * run yet.
		 */
		long cumulatedTime = 0;
		/**
		 * Keeps at most 26 earlier speed readings in bytes per second. Each new reading is
		 * averaged with them, so the displayed speed is smoothed over up to 27 readings.
		 */
		Vector lastSpeedResults = new Vector();
		double divider = 1;
		private boolean abortTransfer = false; //Interupts the transmission in the different stages when it is sitch to true
		private final UploadFileTransferApplet applet;

		/**
		 * The cookie arguments are not kept; requests use the applet's shared helper, which
		 * already carries the cookies.
		 */
		public FileTransferThread(UploadFileTransferApplet applet, String cookieName, String cookieValue) {
			this.applet = applet;
		}

		/**
		 * Interrupts the transmission
		 */
		public void abortTransfer() {
			// Called from the event thread through the Abort button, or from this thread through
			// checkAbort when the user picks abort in a dialog.
			this.abortTransfer = true;
			applet.fth.abort();
		}

		/**
		 * Start of the thread
		 */
		public void run() {
			// On any exception the display and flags are reset and the buttons enabled again. The
			// failing row and any later rows stay in the table, so pressing Start again retries
			// them.
			try {
				startUpload();
			} catch (Exception ex) {
				ex.printStackTrace();
				resetAfterUpload();
			}
		}

		/**
		 * CallBack-function
		 */
		public void callBack(long read) {
			// Adds each reported byte count to the per-file and whole-run counters, then refreshes
			// the speed and remaining-time labels only when a sample is due, and refreshes the
			// bars and kb labels on every call.
			fileSizeWholeTransfered += read;
			fileSizeOneTransfered += read;
			measureCount += read;

			if (cumulatedTime == 0) {
				cumulatedTime = System.currentTimeMillis();
			}

			cumulatedSize += read;

			// A sample needs more than 10 ms and more than 100000 bytes since the previous one. On
			// the first call cumulatedTime has only just been set, so no sample is taken.
			if (System.currentTimeMillis() - cumulatedTime > 10 && cumulatedSize > 100000) {

				DecimalFormat df = new DecimalFormat("##00.00");

				long timeDiff = System.currentTimeMillis() - cumulatedTime;
				cumulatedTime = System.currentTimeMillis();

				double seconds = (double) timeDiff / 1000;
				// The time difference is over 10 ms here, so seconds is at least 0.011 and the
				// division is defined.
				double bytesPerSecond = (double) cumulatedSize / seconds;

				int size = lastSpeedResults.size();
				double bytesPerSecondOrg = bytesPerSecond;
				for (int i = 0; i < size; i++) {
					bytesPerSecond += ((Double) lastSpeedResults.elementAt(i)).doubleValue();
				}

				// Example: 200000 bytes in 500 ms gives 400000 B/s. With no history, the average
				// is that value, shown as 390.63 with kbPerSecText; the "##00.00" pattern would
				// show 5.2 as 05.20.
				bytesPerSecond = bytesPerSecond / (size + 1);
				lastSpeedResults.addElement(new Double(bytesPerSecondOrg));
				if (size > 25) {
					lastSpeedResults.removeElementAt(0);
				}

				double kBPS = bytesPerSecond / 1024;

				// The speed is written into the label on the right of the current-file line.
				applet.actualFileRestTime.setText(df.format(kBPS) + " " + applet.kbPerSecText);

				// Remaining bytes of the whole run divided by the smoothed speed, truncated. For
				// example, 4000000 bytes left at 400000 B/s gives 10 and is shown with secText.
				// Values of 60 and above are shown as whole minutes, so 119 seconds shows as 1
				// with minText.
				long restTime = (long) (((double) fileSizeWhole - (double) fileSizeWholeTransfered) / bytesPerSecond);

				if (restTime < 60) {
					applet.wholeFileRestTime.setText(applet.estimatedTimeText + " " + restTime + " " + applet.secText);
				} else {
					applet.wholeFileRestTime.setText(applet.estimatedTimeText + " " + (restTime / 60) + " " + applet.minText);
				}

				cumulatedSize = 0;
			}

			// Zero totals are raised to 1 so the percentage divisions below have a non-zero
			// divisor. An empty file therefore counts as one byte in the display.
			if (fileSizeOne == 0) {
				fileSizeOne = 1;
			}

			if (fileSizeWhole == 0) {
				fileSizeWhole = 1;
			}

			if (fileSizeWholeTransfered == 0) {
				fileSizeWholeTransfered = 1;
			}

			// Percent is 100 / size * transferred, truncated: 300 KB of 1200 KB gives 25.
			int actProgr = (int) (100d / (double) fileSizeOne * (double) fileSizeOneTransfered);
			int wholeProgr = (int) ((100d / (double) fileSizeWhole) * (double) fileSizeWholeTransfered);

			applet.actualFileProgress.setValue(actProgr);
			applet.wholeFileProgress.setValue(wholeProgr);

			// The kb figures are integer divisions by 1024, so anything under 1024 bytes shows as
			// 0 kb.
			applet.actualFileTransfered.setText("" + fileSizeOneTransfered / 1024 + " kb/ " + fileSizeOne / 1024 + " kb");
			applet.wholeFileTransfered.setText("" + fileSizeWholeTransfered / 1024 + " kb/ " + fileSizeWhole / 1024 + " kb");
		}

		/**
		 * Start the transfer
		 * @throws Exception
		 */
		public void startUpload() throws Exception {
			// Every counter is reset first, because the same fields hold values from the counting
			// pass, the uploads and the speed samples of an earlier run.
			applet.disableButtons();
			ResponseObjectInfoFileTransferBean res = null;

			fileSizeWhole = 0;
			fileSizeWholeTransfered = 0;
			fileSizeOne = 0;
			fileSizeOneTransfered = 0;
			fileCount = 0;
			fileCountTransfered = 0;
			cumulatedSize = 0;
			cumulatedTime = 0;
			lastSpeedResults = new Vector();

			// First pass: countFiles totals every file under every row, so fileCount and
			// fileSizeWhole are known before any byte is sent.
			int len = applet.model.getRowCount();
			//Calculate the size and count of files
			for (int i = 0; i < len; i++) {
				String path = (String) applet.model.getValueAt(i, 0);
				File f = new File(path);
				countFiles(f);
			}

			//If a folder in the portal is declared, it is used as the target
			if (applet.uplFolderId != null) {
				try {
					res = applet.fth.getObjectInfo(new Long(applet.uplFolderId).longValue(), -1, null, false, true);
				} catch (Exception ex) {
				}
			}

			startTimeWhole = new Date().getTime();

			for (int i = 0; i < len; i++) {
				// Always reads row 0 because each finished entry is removed below. len was read
				// before the loop, so that many rows are processed unless abort breaks out first
				// or an upload throws.
				String path = (String) applet.model.getValueAt(0, 0);
				File f = new File(path);
				if (abortTransfer)
					break;
				long fId = res == null ? -1 : res.getId();
				uploadStructure(f, fId);
				applet.model.removeRow(0);
			}

			resetAfterUpload();
		}

		/**
		 * Resets the progress display and the overwrite choices and enables the buttons again
		 */
		private void resetAfterUpload() {
			// Also clears the remembered overwrite and message choices, so the "apply to further
			// files" answers last for one run only.
			applet.actualFileProgress.setValue(0);
			applet.wholeFileProgress.setValue(0);
			applet.actualFile.setText(applet.actualFileText);
			applet.allFiles.setText(applet.wholeText);
			applet.actualFileRestTime.setText("");
			applet.actualFileTransfered.setText("");
			applet.wholeFileTransfered.setText("");
			applet.wholeFileRestTime.setText("");

			//Paramter for the Overwrite
			applet.alwaysOverwrite = false;
			applet.alwaysNotOverwrite = false;
			applet.showFurtherMessages = true;

			applet.enableButtons();
		}

		/**
		 * Transmission of a file or folder
		 * @param f				First file or First folder
		 * @param folderId		Paernt folder, wich normally is the Portalupload-Folder
		 * @throws Exception
		 */
		private void uploadStructure(File f, long folderId) throws Exception {
			// Once the abort flag is set, every call returns at once, which unwinds the recursion
			// without sending more requests.
			if (!abortTransfer) {
				if (f.isFile()) {
					fileSizeOne = f.length();
					fileSizeOneTransfered = 0;
					fileCountTransfered++;

					// Example label: the actualFileText text, then "(3/12) report.pdf", where 12
					// is the total from the counting pass.
					applet.actualFile.setText(applet.actualFileText + " (" + fileCountTransfered + "/" + fileCount + ") " + f.getName());

					//Check the rights for the file and if the file exists
					boolean advance = checkFileAccess(folderId, f);

					if (advance) {
						// Per-file measurement state is reset before the helper streams the file;
						// the callback object is built around this thread.
						startTimeBlock = new Date().getTime();
						c = 0;
						measureCount = 0;
						FileTransferCallback tcb = new FileTransferCallback(this);
						FileInputStream fis = new FileInputStream(f);

						try {
							ResponseUploadFileTransferBean respUpload = applet.fth.uploadFile(folderId, f.length(), f.getName(), tcb, fis);

							// The page's appletActionCallback receives the tab number, the new
							// object's id and the escaped file name as a single-quoted literal.
							if (applet.callCallBack) {
								//Id of the new uploaded is send to JavaScript
								applet.callJavaScript("appletActionCallback(" + applet.portalTabNumber + ", " + respUpload.getId() + ", '"
										+ toJavaScriptString(f.getName()) + "')");
							}
						} catch (Exception ex) {
							// On failure the stream is closed and the exception rethrown, so run
							// resets the UI and the current row stays in the table.
							ex.printStackTrace(System.err);
							try {
								fis.close();
							} catch (Exception ignored) {
							}
							throw ex;
						}

						try {
							fis.close();
						} catch (Exception ex) {
						}
					} else {
						// For a file that is not uploaded, its length is added to both the
						// whole-run size and the transferred bytes before moving on.
						fileSizeWhole += f.length();
						fileSizeWholeTransfered += f.length();
						fileCountTransfered++;
					}
				} else {
					//Create the folder if it does not exist
					applet.fth.createFolder(folderId, f.getName());
					ResponseObjectInfoFileTransferBean res = applet.fth.getObjectInfo(-1, folderId, f.getName(), true, true);
					boolean advance = checkFolderAccess(res);

					if (advance) {
						// listFiles returns null when the path is not a readable directory, in
						// which case nothing below it is sent.
						File[] fSub = f.listFiles();
						if (fSub != null) {
							for (int i = 0, len = fSub.length; i < len && !abortTransfer; i++) {
								uploadStructure(fSub[i], res.getId());
							}
						}
					} else {
						// Without folder access, the folder's contents are not uploaded, but their
						// sizes still count as transferred.
						sumSizes(f);
					}
				}
			}
		}

		/**
		 * Check the rights of a file
		 * @param folderId		Parent folder
		 * @param f				The file which shall be checked
		 * @return				Returns true when the file can be uploaded
		 * @throws Exception
		 */
		public boolean checkFileAccess(long folderId, File f) throws Exception {
			// A target that does not exist passes without any dialog. An existing target is judged
			// in order: no write access, then versioning and check-out state, then the overwrite
			// question.
			boolean bRet = true;
			ResponseObjectInfoFileTransferBean res = null;

			res = applet.fth.getObjectInfo(-1, folderId, f.getName(), true, true);

			//Check the params of the object info
			if (res.isExists()) {
				if (!res.isHasWriteAccess()) {
					//Write access was refused
					bRet = false;
					// Without write access the result is always false; the message only lets the
					// user abort the whole run. No message appears when messages are turned off or
					// "never overwrite" is set.
					if (!applet.showFurtherMessages || applet.alwaysNotOverwrite) {
					} else {
						String[] msg = { applet.noAccessText1, "\"" + f.getName() + "\" " + applet.noAccessText2, " ", applet.noAccessText3 };
						int i = applet.showMessageBox(msg);
						bRet = (!checkAbort(i)) && bRet;
					}
				} else if (res.isIsVersioned()) {
					if (res.isIsCheckedOut()) {
						// A versioned file checked out by this user passes silently. In the other
						// versioned cases the file still passes after OK, or fails on abort, and
						// with messages off it passes without asking.
						if (res.isIsCheckOutByUser()) {
							//Everything okay
						} else {

							//Go on, but Message
							if (applet.showFurtherMessages) {
								String[] msg = { applet.versionText1 + " \"" + f.getName() + "\" " + applet.versionText2, applet.versionText3, " ",
										applet.versionText4 };
								int i = applet.showMessageBox(msg);
								bRet = (!checkAbort(i)) && bRet;
							}
						}
					} else {
						//Message
						if (applet.showFurtherMessages) {
							String[] msg = { applet.checkOutText1 + " \"" + f.getName() + "\" " + applet.checkOutText2, applet.checkOutText3,
									applet.checkOutText4, " ", applet.checkOutText5 };
							int i = applet.showMessageBox(msg);
							bRet = (!checkAbort(i)) && bRet;
						}
					}
				} else {
					//File exists, check overwriting
					if (applet.alwaysOverwrite || applet.alwaysNotOverwrite) {
						if (applet.alwaysNotOverwrite) {
							bRet = false;
						}
					} else {
						int i = applet.showOverwriteDialog(f);

						//2 = no
						if (i == 2) {
							bRet = false;
						}

						bRet = (!checkAbort(i)) && bRet;
					}
				}
			}

			return bRet;
		}

		public boolean checkFolderAccess(ResponseObjectInfoFileTransferBean res) throws Exception {
			boolean bRet = true;

			// Without protected access the result is false when messages are off. When the message
			// is shown, OK returns true and abort returns false.
			if (!res.isHasProtectedAccess()) {
				bRet = false;

				if (applet.showFurtherMessages) {
					String[] msg = { applet.noFolderAccessText1 + " \"" + res.getName() + "\" ", " ", applet.noFolderAccessText2, };
					int i = applet.showMessageBox(msg);
					bRet = (!checkAbort(i));
				}
			}

			return bRet;
		}

		/**
		 * Checks whether the abort button was pressed and aborts the transfer then
		 * @param i		Return of the dialog (3 = abort)
		 * @return		true if aborted
		 */
		private boolean checkAbort(int i) {
			// Only code 3 counts as abort. It aborts through applet.ftt, the most recently started
			// thread, which during a run is the thread calling this.
			boolean bRet = false;

			if (i == 3) {
				bRet = true;
				if (applet.ftt != null) {
					applet.ftt.abortTransfer();
				}
			}

			return bRet;
		}

		/**
		 * Files will counted
		 * @param f		Folder or file
		 */
		private void countFiles(File f) {
			// The label is updated when the count reaches 0, 10, 20 and so on, showing how many
			// files have been counted so far.
			if (!abortTransfer) {
				// A path that is neither a file nor a listable directory, such as one deleted
				// after it was added, adds nothing to the counts.
				if (f.isFile()) {
					if ((fileCount % 10) == 0) {
						applet.actualFile.setText(applet.countFilesText + " (" + fileCount + ")");
					}

					fileCount++;
					fileSizeWhole += f.length();
				} else {
					File[] fSub = f.listFiles();
					if (fSub != null) {
						for (int i = 0, len = fSub.length; i < len && !abortTransfer; i++) {
							countFiles(fSub[i]);
						}
					}
				}
			}
		}

		/**
		 * Counts the sizes of skipped files as transferred
		 * @param f		file or folder
		 */
		private void sumSizes(File f) {
			// Follows the same walk as countFiles but credits every file to both the whole-run and
			// transferred totals. It is used for a folder skipped for lack of access.
			if (!abortTransfer) {
				if (f.isFile()) {
					fileSizeWhole += f.length();
					fileSizeWholeTransfered += f.length();
					fileCountTransfered++;
				} else {
					File[] fSub = f.listFiles();
					if (fSub != null) {
						for (int i = 0, len = fSub.length; i < len && !abortTransfer; i++) {
							sumSizes(fSub[i]);
						}
					}
				}
			}
		}
	}

	/**
	 * Panel for choosing to overwrite or not to overwrite further files
	 *
	 */
	public static class AskOverwritePanel extends JPanel {

		/**
		 * The two change listeners make the checkboxes mutually exclusive, while still allowing
		 * both to be clear.
		 */
		JCheckBox checkBoxO = null;
		JCheckBox checkBoxNO = null;
		boolean auto = false;
		private final UploadFileTransferApplet applet;

		//Construct the panel
		public AskOverwritePanel(final UploadFileTransferApplet applet) {
			this.applet = applet;
			setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
			checkBoxO = new JCheckBox(applet.getText("valdator.roiwebui.uploadmanager.OverWriteFurtherFiles", applet.fth), false);
			checkBoxO.addChangeListener(new ChangeListener() {
				public void stateChanged(ChangeEvent ce) {
					// Reacts only when this checkbox is the one ticked, and then clears the other.
					if (ce.getSource().equals(checkBoxO)) {
						if (checkBoxO.isSelected()) {
							checkBoxNO.setSelected(false);
						}
					}
				}
			});
			checkBoxNO = new JCheckBox(applet.getText("valdator.roiwebui.uploadmanager.DontOverWriteFurtherFiles", applet.fth), false);
			checkBoxNO.addChangeListener(new ChangeListener() {
				public void stateChanged(ChangeEvent ce) {
					if (ce.getSource().equals(checkBoxNO)) {
						if (checkBoxNO.isSelected()) {
							checkBoxO.setSelected(false);
						}
					}
				}
			});
			this.add(checkBoxO);
			this.add(checkBoxNO);
		}

		public JCheckBox getCheckBoxO() {
			return checkBoxO;
		}

		public JCheckBox getCheckBoxNO() {
			return checkBoxNO;
		}
	}

	/**
	 * Panel for suppressing further messages
	 *
	 */
	public static class AskShowFurtherMessagesPanel extends JPanel {

		JCheckBox checkBox = null;
		private final UploadFileTransferApplet applet;

		//Construct the panel
		public AskShowFurtherMessagesPanel(UploadFileTransferApplet applet) {
			this.applet = applet;

			checkBox = new JCheckBox(applet.getText("valdator.roiwebui.uploadmanager.DontShowFurtherMessages", applet.fth), false);
			this.add(checkBox);
		}

		public JCheckBox getCheckBox() {
			return checkBox;
		}

	}

	/**
	 * Remembered answers from the overwrite dialog. While either is true, checkFileAccess decides
	 * without showing the overwrite dialog.
	 */
	public boolean alwaysOverwrite = false; //Specifies that the confirm dialog will only be shown once
	public boolean alwaysNotOverwrite = false; //Same, but no
	/**
	 * Set to false by ticking the checkbox in showMessageBox. After that, access and version
	 * messages are no longer shown, but the overwrite question still is.
	 */
	public boolean showFurtherMessages = true;

	/**
	 * If a file already exists on the serher, the user is notefied.
	 * @param f		File wich instantaley is uploaded
	 * @return		1 = yes, 2 = no, 3 = abort
	 */
	public int showOverwriteDialog(File f) {
		// Called from the upload thread; showing the modal dialog blocks this thread until a
		// button hides the dialog.
		AskOverwritePanel aop = new AskOverwritePanel(this);
		Object[] message = { getText("valdator.roiwebui.uploadmanager.OverWrite1", fth) + " \"" + f.getName() + "\" "
				+ getText("valdator.roiwebui.uploadmanager.OverWrite2", fth), " ", getText("valdator.roiwebui.uploadmanager.OverWrite3", fth), " ", aop, "" };
		JButton yesButton = new JButton(getText("valdator.roiwebui.uploadmanager.ButtonYes", fth));
		JButton noButton = new JButton(getText("valdator.roiwebui.uploadmanager.ButtonNo", fth));
		JButton abortButton = new JButton(getText("valdator.roiwebui.uploadmanager.ButtonAbort", fth));
		Object[] butArr = { yesButton, noButton, abortButton };
		JOptionPane jop = new JOptionPane(message, JOptionPane.QUESTION_MESSAGE, JOptionPane.DEFAULT_OPTION, null, butArr, null);
		actualDialog = jop.createDialog(this, getText("valdator.roiwebui.uploadmanager.Request", fth));
		yesButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dialogReturn = 1;
				actualDialog.hide();
			}
		});
		noButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dialogReturn = 2;
				actualDialog.hide();
			}
		});
		abortButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dialogReturn = 3;
				actualDialog.hide();
			}
		});
		// Preset to 2 so that closing the dialog with the window control counts as No.
		dialogReturn = 2;
		actualDialog.show();
		// Both checkbox states are read after the dialog closes and replace the remembered flags,
		// whichever button was pressed.
		alwaysOverwrite = aop.getCheckBoxO().isSelected();
		alwaysNotOverwrite = aop.getCheckBoxNO().isSelected();

		return dialogReturn;
	}

	/**
	 * Construct the message box
	 * @param text	Message text
	 * @return		1 = ok, 3 = abort
	 */
	public int showMessageBox(String[] text) {

		// The message array holds the given lines, a blank spacer, the "don't show further
		// messages" panel and another spacer, in that order.
		int len = text.length;
		Object[] messages = new Object[len + 3];
		for (int i = 0; i < len; i++) {
			messages[i] = text[i];
		}
		messages[len] = " ";

		AskShowFurtherMessagesPanel afmp = new AskShowFurtherMessagesPanel(this);
		messages[len + 1] = afmp;
		messages[len + 2] = " ";
		JButton okButton = new JButton(getText("valdator.roiwebui.uploadmanager.ButtonOk", fth));
		JButton abortButton = new JButton(getText("valdator.roiwebui.uploadmanager.ButtonAbort", fth));
		Object[] butArr = { okButton, abortButton };
		JOptionPane jop = new JOptionPane(messages, JOptionPane.INFORMATION_MESSAGE, JOptionPane.DEFAULT_OPTION, null, butArr, null);
		actualDialog = jop.createDialog(this, getText("valdator.roiwebui.uploadmanager.Message", fth));
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dialogReturn = 1;
				actualDialog.hide();
			}
		});
		abortButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dialogReturn = 3;
				actualDialog.hide();
			}
		});
		actualDialog.show();

		// Ticking the box turns off later access and version messages until resetAfterUpload turns
		// them back on.
		showFurtherMessages = !afmp.getCheckBox().isSelected();

		return dialogReturn;
	}

}
