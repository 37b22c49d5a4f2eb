/*
 * Creates ROI content from XML sent by the client, all in one transaction. The XML gets a
 * declaration added in front, is parsed by RoiXMLParser, and the result is built into objects
 * under the root folder by CreateRoiObjectsFromParseObject. Each returned AttributeValue goes back
 * to the client as a string. The transaction is ended on success; any exception leaves rth set, so
 * the finally block aborts the transaction before the outer handlers map the error.
 */
package valdator.roi.interfaces.webservices.server;

import valdator.commons.string.StringUtils;
import valdator.roi.ejb.common.AttributeValue;
import valdator.roi.ejb.common.RoiTransactionHandler;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.exception.RoiException;
import valdator.roi.interfaces.webservices.client.beans.parsexml.ParseXMLRequestBean;
import valdator.roi.interfaces.webservices.client.beans.parsexml.ParseXMLResponseBean;
import valdator.roi.interfaces.webservices.client.common.WebServiceErrorKeys;
import valdator.roi.parser.common.CreateRoiObjectsFromParseObject;
import valdator.roi.parser.common.ParserObject;
import valdator.roi.parser.common.RoiXMLParser;
import valdator.webcomponents.webservices.beans.WebServiceSessionBean;

import java.util.Vector;

/**
 * Parse the given XML to create Items inside ROI
 */
public class ParseXMLService extends BaseItemService
{

    public ParseXMLService(WebServiceSessionBean wsSessionBean)
    {
        super(wsSessionBean);
    }


    /**
     * Parse XML
     */
    public ParseXMLResponseBean parse(ParseXMLRequestBean requestBean)
    {
        ParseXMLResponseBean responseBean = new ParseXMLResponseBean();
        try
        {
            SessionController sessionController = (SessionController) wsSessionBean.getAttribute("SessionController");
            //we need transactions
            RoiTransactionHandler rth = new RoiTransactionHandler();
            try
            {
                ParserObject po = null;
                RoiXMLParser roiXMLParser = null;
                // The transaction begins before any parsing or creation. rth stays non-null until
                // end() succeeds, and that is the signal the finally block checks.
                rth.begin();

                //create RoiXMLParser
                roiXMLParser = new RoiXMLParser(sessionController);

                //convert string to document
                StringUtils stringUtils = new StringUtils();
                String xml = requestBean.getInnerXML();
                // The client's XML must carry no declaration of its own, because a second one
                // after this prefix would not be well-formed XML.
                xml = "<?xml version = \"1.0\" encoding=\"ISO-8859-1\"?>\n" + xml;
                roiXMLParser.setDocument(stringUtils.stringToStream(xml));

                //parse
                po = roiXMLParser.parse();

                //create ROI content
                CreateRoiObjectsFromParseObject createRoiObjectsFromParseObject = new CreateRoiObjectsFromParseObject(
                        sessionController, sessionController.getRootFolder());
                // The root folder of the session is the parent under which the new content is
                // created.
                Vector vAttributes = createRoiObjectsFromParseObject.create(po);

                //prepare result
                String[] sAttributes = null;

                // If create returns null, returnValues is set to null rather than to an empty
                // array.
                if (vAttributes != null)
                {
                    int len = vAttributes.size();
                    sAttributes = new String[len];
                    for (int i = 0; i < len; i++)
                    {
                        // Each AttributeValue is rendered as a string with the session controller.
                        sAttributes[i] = ((AttributeValue) vAttributes.elementAt(i)).toString(sessionController);
                    }
                }
                responseBean.setReturnValues(sAttributes);
                //finilize transaction
                rth.end();
                // Cleared only after end() succeeds, so the finally block does not abort a
                // committed transaction.
                rth = null;
            }
            catch (Exception e)
            {
                //bubble exception to main handler
                throw e;
            }
            finally
            {
                //if rth is till "open" rollback transaction
                if (rth != null)
                {
                    // Errors from abort are swallowed, so the exception that caused the rollback
                    // is the one the outer handlers report.
                    try
                    {
                        rth.abort();
                    }
                    catch (Exception e)
                    {
                    }
                    rth = null;
                }
            }
        }
        catch (RoiException re)
        {
            //set error into response
            responseBean.setErrorKey(WebServiceErrorKeys.NGFS_ERROR);
            responseBean.setLogError("an ngfs error has occured: " + re.getErrorKey() + ", " + re.getErrorMessage());
        }
        catch (Exception e)
        {
            //set error into response
            e.printStackTrace(System.err);
            responseBean.setErrorKey(WebServiceErrorKeys.UNKNOWN_ERROR);
            responseBean.setLogError("an unknown error has occured: " + e.getLocalizedMessage());
        }
        return responseBean;
    }
}
