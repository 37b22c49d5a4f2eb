/*
 * Concrete config manager for Apache SOAP: all behaviour comes from DynaBaseConfigManager, options
 * are ignored, and registry load and save do nothing.
 */
package valdator.agceptit.dynawebservices.server.soap.config;

import java.util.Hashtable;

import org.apache.soap.SOAPException;
import org.apache.soap.util.ConfigManager;

public class DynaConfigManager extends DynaBaseConfigManager implements
		ConfigManager {
	public void setOptions(Hashtable options){}
	public void loadRegistry() throws SOAPException{}
	public void saveRegistry() throws SOAPException{}
}
