/*
 * Runs an index search and turns the hits into ItemBeans. indexSearch returns ids, asking for five
 * times the page size, which gives the filters below spare hits to draw from. Each id is loaded,
 * replaced by its main object, and, when a startPath is given, kept only if that main object lies
 * under the start folder. The loop stops once itemsPerRequest items have been accepted.
 */
package valdator.roi.interfaces.webservices.server;

import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.exception.RoiException;
import valdator.roi.interfaces.webservices.client.beans.common.ItemBean;
import valdator.roi.interfaces.webservices.client.beans.search.SearchRequestBean;
import valdator.roi.interfaces.webservices.client.beans.search.SearchResponseBean;
import valdator.roi.interfaces.webservices.client.common.WebServiceErrorKeys;
import valdator.webcomponents.webservices.beans.WebServiceSessionBean;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Search for Items (via INDEX)
 */
public class SearchService extends BaseItemService
{
    public SearchService(WebServiceSessionBean wsSessionBean)
    {
        super(wsSessionBean);
    }


    /**
     * Search via index
     */
    public SearchResponseBean search(SearchRequestBean requestBean)
    {
        SearchResponseBean responseBean = new SearchResponseBean();
        try
        {
            SessionController sessionController = (SessionController) wsSessionBean.getAttribute("SessionController");
            //ask if ROI can get some content
            Vector vResult = sessionController.indexSearch(requestBean.getQuery(), (requestBean.getItemsPerRequest() * 5));
            Vector itemList = new Vector();
            int resultCount = 0;
            int numberOfItems = 0;
            if (vResult != null)
            {
                int len = vResult.size();
                numberOfItems = len;
                for (int i = 0; i < len; i++)
                {
                    // Each hit's toString is parsed as an id; a non-numeric hit throws and fails
                    // the whole request with UNKNOWN_ERROR.
                    Long id = new Long(vResult.elementAt(i).toString());
                    GlobalObjectClientBean globalObject = null;
                    try
                    {
                        // A failed lookup is swallowed, and that hit is skipped.
                        globalObject = sessionController.getGlobalObjectById(id);
                    }
                    catch (Exception e)
                    {
                    }

                    if (globalObject != null)
                    {
                        // The main object, not the hit itself, is what gets returned; there is no
                        // check for duplicates, so two hits sharing one main object both appear.
                        GlobalObjectClientBean mainObject = globalObject.getMainObject();
                        boolean isValidObject = true;
                        String startPath = requestBean.getStartPath();
                        String myPath = null;
                        // The start folder is looked up again for every hit that passes the checks
                        // above.
                        if (startPath != null && mainObject != null)
                        {
                            //check the path for startpath!
                            FolderObjectClientBean startFolderObject = (FolderObjectClientBean) sessionController
                                    .findGlobalObjectByPath(startPath);
                            isValidObject = false;
                            Hashtable folderHash = mainObject.getAllFolderPathObjects(startFolderObject.getId());
                            if (folderHash != null && folderHash.size() > 0)
                            {
                                isValidObject = true;
                                // The path returned is the first key of the Hashtable, whose order
                                // is not defined, so an object in several folders may get any one
                                // of its paths.
                                myPath = folderHash.keys().nextElement().toString();
                            }
                            else
                                isValidObject = false;
                        }

                        if (isValidObject && mainObject != null)
                        {
                            ItemBean itemBean = fillItemBean(mainObject, requestBean.getRequestAttributes(), myPath);
                            itemList.addElement(itemBean);
                            resultCount++;

                            // Stops as soon as the page is full, even if more hits remain; for
                            // example, with itemsPerRequest 10 the loop ends at the 10th accepted
                            // item.
                            if (resultCount >= requestBean.getItemsPerRequest()) break;
                        }
                    }
                }
                // Items and count are set only when the index returned a result; a null result
                // leaves both unset.
                ItemBean[] itemBeans = getItemBeans(itemList);
                responseBean.setResultCount(resultCount);
                responseBean.setItems(itemBeans);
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
