package valdator.roi.ejb.common;

/**
 * This interface must be implemented by all classes that provide
 * functionallity to be run as background task on a content. 
 */
public interface ContentTaskInterface {


	/**
	 * Method to run the task.
	 * @param sessionController
	 * @param contentInterface
	 * @throws Exception
	 */
	public void runTask (SessionController sessionController, 
			ContentInterface contentInterface) throws Exception;
}
