package valdator.documentservice.client.beans;

import valdator.agceptit.dynawebservices.client.beans.DynaGenericResponseBean;

/**
 * Answer of documentServiceLogin: the session is the inherited wsSessionId.
 */
public class DocumentServiceLoginResponseBean extends DynaGenericResponseBean
{
}
