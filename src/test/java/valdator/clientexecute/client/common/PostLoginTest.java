package valdator.clientexecute.client.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.net.InetAddress;
import java.net.ServerSocket;

import javax.swing.AbstractButton;
import javax.swing.JPasswordField;

import org.junit.jupiter.api.Test;

import valdator.clientexecute.client.beans.SessionCacheBean;

/**
 * Needs a display (skipped without one) and the client execution server's port: the login
 * dialog's OK hands user name, password and server to that server's postLogin as typed.
 */
class PostLoginTest {

	@Test
	void theDialogsOkHandsTheLoginToTheClientExecutionServer() throws Exception {
		assumeFalse(GraphicsEnvironment.isHeadless(), "no display");
		ServerSocket server = new ServerSocket(ClientExecuteServer.localPort, 1, InetAddress.getLoopbackAddress());
		try {
			new Thread(() -> {
				try {
					new ClientExecuteProtocolHandler(server.accept(), "winuser", server.getLocalPort(), server.getLocalPort()).run();
				} catch (Exception e) {
				}
			}).start();
			PostLogin dialog = new PostLogin();
			dialog.setUserName("tester3");
			dialog.setServer("http://127.0.0.1:1");
			press(dialog.getContentPane());
			SessionCacheBean scb = (SessionCacheBean) ClientExecuteProtocolHandler.sessCache.get("tester3");
			assertEquals("p&w|d %", scb.getPassWord());
			assertEquals("http://127.0.0.1:1", scb.getServer());
		} finally {
			server.close();
		}
	}

	/** Types the password and presses OK. */
	private static void press(Container c) {
		for (Component child : c.getComponents()) {
			if (child instanceof JPasswordField) {
				((JPasswordField) child).setText("p&w|d %");
			} else if (child instanceof AbstractButton && ((AbstractButton) child).getText().equals("OK")) {
				((AbstractButton) child).doClick();
			} else if (child instanceof Container) {
				press((Container) child);
			}
		}
	}
}
