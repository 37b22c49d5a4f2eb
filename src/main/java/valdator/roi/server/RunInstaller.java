package valdator.roi.server;

import java.lang.reflect.Method;
import java.util.Properties;

import javax.naming.Context;

import org.apache.activemq.broker.BrokerService;

import container.ejb.EjbContainer;
import container.naming.MemoryContextFactory;

/**
 * Runs an installer's main() (InstallRoi, InstallRoiWebUi, ...) in a JVM that holds what the
 * installers reached in the application server: the settings, the message broker, the naming
 * context with the database and the beans, set up as valdator.roi.server.RoiServer does.
 * Usage (scripts/install.sh runs it):
 *   java -cp CLASSPATH valdator.roi.server.RunInstaller INSTALLER-CLASS [ARGUMENTS...]
 */
public class RunInstaller {

	public static void main(String[] args) throws Exception {
		Properties settings = RoiServer.loadSettings();
		RoiServer.setServerHome(settings);
		// no connector for other programs: the server may be running beside the installer
		settings.setProperty("roi.jms.connector", "");
		BrokerService broker = RoiServer.startBroker(settings);
		Context context = MemoryContextFactory.getRoot();
		RoiServer.bindResources(context, settings);
		new EjbContainer(context).deploy(RoiServer.DEPLOYMENT);

		String[] installerArgs = new String[args.length - 1];
		System.arraycopy(args, 1, installerArgs, 0, installerArgs.length);
		Method main = Class.forName(args[0]).getMethod("main", new Class[] { String[].class });
		main.invoke(null, new Object[] { installerArgs });
		broker.stop();
		System.exit(0);
	}
}
