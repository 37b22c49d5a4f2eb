/*
 * Keeps the "NO" check box of the overwrite prompt panel exclusive with the "O" box: when NO
 * becomes selected, O is cleared and the panel's auto flag is set.
 */
package valdator.roiwebui.filetransfer.applets;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class CheckBoxNOChangeListener implements ChangeListener {
    private final UploadFileTransferApplet.AskOverwritePanel askOverwritePanel;

    CheckBoxNOChangeListener(UploadFileTransferApplet.AskOverwritePanel askOverwritePanel) {
        this.askOverwritePanel = askOverwritePanel;
    }

    public void stateChanged(ChangeEvent e) {
        if(this.askOverwritePanel.checkBoxNO.isSelected()) {
            /* die beiden Optionen schliessen sich gegenseitig aus */
            this.askOverwritePanel.checkBoxO.setSelected(false);
            // This listener only ever sets auto to true and never resets it, even when NO is later
            // cleared.
            this.askOverwritePanel.auto = true;
        }
    }
}
