package valdator.agceptit.dynawebservices.client.beans;

/**
 * Logout of the session named by the inherited wsSessionId.
 */
public class LogoutRequestBean extends DynaGenericRequestBean
{
}
