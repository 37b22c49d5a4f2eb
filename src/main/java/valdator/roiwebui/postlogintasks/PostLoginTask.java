package valdator.roiwebui.postlogintasks;

import valdator.roi.ejb.common.SessionController;

import javax.servlet.http.HttpServletRequest;

/**
 * Action Tasks, die nach dem Login ausgeführt werden 
 * 
 */
public interface PostLoginTask {
	
	/**
	 * Any exception is passed on to whatever runs the tasks after login.
	 */
	void runTask(SessionController sessionController,HttpServletRequest request) throws Exception;
	
}
