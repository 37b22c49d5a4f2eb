/*
 * Issues web-service session ids and keeps one WebServiceSessionBean per id in the shared
 * "WebServiceSessions" cache. initWebService reattaches a request to its cached bean. When the
 * request has no id or an uncached id, it instead caches a new bean under a newly generated id.
 */
package valdator.webcomponents.webservices.common;

import valdator.commons.cache.GenericCache;
import valdator.webcomponents.webservices.beans.GenericRequestBean;
import valdator.webcomponents.webservices.beans.WebServiceSessionBean;

import java.math.BigInteger;
import java.security.SecureRandom;

public class GenericWebService
{

    public static long globalWsSessionId = System.currentTimeMillis();

    private static final SecureRandom sessionIdRandom = new SecureRandom();


    public static synchronized String generateWsSessionId()
    {
	globalWsSessionId++;

	// The class lock serializes increments, so concurrent calls here get distinct counter values;
	// the suffix is 128 random bits written in base 32.
	return ("WSSID_" + globalWsSessionId + "_" + new BigInteger(128, sessionIdRandom).toString(32));
    }

    public static WebServiceSessionBean getWebServiceSessionBean(String wsSessionId)
    {
	WebServiceSessionBean sessionBean = null;
	GenericCache cache = null;

	if (wsSessionId != null)
	{
	    cache = GenericCache.getInstance("WebServiceSessions", 10000, 5000, 600000);
	    sessionBean = (WebServiceSessionBean) cache.get(wsSessionId);
	}
	return sessionBean;
    }


    public WebServiceSessionBean initWebService(GenericRequestBean requestBean) throws Exception
    {
	String wsSessionId = requestBean.getWsSessionId();
	WebServiceSessionBean sessionBean = null;
	GenericCache cache = null;

	cache = GenericCache.getInstance("WebServiceSessions", 10000, 5000, 600000);

	if (wsSessionId != null)
	{
	    sessionBean = (WebServiceSessionBean) cache.get(wsSessionId);
	}
	if (sessionBean == null)
	{
	    // An unknown client id is not reused; the caller must take the new id from the returned
	    // bean.
	    wsSessionId = generateWsSessionId();
	    sessionBean = new WebServiceSessionBean();
	    sessionBean.setWsSessionId(wsSessionId);
	    cache.put(wsSessionId, sessionBean);
	}
	requestBean.setWsSessionBean(sessionBean);
	return sessionBean;

    }

}
