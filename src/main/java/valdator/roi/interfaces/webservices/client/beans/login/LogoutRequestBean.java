/*
 * Logout request with no fields of its own; all its data comes from BaseRequestBean.
 */
package valdator.roi.interfaces.webservices.client.beans.login;

import valdator.roi.interfaces.webservices.client.beans.common.BaseRequestBean;

public class LogoutRequestBean extends BaseRequestBean
{
	public LogoutRequestBean()
	{
	}
}
