package valdator.clientexecute.client.common;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JWindow;

/**
 * A small window in the middle of the screen telling that the client checks for or performs an
 * update.
 */
public class UpdateMessage extends JWindow {

    public UpdateMessage(String message)
    {
        JLabel label = new JLabel(message, JLabel.CENTER);
        label.setBorder(BorderFactory.createEmptyBorder(20, 30, 20, 30));
        getContentPane().add(label, BorderLayout.CENTER);
        pack();
        setLocationRelativeTo(null);
    }
}
