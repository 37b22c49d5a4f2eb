package valdator.ngos.dynawebservices.server.services;

import valdator.roi.interfaces.webservices.client.beans.parsexml.ParseXMLRequestBean;
import valdator.roi.interfaces.webservices.client.beans.parsexml.ParseXMLResponseBean;
import valdator.roi.interfaces.webservices.server.NgFSWebService;

/**
 * Stand-in for the "NgOSParseXmlService" web service of the NgOS server, which is not part of this
 * tree: its parse, which the parser's import (CreateRoiObjectsFromParseObject) calls for each job,
 * hands the job's XML on to this server's own parseXML.
 */
public class NgOSParseXmlService extends NgFSWebService
{
    public ParseXMLResponseBean parse(ParseXMLRequestBean requestBean)
    {
        return parseXML(requestBean);
    }
}
