/*
 * Stores one mail file directly through RoiMailStorage, without the SMTP server: it sets two
 * system properties, connects with the system credentials, hands that controller to a
 * RoiSmtpSession via externalConnect, and stores a fixed .eml file for a single recipient. On
 * success System.exit ends the JVM even if other threads are still alive; on an exception the
 * stack trace is printed and main returns.
 */
package valdator.roiprotocols.smtp.server;

import valdator.roi.ejb.common.CredentialObject;
import valdator.roi.ejb.common.RoiProperties;
import valdator.roi.ejb.common.SessionController;
import valdator.roiprotocols.smtp.common.RoiSmtpSession;
import valdator.roiprotocols.smtp.storage.RoiMailStorage;

import java.io.File;
import java.util.Vector;

public class TestMailFilter  {

	public static void main(String args[])
	{
		try
		{

			System.setProperty("org.jboss.mq.il.oil.localAddr","203.0.113.1");
			System.setProperty("org.jboss.mq.il.oil.localPort","9876");
			// connect to the server
			RoiProperties rp = new RoiProperties();
			CredentialObject credential = new CredentialObject();
			credential.setUserName(rp.getRoiSystemUser());
			credential.setPassWord(rp.getRoiSystemPassword());
			credential.setModulInfo("TestMailFilter");
			SessionController sessionController = null;
			sessionController = SessionController.connect(credential);
	        RoiSmtpSession ss = new RoiSmtpSession();
	        ss.externalConnect(sessionController);

	        // einteste Klasse
	        RoiMailStorage stor = new RoiMailStorage();
	        Vector addresses = new Vector();
	        addresses.add("user@mail.example");
	        File f = new File("c:\\testwl.eml");
	        stor.store(ss, f, addresses);
	        
			System.err.println("Finished");
			System.exit(0);
		}
		catch(Exception e)
		{
			e.printStackTrace(System.err);
		}
	}
}
