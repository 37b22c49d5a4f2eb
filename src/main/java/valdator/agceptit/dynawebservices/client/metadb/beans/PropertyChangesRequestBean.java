package valdator.agceptit.dynawebservices.client.metadb.beans;

import valdator.agceptit.dynawebservices.client.beans.DynaGenericRequestBean;

/**
 * Asks for the ids of the MetaDb properties changed since the session last asked.
 */
public class PropertyChangesRequestBean extends DynaGenericRequestBean
{
}
