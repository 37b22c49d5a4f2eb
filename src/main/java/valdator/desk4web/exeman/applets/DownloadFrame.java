/*
 * Swing progress window that an ExeManApplet execution thread shows while a file is saved
 * temporarily. The thread calls init with the file size, showFrame to display it, and then
 * updateProgressBar with the running position. The abort button tells that thread to abort the
 * transfer and hides the window. Closing the window only hides it, so the transfer goes on.
 */
package valdator.desk4web.exeman.applets;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Toolkit;

import javax.swing.UIManager;

public class DownloadFrame extends javax.swing.JFrame {

  private ExeManApplet exeManApplet = null;
  private ExeManApplet.ExecutionThread execThread = null;
  
  private javax.swing.JButton abortButton;
  private javax.swing.JProgressBar downloadProgress;
  private javax.swing.JLabel mainLabel;

  public DownloadFrame( ExeManApplet exeManApplet, ExeManApplet.ExecutionThread execThread )
  {
    this.exeManApplet = exeManApplet;
    this.execThread = execThread;
    initComponents();
    initText();
  }
  
  private void initComponents ()//GEN-BEGIN:initComponents
  {
    downloadProgress = new javax.swing.JProgressBar();
    abortButton = new javax.swing.JButton();
    mainLabel = new javax.swing.JLabel();

    // With a null layout every component is placed by the absolute bounds given below.
    getContentPane().setLayout(null);

    addWindowListener(new java.awt.event.WindowAdapter() {
      public void windowClosing(java.awt.event.WindowEvent evt) {
        exitForm(evt);
      }
    }
    );

    getContentPane().add(downloadProgress);
    downloadProgress.setBounds(10, 30, 380, 14);

    abortButton.setText("Abbrechen");
    abortButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        abortButtonActionPerformed(evt);
      }
    }
    );

    getContentPane().add(abortButton);
    abortButton.setBounds(291, 50, 100, 26);

    mainLabel.setText("Speichere Datei tempor\u00e4r ab, einen Moment bitte...");
    getContentPane().add(mainLabel);
    mainLabel.setBounds(10, 10, 380, 16);

    // showFrame later replaces this packed size with fixed bounds.
    pack();
  }//GEN-END:initComponents

  private void abortButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_abortButtonActionPerformed
    execThread.abortTransfer();
    this.hide();
  }//GEN-LAST:event_abortButtonActionPerformed

  public void setMainLabel( String label )
  {
    mainLabel.setText(label);
  }
  
  private void initText()
  {
    // Replaces the built-in German button caption with the applet's localized text.
    abortButton.setText(exeManApplet.getText("valdator.desk4web.exeman.applet.Abort"));
  }
  
  /** Hides the frame when the window is closed */
  final void exitForm(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_exitForm
    this.hide();
  }//GEN-LAST:event_exitForm

  
  /**
   * The bar takes int values, so both the long size and later positions are narrowed by cast; pass
   * both in the same units.
   */
  public void init(long fileSize)
  {
    downloadProgress.setMinimum(0);
    downloadProgress.setMaximum((int)fileSize);
    downloadProgress.setValue(0);
  }
  
  public void updateProgressBar(long filePosition)
  {
    downloadProgress.setValue((int)filePosition);
  }
  
  public void showFrame()
  {
    this.setBounds(0, 0, 405, 110);
    Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
    Dimension frameSize = this.getSize();
    // This centers the frame: a 1024x768 screen with a 405x110 frame places it at (309, 329).
    this.setLocation((d.width - frameSize.width)/2, (d.height - frameSize.height)/2);
    this.setTitle("desk4web download");
    try{
      // If setting the background fails, the error is ignored and the default color stays.
      this.getContentPane().setBackground(new Color(212, 208, 200));
    } catch (Exception e){}
    this.show();
  }
  
  public static void main(String[] args) {
    try {
      // Used only for standalone display; if the Windows look and feel is unavailable, the default
      // one is kept.
      UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
    } catch (Exception e) { }
    
    DownloadFrame frame = new DownloadFrame(null, null);
    frame.showFrame();

  }
}
