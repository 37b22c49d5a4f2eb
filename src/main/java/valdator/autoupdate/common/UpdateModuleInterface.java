package valdator.autoupdate.common;

/**
 * Interface to run an update.<br>
 * 
 */
public interface UpdateModuleInterface {

	/**
	 * runUpdate method.
	 * 
	 * @param databaseTools
	 *            - Instance of tools for the specific system
	 * @param pathToUpdateXmls
	 *            - Path to start a recursive search for the update XMLs of
	 *            the module that should be updated.
	 * @throws Exception
	 */
	public void runUpdate(DatabaseTools databaseTools, String pathToUpdateXmls) throws Exception;

}
