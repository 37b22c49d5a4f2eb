package valdator.agceptit.metadb.client.common;

import valdator.agceptit.metadb.client.beans.DeploymentDescriptorBean;
import valdator.agceptit.metadb.client.beans.GetPropertyBean;
import valdator.agceptit.metadb.client.beans.ListPropertyBean;
import valdator.agceptit.metadb.client.beans.PropertyBundleBean;
import valdator.agceptit.metadb.client.beans.PropertyElementBean;
import valdator.agceptit.metadb.client.beans.PropertyEntryBean;
import valdator.agceptit.metadb.client.beans.PropertyIdentifierBean;
import valdator.agceptit.metadb.client.interfaces.MetaDbAccessorInterface;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Client of the MetaDb, the tree of property bundles and entries that holds the settings. Keys are
 * paths like "MAIN_MODULE_MANAGEMENT/roi/control/IsFile". The calls go to an accessor: the one
 * named by the environment parameter ACCESSOR_PARAMETER, else the ROI accessor that reads the
 * repository in this server.
 */
public class MetaDb {

	public final static String ACCESSOR_PARAMETER = "valdator.agceptit.metadb.JavaInterface";
	public final static String DEFAULT_ACCESSOR = "valdator.roi.metadb.interfaces.MetaDbRoiAccessorImpl";

	private final static String FUNCTION_GETALLGROUPS = "FUNCTION_GETALLGROUPS_OF_ACTUAL_USER";
	private final static String FUNCTION_GETALLDRIVE_LOCATIONS = "FUNCTION_GETALLDRIVE_LOCATIONS";
	private final static String NOTCACHED_PREFIX = "NotCached:";

	private MetaDbEnvironment mdbEnv = null;
	private MetaDbAccessorInterface accessor = null;
	private String sessionKey = null;

	private MetaDb(MetaDbEnvironment mdbEnv, MetaDbAccessorInterface accessor) {
		this.mdbEnv = mdbEnv;
		this.accessor = accessor;
	}

	/**
	 * Creates the accessor, connects it with the parameters of the environment and returns the
	 * connected client. The session key of the connection is stored in the environment too.
	 */
	public static MetaDb getInstance(MetaDbEnvironment mdbEnv) throws MetaDbException {
		String accessorClass = (String) mdbEnv.getParameter(ACCESSOR_PARAMETER);
		if (accessorClass == null) {
			accessorClass = DEFAULT_ACCESSOR;
		}
		MetaDbAccessorInterface accessor = null;
		try {
			accessor = (MetaDbAccessorInterface) Class.forName(accessorClass).newInstance();
		} catch (Throwable t) {
			throw new MetaDbException("MetaDb accessor " + accessorClass + " could not be created: " + t,
				"valdator.agceptit.metadb.remote.exception.Unknown", 4000);
		}
		accessor.setParameters(mdbEnv.getParameters());
		MetaDb metaDb = new MetaDb(mdbEnv, accessor);
		metaDb.sessionKey = accessor.connect(mdbEnv);
		mdbEnv.setSessionKey(metaDb.sessionKey);
		return metaDb;
	}

	public String getSessionKey() {
		return sessionKey;
	}

	public boolean isConnected() throws MetaDbException {
		return accessor.isConnected(mdbEnv);
	}

	/**
	 * Returns the values of the entry at key, or null if there is no entry there (nothing found, or
	 * a bundle).
	 */
	public String[] getSimplePropertyValue(String key) throws MetaDbException {
		PropertyIdentifierBean identifier = new PropertyIdentifierBean();
		identifier.setPropertyKey(key);
		GetPropertyBean gpb = accessor.getProperty(identifier, mdbEnv);
		PropertyEntryBean entry = (gpb == null) ? null : gpb.getEntry();
		return (entry == null) ? null : entry.getValue();
	}

	/**
	 * Lists the bundle at the identifier's key. The mode is passed by the callers as 1, a listing of
	 * the direct children. Returns null if the bundle does not exist.
	 */
	public PropertyElementBean[] listPropertyBundle(PropertyIdentifierBean identifier, int mode) throws MetaDbException {
		ListPropertyBean lpb = accessor.listPropertyBundle(identifier, mdbEnv);
		return (lpb == null) ? null : lpb.getElements();
	}

	/**
	 * Names of the bundles directly below key, in the order listed; null if no bundle was found at
	 * key.
	 */
	public String[] listSimplePropertyBundle(String key) throws MetaDbException {
		return listNames(key, true);
	}

	/**
	 * Names of the entries directly below key; null if no bundle was found at key.
	 */
	public String[] listSimplePropertyEntry(String key) throws MetaDbException {
		return listNames(key, false);
	}

	/**
	 * As listSimplePropertyEntry(String); with notCached the MetaDb cache is bypassed.
	 */
	public String[] listSimplePropertyEntry(String key, boolean notCached) throws MetaDbException {
		return listNames(notCached ? NOTCACHED_PREFIX + key : key, false);
	}

	private String[] listNames(String key, boolean bundles) throws MetaDbException {
		PropertyIdentifierBean identifier = new PropertyIdentifierBean();
		identifier.setPropertyKey(key);
		PropertyElementBean[] elements = listPropertyBundle(identifier, 1);
		if (elements == null) {
			return null;
		}
		Vector names = new Vector();
		int len = elements.length;
		for (int i = 0; i < len; i++) {
			PropertyElementBean element = elements[i];
			if (element != null && (bundles ? element instanceof PropertyBundleBean : element instanceof PropertyEntryBean)) {
				names.addElement(element.getName());
			}
		}
		String[] sRet = new String[names.size()];
		names.copyInto(sRet);
		return sRet;
	}

	/**
	 * The parameters kept in the bundle at key: its string array entries ParameterNames and
	 * ParameterValues, paired by position into a table of name to value. A name without a value
	 * is left out; an empty table if the bundle has no ParameterNames.
	 */
	public Hashtable getParameterHash(String key) throws MetaDbException {
		return getParameterHash(key, false);
	}

	/**
	 * As getParameterHash(String); with notCached the MetaDb cache is bypassed.
	 */
	public Hashtable getParameterHash(String key, boolean notCached) throws MetaDbException {
		if (notCached) {
			key = NOTCACHED_PREFIX + key;
		}
		Hashtable parameters = new Hashtable();
		String[] names = getSimplePropertyValue(key + "/ParameterNames");
		String[] values = getSimplePropertyValue(key + "/ParameterValues");
		if (names != null && values != null) {
			int len = names.length;
			for (int i = 0; i < len && i < values.length; i++) {
				if (names[i] != null && values[i] != null) {
					parameters.put(names[i], values[i]);
				}
			}
		}
		return parameters;
	}

	/**
	 * Names of all groups of the user of this connection.
	 */
	public Vector getAllGroupsOfUser() throws MetaDbException {
		PropertyIdentifierBean identifier = new PropertyIdentifierBean();
		identifier.setPropertyKey(FUNCTION_GETALLGROUPS);
		PropertyElementBean[] elements = listPropertyBundle(identifier, 1);
		Vector groups = new Vector();
		if (elements != null) {
			int len = elements.length;
			for (int i = 0; i < len; i++) {
				groups.addElement(elements[i].getName());
			}
		}
		return groups;
	}

	/**
	 * Keys of the drive location bundles that apply to the machine, its user's groups and its user.
	 */
	public String[] getAllDriveLocations(String machineUniqueId) throws MetaDbException {
		return getAllDriveLocations(machineUniqueId, false);
	}

	/**
	 * As getAllDriveLocations(String); with notCached the MetaDb cache is bypassed.
	 */
	public String[] getAllDriveLocations(String machineUniqueId, boolean notCached) throws MetaDbException {
		PropertyIdentifierBean identifier = new PropertyIdentifierBean();
		identifier.setPropertyKey(notCached ? NOTCACHED_PREFIX + FUNCTION_GETALLDRIVE_LOCATIONS : FUNCTION_GETALLDRIVE_LOCATIONS);
		identifier.setMachineUniqueId(machineUniqueId);
		PropertyElementBean[] elements = listPropertyBundle(identifier, 1);
		if (elements == null) {
			return null;
		}
		int len = elements.length;
		String[] locations = new String[len];
		for (int i = 0; i < len; i++) {
			locations[i] = elements[i].getName();
		}
		return locations;
	}

	public DeploymentDescriptorBean getDeploymentDescriptor(String serviceName) throws MetaDbException {
		return accessor.getDeploymentDescriptor(serviceName, mdbEnv);
	}
}
