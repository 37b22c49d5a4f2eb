/*
 * The reply to login, which adds a connected flag to the base response; TestWebServiceBase.login
 * casts the service result to this type.
 */
package valdator.roi.interfaces.webservices.client.beans.login;

import valdator.roi.interfaces.webservices.client.beans.common.BaseResponseBean;

public class LoginResponseBean extends BaseResponseBean
{
	/**
	 * Stays false until setConnected(true) is called.
	 */
	private boolean connected = false;

	public LoginResponseBean()
	{
	}

	public boolean getConnected()
	{
		return connected;
	}

	public void setConnected(boolean connected)
	{
		this.connected = connected;
	}
}
