package valdator.desk4web.exeman.applets;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;

import javax.swing.JTextPane;

/**
 * A simple Message Window, where you can pass two Strings for displaying. One
 * String text is displayed within a text box and the other on an OK Button
 * on the bottom right corner. Pressing this button will hide the window.
 */
public class MessageWindow extends javax.swing.JFrame
{

	public MessageWindow()
	{
		initComponents();
	}

	/**
	 * This method is called from within the constructor to initialize the
	 * form.
	 */
	private void initComponents()
	{
		textBox = new JTextPane();
		buttonOk = new javax.swing.JButton();
		// Absolute layout: positions come from the setBounds calls, not from a layout manager.
		getContentPane().setLayout(null);
		addWindowListener(new java.awt.event.WindowAdapter()
		{
			public void windowClosing(java.awt.event.WindowEvent evt)
			{
				exitForm(evt);
			}
		});
		// Matches the frame background so the read-only pane looks like a plain label.
		textBox.setBackground(getBackground());
		textBox.setBorder(null);
		textBox.setEditable(false);
		getContentPane().add(textBox);
		textBox.setBounds(10, 10, 360, 100);
		buttonOk.setText("OK");
		buttonOk.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				buttonOkActionPerformed(evt);
			}
		});
		getContentPane().add(buttonOk);
		buttonOk.setBounds(320, 130, 51, 26);
		pack();
	}

	private void buttonOkActionPerformed(ActionEvent evt)
	{
		// Hides rather than disposes, so the same window can be shown again with showFrame.
		hide();
	}

	/** Hides the window when it is closed */
	final void exitForm(java.awt.event.WindowEvent evt)
	{
		hide();
	}

	public void showFrame()
	{
		// Fixed 390 by 190 size overrides pack; the location is centred from this size.
		setBounds(0, 0, 390, 190);
		Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension frameSize = getSize();
		setLocation((d.width - frameSize.width) / 2, (d.height - frameSize.height) / 2);
		setTitle("desk4web");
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
		MessageWindow messageWindow = new MessageWindow();
		messageWindow.showFrame();
	}

	public void setButtonOkText(String text)
	{
		buttonOk.setText(text);
	}

	public void setTextBoxText(String text)
	{
		textBox.setText(text);
	}

	private javax.swing.JButton buttonOk;
	private javax.swing.JTextPane textBox;
}
