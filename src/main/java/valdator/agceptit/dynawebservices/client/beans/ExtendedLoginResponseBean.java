package valdator.agceptit.dynawebservices.client.beans;

/**
 * Answer of the extended login.
 */
public class ExtendedLoginResponseBean extends LoginResponseBean
{
}
