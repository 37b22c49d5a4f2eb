/*
 * Shows a window that tells the user a file was changed locally and offers four choices: keep
 * working or end editing, each with or without saving. The constructor builds a fixed absolute
 * layout and then replaces its placeholder texts with texts looked up through the applet.
 * `showFrame` clears both result flags, stores the execution thread, centres the window and shows
 * it. Each button sets the flags, hides the window through that thread, and the two end-editing
 * buttons also stop watching. The caller learns the choice from `isClosed` and `isStoreFile`, so
 * `showFrame` must run before any button is pressed.
 */
package valdator.desk4web.exeman.applets;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;

import net.dalravan.gui.aot.AlwaysOnTop;
import net.dalravan.gui.aot.WindowAccess;

public class ExecutionControlFrame extends javax.swing.JFrame
{

	public ExecutionControlFrame(ExeManApplet exeManApplet)
	{
		// The applet is assigned first because `initTexts` reads every label and button text
		// through it.
		this.exeManApplet = exeManApplet;
		initComponents();
		// This must run after `initComponents`, because it overwrites the texts of components that
		// `initComponents` creates.
		initTexts();
	}

	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	private void initComponents()
	{
		labelHead = new javax.swing.JLabel();
		buttonSaveNoAbort = new javax.swing.JButton();
		buttonNoSaveNoAbort = new javax.swing.JButton();
		buttonSaveAbort = new javax.swing.JButton();
		buttonNoSaveAbort = new javax.swing.JButton();
		labelSub = new javax.swing.JLabel();
		labelGoOnWorking = new javax.swing.JLabel();
		labelEndWorking = new javax.swing.JLabel();
		jSeparator1 = new javax.swing.JSeparator();
		jSeparator2 = new javax.swing.JSeparator();
		jSeparator3 = new javax.swing.JSeparator();
		jSeparator4 = new javax.swing.JSeparator();
		jSeparator5 = new javax.swing.JSeparator();
		jSeparator6 = new javax.swing.JSeparator();
		// With no layout manager, each component appears only where its own `setBounds` call puts
		// it; the keep-working buttons share row y=100 and the end-editing buttons share row
		// y=170.
		getContentPane().setLayout(null);

		// Closing the window only hides it, so `closed` and `storeFile` keep the false values
		// `showFrame` gave them and no thread method is called.
		addWindowListener(new java.awt.event.WindowAdapter()
		{
			public void windowClosing(java.awt.event.WindowEvent evt)
			{
				exitForm(evt);
			}
		});

		// Placeholder text; `initTexts` replaces it right after construction.
		labelHead.setText("Die Datei xy.doc wurde lokal geändert.");
		getContentPane().add(labelHead);
		labelHead.setBounds(10, 10, 370, 20);

		buttonSaveNoAbort.setText("Vorher zwischenspeichern");
		buttonSaveNoAbort.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				buttonSaveNoAbortActionPerformed(evt);
			}
		});

		getContentPane().add(buttonSaveNoAbort);
		buttonSaveNoAbort.setBounds(40, 100, 190, 26);

		buttonNoSaveNoAbort.setText("nicht zwischenspeichern");
		buttonNoSaveNoAbort.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				buttonNoSaveNoAbortActionPerformed(evt);
			}
		});

		getContentPane().add(buttonNoSaveNoAbort);
		buttonNoSaveNoAbort.setBounds(240, 100, 190, 26);

		buttonSaveAbort.setText("Speichern");
		buttonSaveAbort.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				buttonSaveAbortActionPerformed(evt);
			}
		});

		getContentPane().add(buttonSaveAbort);
		buttonSaveAbort.setBounds(40, 170, 190, 26);

		buttonNoSaveAbort.setText("Nicht Speichern");
		buttonNoSaveAbort.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				buttonNoSaveAbortActionPerformed(evt);
			}
		});

		getContentPane().add(buttonNoSaveAbort);
		buttonNoSaveAbort.setBounds(240, 170, 190, 26);

		labelSub.setText("Möchten Sie:");
		getContentPane().add(labelSub);
		labelSub.setBounds(10, 50, 370, 20);

		labelGoOnWorking.setText("weiterarbeiten:");
		getContentPane().add(labelGoOnWorking);
		labelGoOnWorking.setBounds(60, 80, 370, 20);

		labelEndWorking.setText("Bearbeiten beenden:");
		getContentPane().add(labelEndWorking);
		labelEndWorking.setBounds(60, 150, 370, 20);

		// Each group of three separators draws a bracket. For the first group, a 30px stub at y=90
		// and a 50px vertical line at x=25 meet the full-width line at y=140. The group at y=160
		// to 210 does the same for the second row.
		getContentPane().add(jSeparator1);
		jSeparator1.setBounds(26, 140, 420, 2);

		getContentPane().add(jSeparator2);
		jSeparator2.setBounds(26, 90, 30, 2);

		jSeparator3.setOrientation(javax.swing.SwingConstants.VERTICAL);

		getContentPane().add(jSeparator3);
		jSeparator3.setBounds(25, 90, 2, 50);

		getContentPane().add(jSeparator4);
		jSeparator4.setBounds(26, 210, 420, 2);

		getContentPane().add(jSeparator5);
		jSeparator5.setBounds(26, 160, 30, 2);

		jSeparator6.setOrientation(javax.swing.SwingConstants.VERTICAL);

		getContentPane().add(jSeparator6);
		jSeparator6.setBounds(25, 160, 2, 50);

		pack();
	}

	private void initTexts()
	{
		String fileName = "xx.doc";
		// The headline is the two looked-up parts joined directly, with nothing inserted between
		// them.
		labelHead.setText(new StringBuffer().append(exeManApplet.getText("valdator.desk4web.exeman.applet.FileChangeHeadLine1")).append(
				exeManApplet.getText("valdator.desk4web.exeman.applet.FileChangeHeadLine2")).toString());
		buttonSaveNoAbort.setText(exeManApplet.getText("valdator.desk4web.exeman.applet.ButtonSaveNoAbort"));
		buttonNoSaveNoAbort.setText(exeManApplet.getText("valdator.desk4web.exeman.applet.ButtonNoSaveNoAbort"));
		buttonSaveAbort.setText(exeManApplet.getText("valdator.desk4web.exeman.applet.ButtonSaveAbort"));
		buttonNoSaveAbort.setText(exeManApplet.getText("valdator.desk4web.exeman.applet.ButtonNoSaveAbort"));
		labelSub.setText(exeManApplet.getText("valdator.desk4web.exeman.applet.DoYouWant"));
		labelEndWorking.setText(exeManApplet.getText("valdator.desk4web.exeman.applet.EndEditing"));
		labelGoOnWorking.setText(exeManApplet.getText("valdator.desk4web.exeman.applet.GoOnWorking"));
		setTitle(exeManApplet.getText("valdator.desk4web.exeman.applet.Title"));
	}

	/**
	 * Ends editing without saving: `storeFile` keeps the false value from `showFrame`, and
	 * watching stops after the window is hidden.
	 */
	private void buttonNoSaveAbortActionPerformed(ActionEvent evt)
	{
		closed = true;
		execThread.hideControlFrame();
		execThread.stopWatching();
	}

	/**
	 * Both flags are set before the thread is called, so they already hold the choice when
	 * `hideControlFrame` and `stopWatching` run.
	 */
	private void buttonSaveAbortActionPerformed(ActionEvent evt)
	{
		storeFile = true;
		closed = true;
		execThread.hideControlFrame();
		execThread.stopWatching();
	}

	/**
	 * Keeps working without saving; `stopWatching` is not called, so watching goes on.
	 */
	private void buttonNoSaveNoAbortActionPerformed(ActionEvent evt)
	{
		closed = true;
		execThread.hideControlFrame();
	}

	private void buttonSaveNoAbortActionPerformed(ActionEvent evt)
	{
		storeFile = true;
		closed = true;
		execThread.hideControlFrame();
	}

	/** Hides the frame when it is closed */
	final void exitForm(java.awt.event.WindowEvent evt)
	{
		// Only hides the window; the result flags are left as they are.
		hide();
	}

	public void showFrame(ExeManApplet.ExecutionThread execThread)
	{
		// Both flags are reset here so a choice from an earlier showing cannot be read as the
		// answer to this one.
		closed = false;
		storeFile = false;
		// The size is fixed before `getSize` is read, so centring uses 480x250; on a 1024x768
		// screen the window lands at (272, 259).
		setBounds(0, 0, 480, 250);
		this.execThread = execThread;
		Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension frameSize = getSize();
		setLocation((d.width - frameSize.width) / 2, (d.height - frameSize.height) / 2);
		// This fixed title replaces the one `initTexts` set.
		setTitle("desk4web Bearbeiten mit...");
		// A failure to set the background is ignored and the window is still shown.
		try
		{
			getContentPane().setBackground(new Color(212, 208, 200));
		}
		catch (Exception e)
		{}
		show();
	}

	public static void main(String[] args)
	{
		try
		{
			javax.swing.UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
		}
		catch (Exception e)
		{}
		ExecutionControlFrame frame = new ExecutionControlFrame(null);
		frame.showFrame(null);
		try
		{
			String libraryName = "c:\\winnt\\WinAlwaysOnTop.dll";
			WindowAccess alwaysOnTop = AlwaysOnTop.getSystemDependentInstance(libraryName);
			alwaysOnTop.setAlwaysOnTop(frame, true);
		}
		catch (Exception exc)
		{
			exc.printStackTrace(System.err);
		}
	}

	public boolean isClosed()
	{
		return closed;
	}

	public void setClosed(boolean closed)
	{
		this.closed = closed;
	}

	public boolean isStoreFile()
	{
		return storeFile;
	}

	public void setStoreFile(boolean storeFile)
	{
		this.storeFile = storeFile;
	}

	/**
	 * Set only by `showFrame`; all four button handlers call methods on it.
	 */
	private ExeManApplet.ExecutionThread execThread = null;
	/**
	 * True once any of the four buttons was pressed; cleared by `showFrame` or `setClosed`.
	 */
	private boolean closed = false;
	/**
	 * True only after one of the two save buttons.
	 */
	private boolean storeFile = false;
	private ExeManApplet exeManApplet = null;
	private javax.swing.JButton buttonNoSaveAbort;
	private javax.swing.JButton buttonNoSaveNoAbort;
	private javax.swing.JButton buttonSaveAbort;
	private javax.swing.JButton buttonSaveNoAbort;
	private javax.swing.JSeparator jSeparator1;
	private javax.swing.JSeparator jSeparator2;
	private javax.swing.JSeparator jSeparator3;
	private javax.swing.JSeparator jSeparator4;
	private javax.swing.JSeparator jSeparator5;
	private javax.swing.JSeparator jSeparator6;
	private javax.swing.JLabel labelEndWorking;
	private javax.swing.JLabel labelGoOnWorking;
	private javax.swing.JLabel labelHead;
	private javax.swing.JLabel labelSub;
}
