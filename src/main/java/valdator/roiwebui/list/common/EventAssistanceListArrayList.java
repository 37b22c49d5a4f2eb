/*
 * Paged list of event-assistance entries. Each EventAssistanceBean is resolved to its global
 * object through the info bean's session controller. Only beans whose object is found become
 * EventAssistanceItemContainer rows, and the others are marked read through the session controller
 * instead. Entry controllers are cast to EventAssistanceListEntryController and receive this
 * list's configurator.
 */
package valdator.roiwebui.list.common;

import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.common.EventAssistanceBean;
import valdator.roiwebui.list.entrycontroller.EventAssistanceListEntryController;
import valdator.roiwebui.pagecontrol.xmlcontroller.AreaNameControllerConfigurator;
import valdator.webcomponents.common.WebContext;
import valdator.webcomponents.filelist.common.ListEntryControlBean;
import valdator.webcomponents.filelist.common.ListItemContainer;
import valdator.webcomponents.filelist.common.OpenListInfoBean;
import valdator.webcomponents.filelist.entrycontroller.ListEntryControllerInterface;

import java.util.ArrayList;

public class EventAssistanceListArrayList extends BaseOpenListArrayList
{
	/**
	 * Null until setConfigurator is called; whatever it holds when a row is built is handed to
	 * that row's entry controller.
	 */
	private AreaNameControllerConfigurator configurator = null;

	public EventAssistanceListArrayList(WebContext webContext, ArrayList sourceList,
                                        OpenListInfoBean openListInfoBean)
	{
		super(webContext, sourceList, openListInfoBean);
	}

	public ListItemContainer buildItemContainerEntry(Object sourceObject,
													 BaseOpenListInfoBean baseInfoBean)
	{
		EventAssistanceItemContainer itemContainer = null;
		// This cast sits outside the try, so a source object of another type throws out of this
		// method and getListEntry drops the row.
		EventAssistanceBean eventBean = (EventAssistanceBean)sourceObject;
        try
        {
            GlobalObjectClientBean globalObject = null;
			// A failed lookup marks the entry read and leaves globalObject null, so no container
			// is built and the row is skipped.
			try
			{
                globalObject = baseInfoBean.getSessionController().getGlobalObjectById(eventBean.getId());
			}
			catch(Exception e)
			{
				// Object with given ID is deleted, ListEntry can be set to read
				baseInfoBean.getSessionController().setEventAssistanceEntryRead(eventBean.getId());
			}
			if (globalObject != null)
			{
				eventBean.setGlobalObject(globalObject);
				itemContainer = new EventAssistanceItemContainer(eventBean, null, baseInfoBean.getDisplayIdentifier());
			}

		}
		catch( Exception e )
		{
		     // Reached when marking read in the inner catch fails or another step throws. Marking
		     // read is tried once more with its own failure ignored, and null is returned.
		     try
			{
				baseInfoBean.getSessionController().setEventAssistanceEntryRead(eventBean.getId());
			}
			catch(Exception eu){}
			e.printStackTrace( System.err );
		}
		return itemContainer;
	}

	public ListEntryControllerInterface getEntryController(BaseOpenListInfoBean baseInfoBean,
														   ListEntryControlBean entryControlBean)
		throws Exception
	{
		ListEntryControllerInterface entryController =
			super.getEntryController(baseInfoBean, entryControlBean);
		((EventAssistanceListEntryController)entryController).setConfigurator(configurator);
		return entryController;
	}

	public AreaNameControllerConfigurator getConfigurator()
	{
		return configurator;
	}

	public void setConfigurator(AreaNameControllerConfigurator configurator)
	{
		this.configurator = configurator;
	}
}
