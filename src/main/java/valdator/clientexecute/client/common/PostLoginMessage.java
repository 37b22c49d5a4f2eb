package valdator.clientexecute.client.common;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A message to the user with an OK button; show() returns at once, isClosed() tells when the user
 * has closed it.
 */
public class PostLoginMessage extends JDialog {

    private boolean closed = false;

    public PostLoginMessage(Frame owner, String message)
    {
        super(owner, "Client Execution", false);
        JLabel label = new JLabel("<html>" + message + "</html>");
        label.setBorder(BorderFactory.createEmptyBorder(15, 15, 15, 15));
        getContentPane().add(label, BorderLayout.CENTER);
        JButton ok = new JButton("OK");
        ok.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
                close();
            }
        });
        JPanel buttons = new JPanel();
        buttons.add(ok);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e)
            {
                close();
            }
        });
        pack();
        setLocationRelativeTo(null);
    }

    private void close()
    {
        this.closed = true;
        dispose();
    }

    public boolean isClosed()
    {
        return this.closed;
    }
}
