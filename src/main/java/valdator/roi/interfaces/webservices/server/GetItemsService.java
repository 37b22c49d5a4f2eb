/*
 * Answers web-service requests for lists of items: the contents of a folder, the objects on one
 * side of a relation, the attributes of named objects, and the objects matching one attribute
 * value. Each public method takes the SessionController that LoginService keeps in the web-service
 * session under "SessionController". It finds objects through lookupObject, turns each hit into an
 * ItemBean with fillItemBean, and packs the list with getItemBeans into an ItemsResponseBean.
 * Failures do not propagate: a RoiException becomes NGFS_ERROR, any other exception becomes
 * UNKNOWN_ERROR, and a missing object gets its own not-found key, each with a log message.
 */
package valdator.roi.interfaces.webservices.server;

import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.client.beans.SuperObjectClientBean;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.ejb.common.SortSpecification;
import valdator.roi.exception.RoiException;
import valdator.roi.interfaces.webservices.client.beans.common.ItemBean;
import valdator.roi.interfaces.webservices.client.beans.items.GetItemsAttributesRequestBean;
import valdator.roi.interfaces.webservices.client.beans.items.GetItemsFromFolderRequestBean;
import valdator.roi.interfaces.webservices.client.beans.items.GetItemsFromRelationRequestBean;
import valdator.roi.interfaces.webservices.client.beans.items.GetObjectByAttributeRequestBean;
import valdator.roi.interfaces.webservices.client.beans.items.ItemsResponseBean;
import valdator.roi.interfaces.webservices.client.common.WebServiceErrorKeys;
import valdator.webcomponents.webservices.beans.WebServiceSessionBean;

import java.text.SimpleDateFormat;
import java.util.Vector;

/**
 * Determine Content of Folders or get Items related to a Object
 */
public class GetItemsService extends BaseItemService
{
	/**
	 * Hands the session bean to the base class, where every method reads it back as wsSessionBean.
	 */
	public GetItemsService(WebServiceSessionBean wsSessionBean)
	{
		super(wsSessionBean);
	}

	/**
	 * Get Items of a Folder
	 */
	public ItemsResponseBean getItemsFromFolder(GetItemsFromFolderRequestBean requestBean)
	{
		// Created before the try so that both catch blocks can write the error into it and the
		// same bean is returned at the end.
		ItemsResponseBean responseBean = new ItemsResponseBean();
		try
		{
			SessionController sessionController = (SessionController) wsSessionBean.getAttribute("SessionController");

			//find folder
			FolderObjectClientBean folder = null;
			// The cast fails when the looked-up object is not a folder, and the request then ends
			// with UNKNOWN_ERROR.
			folder = (FolderObjectClientBean) lookupObject(sessionController, requestBean.getFolder());
			if (folder == null)
			{
				//set error into response
				responseBean.setErrorKey(WebServiceErrorKeys.FOLDER_NOT_FOUND);
				responseBean.setLogError("given folder was not found: " + requestBean.getFolder());
				return responseBean;
			}

			//get items of folder
			Vector itemList = null;
			int resultCount = 0;
			if (folder != null)
			{
				//set sort specification
				if (!isEmpty(requestBean.getSortAttribute()) && !isEmpty(requestBean.getSortOrder())
						&& !isEmpty(requestBean.getSortClassname()))
				{
					int[] sortOrder = new int[1];
					// If the order matches none of the four words, whatever their case,
					// sortOrder[0] keeps the int array default of 0.
					if (requestBean.getSortOrder().equalsIgnoreCase("ascending_ignorecase"))
						sortOrder[0] = SortSpecification.SORTORDER_UPPER_AESCENDING;
					else if (requestBean.getSortOrder().equalsIgnoreCase("ascending"))
						sortOrder[0] = SortSpecification.SORTORDER_ASCENDING;
					else if (requestBean.getSortOrder().equalsIgnoreCase("descending_ignorecase"))
						sortOrder[0] = SortSpecification.SORTORDER_UPPER_DESCENDING;
					else if (requestBean.getSortOrder().equalsIgnoreCase("descending")) sortOrder[0] = SortSpecification.SORTORDER_DESCENDING;
					// The sort uses one column, given as parallel arrays of class name, attribute
					// and order.
					SortSpecification sp = new SortSpecification(new String[]
					{ requestBean.getSortClassname() }, new String[]
					{ requestBean.getSortAttribute() }, sortOrder);
					// The sort is put on the folder before the getItems call below reads the
					// items.
					folder.setSortSpecification(sp);
				}

				GlobalObjectClientBean[] subItems = folder.getItems();
				//get path for getting reference object!
				String startPath = folder.getAnyFolderPath();
				if (subItems != null)
				{
					itemList = new Vector();
					int len = subItems.length;
					// Returns one page from startItem to startItem + itemsPerRequest, cut off at
					// the array length. For example, startItem 10, itemsPerRequest 5 and 12 items
					// give indices 10 and 11 and a resultCount of 2. A startItem at or past the
					// end gives an empty list.
					for (int i = requestBean.getStartItem(); i < requestBean.getStartItem() + requestBean.getItemsPerRequest()
							&& i < len; i++)
					{
						ItemBean itemBean = fillItemBean(subItems[i], requestBean.getRequestAttributes(), startPath + "/"
								+ subItems[i].getName());
						itemList.addElement(itemBean);
						resultCount++;
					}
				}
			}

			// itemList is still null when getItems returned null, and it is passed to getItemBeans
			// unchanged.
			ItemBean[] itemBeans = getItemBeans(itemList);
			// This is the size of the returned page, not the total number of items in the folder.
			responseBean.setResultCount(resultCount);
			responseBean.setItems(itemBeans);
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

	/**
	 * Get Items related to the given object
	 */
	public ItemsResponseBean getItemsFromRelation(GetItemsFromRelationRequestBean requestBean)
	{
		ItemsResponseBean responseBean = new ItemsResponseBean();
		try
		{
			SessionController sessionController = (SessionController) wsSessionBean.getAttribute("SessionController");

			//find object
			GlobalObjectClientBean globalObject = null;
			globalObject = lookupObject(sessionController, requestBean.getObject());
			if (globalObject == null)
			{
				//set error into response
				responseBean.setErrorKey(WebServiceErrorKeys.OBJECT_NOT_FOUND);
				responseBean.setLogError("given object was not found: " + requestBean.getObject());
				return responseBean;
			}

			//get related items
			Vector itemList = null;
			int resultCount = 0;
			if (globalObject != null)
			{
				GlobalObjectClientBean[] subItems = null;
				// Only "rightWard", in any case, picks the rightward relations; every other value,
				// a typo included, picks the leftward ones. A null direction throws and is
				// reported as UNKNOWN_ERROR.
				if (requestBean.getListDirection().equalsIgnoreCase("rightWard"))
					subItems = globalObject.getRightwardRelationObjects(requestBean.getRelationClass());
				else
					subItems = globalObject.getLeftwardRelationObjects(requestBean.getRelationClass());
				if (subItems != null)
				{
					itemList = new Vector();
					int len = subItems.length;
					// The same paging window as in getItemsFromFolder, cut off at the number of
					// related objects.
					for (int i = requestBean.getStartItem(); i < requestBean.getStartItem() + requestBean.getItemsPerRequest()
							&& i < len; i++)
					{
						// Related objects have no folder path passed, so null goes in as the path.
						ItemBean itemBean = fillItemBean(subItems[i], requestBean.getRequestAttributes(), null);
						itemList.addElement(itemBean);
						resultCount++;
					}
				}
			}

			ItemBean[] itemBeans = getItemBeans(itemList);
			responseBean.setResultCount(resultCount);
			responseBean.setItems(itemBeans);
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

	/**
	 * Determine the attributes of the given objects and return the result to the client
	 */
	public ItemsResponseBean getItemsAttributes(GetItemsAttributesRequestBean requestBean)
	{
		ItemsResponseBean responseBean = new ItemsResponseBean();
		try
		{
			SessionController sessionController = (SessionController) wsSessionBean.getAttribute("SessionController");

			//get attributes from given objects
			Vector itemList = new Vector();
			int resultCount = 0;
			// Any lookup or fill failure here returns a response with the OBJECT_NOT_FOUND error
			// key and a log message.
			try
			{
				// A null objects array throws here and is caught by the inner handler.
				// RoiExceptions from lookupObject or fillItemBean also land there, so they report
				// OBJECT_NOT_FOUND rather than NGFS_ERROR.
				int len = requestBean.getObjects().length;
				for (int i = 0; i < len; i++)
				{
					// All or nothing: the first missing object ends the request and drops the
					// items already filled.
					GlobalObjectClientBean globalObject = lookupObject(sessionController, requestBean.getObjects()[i]);
					if (globalObject == null)
					{
						//set error into response
						responseBean.setErrorKey(WebServiceErrorKeys.OBJECT_NOT_FOUND);
						responseBean.setLogError("given object was not found: " + requestBean.getObjects()[i]);
						return responseBean;
					}

					ItemBean itemBean = fillItemBean(globalObject, requestBean.getRequestAttributes(), null);
					itemList.addElement(itemBean);
					resultCount++;
				}
			}
			catch (Exception e)
			{
				//if an error occurs while accessing the given objects, we will return an error!!!
				//set error into response
				responseBean.setErrorKey(WebServiceErrorKeys.OBJECT_NOT_FOUND);
				responseBean.setLogError("Object is not accessable (not found or on access)");
				return responseBean;
			}

			// Only failures after the loop, such as one in getItemBeans, reach the outer catch
			// blocks.
			ItemBean[] itemBeans = getItemBeans(itemList);
			responseBean.setResultCount(resultCount);
			responseBean.setItems(itemBeans);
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

	/**
	 * Search for a object fith a certain object attribute
	 */
	public ItemsResponseBean getObjectByAttribute(GetObjectByAttributeRequestBean requestBean)
	{
		ItemsResponseBean responseBean = new ItemsResponseBean();
		try
		{
			SessionController sessionController = (SessionController) wsSessionBean.getAttribute("SessionController");

			//prepare compare value
			int attributeValueDataType = requestBean.getAttributeValueDataType();
			Object o = requestBean.getAttributeValue();
			Object attributeValue = null;
			if (attributeValueDataType == GetObjectByAttributeRequestBean.DATATYPE_GLOBALOBJECT)
			{
				//if the datatype is OBJECT, then rerun object determination again to get an object...
				GlobalObjectClientBean globalObject = null;
				// For object values, the comparison value is found through a second lookup bean,
				// not through the value string.
				globalObject = lookupObject(sessionController, requestBean.getAttributeValueObjectLookupBean());
				attributeValue = globalObject;
				if (globalObject == null)
				{
					//set error into response
					responseBean.setErrorKey(WebServiceErrorKeys.OBJECT_NOT_FOUND);
					responseBean.setLogError("given object was not found: " + requestBean.getAttributeValue());
					return responseBean;
				}
			}
			else if (attributeValueDataType == GetObjectByAttributeRequestBean.DATATYPE_BOOLEAN)
			{
				// Boolean(String) is true only for "true" in any case; every other string, null
				// included, gives false.
				attributeValue = new Boolean((String) o);
			}
			else if (attributeValueDataType == GetObjectByAttributeRequestBean.DATATYPE_INTEGER)
			{
				attributeValue = new Integer((String) o);
			}
			else if (attributeValueDataType == GetObjectByAttributeRequestBean.DATATYPE_DOUBLE)
			{
				attributeValue = new Double((String) o);
			}
			else if (attributeValueDataType == GetObjectByAttributeRequestBean.DATATYPE_LONG)
			{
				attributeValue = new Long((String) o);
			}
			else if (attributeValueDataType == GetObjectByAttributeRequestBean.DATATYPE_STRING)
			{
				attributeValue = (String) o;
			}
			else if (attributeValueDataType == GetObjectByAttributeRequestBean.DATATYPE_DATE)
			{
				// The date pattern comes from the client; a string that does not match throws
				// ParseException and ends in UNKNOWN_ERROR.
				SimpleDateFormat sdf = new SimpleDateFormat(requestBean.getAttributeValueFormat());
				attributeValue = sdf.parse((String) o);
			}
			else if (o != null)
			{
				//if o==null then value could be ""..
				//set error into response
				responseBean.setErrorKey(WebServiceErrorKeys.DATATYPE_NOT_SUPPORTED);
				responseBean.setLogError("Datatype (" + attributeValueDataType + ") not supported");
				return responseBean;
			}

			//find object!
			Vector itemList = null;
			int resultCount = 0;
			SuperObjectClientBean[] subItems = null;
			// "ID", in any case, bypasses the attribute search. The cast to Long means only
			// DATATYPE_LONG values, or a null, get past it; other types throw ClassCastException
			// and end in UNKNOWN_ERROR.
			if (requestBean.getAttributeName().equalsIgnoreCase("ID"))
			{
				GlobalObjectClientBean gocb = sessionController.getGlobalObjectById((Long) attributeValue);
				if (gocb != null)
				{
					subItems = new SuperObjectClientBean[]
					{ gocb };
				}
			}
			else
			{
				//request object ... by attribute!
				subItems = sessionController.getSuperObjectByAttribute(sessionController, requestBean.getAttributeName(),
						attributeValue, requestBean.getIgnoreCase(), (requestBean.getOperator() == null ? "=" : requestBean
								.getOperator()), sessionController.getClassObject(requestBean.getObjectClassName()));
			}
			if (subItems != null)
			{
				itemList = new Vector();
				int len = subItems.length;
				for (int i = 0; i < len; i++)
				{
					// Only non-null GlobalObjectClientBean results are kept, so resultCount can be
					// smaller than subItems.length. This method has no paging.
					if (subItems[i] != null && subItems[i] instanceof GlobalObjectClientBean)
					{
						ItemBean itemBean = fillItemBean((GlobalObjectClientBean) subItems[i], requestBean.getRequestAttributes(),
								null);
						itemList.addElement(itemBean);
						resultCount++;
					}
				}
			}

			ItemBean[] itemBeans = getItemBeans(itemList);
			responseBean.setResultCount(resultCount);
			responseBean.setItems(itemBeans);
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
