package valdator.agceptit.metadb.client.interfaces;

import valdator.agceptit.metadb.client.beans.DeploymentDescriptorBean;
import valdator.agceptit.metadb.client.beans.GetPropertyBean;
import valdator.agceptit.metadb.client.beans.ListPropertyBean;
import valdator.agceptit.metadb.client.beans.PropertyIdentifierBean;
import valdator.agceptit.metadb.client.common.MetaDbEnvironment;
import valdator.agceptit.metadb.client.common.MetaDbException;

import java.util.Hashtable;

/**
 * The store a MetaDb client reads from. An implementation has a public no-argument constructor;
 * every call gets the environment of the connection.
 */
public interface MetaDbAccessorInterface {

	/**
	 * Hands the implementation the parameters of the environment before it connects.
	 */
	public void setParameters(Hashtable parameters);

	/**
	 * Opens (or checks) the connection and returns its session key.
	 */
	public String connect(MetaDbEnvironment mdbEnv) throws MetaDbException;

	public boolean isConnected(MetaDbEnvironment mdbEnv) throws MetaDbException;

	public GetPropertyBean getProperty(PropertyIdentifierBean identifier, MetaDbEnvironment mdbEnv) throws MetaDbException;

	public ListPropertyBean listPropertyBundle(PropertyIdentifierBean identifier, MetaDbEnvironment mdbEnv) throws MetaDbException;

	public String[] getPropertyChanges(MetaDbEnvironment mdbEnv) throws MetaDbException;

	public DeploymentDescriptorBean getDeploymentDescriptor(String serviceName, MetaDbEnvironment mdbEnv) throws MetaDbException;
}
