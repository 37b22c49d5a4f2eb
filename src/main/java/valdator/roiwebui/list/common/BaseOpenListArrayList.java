/*
 * Base paged list that turns source objects into ListEntryBean rows. getListEntry works as a
 * template. buildItemContainerEntry wraps a source object and returns null here, so subclasses
 * supply it. The container's area, object, parent and display names then select an entry control
 * config from the info bean's ListControllerHelper. That config yields the entry controller that
 * fills the bean and the display controller attached to it.
 */
package valdator.roiwebui.list.common;

import valdator.webcomponents.common.WebContext;
import valdator.webcomponents.filelist.common.ListEntryControlBean;
import valdator.webcomponents.filelist.common.ListItemContainer;
import valdator.webcomponents.filelist.common.OpenListArrayList;
import valdator.webcomponents.filelist.common.OpenListInfoBean;
import valdator.webcomponents.filelist.displaycontroller.ListDisplayControllerInterface;
import valdator.webcomponents.filelist.entrybeans.ListEntryBean;
import valdator.webcomponents.filelist.entrycontroller.ListEntryControllerInterface;

import java.util.ArrayList;

public class BaseOpenListArrayList extends OpenListArrayList
{
	public BaseOpenListArrayList(WebContext webContext, ArrayList sourceList, OpenListInfoBean openListInfoBean)
	{
		// The superclass receives 20, but displayCount is then replaced from the session attribute
		// "MaxListCount", which must be a numeric string; "50" gives pages of 50. A missing
		// attribute passes null to Integer.valueOf, which throws.
		super(webContext, sourceList, 20, openListInfoBean);
		// page size is taken from the session
		displayCount = Integer.valueOf((String)webContext.getHttpSession().getAttribute("MaxListCount"));
	}

	public void preFill()
	{
		// Fills using the displayCount read from the session in the constructor rather than the 20
		// given to the superclass.
		super.preFill(displayCount);
	}

	/**
	 * Returns null when buildItemContainerEntry yields no container or when any step throws. The
	 * exception is swallowed, so such a source object simply produces no bean.
	 */
	public ListEntryBean getListEntry(Object sourceObject, OpenListInfoBean openListInfoBean)
	{
        ListEntryBean entryBean = null;
        try
        {
            // The info bean must be a BaseOpenListInfoBean, because its ListControllerHelper
            // supplies both controllers; another type throws here and the result is null.
            BaseOpenListInfoBean baseInfoBean = (BaseOpenListInfoBean)openListInfoBean;

            // delegating
            ListItemContainer itemContainer = buildItemContainerEntry(sourceObject,
				baseInfoBean);
            if (itemContainer != null)
            {
				String areaName = itemContainer.getAreaName();
				String objectName = itemContainer.getObjectName();
				String parentObjectName = itemContainer.getParentObjectName();
				String displayIdentifier = itemContainer.getDisplayIdentifier();
				// The four names select the control config. For example,
				// DefaultFileListItemContainer reports "DEFAULT" as its area when its parent is
				// not a readable folder.
				ListEntryControlBean entryControlBean =
					getEntryControlBean(baseInfoBean,
										areaName,
										objectName,
										parentObjectName,
										displayIdentifier);

                ListEntryControllerInterface entryController =
                    getEntryController(baseInfoBean, entryControlBean);

                ListDisplayControllerInterface displayController =
                    baseInfoBean.getControllerHelper().getDisplayController(entryControlBean);

                // Den EntryBean rudimentaer fuellen
                entryBean = entryController.fillEntryBean(webContext, itemContainer.getObject());
                // The display controller and tile name come from the same control config that
                // chose the entry controller.
                entryBean.setDisplayController(displayController);
                entryBean.setTileName(entryControlBean.getTileName());
            }
        }
        catch (Exception e)
        {
			// No entry is added to the list due to an exception, errors are caught
        }
        return( entryBean );
    }

    /**
     * Hook returning null, so getListEntry gives null for every object unless a subclass overrides
     * this.
     */
    public ListItemContainer buildItemContainerEntry(Object sourceObject,
													 BaseOpenListInfoBean baseInfoBean)
    {
		return null;
	}

	public ListEntryControlBean getEntryControlBean(BaseOpenListInfoBean baseInfoBean,
													String areaName,
													String objectName,
													String parentObjectName,
													String displayIdentifier)
	{
        return baseInfoBean.getControllerHelper().getEntryControllerConfig(areaName,
																											objectName,
																											parentObjectName,
																											displayIdentifier);
	}

	/**
	 * Overridable lookup; EventAssistanceListArrayList extends it to hand its configurator to the
	 * controller.
	 */
	public ListEntryControllerInterface getEntryController(BaseOpenListInfoBean baseInfoBean,
														   ListEntryControlBean entryControlBean)
    	throws Exception
    {
        return baseInfoBean.getControllerHelper().getEntryController(entryControlBean);
	}
}
