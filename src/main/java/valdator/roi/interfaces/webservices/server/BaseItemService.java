/*
 * Helpers for item web services on the server: they turn a repository object into an ItemBean of
 * string attribute values, copy a Vector of ItemBeans into an array, and find an object from an
 * ObjectLookupBean by path, id, or class and name. fillItemBean yields one value per requested
 * attribute in request order, and lookupObject tries its criteria in a fixed order of precedence.
 */
package valdator.roi.interfaces.webservices.server;

import valdator.roi.ejb.client.beans.ClassObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.client.beans.SuperObjectClientBean;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.interfaces.webservices.client.beans.common.ItemBean;
import valdator.roi.interfaces.webservices.client.beans.common.ObjectLookupBean;
import valdator.webcomponents.webservices.beans.WebServiceSessionBean;

import java.util.Vector;

public class BaseItemService
{
    
    protected WebServiceSessionBean wsSessionBean = null;
    
    public BaseItemService(WebServiceSessionBean wsSessionBean)
    {
        this.wsSessionBean = wsSessionBean;
    }
    
    /**
     * Passes -1000, which the four-argument overload treats as no depth, so a requested depth
     * attribute is read from the object like any other.
     */
    protected ItemBean fillItemBean(GlobalObjectClientBean globalObject, String[] requestedAttributes, String myPath)
    {
        return this.fillItemBean(globalObject, requestedAttributes, myPath, -1000);
    }
    
    /**
     * The values array runs parallel to requestedAttributes. The names anyPath, depth, id and
     * classname match case-insensitively and their values are wrapped in double quotes; for object
     * 42 at depth 2, requesting ID and depth gives 42 and 2, each quoted. Other names are rendered
     * through the object's session controller. A lookup that throws yields the literal string
     * "null", so one bad attribute never fails the item.
     */
    protected ItemBean fillItemBean(GlobalObjectClientBean globalObject, String[] requestedAttributes, String myPath, int depth)
    {
        ItemBean itemBean = new ItemBean();
        int len = requestedAttributes.length;
        String[] responseAttributes = new String[len];
        String attribute;
        for (int i = 0; i < len; i++)
        {
            attribute = requestedAttributes[i];
            
            // Optionally include the anyPath attribute
            if (attribute.equalsIgnoreCase("anyPath"))
            {
                try
                {
                    // A path supplied by the caller takes precedence over the one from
                    // getAnyFolderPath.
                    if (myPath != null) responseAttributes[i] = "\"" + myPath + "\"";
                    else responseAttributes[i] = "\"" + globalObject.getAnyFolderPath() + "\"";
                } catch (Exception e)
                {
                    responseAttributes[i] = "null";
                }
            } else
            {
                // With depth -1000 this test fails, so depth falls through to the id, classname
                // and generic branches.
                if (attribute.equalsIgnoreCase("depth") && depth != -1000)
                {
                    responseAttributes[i] = "\"" + depth + "\"";
                } else
                {
                    // Optionally include the id attribute
                    if (attribute.equalsIgnoreCase("id"))
                    {
                        try
                        {
                            responseAttributes[i] = "\"" + globalObject.getId().toString() + "\"";
                        } catch (Exception e)
                        {
                            responseAttributes[i] = "null";
                        }
                    } else
                    {
                        // Optionally include the classname attribute
                        if (attribute.equalsIgnoreCase("classname"))
                        {
                            try
                            {
                                responseAttributes[i] = "\"" + globalObject.getClassName() + "\"";
                            } catch (Exception e)
                            {
                                responseAttributes[i] = "null";
                            }
                        } else
                        {
                            try
                            {
                                responseAttributes[i] = globalObject.getAttribute(attribute).toString(globalObject.getSessionController());
                            } catch (Exception e)
                            {
                                responseAttributes[i] = "null";
                            }
                        }
                    }
                }
            }
        }
        itemBean.setAttributes(responseAttributes);
        return itemBean;
    }
    
    /**
     * Each element is cast to ItemBean, so any other type throws ClassCastException; a null vector
     * gives null, an empty one an empty array.
     */
    protected ItemBean[] getItemBeans(Vector itemList) throws Exception
    {
        if (itemList != null)
        {
            int len = itemList.size();
            ItemBean[] itemBeans = new ItemBean[len];
            for (int i = 0; i < len; i++)
            {
                itemBeans[i] = (ItemBean) itemList.elementAt(i);
            }
            return itemBeans;
        } else
        {
            return null;
        }
    }
    
    /**
     * Criteria are tried in order: a non-empty full path, then an object id other than -1, then a
     * non-empty class name with a non-empty name. Only the first that applies is used, so a bean
     * with both path and id is looked up by path alone. Returns null when no criterion applies or
     * the name search finds nothing.
     */
    protected GlobalObjectClientBean lookupObject(SessionController sessionController, ObjectLookupBean olBean) throws Exception
    {
        GlobalObjectClientBean foundObject = null;
        if (olBean.getFullPath() != null && olBean.getFullPath().length() > 0)
        {
            foundObject = sessionController.findGlobalObjectByPath(olBean.getFullPath());
        } else if (olBean.getObjectId() != -1)
        {
            foundObject = sessionController.getGlobalObjectById(new Long(olBean.getObjectId()));
        } else if (olBean.getClassName() != null && olBean.getName() != null && olBean.getClassName().length() > 0 && olBean.getName().length() > 0)
        {
            ClassObjectClientBean classObject = sessionController.getClassObject(olBean.getClassName());
            SuperObjectClientBean[] soArr = sessionController.getSuperObjectByAttribute(sessionController, GlobalObjectClientBean.NAME_ATTRIBUTE, olBean.getName(), true, classObject);
            if (soArr != null && soArr.length > 0)
            {
                // When several objects share the name, the first returned is taken.
                foundObject = (GlobalObjectClientBean) soArr[0];
            }
        }
        return foundObject;
    }
    
    protected boolean isEmpty(String s)
    {
        return s == null || s.length() == 0;
    }
    
}
