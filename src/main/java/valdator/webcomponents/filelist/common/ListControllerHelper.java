package valdator.webcomponents.filelist.common;

import valdator.webcomponents.filelist.displaycontroller.ListDisplayControllerInterface;
import valdator.webcomponents.filelist.entrycontroller.ListEntryControllerInterface;
import valdator.webcomponents.filelist.xmlcontroller.ListControllerConfigurator;

import java.util.Hashtable;

import javax.servlet.http.HttpServletRequest;

/**
 * Finds, from the list configuration, how an object is listed and which action lists it.
 */
public class ListControllerHelper
{
    private ListControllerConfigurator configurator = null;

    /**
     * Entry controllers hold no row, so one instance per class serves the whole list.
     */
    private Hashtable entryControllers = new Hashtable();

    public ListControllerHelper(HttpServletRequest request)
    {
        configurator = new ListControllerConfigurator(request);
    }

    public ListEntryControlBean getEntryControllerConfig(String areaName, String objectName, String parentObjectName,
            String displayIdentifier)
    {
        return configurator.getListEntryControlBean(objectName, areaName, parentObjectName, displayIdentifier);
    }

    public ListActionControlBean getActionControllerConfig(String objectName, String areaName, String displayIdentifier)
    {
        return configurator.getListActionControlBean(objectName, areaName, displayIdentifier);
    }

    public ListEntryControllerInterface getEntryController(ListEntryControlBean entryControlBean) throws Exception
    {
        String className = entryControlBean.getEntryController();
        ListEntryControllerInterface entryController = (ListEntryControllerInterface) entryControllers.get(className);
        if (entryController == null)
        {
            entryController = (ListEntryControllerInterface) Class.forName(className).newInstance();
            entryControllers.put(className, entryController);
        }
        return entryController;
    }

    /**
     * A display controller keeps the row it fills, so every row gets its own.
     */
    public ListDisplayControllerInterface getDisplayController(ListEntryControlBean entryControlBean) throws Exception
    {
        String className = entryControlBean.getDisplayController();
        if (className == null)
        {
            return null;
        }
        return (ListDisplayControllerInterface) Class.forName(className).newInstance();
    }
}
