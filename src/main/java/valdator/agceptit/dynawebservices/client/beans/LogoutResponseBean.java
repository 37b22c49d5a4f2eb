package valdator.agceptit.dynawebservices.client.beans;

/**
 * Answer of the logout.
 */
public class LogoutResponseBean extends DynaGenericResponseBean
{
}
