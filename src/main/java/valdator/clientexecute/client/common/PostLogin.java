package valdator.clientexecute.client.common;

import valdator.clientexecute.client.beans.SmbDriveBean;
import valdator.commons.http.HTTPUtils;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URLEncoder;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * Logs the user in at a server, with user name and password or through one of the network drives
 * connected to the server. The login goes as a "postLogin" action to the local client execution
 * server, which stores the connection in the user's session cache. show() returns at once;
 * isClosed() tells when the dialog is done, isAborted() whether the user cancelled it.
 */
public class PostLogin extends JDialog {

    private JTextField userNameField = new JTextField(20);
    private JPasswordField passWordField = new JPasswordField(20);
    private JTextField serverField = new JTextField(20);
    private JComboBox driveCombo = new JComboBox();
    private JLabel messageLabel = new JLabel(" ");
    private ArrayList drives = new ArrayList();
    private String userName = null;
    private String server = null;
    private boolean closed = false;
    private boolean aborted = false;

    public PostLogin()
    {
        super((java.awt.Frame) null, "Login", false);
        JPanel fields = new JPanel(new GridLayout(4, 2, 5, 5));
        fields.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        fields.add(new JLabel("User:"));
        fields.add(userNameField);
        fields.add(new JLabel("Password:"));
        fields.add(passWordField);
        fields.add(new JLabel("Server:"));
        fields.add(serverField);
        fields.add(new JLabel("Drive:"));
        fields.add(driveCombo);
        getContentPane().add(fields, BorderLayout.CENTER);

        JButton ok = new JButton("OK");
        ok.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
                login();
            }
        });
        JButton cancel = new JButton("Cancel");
        cancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
                abort();
            }
        });
        JPanel buttons = new JPanel();
        buttons.add(ok);
        buttons.add(cancel);
        JPanel south = new JPanel(new BorderLayout());
        south.add(messageLabel, BorderLayout.NORTH);
        south.add(buttons, BorderLayout.SOUTH);
        getContentPane().add(south, BorderLayout.SOUTH);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e)
            {
                abort();
            }
        });
        pack();
        setLocationRelativeTo(null);
    }

    public String getUserName()
    {
        return this.userName != null ? this.userName : userNameField.getText();
    }

    public void setUserName(String userName)
    {
        this.userName = userName;
        userNameField.setText(userName);
    }

    public String getServer()
    {
        return this.server != null ? this.server : serverField.getText();
    }

    public void setServer(String server)
    {
        this.server = server;
        serverField.setText(server);
    }

    /**
     * Offers the given SmbDriveBeans to log in with; the first choice is none.
     */
    public void initForDrive(ArrayList drives)
    {
        this.drives = drives;
        driveCombo.removeAllItems();
        driveCombo.addItem("-");
        for (int i = 0; i < drives.size(); i++)
        {
            SmbDriveBean sdb = (SmbDriveBean) drives.get(i);
            driveCombo.addItem(sdb.getDrive() + " (" + sdb.getServer() + ")");
        }
    }

    /**
     * Logs in with the drive's session, at givenServer when one is given; true when connected.
     */
    public boolean initWithSelectedDrive(SmbDriveBean sdb, String givenServer)
    {
        String serv = givenServer != null ? givenServer : sdb.getServer();
        boolean connected = sendLogin(sdb.getUserName(), null, serv, sdb.getWsSessionId(), sdb.getDrive());
        if (connected)
        {
            this.userName = sdb.getUserName();
            this.server = serv;
            this.closed = true;
        }
        return connected;
    }

    public boolean isClosed()
    {
        return this.closed;
    }

    public boolean isAborted()
    {
        return this.aborted;
    }

    private void login()
    {
        boolean connected;
        int selected = driveCombo.getSelectedIndex();
        if (selected > 0)
        {
            connected = initWithSelectedDrive((SmbDriveBean) drives.get(selected - 1), null);
        }
        else
        {
            String user = userNameField.getText();
            String serv = serverField.getText();
            connected = sendLogin(user, new String(passWordField.getPassword()), serv, null, null);
            if (connected)
            {
                this.userName = user;
                this.server = serv;
            }
        }
        if (connected)
        {
            this.closed = true;
            dispose();
        }
        else
        {
            messageLabel.setText("Login failed");
        }
    }

    private void abort()
    {
        this.aborted = true;
        this.closed = true;
        dispose();
    }

    private boolean sendLogin(String user, String passWord, String serv, String wsSessionId, String drive)
    {
        try
        {
            StringBuffer url = new StringBuffer("http://localhost:" + ClientExecuteServer.localPort + "/postLogin");
            url.append("?p=userName||").append(encode(user));
            url.append("&p=server||").append(encode(serv));
            url.append("&p=doLogin||true");
            if (passWord != null)
            {
                url.append("&p=passWord||").append(encode(passWord));
            }
            if (wsSessionId != null)
            {
                url.append("&p=wsSessionId||").append(encode(wsSessionId));
            }
            if (drive != null)
            {
                url.append("&p=drive||").append(encode(drive));
            }
            HTTPUtils httpUtils = new HTTPUtils();
            String answer = httpUtils.sendRequest(url.toString());
            return answer != null && answer.indexOf("connected=true") != -1;
        }
        catch (Exception e)
        {
            ClientExecuteLog.printException(e);
            return false;
        }
    }

    /**
     * The server decodes the request line and then each value, so a value is encoded twice.
     */
    private static String encode(String value) throws Exception
    {
        return URLEncoder.encode(URLEncoder.encode(value == null ? "" : value, "UTF-8"), "UTF-8");
    }
}
