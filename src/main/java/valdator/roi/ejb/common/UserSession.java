/*
 * Holds a remote system session field that the empty constructor leaves null.
 */
package valdator.roi.ejb.common;

import valdator.roi.ejb.interfaces.remote.SystemSessionContainerRemote;

public class UserSession {

	private SystemSessionContainerRemote systemSession = null;
	
	
	public UserSession()
	{
	}
}
