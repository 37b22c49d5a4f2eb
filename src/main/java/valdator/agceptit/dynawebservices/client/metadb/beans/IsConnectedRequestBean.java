package valdator.agceptit.dynawebservices.client.metadb.beans;

import valdator.agceptit.dynawebservices.client.beans.DynaGenericRequestBean;

/**
 * Asks whether the session named by the inherited wsSessionId is still connected.
 */
public class IsConnectedRequestBean extends DynaGenericRequestBean
{
}
