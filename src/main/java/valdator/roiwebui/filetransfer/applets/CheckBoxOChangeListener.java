/*
 * Does for the "O" check box what the NO listener does: selecting O clears NO, but the panel's
 * auto flag is left untouched.
 */
package valdator.roiwebui.filetransfer.applets;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class CheckBoxOChangeListener implements ChangeListener {
    private final UploadFileTransferApplet.AskOverwritePanel askOverwritePanel;

    CheckBoxOChangeListener(UploadFileTransferApplet.AskOverwritePanel askOverwritePanel) {
        this.askOverwritePanel = askOverwritePanel;
    }

    public void stateChanged(ChangeEvent e) {
        // Runs on any state change, but only a selected state acts, so deselecting O changes
        // nothing.
        if(this.askOverwritePanel.checkBoxO.isSelected()) {
            /* die beiden Optionen schliessen sich gegenseitig aus */
            this.askOverwritePanel.checkBoxNO.setSelected(false);
        }
    }
}
